/*
 * Sends a payment result across processes: it writes the interface token, the success flag and the
 * message into a Parcel, transacts with the remote listener's binder, and waits for its reply.
 */
package com.melvator.boxgame.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PayResultListenerProxy implements IPayResultListener {

    private IBinder mRemote;

    PayResultListenerProxy(IBinder remote) {
        mRemote = remote;
    }

    public String getInterfaceDescriptor() {
        return "com.melvator.boxgame.aidl.IPayResultListener";
    }

    @Override
    public void onPayResult(boolean success, String msg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.melvator.boxgame.aidl.IPayResultListener");
            // Booleans travel as ints, with true as 1 and false as 0; PayResultListenerStub reads
            // any nonzero value as true.
            data.writeInt(((success) ? (1) : (0)));
            data.writeString(msg);
            mRemote.transact(PayResultListenerStub.TRANSACTION_onPayResult, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }
}
