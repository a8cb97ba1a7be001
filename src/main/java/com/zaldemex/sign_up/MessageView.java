/*
 * Receives the server reply to a plan payment registration as JSON.
 */
package com.zaldemex.sign_up;

import org.json.JSONObject;

public interface MessageView {
    void onSuccessResult(JSONObject jsonObject);
}
