/*
 * Submits a new order as a multipart request with an optional image file and text fields, and
 * passes the server reply to a CreateOrderView. createOrder shows the dialog, works out the stored
 * client id, builds one form part per value plus a file part, and enqueues the upload. A parsed
 * reply goes whole to onCreateOrderResult. Parse errors and network failures only show a toast and
 * do not call the view.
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

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOrderPresenter {
    private Context mContext;
    private CreateOrderView orderView;
    private CustomDialog customDialog;

    public CreateOrderPresenter(CreateOrderView orderView, Context mContext, CustomDialog customDialog) {
        this.orderView = orderView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    public void createOrder(int serviceId, String sub_service_id, String size_id, String title_of_creative, String note,
                            String size, File imgFile, String budget, String duration) {

        this.customDialog.showDialog();
        String str_client_id;
        // A stored id such as "9.0" is cut at its last dot and sent as "9".
        if (SharedPref.read("PREF_CLIENT_ID", "").contains(".0")) {
            str_client_id = SharedPref.read("PREF_CLIENT_ID", "").
                    substring(0, SharedPref.read("PREF_CLIENT_ID", "").
                            lastIndexOf("."));
        } else {
            str_client_id = SharedPref.read("PREF_CLIENT_ID", "");
        }
        ApiInterface apiService = ApiClient.getClient(mContext).create(ApiInterface.class);

        MultipartBody.Part image_part;
        // File.length() is 0 for a missing or empty file, so such files fall through to the empty
        // part below instead of being read.
        if (imgFile != null && imgFile.length() > 0L) {
            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
           // The file is sent whole under the form name "file", with the file's own name as the
           // filename.
           image_part = MultipartBody.Part.createFormData("file", imgFile.getName(), reqFile);
        } else {
            // an empty part is still sent when there is no file
            image_part = MultipartBody.Part.createFormData("file", ""
                    , RequestBody.create(MediaType.parse("multipart/form-data"), ""));
        }

        // Each string argument is wrapped in its own text part; serviceId is first turned into
        // text, so 5 becomes "5".
        RequestBody body_client_id = RequestBody.create(MediaType.parse("multipart/form-data"), str_client_id);
        RequestBody body_service_id = RequestBody.create(MediaType.parse("multipart/form-data"), serviceId + "");
        RequestBody body_sub_service_id = RequestBody.create(MediaType.parse("multipart/form-data"), sub_service_id);
        RequestBody.create(MediaType.parse("multipart/form-data"), size_id);
        RequestBody body_title_creative = RequestBody.create(MediaType.parse("multipart/form-data"), title_of_creative);
        RequestBody body_note = RequestBody.create(MediaType.parse("multipart/form-data"), note);

        RequestBody body_size = RequestBody.create(MediaType.parse("multipart/form-data"), size);
        RequestBody body_duration = RequestBody.create(MediaType.parse("multipart/form-data"), duration);
        RequestBody body_budget = RequestBody.create(MediaType.parse("multipart/form-data"), budget);

        // Arguments follow the parameter order of createOrderWithImage, so size comes before
        // duration and budget here even though createOrder takes budget first.
        Call<Object> call = apiService.createOrderWithImage(image_part, body_client_id, body_service_id, body_sub_service_id, body_title_creative,
                body_note, body_size, body_duration, body_budget);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject mJsonObject;
                try {
                    String mDataObject = new Gson().toJson(response.body());
                    mJsonObject = new JSONObject(mDataObject);
                    // The reply is passed on without a status check, so the view decides success
                    // from the JSON itself.
                    orderView.onCreateOrderResult(mJsonObject);
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    // On a parse error the view is not notified; only the toast tells the user.
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                }
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    // Network failures likewise leave the view uninformed apart from the toast and
                    // the closed dialog.
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                }

            }
        });

    }

}
