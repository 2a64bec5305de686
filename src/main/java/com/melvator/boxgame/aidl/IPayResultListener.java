/*
 * Binder callback that receives a payment outcome as a success flag plus a message.
 */
package com.melvator.boxgame.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPayResultListener extends IInterface {

    public void onPayResult(boolean success, String msg) throws RemoteException;

}
