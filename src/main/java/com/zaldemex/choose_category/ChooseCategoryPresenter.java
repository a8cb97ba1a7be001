/*
 * Fetches the category list for ChooseCategoryView through the app's Retrofit API client.
 * getCategoryData shows a progress dialog and sends the normalized client id with the name filter.
 * On reply it hands the view either the Data array or null. Every outcome dismisses the dialog,
 * and error outcomes also show a toast.
 */
package com.zaldemex.choose_category;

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

public class ChooseCategoryPresenter {

    private ChooseCategoryView chooseJobView;
    private Context mContext;
    private CustomDialog customDialog;

    public ChooseCategoryPresenter(ChooseCategoryView chooseJobView, Context mContext, CustomDialog customDialog) {
        this.chooseJobView = chooseJobView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    public void getCategoryData(String productCateName) {
        customDialog.showDialog();
        // A stored id containing ".0" is cut at its last dot, so "123.0" becomes "123". An id
        // without ".0" is sent unchanged.
        String client_id = SharedPref.read("PREF_CLIENT_ID", "").contains(".0")
                ? SharedPref.read("PREF_CLIENT_ID", "").substring(0, SharedPref.read("PREF_CLIENT_ID", "").lastIndexOf("."))
                : SharedPref.read("PREF_CLIENT_ID", "");
        ChooseCategoryData data = new ChooseCategoryData();
        data.setProduct_cate_name(productCateName);
        data.setClientId(client_id);
        Call<Object> call = ApiClient.getClient(mContext).create(ApiInterface.class).getCategoryJobData(data);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // The untyped body is serialized back to JSON with Gson and reparsed as a
                    // JSONObject so its fields can be read by key.
                    JSONObject jsonObject=new JSONObject(new Gson().toJson(response.body()));
                    // Status must equal Success, ignoring case. Any other status shows Data as a
                    // toast and sends null. A missing Status or Data, or a non-array Data on
                    // success, throws into the catch.
                    if(jsonObject.getString("Status").equalsIgnoreCase("Success")){
                        JSONArray jsonArray=jsonObject.getJSONArray("Data");
                        chooseJobView.onChooseJobResult(jsonArray);
                    }else{
                        Utils.toast(jsonObject.getString("Data"),mContext);
                        chooseJobView.onChooseJobResult(null);
                    }
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                    chooseJobView.onChooseJobResult(null);
                }
                // This runs after both the try and catch paths, so those paths reach dismissDialog
                // twice.
                customDialog.dismissDialog();
            }

            // On network failure the view gets null too.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                try {
                    // The exception is thrown and caught at once only to reach the logging and
                    // recovery in the catch; t itself is not logged.
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                    chooseJobView.onChooseJobResult(null);
                }
            }
        });
    }
}
