package com.melvator.boxgame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder side of GameCallback: null stays null, a caller in the same process gets the object back, and
 * others get a wrapper around the remote binder.
 */
public abstract class GameCallbackStub extends Binder implements GameCallback {

    private static final String DESCRIPTOR = "com.melvator.boxgame.aidl.GameCallback";

    public GameCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static GameCallback asInterface(final IBinder obj) {
        GameCallback org;
        if (obj == null) {
            org = null;
        } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GameCallback) {
                org = (GameCallback) iin;
            } else {
                org = new GameCallback() {
                    @Override
                    public IBinder asBinder() {
                        return obj;
                    }
                };
            }
        }
        return org;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
