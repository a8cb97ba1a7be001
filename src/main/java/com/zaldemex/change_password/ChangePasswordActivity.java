/*
 * A password-change screen where the user types the current password and a new password twice.
 * Pressing send runs ordered local checks, comparing the typed old password against a hash kept in
 * SharedPref under "PREF_PASSWORD". It then posts old password, new password and stored user id
 * through Retrofit. A progress dialog covers the request, and on a "Success" status the hash of
 * the new password replaces the stored one before the screen closes.
 */
package com.zaldemex.change_password;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Every read of these fields trims the text, so leading or trailing spaces never count toward
     * length or matching.
     */
    private EditText old_Password, etPassword, etConfirmPassword;
    private Button bt_send;
    private LinearLayout toolbar_ll;
    private ImageView back_img;
    private TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // The activity itself serves as the context for toasts, network checks and ApiClient.
        mContext = ChangePasswordActivity.this;

        initViews();
    }

    private void initViews() {

        toolbar_ll = findViewById(R.id.toolbar_ll);
        back_img = findViewById(R.id.back_img);
        title_tv = findViewById(R.id.title_tv);

        old_Password = findViewById(R.id.old_Password);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        bt_send = findViewById(R.id.bt_send);

        title_tv.setText("change password");
        toolbar_ll.setBackgroundColor(getResources().getColor(R.color.home_background));

        // The back arrow closes the screen without sending anything.
        back_img.setOnClickListener(view -> finish());

        bt_send.setOnClickListener(view -> validation());
    }

    /**
     * Checks stop at the first failure and show one toast; the request is sent only when all pass
     * and a network is available. Example: correct old password, new "abc" gives length 3 < 4, so
     * the password_valid toast appears and nothing is sent.
     */
    private void validation() {
        if (old_Password.getText().toString().trim().length() == 0) {
            Utils.toast("please enter old password", mContext);
        } else if (!Utils.passwordHash(old_Password.getText().toString().trim()).equals(SharedPref.read("PREF_PASSWORD", ""))) {
            Utils.toast("you entered invalid old password", mContext);
        } else if (old_Password.getText().toString().trim().length() < 4) {
            Utils.toast(getString(R.string.password_valid), mContext);
        } else if (etPassword.getText().toString().trim().length() == 0) {
            Utils.toast("please enter new password", mContext);
        } else if (etPassword.getText().toString().trim().length() < 4) {
            Utils.toast(getString(R.string.password_valid), mContext);
        } else if (etConfirmPassword.getText().toString().trim().length() == 0) {
            Utils.toast("please re-enter new password", mContext);
        } else if (!etPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
            Utils.toast("new password and re-enter new password mismatch", mContext);
            // Only the confirmation field is cleared, so the user retypes it while the new
            // password stays filled in.
            etConfirmPassword.setText("");
        } else if (Utils.isNetworkAvailable(mContext)) {
            changePasswordApi();
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }
    }

    private void changePasswordApi() {
        ProgressDialog pd = new ProgressDialog(ChangePasswordActivity.this);
        pd.setMessage("Please wait...");
        pd.show();

        ChangePasswordDto changePasswordDto = new ChangePasswordDto();
        changePasswordDto.setNew_password(etPassword.getText().toString().trim());
        changePasswordDto.setOld_password(old_Password.getText().toString().trim());
        // The user id is stored as an int, read with a default of 0, and sent as a string.
        changePasswordDto.setUserId(String.valueOf(SharedPref.readInt("PREF_USER_ID", 0)));

        ApiInterface requestInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        // Call and Callback are raw types, so the response body arrives untyped and is read as
        // JSON below.
        Call call = requestInterface.changePassword(changePasswordDto);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                pd.dismiss();
                try {
                    // The response body is re-serialized to read its "Status" and "Data" fields
                    JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                    // "Status" is matched case-insensitively, and "Data" holds the server message
                    // shown in both branches.
                    if (obj.getString("Status").equalsIgnoreCase("Success")) {
                        // Storing the new hash keeps the local old-password check in step with the
                        // server for the next change.
                        SharedPref.write("PREF_PASSWORD", Utils.passwordHash(etPassword.getText().toString().trim()));
                        Utils.toast(obj.getString("Data"), mContext);
                        finish();
                    } else {
                        Utils.toast(obj.getString("Data"), mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toast(getString(R.string.something_went_wrong), mContext);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                pd.dismiss();
                try {
                    // The exception is thrown and caught at once, so any transport failure ends in
                    // a logged stack trace and the generic something_went_wrong toast.
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Utils.toast(getString(R.string.something_went_wrong), mContext);
                }
            }
        });
    }

}
