/*
 * Records a client's plan payment with the server and passes the reply to a MessageView.
 * clientRegistration shows the shared CustomDialog, builds a ClientInfo and posts it through
 * clientReg. When the call returns, it converts the untyped body back to JSON with Gson and hands
 * it to the view. Every completion path closes the dialog.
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

public class MessagePresenter {

    private MessageView msgView;
    private Context mContext;
    private CustomDialog customDialog;

    public MessagePresenter(MessageView msgView, Context mContext, CustomDialog customDialog) {
        this.msgView = msgView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    /**
     * The arguments go into ClientInfo unchanged, so amount and paymentDate keep whatever string
     * format the caller uses.
     */
    public void clientRegistration(String clientId, String planId, String amount, String desc, String paymentDate, String paymentId) {
        customDialog.showDialog();
        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setClient_id(clientId);
        clientInfo.setPayment_id(paymentId);
        clientInfo.setAmount(amount);
        clientInfo.setPlan_id(planId);
        clientInfo.setDesc(desc);
        clientInfo.setPayment_date(paymentDate);
        Call<Object> responseCall = apiInterface.clientReg(clientInfo);
        responseCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                JSONObject jsonObject = null;
                try {
                    // For a non-2xx reply the body is null and Gson writes the text null, which
                    // JSONObject rejects with a JSONException, landing in the catch below. A JSON
                    // array body fails the same way.
                    jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    msgView.onSuccessResult(jsonObject);
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                }
                // Runs after either branch, so the dialog closes whichever path was taken.
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                try {
                    // The Throwable t is not logged. This local exception only prints a generic
                    // stack trace before the dialog closes and the toast appears.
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
