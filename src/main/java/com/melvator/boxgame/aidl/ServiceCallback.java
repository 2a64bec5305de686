package com.melvator.boxgame.aidl;

import android.os.IInterface;

/**
 * Callback a game hands to registerServiceCallback.
 */
public interface ServiceCallback extends IInterface {
}
