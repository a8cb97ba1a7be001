/*
 * Sends a client id to the status endpoint and passes the reply to a LoginView as a JSONObject.
 * checkOrderStatus shows the shared dialog, wraps the id in a ClientInfo and enqueues the Retrofit
 * call. Its callback later dismisses the dialog and calls either onLoginResult with the parsed
 * body or onLoginError with the generic error string. The reply is handed over whole, with no
 * check of any status field.
 */
package com.zaldemex.choose_job;

import android.content.Context;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.login.LoginView;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.sign_up.ClientInfo;
import com.zaldemex.utils.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckOrderStatusPresenter {
    private Context mContext;
    private LoginView statusView;
    private CustomDialog customDialog;

    public CheckOrderStatusPresenter(LoginView statusView, Context mContext, CustomDialog customDialog) {
        this.statusView = statusView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    public void checkOrderStatus(String client_id) {

        this.customDialog.showDialog();
        ApiInterface apiService = ApiClient.getClient(mContext).create(ApiInterface.class);
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setClient_id(client_id);

        Call<Object> call = apiService.checkStatus(clientInfo);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject mJsonObject;
                try {
                    // The body is turned back into JSON text with Gson and parsed again so the
                    // view gets an org.json object; a null body becomes the text "null", which
                    // JSONObject rejects, so it lands in the catch branch.
                    String mDataObject = new Gson().toJson(response.body());
                    mJsonObject = new JSONObject(mDataObject);
                    statusView.onLoginResult(mJsonObject);
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    statusView.onLoginError(mContext.getString(R.string.something_went_wrong));
                }
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                // Network or conversion failures reach the view through the same onLoginError
                // message as a malformed body, so the view has a single failure case to handle.
                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    statusView.onLoginError(mContext.getString(R.string.something_went_wrong));
                }

            }
        });

    }
}
