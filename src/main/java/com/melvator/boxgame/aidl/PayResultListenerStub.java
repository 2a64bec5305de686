/*
 * Receiving side of the payment listener: a subclass implements onPayResult, and onTransact
 * unpacks the flag and message from incoming Parcels and calls it. asInterface returns the local
 * listener when the binder belongs to this process and otherwise wraps it in a
 * PayResultListenerProxy; a null binder yields null.
 */
package com.melvator.boxgame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PayResultListenerStub extends Binder implements IPayResultListener {

    private static final String DESCRIPTOR = "com.melvator.boxgame.aidl.IPayResultListener";

    public PayResultListenerStub() {
        attachInterface(this, "com.melvator.boxgame.aidl.IPayResultListener");
    }

    public static IPayResultListener asInterface(IBinder obj) {
        IPayResultListener org;
        if (obj == null) {
            org = null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.melvator.boxgame.aidl.IPayResultListener");
            if (iin != null && iin instanceof IPayResultListener) {
                org = (IPayResultListener) iin;
            } else {
                org = new PayResultListenerProxy(obj);
            }
        }
        return org;
    }

    /**
     * Must equal the code the proxy sends; besides the descriptor query, it is the only call this
     * interface handles.
     */
    static final int TRANSACTION_onPayResult = 1;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.melvator.boxgame.aidl.IPayResultListener");
                break;
            }
            case TRANSACTION_onPayResult: {
                data.enforceInterface("com.melvator.boxgame.aidl.IPayResultListener");
                boolean _arg0;
                // Any nonzero value reads as true, so a sender writing 1 gives true and 0 gives
                // false.
                _arg0 = (0 != data.readInt());
                String _arg1 = data.readString();
                onPayResult(_arg0, _arg1);
                reply.writeNoException();
                break;
            }
            default: {
                // Other codes fall through to Binder's default handling.
                handled = super.onTransact(code, data, reply, flags);
                break;
            }
        }
        return handled;
    }
}
