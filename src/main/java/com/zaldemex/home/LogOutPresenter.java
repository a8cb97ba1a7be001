/*
 * Sends the logout request and reports the result through a LoginView, reusing its login
 * callbacks. logOut shows customDialog and posts the id stored under PREF_TRACKERD_ET_ID. When the
 * response arrives, it hands the whole parsed root object to onLoginResult without checking any
 * status field, so the view decides what it means. A body that cannot be parsed, or a failed
 * request, ends in onLoginError with a generic message, and each path dismisses the dialog.
 */
package com.zaldemex.home;

import android.content.Context;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.login.LoginView;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogOutPresenter {
    private Context mContext;
    private LoginView logoutView;
    private CustomDialog customDialog;

    public LogOutPresenter(LoginView logoutView, Context mContext, CustomDialog customDialog) {
        this.logoutView = logoutView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    public void logOut() {
        customDialog.showDialog();
        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        // The stored int, 0 when absent, becomes a String by concatenation, so 42 is sent as "42".
        Call<Object> call = apiInterface.userLogOut("" + SharedPref.readInt("PREF_TRACKERD_ET_ID", 0));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // Gson turns the body back into JSON text for org.json; a null body becomes
                    // "null", which fails to parse and goes to the catch.
                    JSONObject rootObj = new JSONObject(new Gson().toJson(response.body()));
                    logoutView.onLoginResult(rootObj);

                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    logoutView.onLoginError(mContext.getString(R.string.something_went_wrong));
                }
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    logoutView.onLoginError(mContext.getString(R.string.something_went_wrong));
                }
            }
        });
    }
}
