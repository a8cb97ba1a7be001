/*
 * Collects a user name and password, checks them on the device, and hands them to LoginPresenter,
 * which calls the login API and answers through the LoginView callbacks this activity implements.
 * On a successful reply, each field present in the "Data" object is copied into SharedPref. The
 * user then goes to ServicesActivity with contact details and a client id when PAIDSTATUS is "NO".
 * Otherwise the user goes to HomeActivity, after the session is marked as logged in and a
 * messaging topic named after the user id is subscribed.
 */
package com.zaldemex.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zaldemex.R;
import com.zaldemex.WelComeActivity;
import com.zaldemex.forgot_password.ForgotPasswordActivity;
import com.zaldemex.home.HomeActivity;
import com.zaldemex.select_services.ServicesActivity;
import com.zaldemex.sign_up.SignUpActivity;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginView {
    private TextView forgot_tv, create_account_tv;
    private Button sign_in_btn;
    private Context mContext;
    private EditText email_edt, password_edt;
    private ImageView back_img;
    /**
     * Built in initView with this activity as both the view and the context; it exists before any
     * click listener is registered.
     */
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be set before initView, because the presenter and its CustomDialog are built from
        // it.
        mContext = this;
        initView();
    }

    private void initView() {
        forgot_tv = findViewById(R.id.forgot_tv);
        create_account_tv = findViewById(R.id.create_account_tv);
        sign_in_btn = findViewById(R.id.sign_in_btn);
        email_edt = findViewById(R.id.email_edt);
        password_edt = findViewById(R.id.password_edt);
        back_img = findViewById(R.id.back_img);

        // Created before the listeners are attached, since the sign-in click goes through
        // validateLogin to this presenter.
        loginPresenter = new LoginPresenter(this, this, new CustomDialog(mContext));

        forgot_tv.setOnClickListener(this);
        create_account_tv.setOnClickListener(this);
        sign_in_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each registered view is routed here by id; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.back_img:
                startActivity(new Intent(mContext, WelComeActivity.class));
                break;
            case R.id.forgot_tv:
                Intent forgotIntent = new Intent(mContext, ForgotPasswordActivity.class);
                startActivity(forgotIntent);
                break;
            case R.id.create_account_tv:
                Intent signUpIntent = new Intent(mContext, SignUpActivity.class);
                startActivity(signUpIntent);
                break;
            case R.id.sign_in_btn:
                validateLogin();
                break;
        }
    }

    /**
     * The checks stop at the first failure with a single toast, so a user name problem is reported
     * before any password problem. Both values are trimmed, so "  ab  " counts as length 2 and
     * fails the minimum of 4. The request is sent only when both trimmed values have at least 4
     * characters.
     */
    private void validateLogin() {
        if (email_edt.getText().toString().trim().length() == 0) {
            Utils.toast(getString(R.string.please_enter_user_name), mContext);
        } else if (email_edt.getText().toString().trim().length() < 4) {
            Utils.toast(getString(R.string.please_enter_valid_user_name), mContext);
        } else if (password_edt.getText().toString().trim().length() == 0) {
            Utils.toast(getString(R.string.please_enter_password), mContext);
        } else if (password_edt.getText().toString().trim().length() < 4) {
            Utils.toast(getString(R.string.password_valid), mContext);
        } else {
            loginPresenter.login(email_edt.getText().toString().trim(),
                    password_edt.getText().toString().trim());
        }
    }


    @Override
    public void onLoginResult(JSONObject data) {
        try {
            if (data.getString("Status").equalsIgnoreCase("Success")) {
                try {
                    // Each key is written only if present, so a reply that lacks a key leaves
                    // whatever SharedPref held before for that entry.
                    JSONObject dataObj = data.getJSONObject("Data");

                    if (dataObj.has("USERID")) {
                        SharedPref.writeInt("PREF_USER_ID", dataObj.getInt("USERID"));
                    }
                    if (dataObj.has("UNAME")) {
                        SharedPref.write("PREF_USER_NAME", dataObj.getString("UNAME"));
                    }
                    if (dataObj.has("IMAGEURL")) {
                        SharedPref.write("PREF_PROFILE_IMAGE", dataObj.getString("IMAGEURL"));
                    }
                    if (dataObj.has("CONTACTPERSONEMAILID")) {
                        SharedPref.write("PREF_EMAIL", dataObj.getString("CONTACTPERSONEMAILID"));
                    }
                    if (dataObj.has("TRACKERID")) {
                        SharedPref.writeInt("PREF_TRACKER_ID", dataObj.getInt("TRACKERID"));
                    }
                    if (dataObj.has("TRACKERDETID")) {
                        SharedPref.writeInt("PREF_TRACKERD_ET_ID", dataObj.getInt("TRACKERDETID"));
                    }
                    if (dataObj.has("LOGINTIME")) {
                        SharedPref.write("PREF_LOGIN_TIME", dataObj.getString("LOGINTIME"));
                    }
                    if (dataObj.has("PASSWORDTEXT")) {
                        // The password text is stored in its Utils.passwordHash form, not as
                        // received.
                        SharedPref.write("PREF_PASSWORD", Utils.passwordHash(dataObj.getString("PASSWORDTEXT")));
                    }
                    if (dataObj.has("LOGOUTTIME")) {
                        SharedPref.write("PREF_LOG_OUT_TIME", dataObj.getString("LOGOUTTIME"));
                    }
                    if (dataObj.has("CLIENTID")) {
                        SharedPref.write("PREF_CLIENT_ID", dataObj.getString("CLIENTID"));
                    }
                    if (dataObj.has("CLIENTNAME")) {
                        SharedPref.write("PREF_CLIENT_NAME", dataObj.getString("CLIENTNAME"));
                    }
                    if (dataObj.has("CONTACTPERSONMOBILENO")) {
                        SharedPref.write("PREF_PHONE_NO", dataObj.getString("CONTACTPERSONMOBILENO"));
                    }
                    // The stored client id may come back as a decimal ("12.0"); strip the fraction
                    String clientId = "";
                    // Example: a stored "12.0" contains ".0", lastIndexOf(".") is 2, and
                    // substring(0, 2) gives "12". A stored "12" is used unchanged.
                    if (SharedPref.read("PREF_CLIENT_ID", "").contains(".0")) {
                        clientId = SharedPref.read("PREF_CLIENT_ID", "")
                                .substring(0,
                                        SharedPref.read("PREF_CLIENT_ID", "")
                                                .lastIndexOf("."));
                    } else {
                        clientId = SharedPref.read("PREF_CLIENT_ID", "");
                    }

                    // PAIDSTATUS and the two contact fields are read without a has() check, so if
                    // any of them is absent the catch below shows the generic error toast.
                    if (dataObj.getString("PAIDSTATUS").equalsIgnoreCase("NO")) {
                        Intent servicesIntent = new Intent(mContext, ServicesActivity.class);
                        servicesIntent.putExtra("MOBILE_NO", dataObj.getString("CONTACTPERSONMOBILENO"));
                        servicesIntent.putExtra("EMAIL_ID", dataObj.getString("CONTACTPERSONEMAILID"));
                        servicesIntent.putExtra("CLIENT_ID", clientId);
                        startActivity(servicesIntent);
                    } else {
                        // LOGGED_IN is written only on this branch, so an account sent to
                        // ServicesActivity is not marked as logged in.
                        SharedPref.write("LOGGED_IN", true);
                        Intent loginIntent = new Intent(mContext, HomeActivity.class);
                        startActivity(loginIntent);
                        SharedPref.write("MODULE_NAME", "SOCIAL_LIGHT");
                        // The topic name is the stored user id as text, or "0" if USERID was never
                        // stored.
                        FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(SharedPref.readInt("PREF_USER_ID", 0)));
                    }
                } catch (Exception e) {
                    // Catches any failure while reading Data or starting the next screen, so the
                    // user sees one generic message.
                    e.printStackTrace();
                    Utils.toast(getString(R.string.something_went_wrong), mContext);
                }

            } else {
                // On a non-success Status, Data carries the text to show rather than an object.
                Utils.toast(data.getString("Data"), mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoginError(String message) {
        // The presenter has already turned the failure into a localized string.
        Utils.toast(message, mContext);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity by default, and WelComeActivity is then opened, the same as
        // a tap on back_img.
        super.onBackPressed();
        startActivity(new Intent(mContext, WelComeActivity.class));
    }

}
