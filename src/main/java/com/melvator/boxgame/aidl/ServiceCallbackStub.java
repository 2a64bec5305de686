package com.melvator.boxgame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder side of ServiceCallback: null stays null, a caller in the same process gets the object back, and
 * others get a wrapper around the remote binder.
 */
public abstract class ServiceCallbackStub extends Binder implements ServiceCallback {

    private static final String DESCRIPTOR = "com.melvator.boxgame.aidl.ServiceCallback";

    public ServiceCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ServiceCallback asInterface(final IBinder obj) {
        ServiceCallback org;
        if (obj == null) {
            org = null;
        } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ServiceCallback) {
                org = (ServiceCallback) iin;
            } else {
                org = new ServiceCallback() {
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
