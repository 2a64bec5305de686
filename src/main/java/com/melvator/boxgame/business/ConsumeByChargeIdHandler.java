/*
 * Turns the JSON reply to a charge-id query into ChargeCallback calls, reporting HTTP errors, a
 * non-200 body status or a parse failure through onFailure; every listener call is skipped when
 * the listener is null.
 */
package com.melvator.boxgame.business;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConsumeByChargeIdHandler extends JsonHttpResponseHandler {

    final ChargeCallback listener;

    ConsumeByChargeIdHandler(ChargeCallback listener) {
        this.listener = listener;
    }

    /**
     * Only this overload, used when the error body is not JSON, includes the raw body text in the
     * message; the JSON overloads report the status code alone.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        if (listener != null) {
            listener.onFailure("http error: " + statusCode + " " + errorResponse);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
        if (listener != null) {
            listener.onFailure("http error: " + statusCode);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (listener != null) {
            listener.onFailure("http error: " + statusCode);
        }
    }

    /**
     * The body's own status field decides the result, separately from the HTTP code: on 200 the
     * inner data object's status and statusMsg go to onSuccess, otherwise the top-level msg string
     * goes to onFailure. A missing key or wrong type anywhere throws JSONException and is reported
     * as "Json Parse Error.".
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (response == null) {
            if (listener != null) {
                listener.onFailure("http failed not 200");
            }
            return;
        }
        try {
            Log.i("BusinessApi", "response: " + response.toString());
            int status = response.getInt("status");
            if (status == 200) {
                JSONObject data = response.getJSONObject("data");
                if (listener != null) {
                    listener.onSuccess(data.getInt("status"), data.getString("statusMsg"));
                }
            } else {
                String message = response.getString("msg");
                if (listener != null) {
                    listener.onFailure(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure("Json Parse Error.");
            }
        }
    }
}
