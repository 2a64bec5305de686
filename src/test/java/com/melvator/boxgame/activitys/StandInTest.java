/*
 * Subclasses get fresh servers for each test and the open helper. The helper builds an activity
 * through setup, from either a given intent or a default one.
 */
package com.melvator.boxgame.activitys;

import android.app.Activity;
import android.content.Intent;

import com.melvator.boxgame.aidl.Game;
import com.melvator.boxgameaidl.ServerUrls;
import com.yy.android.udbopensdk.UdbConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.BoxServer;
import stub.LoginServer;

/** Starts the login and box stand-ins and points the app at them. */
abstract class StandInTest {
    LoginServer loginServer;
    BoxServer boxServer;

    @Before
    public void startServers() throws Exception {
        loginServer = LoginServer.start();
        boxServer = BoxServer.start();
        // These three settings go together: debug mode with the loopback address and the login
        // server's port.
        UdbConfig.INSTANCE.setDebug(true);
        UdbConfig.INSTANCE.setDebugAddress("127.0.0.1");
        UdbConfig.INSTANCE.setDebugPort(loginServer.port());
        ServerUrls.baseUrl = ServerUrls.httpsUrl = boxServer.url();
    }

    @After
    public void stopServers() {
        loginServer.stop();
        boxServer.stop();
    }

    /**
     * A null intent gets a default one carrying game 1001 with key game-key. A given intent is
     * used as is, as when following a started activity.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("intent_param_game_key", new Game("1001", "game-key", "", 1));
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
