/*
 * Client side of the order service: each method writes the interface token and its arguments into
 * a pooled Parcel, sends it over the remote binder under the matching OrderInfoServiceStub code,
 * and waits for the reply. The write order must match the reads in OrderInfoServiceStub.onTransact
 * case by case, or the remote side decodes wrong values. Callback arguments travel as binders, so
 * the remote side can call back into this process.
 */
package com.melvator.boxgame.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OrderInfoServiceProxy implements IOrderInfoService {
    /**
     * Binder of the remote service; every call is sent through it and asBinder returns it.
     */
    private IBinder mRemote;

    OrderInfoServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    public String getInterfaceDescriptor() {
        return "com.melvator.boxgame.aidl.IOrderInfoService";
    }

    @Override
    public void startGame(Game game, String tokenId, String msg1) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.melvator.boxgame.aidl.IOrderInfoService");
            // A leading int flag marks presence: 1 followed by the Game's own fields, or 0 alone
            // for null, which the stub reads back as null.
            if ((game != null)) {
                data.writeInt(1);
                game.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeString(tokenId);
            data.writeString(msg1);
            // Flags 0 makes the call synchronous, so this blocks until the remote method returns.
            mRemote.transact(OrderInfoServiceStub.TRANSACTION_startGame, data, reply, 0);
            // Rethrows any exception the remote side recorded in the reply.
            reply.readException();
        } finally {
            // Runs even if transact throws, returning both parcels to the pool.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerServiceCallback(ServiceCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.melvator.boxgame.aidl.IOrderInfoService");
            // A null callback is sent as a null binder, which the stub's asInterface turns back
            // into null.
            data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
            mRemote.transact(OrderInfoServiceStub.TRANSACTION_registerServiceCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerPayListener(IPayResultListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.melvator.boxgame.aidl.IOrderInfoService");
            data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
            mRemote.transact(OrderInfoServiceStub.TRANSACTION_registerPayListener, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void notifyOrder(String encodeOrderInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.melvator.boxgame.aidl.IOrderInfoService");
            data.writeString(encodeOrderInfo);
            mRemote.transact(OrderInfoServiceStub.TRANSACTION_notifyOrder, data, reply, 0);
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

    @Override
    public void registerGameCallback(String gameId, GameCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.melvator.boxgame.aidl.IOrderInfoService");
            data.writeString(gameId);
            data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
            mRemote.transact(OrderInfoServiceStub.TRANSACTION_registerGameCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
