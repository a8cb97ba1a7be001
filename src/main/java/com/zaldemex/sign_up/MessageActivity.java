/*
 * Collects a message, then takes payment through the Checkout sheet for a price from the launching
 * intent. On success it passes the payment id, message, price, plan id and client id to
 * PaymentSuccessActivity. Tapping complete checks the message and the network, startPayment builds
 * the Checkout options, and Checkout reports back through the two PaymentResultListener methods.
 */
package com.zaldemex.sign_up;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.zaldemex.R;
import com.zaldemex.payment_history.PaymentSuccessActivity;
import com.zaldemex.utils.Utils;

import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {

    private Context mContext;
    private LinearLayout complete_ll;
    private EditText msg_edt;
    private ImageView back_img;
    /**
     * getStringExtra overwrites these empty defaults and returns null for a missing extra, so each
     * field may end up null.
     */
    private String client_id = "";
    private String price = "";
    private String plan_id = "";
    private String email = "";
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mContext = this;
        initView();
    }

    private void initView() {

        complete_ll = findViewById(R.id.complete_ll);
        msg_edt = findViewById(R.id.msg_edt);
        back_img = findViewById(R.id.back_img);
        try {
            Intent intent = getIntent();
            // These keys must match the ones the launching activity puts. EMAIL_ID and MOBILE_NO
            // only prefill Checkout and are not forwarded.
            client_id = intent.getStringExtra("CLIENT_ID");
            price = intent.getStringExtra("PRICE");
            plan_id = intent.getStringExtra("PLAN_ID");
            email = intent.getStringExtra("EMAIL_ID");
            mobile = intent.getStringExtra("MOBILE_NO");
        } catch (Exception e) {
            e.printStackTrace();
        }
        back_img.setOnClickListener(this);
        complete_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.complete_ll:
                // A message of only spaces counts as empty. The text is not sent here;
                // onPaymentSuccess reads it again.
                if (msg_edt.getText().toString().trim().length() == 0)
                    Utils.toast("Type your message here", mContext);
                else if (Utils.isNetworkAvailable(mContext)) {
                    startPayment();
                } else
                    Utils.toast(getString(R.string.no_network), mContext);
                break;
        }
    }

    public void startPayment() {

        final Activity activity = this;

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Social Light");
            options.put("description", "Social Light");
            // The value is the int id of a drawable resource.
            options.put("image", R.drawable.social_light);
            options.put("currency", "INR");
            // Amount is sent in the smallest currency unit, as a whole number
            double total = Double.parseDouble(price);
            total = total * 100;
            // Math.round returns a long. A price of 499.5 becomes 49950, and 1.005 times 100 is
            // 100.49999999999999, which rounds to 100. A null or non-numeric price fails at
            // parseDouble and ends in the toast below.
            options.put("amount", Math.round(total));

            JSONObject preFill = new JSONObject();
            preFill.put("email", email);
            preFill.put("contact", mobile);

            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        Intent intent = new Intent(mContext, PaymentSuccessActivity.class);
        // This is the id string Checkout returns; the message is read from the field at this
        // moment.
        intent.putExtra("PaymentId", s);
        intent.putExtra("Msg", msg_edt.getText().toString().trim());
        intent.putExtra("PRICE", price);
        intent.putExtra("PLAN_ID", plan_id);
        intent.putExtra("CLIENT_ID", client_id);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so the user cannot return to it after
        // paying.
        finish();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // The error code and description are ignored. The screen stays open, so the user can tap
        // complete again to retry.
        try {
            Toast.makeText(this, "Payment error please try again", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("OnPaymentError", "Exception in onPaymentError", e);
        }
    }
}
