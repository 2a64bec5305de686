/*
 * Reports an order's outcome: a response on success, or a message on failure.
 */
package com.melvator.boxgame.business;

import com.melvator.boxgame.async.response.OrderResponse;

public interface OrderCallback {

    void onSuccess(OrderResponse orderResponse);

    void onFailure(String errorMsg);
}
