/*
 * Sign-up runs in two steps through one click handler. The Sign up button validates the fields and
 * hands a locally generated code to SendOtpPresenter, whose reply comes back through the OtpView
 * callback onSuccessResult. The Verify button then compares the typed code with the stored one
 * before posting the account. Two progress dialogs are in play: one owned by the presenter and one
 * used here by signUp.
 */
package com.zaldemex.sign_up;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.select_services.ServicesActivity;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account: the fields are checked, an OTP is sent by SMS to the mobile number and, once the user
 * types it, the client is created and the plans screen opens as for an unpaid login.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, OtpView {
    private Context mContext;
    private ImageView back_img;
    private TextView title_tv;
    private EditText name_edt, company_edt, email_edt, mobile_edt, password_edt, otp_edt;
    private Button sign_up_btn, verify_btn;
    private LinearLayout otp_ll;
    private SendOtpPresenter sendOtpPresenter;
    private CustomDialog dialog;
    /**
     * Holds the last generated code; each Sign up tap that passes validation replaces it.
     */
    private String otp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mContext = this;
        initView();
    }

    private void initView() {
        back_img = findViewById(R.id.back_img);
        title_tv = findViewById(R.id.title_tv);
        name_edt = findViewById(R.id.name_edt);
        company_edt = findViewById(R.id.company_edt);
        email_edt = findViewById(R.id.email_edt);
        mobile_edt = findViewById(R.id.mobile_edt);
        password_edt = findViewById(R.id.password_edt);
        sign_up_btn = findViewById(R.id.sign_up_btn);
        otp_ll = findViewById(R.id.otp_ll);
        otp_edt = findViewById(R.id.otp_edt);
        verify_btn = findViewById(R.id.verify_btn);

        title_tv.setText("create an account");
        dialog = new CustomDialog(mContext);
        // The presenter gets its own CustomDialog, separate from dialog, which only signUp uses.
        sendOtpPresenter = new SendOtpPresenter(this, mContext, new CustomDialog(mContext));

        back_img.setOnClickListener(this);
        sign_up_btn.setOnClickListener(this);
        verify_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three views, which it tells apart by id.
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.sign_up_btn:
                validation();
                break;
            case R.id.verify_btn:
                // The typed code is trimmed and compared with the one generated in validation;
                // this comparison is the only check made here.
                if (!otp_edt.getText().toString().trim().equals(otp)) {
                    Utils.toast("please enter the valid OTP", mContext);
                } else if (Utils.isNetworkAvailable(mContext)) {
                    signUp();
                } else {
                    Utils.toast(getString(R.string.no_network), mContext);
                }
                break;
        }
    }

    private void validation() {
        String name = name_edt.getText().toString().trim();
        String password = password_edt.getText().toString().trim();
        // Checks run in order and stop at the first failure, which shows its toast.
        if (name.length() == 0) {
            Utils.toast(getString(R.string.please_enter_user_name), mContext);
        } else if (name.length() < 4) {
            Utils.toast(getString(R.string.please_enter_valid_user_name), mContext);
        } else if (company_edt.getText().toString().trim().length() == 0) {
            Utils.toast("please enter company name", mContext);
        } else if (email_edt.getText().toString().trim().length() == 0) {
            Utils.toast(getString(R.string.please_enter_email), mContext);
        } else if (!Utils.isEmailValid(email_edt.getText().toString().trim())) {
            Utils.toast(getString(R.string.please_enter_valid_email), mContext);
        } else if (!mobile_edt.getText().toString().trim().matches("[0-9]{10}")) {
            Utils.toast("please enter a valid 10 digit mobile number", mContext);
        } else if (password.length() == 0) {
            Utils.toast(getString(R.string.please_enter_password), mContext);
        } else if (password.length() < 4) {
            Utils.toast(getString(R.string.password_valid), mContext);
        } else if (Utils.isNetworkAvailable(mContext)) {
            // nextInt(9000) gives 0 to 8999, so the code lies between 1000 and 9999 and always has
            // four digits; e.g. a draw of 4321 gives 5321.
            otp = String.valueOf(1000 + new Random().nextInt(9000));
            sendOtpPresenter.sendOtp(mobile_edt.getText().toString().trim(), otp);
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }
    }

    @Override
    public void onSuccessResult(JSONObject jsonObject) {
        try {
            if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                otp_ll.setVisibility(View.VISIBLE);
                Utils.toast("OTP sent to " + mobile_edt.getText().toString().trim(), mContext);
            } else {
                Utils.toast(jsonObject.getString("Data"), mContext);
            }
        } catch (JSONException e) {
            // A reply without Status or Data is only printed.
            e.printStackTrace();
        }
    }

    private void signUp() {
        dialog.showDialog();
        // UserInfo extends ProfileInfo, so the body carries the four profile keys plus
        // PASSWORDTEXT.
        UserInfo userInfo = new UserInfo();
        userInfo.setUser_name(name_edt.getText().toString().trim());
        userInfo.setClient_name(company_edt.getText().toString().trim());
        userInfo.setEmail(email_edt.getText().toString().trim());
        userInfo.setMobile(mobile_edt.getText().toString().trim());
        userInfo.setPassword(password_edt.getText().toString().trim());
        Call<Object> call = ApiClient.getClient(mContext).create(ApiInterface.class).userSignUp(userInfo);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                dialog.dismissDialog();
                try {
                    // The reply goes through Gson back to JSON text for org.json, and its numbers
                    // come through as doubles.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                        // The client id may come back as a decimal ("12.0"); strip the fraction
                        String clientId = jsonObject.getJSONObject("Data").getString("CLIENTID");
                        if (clientId.contains(".0")) {
                            // Example: an id of 57 arrives as "57.0"; the last dot is at index 2,
                            // and substring(0, 2) gives "57".
                            clientId = clientId.substring(0, clientId.lastIndexOf("."));
                        }
                        // ServicesActivity receives the mobile number, the e-mail and the trimmed
                        // client id as the extras MOBILE_NO, EMAIL_ID and CLIENT_ID.
                        Intent servicesIntent = new Intent(mContext, ServicesActivity.class);
                        servicesIntent.putExtra("MOBILE_NO", mobile_edt.getText().toString().trim());
                        servicesIntent.putExtra("EMAIL_ID", email_edt.getText().toString().trim());
                        servicesIntent.putExtra("CLIENT_ID", clientId);
                        startActivity(servicesIntent);
                        // Finishing removes this screen, so going back from the plans does not
                        // return to the form.
                        finish();
                    } else {
                        Utils.toast(jsonObject.getString("Data"), mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dialog.dismissDialog();
                // A network or conversion failure shows a general error and keeps the form as
                // typed.
                Utils.toast(getString(R.string.something_went_wrong), mContext);
            }
        });
    }
}
