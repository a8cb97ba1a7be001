/*
 * Fetches the plan list from the server and passes it to a PlansView as a JSONObject, showing a
 * progress dialog while the request runs. getPlans shows the dialog and enqueues the Retrofit call
 * asynchronously. On a response, the callback turns the body into JSON text with Gson, parses that
 * with org.json and calls onPlanResult. Both the response and failure paths dismiss the dialog,
 * and parse or network errors show the generic error toast.
 */
package com.zaldemex.select_services;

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

public class PlansPresenter {
    private PlansView plansView;
    private Context mContext;
    private CustomDialog customDialog;

    public PlansPresenter(PlansView plansView, Context mContext, CustomDialog dialog) {
        this.plansView = plansView;
        this.mContext = mContext;
        customDialog = dialog;
    }

    public void getPlans() {
        customDialog.showDialog();
        ApiInterface api = ApiClient.getClient(mContext).create(ApiInterface.class);
        Call call = api.plansApi();
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body type is not declared, so Gson writes it back out as JSON text for
                    // org.json to parse. A null body becomes "null", which JSONObject rejects,
                    // sending control to the catch.
                    String resString = new Gson().toJson(response.body());
                    JSONObject jsonObject = new JSONObject(resString);
                    // The view gets the result before the dialog is closed.
                    plansView.onPlanResult(jsonObject);
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                }
                customDialog.dismissDialog();
            }

            // Covers network or conversion failures: logs a stack trace, closes the dialog and
            // shows the generic error toast.
            @Override
            public void onFailure(Call call, Throwable t) {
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
