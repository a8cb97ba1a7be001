/*
 * Asks the server to deliver an OTP to a mobile number and passes the JSON reply to an OtpView. It
 * follows the same steps as MessagePresenter: show the dialog, enqueue the call, convert the body
 * and dismiss the dialog.
 */
package com.zaldemex.sign_up;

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

public class SendOtpPresenter {

    private OtpView otpView;
    private Context mContext;
    private CustomDialog customDialog;

    public SendOtpPresenter(OtpView otpView, Context mContext, CustomDialog customDialog) {
        this.otpView = otpView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    /**
     * The caller supplies the OTP value, which is sent as given along with the number; nothing
     * here creates or checks it.
     */
    public void sendOtp(String mobileNo, String otp) {
        customDialog.showDialog();

        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setMobileNo(mobileNo);
        otpInfo.setOtp(otp);

        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        Call<Object> responseCall = apiInterface.sendOtp(otpInfo);
        responseCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                JSONObject jsonObject = null;
                try {
                    // A null body from a non-2xx reply becomes the text null, which JSONObject
                    // rejects, so such replies reach the catch and toast instead of the view.
                    jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    otpView.onSuccessResult(jsonObject);
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                }

                // Closes the dialog after either branch, as in MessagePresenter.
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                try {
                    // The failure cause t is dropped; only a generic stack trace, the dialog
                    // dismissal and a toast follow.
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
