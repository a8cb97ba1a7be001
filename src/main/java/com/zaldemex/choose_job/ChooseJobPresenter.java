/*
 * Loads the job list for a category, optionally filtered by a search key, and reports it to a
 * ChooseJobView. getChooseJobData shows the dialog, builds a ChooseJob request from the search
 * key, stored client id and category id, and enqueues it. The callback gives the view the Data
 * array on Success; otherwise it shows a toast and passes null.
 */
package com.zaldemex.choose_job;

import android.content.Context;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseJobPresenter {
    private Context mContext;
    private ChooseJobView chooseJobView;
    private CustomDialog customDialog;

    public ChooseJobPresenter(ChooseJobView chooseJobView, Context mContext, CustomDialog customDialog) {
        this.chooseJobView = chooseJobView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    /**
     * An empty serchKey asks for the unfiltered list; ChooseJobActivity passes "" on first load
     * and on refresh.
     */
    public void getChooseJobData(String serchKey, int category_id) {

        this.customDialog.showDialog();
        ApiInterface apiService = ApiClient.getClient(mContext).create(ApiInterface.class);
        String str_client_id;
        // Drops the decimal part of a stored client id, so "45.0" is sent as "45"; ids without
        // ".0" go out unchanged.
        if (SharedPref.read("PREF_CLIENT_ID", "").contains(".0")) {
            str_client_id = SharedPref.read("PREF_CLIENT_ID", "").
                    substring(0, SharedPref.read("PREF_CLIENT_ID", "").
                            lastIndexOf("."));
        } else {
            str_client_id = SharedPref.read("PREF_CLIENT_ID", "");
        }

        ChooseJob chooseJob = new ChooseJob();

        chooseJob.setServiceName(serchKey);
        chooseJob.setClientId(str_client_id);
        // The int category is sent as text, so 0 becomes "0".
        chooseJob.setProduct_category_id(String.valueOf(category_id));

        Call<Object> call = apiService.getChooseJobData(chooseJob);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject mJsonObject;
                JSONArray mJsonArray;
                try {
                    String mDataObject = new Gson().toJson(response.body());
                    mJsonObject = new JSONObject(mDataObject);
                    // On a non-Success status the server's Data field is read as the message to
                    // show; if Data is absent, the catch shows the generic message instead.
                    if (mJsonObject.getString("Status").equalsIgnoreCase("Success")) {

                        mJsonArray = mJsonObject.getJSONArray("Data");
                        chooseJobView.onChooseJobResult(mJsonArray);
                    } else {
                        Utils.toast(mJsonObject.getString("Data"), mContext);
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
                    // Network failures never show a server message; they use the generic string
                    // and still clear the list by passing null.
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                    chooseJobView.onChooseJobResult(null);
                }

            }
        });

    }
}
