/*
 * Lets the user view and edit their profile, change its picture and open the password screen. On
 * start it reads the client id from SharedPref, trims a trailing ".0" and loads the profile into
 * the fields. Every server call shows the progress dialog and goes through enqueue, which
 * dismisses the dialog, checks the reply's Status and runs the given handler only on Success.
 * UploadFilePath turns a picked image into a file path, and the file is then uploaded as multipart
 * form data.
 */
package com.zaldemex.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldemex.R;
import com.zaldemex.change_password.ChangePasswordActivity;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.UploadFilePath;
import com.zaldemex.utils.Utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's profile, saves edits to it, changes the picture and leads to Change password.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * Request code that lets onActivityResult recognise the image picker's result.
     */
    private static final int SELECT_FILE = 111;
    private Context mContext;
    private ImageView back_img, profile_img;
    private TextView title_tv, change_img_tv, change_password_tv;
    private EditText name_edt, company_edt, email_edt, mobile_edt;
    private Button save_btn;
    private CustomDialog dialog;
    /**
     * Starts as "" so it is never null; initView sets it before any call uses it.
     */
    private String clientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mContext = this;
        // initView reads stored values, so SharedPref is initialised first.
        SharedPref.init(mContext);
        initView();
    }

    private void initView() {
        back_img = findViewById(R.id.back_img);
        title_tv = findViewById(R.id.title_tv);
        profile_img = findViewById(R.id.profile_img);
        change_img_tv = findViewById(R.id.change_img_tv);
        name_edt = findViewById(R.id.name_edt);
        company_edt = findViewById(R.id.company_edt);
        email_edt = findViewById(R.id.email_edt);
        mobile_edt = findViewById(R.id.mobile_edt);
        save_btn = findViewById(R.id.save_btn);
        change_password_tv = findViewById(R.id.change_password_tv);

        title_tv.setText("profile");
        dialog = new CustomDialog(mContext);
        // The stored client id may come back as a decimal ("12.0"); strip the fraction
        clientId = SharedPref.read("PREF_CLIENT_ID", "");
        // Example: in "12.0" the last dot is at index 2, so substring(0, 2) gives "12". Everything
        // from the last dot on is cut.
        if (clientId.contains(".0")) {
            clientId = clientId.substring(0, clientId.lastIndexOf("."));
        }

        back_img.setOnClickListener(v -> finish());
        change_password_tv.setOnClickListener(v -> startActivity(new Intent(mContext, ChangePasswordActivity.class)));
        change_img_tv.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The chooser lets the user pick any app that offers images, and its result comes back
            // to onActivityResult under SELECT_FILE.
            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
        });
        save_btn.setOnClickListener(v -> validation());

        // Without a network at start the profile is not fetched, and the fields stay empty.
        if (Utils.isNetworkAvailable(mContext)) {
            getProfile();
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }
    }

    private void getProfile() {
        // Both of enqueue's callbacks dismiss this dialog.
        dialog.showDialog();
        ProfileInfoDto dto = new ProfileInfoDto();
        dto.setClient_id(clientId);
        enqueue(ApiClient.getClient(mContext).create(ApiInterface.class).getProfileInfo(dto), data -> {
            // Only reached on Success. The fields are filled from the "Data" object, and showImage
            // leaves the picture alone when the URL string is empty.
            JSONObject profile = data.getJSONObject("Data");
            name_edt.setText(Utils.checkJsonObjStr(profile, "UNAME"));
            company_edt.setText(Utils.checkJsonObjStr(profile, "CLIENTNAME"));
            email_edt.setText(Utils.checkJsonObjStr(profile, "CONTACTPERSONEMAILID"));
            mobile_edt.setText(Utils.checkJsonObjStr(profile, "CONTACTPERSONMOBILENO"));
            showImage(Utils.checkJsonObjStr(profile, "IMAGEURL"));
        });
    }

    private void validation() {
        // Checks run in order and stop at the first failure with its toast. The company name is
        // not checked, so it may be saved empty.
        if (name_edt.getText().toString().trim().length() == 0) {
            Utils.toast(getString(R.string.please_enter_user_name), mContext);
        } else if (!Utils.isEmailValid(email_edt.getText().toString().trim())) {
            Utils.toast(getString(R.string.please_enter_valid_email), mContext);
        } else if (mobile_edt.getText().toString().trim().length() == 0) {
            Utils.toast("please enter mobile number", mContext);
        } else if (Utils.isNetworkAvailable(mContext)) {
            saveProfile();
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }
    }

    private void saveProfile() {
        dialog.showDialog();
        ProfileInfo info = new ProfileInfo();
        info.setUser_name(name_edt.getText().toString().trim());
        info.setClient_name(company_edt.getText().toString().trim());
        info.setEmail(email_edt.getText().toString().trim());
        info.setMobile(mobile_edt.getText().toString().trim());
        // The client id goes as its own argument, apart from the JSON body.
        enqueue(ApiClient.getClient(mContext).create(ApiInterface.class).updateProfile(clientId, info), data -> {
            // After a save, the stored name, e-mail and phone follow the new values; the company
            // name is not stored.
            SharedPref.write("PREF_USER_NAME", name_edt.getText().toString().trim());
            SharedPref.write("PREF_EMAIL", email_edt.getText().toString().trim());
            SharedPref.write("PREF_PHONE_NO", mobile_edt.getText().toString().trim());
            // The server's "Data" string is shown as the confirmation.
            Utils.toast(data.getString("Data"), mContext);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK and is ignored.
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
            String filePath = getFilePath(data.getData());
            // An empty path means none of the three ways found the file.
            if (filePath.isEmpty()) {
                Utils.toast(getString(R.string.something_went_wrong), mContext);
            } else if (Utils.isNetworkAvailable(mContext)) {
                uploadImage(new File(filePath));
            } else {
                Utils.toast(getString(R.string.no_network), mContext);
            }
        }
    }

    /**
     * Tries the three ways of UploadFilePath in turn; "" when none gives a path.
     */
    private String getFilePath(Uri uri) {
        String filePath = new UploadFilePath(mContext).getFilePath(uri);
        // The first way may give null or "", and either one falls through to the second.
        if (filePath == null || filePath.isEmpty()) {
            filePath = UploadFilePath.getImagePath(mContext, uri);
        }
        if (filePath.isEmpty()) {
            try {
                // If this third way throws, the exception is only printed and the second way's
                // empty result is returned.
                filePath = UploadFilePath.getBitmapFromUri(mContext, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    private void uploadImage(File file) {
        dialog.showDialog();
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The image goes as a part named "file" with the file's own name; the client id follows as
        // a separate text part.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
        RequestBody client = RequestBody.create(MediaType.parse("multipart/form-data"), clientId);
        enqueue(ApiClient.getClient(mContext).create(ApiInterface.class).updateProfileImage(body, client), data -> {
            // On Success "Data" holds the new image URL, which is stored and shown at once.
            SharedPref.write("PREF_PROFILE_IMAGE", data.getString("Data"));
            showImage(data.getString("Data"));
        });
    }

    private void showImage(String url) {
        // An empty URL keeps whatever profile_img shows. The same gray user icon serves as the
        // placeholder while loading and as the error image.
        if (url.length() > 0) {
            Picasso.with(mContext).load(url).error(R.drawable.ic_round_user_gray)
                    .placeholder(R.drawable.ic_round_user_gray).into(profile_img);
        }
    }

    /**
     * Runs the call; on Success hands the reply to onSuccess, otherwise toasts the server's Data.
     */
    private void enqueue(Call<Object> call, SuccessHandler onSuccess) {
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Dismissed first in both callbacks, so the dialog never stays up after a reply or
                // a failure.
                dialog.dismissDialog();
                try {
                    // Gson has mapped the body to plain maps and lists; it is written back to JSON
                    // text so org.json can read it. Numbers come through as doubles, which is how
                    // an integer id turns into "12.0". If the body is null, as on an error status,
                    // the text is "null", which JSONObject rejects with a JSONException.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                        onSuccess.handle(jsonObject);
                    } else {
                        Utils.toast(jsonObject.getString("Data"), mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Reached when no reply is received or the reply cannot be converted.
                dialog.dismissDialog();
                Utils.toast(getString(R.string.something_went_wrong), mContext);
            }
        });
    }

    /**
     * Lets success handlers call org.json getters directly; any JSONException they throw is caught
     * in enqueue's onResponse.
     */
    private interface SuccessHandler {
        void handle(JSONObject data) throws JSONException;
    }
}
