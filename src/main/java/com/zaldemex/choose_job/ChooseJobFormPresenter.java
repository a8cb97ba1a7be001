/*
 * Fetches the type options for one service and returns them to a ChooseJobView. getTypeSpinnerData
 * shows the dialog, builds a ChooseSizeDto from the service id and the stored client id, and
 * enqueues the request. The callback passes the Data array on a Success status and null on any
 * other status, parse error or network failure, closing the dialog in each case.
 */
package com.zaldemex.choose_job;

import android.content.Context;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;
import com.zaldemex.utils.SharedPref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseJobFormPresenter {
    private Context mContext;
    private ChooseJobView chooseJobView;
    private CustomDialog customDialog;

    public ChooseJobFormPresenter(ChooseJobView chooseJobView, Context mContext, CustomDialog customDialog) {
        this.chooseJobView = chooseJobView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    public void getTypeSpinnerData(int serviceId) {

        this.customDialog.showDialog();
        ApiInterface apiService = ApiClient.getClient(mContext).create(ApiInterface.class);
        String str_client_id;
        // The stored client id may carry a decimal part; only the text before the last dot is
        // kept, so "12.0" becomes "12" and "12" stays as is.
        if (SharedPref.read("PREF_CLIENT_ID", "").contains(".0")) {
            str_client_id = SharedPref.read("PREF_CLIENT_ID", "").
                    substring(0, SharedPref.read("PREF_CLIENT_ID", "").
                            lastIndexOf("."));
        } else {
            str_client_id = SharedPref.read("PREF_CLIENT_ID", "");
        }

        ChooseSizeDto clientInfo = new ChooseSizeDto();
        // Both ids travel as strings under the SERVICEID and CLIENTID keys of ChooseSizeDto.
        clientInfo.setServiceId(String.valueOf(serviceId));
        clientInfo.setClient_id(str_client_id);

        Call<Object> call = apiService.getSpinnerTypeData(clientInfo);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject mJsonObject;
                JSONArray mJsonArray;
                try {
                    // Gson turns the body back into text so it can be parsed as org.json; a null
                    // body becomes "null" and ends in the catch block.
                    String mDataObject = new Gson().toJson(response.body());
                    mJsonObject = new JSONObject(mDataObject);
                    // Status is compared without case, so "success" and "SUCCESS" also count; a
                    // missing Status key throws and goes to the catch.
                    if (mJsonObject.getString("Status").equalsIgnoreCase("Success")) {

                        mJsonArray = mJsonObject.getJSONArray("Data");
                        chooseJobView.onChooseJobResult(mJsonArray);
                    } else {
                        // If Data is absent this throws, and the catch below gives the view null.
                        mJsonObject.getString("Data");
                        chooseJobView.onChooseJobResult(null);
                    }
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                    chooseJobView.onChooseJobResult(null);
                }
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    // Failures show the generic toast and still call the view with null so it can
                    // show its empty state.
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                    chooseJobView.onChooseJobResult(null);
                }

            }
        });

    }

}
