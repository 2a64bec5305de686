/*
 * Declares the binder interface for the order service: starting a game, passing an encoded order,
 * and registering service, payment and per-game callbacks, where any call can throw
 * RemoteException.
 */
package com.melvator.boxgame.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOrderInfoService extends IInterface {

    void startGame(Game game, String tokenId, String msg1) throws RemoteException;

    void registerServiceCallback(ServiceCallback callback) throws RemoteException;

    void registerPayListener(IPayResultListener listener) throws RemoteException;

    void notifyOrder(String encodeOrderInfo) throws RemoteException;

    void registerGameCallback(String gameId, GameCallback callback) throws RemoteException;

}
