package com.melvator.boxgame.aidl;

import android.os.IInterface;

/**
 * Callback a game hands to registerGameCallback for its game id.
 */
public interface GameCallback extends IInterface {
}
