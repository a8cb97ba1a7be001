/*
 * Screen for requesting a password reset: it checks the entered email, hands the trimmed username
 * and email to ForgotPasswordPresenter, and receives the server's reply through
 * ForgotPasswordView. The presenter is built in initView with this activity as both the view and
 * the context, so it exists before the sign-in button can reach validation. A successful reply
 * closes the screen, and any other reply leaves it open with the server's message shown.
 */
package com.zaldemex.forgot_password;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldemex.R;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, ForgotPasswordView {
    private Button back_btn, sign_in_btn;
    private EditText email_edt, user_name_edt;
    private Context mContext;
    private ForgotPasswordPresenter forgotPasswordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mContext = this;
        initView();
    }
    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        sign_in_btn = findViewById(R.id.sign_in_btn);
        email_edt = findViewById(R.id.email_edt);
        user_name_edt = findViewById(R.id.user_name_edt);

        back_btn.setOnClickListener(this);
        sign_in_btn.setOnClickListener(this);
        forgotPasswordPresenter = new ForgotPasswordPresenter(this, this, new CustomDialog(mContext));

    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.sign_in_btn:
                validation();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void validation() {
        if (email_edt.getText().toString().trim().length() == 0)
            Utils.toast(getString(R.string.please_enter_email), mContext);
        else if (!Utils.isEmailValid(email_edt.getText().toString().trim()))
            Utils.toast(getString(R.string.please_enter_valid_email), mContext);
        else
            forgotPasswordPresenter.forgotPassword(user_name_edt.getText().toString().trim(), email_edt.getText().toString().trim());
    }

    @Override
    public void onForgotPasswordResult(JSONObject jsonObject) {
        // Both keys must be present; a missing one throws JSONException, which is only logged, so
        // the user sees no message.
        try {
            String Status = jsonObject.getString("Status");
            String Data = jsonObject.getString("Data");
            if (Status.equalsIgnoreCase("Success")) {
                Utils.toast(Data, mContext);
                finish();
            }
            else
                Utils.toast(Data, mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
