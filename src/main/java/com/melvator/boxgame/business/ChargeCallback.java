/*
 * Receives the outcome of BusinessApi.consumeByChargeId from ConsumeByChargeIdHandler.
 */
package com.melvator.boxgame.business;

public interface ChargeCallback {

    void onSuccess(int status, String statusMsg);

    void onFailure(String errorMsg);
}
