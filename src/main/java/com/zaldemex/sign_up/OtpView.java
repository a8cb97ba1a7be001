/*
 * Receives the server reply to a send-OTP request as JSON.
 */
package com.zaldemex.sign_up;

import org.json.JSONObject;

public interface OtpView {
    void onSuccessResult(JSONObject jsonObject);
}
