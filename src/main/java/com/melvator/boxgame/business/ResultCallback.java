/*
 * Reports plain success, or failure with a message; success carries no data.
 */
package com.melvator.boxgame.business;

public interface ResultCallback {

    void onSuccess();

    void onFailure(String errorMsg);
}
