/*
 * Sends the login request through Retrofit and turns each outcome into a LoginView callback. The
 * CustomDialog is shown from the moment of the call until a response or a failure arrives. The
 * response body is reserialized with Gson and parsed into a JSONObject, so the view can read it
 * with org.json.
 */
package com.zaldemex.login;

import android.content.Context;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {
    private LoginView loginView;
    private Context mContext;
    private CustomDialog customDialog;

    public LoginPresenter(LoginView loginView, Context mContext,
                          CustomDialog customDialog) {
        this.loginView = loginView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    /**
     * The request runs asynchronously through enqueue, so this returns as soon as the call is
     * queued.
     */
    public void login(String userName, String password) {
        customDialog.showDialog();
        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        Call call = apiInterface.userLogin(userName, password);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject jsonObject = null;
                try {
                    // A body that does not parse as a JSON object reports the generic error
                    // instead of a result.
                    jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    loginView.onLoginResult(jsonObject);
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    loginView.onLoginError(mContext.getString(R.string.something_went_wrong));
                }
                // Runs after either branch, so the dialog is closed whichever path was taken.
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    loginView.onLoginError(mContext.getString(R.string.something_went_wrong));
                }
            }
        });
    }

}
