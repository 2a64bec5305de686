/*
 * Builds versioned config endpoint paths and sends them through HttpClientHelper, fetching the
 * initial config with GET and posting plugin updates.
 */
package com.melvator.boxgame.async;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class GameConfigApi {

    private static final String API_VERSION = "v1";

    /**
     * The %s takes API_VERSION, giving "api/union/v1/game/initConfig", which HttpClientHelper
     * appends to the base URL.
     */
    private static final String INIT_CONFIG_PATH = "api/union/%s/game/initConfig";

    private static final String UPDATE_PLUGIN_PATH = "api/union/%s/game/updatePlugin";

    public static void initConfig(RequestParams params, JsonHttpResponseHandler jsonHandler) {
        HttpClientHelper.getFromServer(String.format(INIT_CONFIG_PATH, API_VERSION), params, jsonHandler);
    }

    public static void updatePlugin(RequestParams params, JsonHttpResponseHandler jsonHandler) {
        HttpClientHelper.post(String.format(UPDATE_PLUGIN_PATH, API_VERSION), params, jsonHandler);
    }

}
