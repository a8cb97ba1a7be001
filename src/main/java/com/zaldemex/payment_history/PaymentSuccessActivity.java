/*
 * Completes a client registration after a payment and shows the outcome. onCreate reads the
 * payment id, message, client id, price and plan id from the launching intent. It then records
 * today's date and sends all of them through MessagePresenter, which answers in onSuccessResult. A
 * success shows the success text and a modal dialog; a failure shows the server's message and the
 * failure text. Leaving the screen through back, the dialog or the continue button always starts
 * LoginActivity in a fresh task.
 */
package com.zaldemex.payment_history;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.R;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.sign_up.MessagePresenter;
import com.zaldemex.sign_up.MessageView;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSuccessActivity extends AppCompatActivity implements MessageView
{
    private Context mContext;
    String client_id;
    private MessagePresenter msgPresenter;
    private LinearLayout continue_ll;
    private TextView payment_tv;
    /**
     * These start empty but are replaced by the intent extras, which are null when a key was not
     * supplied.
     */
    String price = "";
    String plan_id = "";
    private String currentDate = "";
    private String paymentId = "";
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);

        mContext = this;
        continue_ll = findViewById(R.id.continue_ll);
        payment_tv = findViewById(R.id.payment_tv);

        // A missing extra does not throw here: getStringExtra returns null, and that null is
        // passed on to the presenter.
        try
        {
            paymentId = getIntent().getStringExtra("PaymentId");
            message = getIntent().getStringExtra("Msg");
            Intent intent = getIntent();
            client_id = intent.getStringExtra("CLIENT_ID");
            price = intent.getStringExtra("PRICE");
            plan_id = intent.getStringExtra("PLAN_ID");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Must run before clientRegistration, which sends currentDate.
        getCurrentDate();
        msgPresenter = new MessagePresenter(this, this, new CustomDialog(mContext));

        if (Utils.isNetworkAvailable(mContext))
        {
            // Without a network the registration is not sent and nothing retries it, so no result
            // text appears.
            msgPresenter.clientRegistration(client_id, plan_id, price, message,currentDate, paymentId);
        }
        else
        {
            Utils.toast(getString(R.string.no_network), mContext);
        }

        continue_ll.setOnClickListener(v->{
            onBackPressed();
        });

    }

    private void getCurrentDate()
    {
        Date date = Calendar.getInstance().getTime();
        // Day, abbreviated month name in the device's default locale, and four-digit year, joined
        // by hyphens.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        currentDate = dateFormat.format(date);
    }

    @Override
    public void onSuccessResult(JSONObject result)
    {
        try
        {
            if (result.getString("Status").equalsIgnoreCase("Success"))
            {
                payment_tv.setVisibility(View.VISIBLE);
                payment_tv.setText(getString(R.string.payment_success));
                showSuccessDialog();
            }
            else
            {
                // Without "Data", only a generic toast appears and payment_tv is left unchanged.
                if (result.has("Data"))
                {
                    Utils.toast(result.getString("Data"), mContext);
                    payment_tv.setVisibility(View.VISIBLE);
                    payment_tv.setText(getString(R.string.payment_failure));
                }
                else
                {
                    Utils.toast(getString(R.string.something_went_wrong), mContext);
                }
            }
        }
        catch (JSONException e)
        {
            // A missing "Status" key lands here and is only logged, so nothing is shown on screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // super finishes this activity, and the new-task and clear-task flags then remove any
        // remaining screens, so LoginActivity is the only one left.
        super.onBackPressed();
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    //Show success dialog
    private void showSuccessDialog()
    {
        final Dialog dialog = new Dialog(mContext);
        // The title feature must be requested before setContentView, which follows.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.success_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, so the OK text is the only way out of it.
        dialog.setCancelable(false);
        dialog.show();
        TextView ok_tv = dialog.findViewById(R.id.ok_tv);
        ok_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed before leaving, so its window is not left attached to
                // the finishing activity.
                dialog.dismiss();
                onBackPressed();
            }
        });
    }
}
