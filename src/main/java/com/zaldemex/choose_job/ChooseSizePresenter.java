/*
 * Fetches the size options for a sub-service and returns them to a ChooseJobSizeView.
 * getTypeSpinnerData shows the dialog, puts the id into a SizeDto and enqueues the size request;
 * unlike the other presenters here, it sends no client id. The callback delivers the Data array on
 * a Success status and null for any other status, parse error or network failure.
 */
package com.zaldemex.choose_job;

import android.content.Context;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseSizePresenter {
    private Context mContext;
    private ChooseJobSizeView chooseJobSizeView;
    private CustomDialog customDialog;

    public ChooseSizePresenter(ChooseJobSizeView chooseJobSizeView, Context mContext, CustomDialog customDialog) {
        this.chooseJobSizeView = chooseJobSizeView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    public void getTypeSpinnerData(int serviceId) {

        this.customDialog.showDialog();
        ApiInterface apiService = ApiClient.getClient(mContext).create(ApiInterface.class);

        SizeDto sizeDto=new SizeDto();
        // The int id is sent as text, so 42 becomes "42".
        sizeDto.setSub_service_id(String.valueOf(serviceId));

        Call<Object> call = apiService.getSpinnerSizeData(sizeDto);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject mJsonObject;
                JSONArray mJsonArray;
                try {
                    // A null body turns into the text "null", which JSONObject cannot parse, so it
                    // ends in the catch with a null result.
                    String mDataObject = new Gson().toJson(response.body());
                    mJsonObject = new JSONObject(mDataObject);
                    // Status is matched without regard to case; a missing Status key throws and is
                    // handled by the catch.
                    if (mJsonObject.getString("Status").equalsIgnoreCase("Success")) {

                        mJsonArray = mJsonObject.getJSONArray("Data");
                        chooseJobSizeView.onChooseJobSizeResult(mJsonArray);
                    } else {
                        // If Data is absent this throws, and the catch below gives the view null.
                        mJsonObject.getString("Data");
                        chooseJobSizeView.onChooseJobSizeResult(null);
                    }
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                    chooseJobSizeView.onChooseJobSizeResult(null);
                }
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    // Network failures get the same toast and null result as parse errors, so the
                    // view needs only one failure case.
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                    chooseJobSizeView.onChooseJobSizeResult(null);
                }

            }
        });

    }
}
