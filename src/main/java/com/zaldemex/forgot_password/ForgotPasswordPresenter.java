/*
 * Sends the password-reset request and reports the server's answer back to a ForgotPasswordView.
 * forgotPassword shows a progress dialog and posts a ForgotPasswordDto through Retrofit's
 * asynchronous enqueue, and the callback turns the body into a JSONObject for the view. The dialog
 * is dismissed after a delivered result, after a conversion error and after a network failure;
 * failures end in a generic toast instead of reaching the view.
 */
package com.zaldemex.forgot_password;

import android.content.Context;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordPresenter {
    private ForgotPasswordView passwordView;
    private Context mContext;
    private CustomDialog customDialog;

    public ForgotPasswordPresenter(ForgotPasswordView passwordView, Context mContext, CustomDialog customDialog) {
        this.passwordView = passwordView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    public void forgotPassword(String user_name, String user_email) {
        customDialog.showDialog();
        ForgotPasswordDto forgotPasswordDto = new ForgotPasswordDto();
        forgotPasswordDto.setUser_email(user_email);
        // A new ApiInterface is created for each request from the Retrofit object that
        // ApiClient.getClient returns for this context.
        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        Call call = apiInterface.userForgotPassword(forgotPasswordDto);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject jsonObject;
                try {
                    Gson gson = new Gson();
                    // The body is re-serialized with Gson and parsed by org.json; a null body
                    // becomes the text null, which JSONObject rejects, so control lands in the
                    // catch below.
                    jsonObject = new JSONObject(gson.toJson(response.body()));
                    passwordView.onForgotPasswordResult(jsonObject);
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                }
                customDialog.dismissDialog();
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // Any network or conversion failure reported by Retrofit ends here; the cause t is
                // not shown to the user, only a generic message.
                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                }
            }
        });
    }
}
