/*
 * Server side of the order service: a subclass implements the interface methods, and onTransact
 * decodes each incoming Parcel by transaction code and calls the matching method. asInterface
 * gives callers either the local object, when the binder lives in this process, or an
 * OrderInfoServiceProxy that forwards calls. The code constants are shared with the proxy, so
 * changing the reads or writes on one side alone breaks the pairing.
 */
package com.melvator.boxgame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OrderInfoServiceStub extends Binder implements IOrderInfoService {

    private static final String DESCRIPTOR = "com.melvator.boxgame.aidl.IOrderInfoService";
    /**
     * Codes are matched by number, not by declaration order in the interface; notifyOrder is 5
     * although it is declared before registerGameCallback.
     */
    static final int TRANSACTION_startGame = 1;
    static final int TRANSACTION_registerServiceCallback = 2;
    static final int TRANSACTION_registerPayListener = 3;
    static final int TRANSACTION_registerGameCallback = 4;
    static final int TRANSACTION_notifyOrder = 5;

    public OrderInfoServiceStub() {
        // Registers this object under the descriptor so queryLocalInterface finds it in-process
        // and asInterface skips the proxy.
        attachInterface(this, "com.melvator.boxgame.aidl.IOrderInfoService");
    }

    public static IOrderInfoService asInterface(IBinder obj) {
        IOrderInfoService org;
        if (obj == null) {
            org = null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.melvator.boxgame.aidl.IOrderInfoService");
            // A local object implementing the interface is returned directly, with no marshalling;
            // any other binder is wrapped in a proxy.
            if (iin != null && iin instanceof IOrderInfoService) {
                org = (IOrderInfoService) iin;
            } else {
                org = new OrderInfoServiceProxy(obj);
            }
        }
        return org;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch (code) {
            // Answers the standard descriptor query that Binder uses to identify the interface.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.melvator.boxgame.aidl.IOrderInfoService");
                break;
            }
            case TRANSACTION_startGame: {
                // Rejects the call if the sender's interface token differs from this descriptor.
                data.enforceInterface("com.melvator.boxgame.aidl.IOrderInfoService");
                Game _arg0;
                // Mirrors the proxy's presence flag: any nonzero int means a Game follows, and 0
                // means null.
                if ((0 != data.readInt())) {
                    _arg0 = Game.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                startGame(_arg0, _arg1, _arg2);
                // Writes the no-exception marker that the proxy's readException checks.
                reply.writeNoException();
                break;
            }
            case TRANSACTION_registerServiceCallback: {
                data.enforceInterface("com.melvator.boxgame.aidl.IOrderInfoService");
                ServiceCallback _arg2 = ServiceCallbackStub.asInterface(data.readStrongBinder());
                registerServiceCallback(_arg2);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_registerPayListener: {
                data.enforceInterface("com.melvator.boxgame.aidl.IOrderInfoService");
                IPayResultListener _arg2 = PayResultListenerStub.asInterface(data.readStrongBinder());
                registerPayListener(_arg2);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_registerGameCallback: {
                data.enforceInterface("com.melvator.boxgame.aidl.IOrderInfoService");
                String _arg0 = data.readString();
                GameCallback _arg1 = GameCallbackStub.asInterface(data.readStrongBinder());
                registerGameCallback(_arg0, _arg1);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_notifyOrder: {
                data.enforceInterface("com.melvator.boxgame.aidl.IOrderInfoService");
                String _arg0 = data.readString();
                notifyOrder(_arg0);
                reply.writeNoException();
                break;
            }
            default: {
                // Unknown codes go to Binder's default handling, whose result becomes the return
                // value.
                handled = super.onTransact(code, data, reply, flags);
                break;
            }
        }
        return handled;
    }
}
