/*
 * Callback through which the presenter delivers the parsed reset response to the screen.
 */
package com.zaldemex.forgot_password;

import org.json.JSONObject;

public interface ForgotPasswordView {
    void onForgotPasswordResult(JSONObject jsonObject);
}
