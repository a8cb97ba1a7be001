/*
 * Callback receiving the parsed server reply after an order is submitted.
 */
package com.zaldemex.choose_job;

import org.json.JSONObject;

public interface CreateOrderView {
    void onCreateOrderResult(JSONObject jsonObject);

}
