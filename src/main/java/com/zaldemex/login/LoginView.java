/*
 * Callbacks LoginPresenter uses to deliver a login reply or an error.
 */
package com.zaldemex.login;

import org.json.JSONObject;

public interface LoginView {
    void onLoginResult(JSONObject data);

    void onLoginError(String error);
}
