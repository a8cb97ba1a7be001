/*
 * Shows one invoice and lets the user pay it. At creation it reads InvoiceNo and InvoiceId from
 * the launching intent and asks InvoicePresenter to fetch the invoice. invoiceResult then fills
 * the header fields and the line-item list. Tapping download_tv opens the Razorpay checkout. On
 * success, the payment id, stored client id, invoiceId, displayed total, saved plan id and today's
 * date are posted to the update endpoint, and the paid section is shown. planId and total_tv come
 * from the fetch, so a payment update carries fetched values only after invoiceResult has run.
 */
package com.zaldemex.payment_history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PaymentResultListener makes Razorpay report checkout outcomes back to this activity.
 */
public class InvoiceActivity extends AppCompatActivity implements InvoiceView, PaymentResultListener {
    private TextView title_tv, paid_amount_tv, paid_to_tv, sub_total_tv, gst_tv, invoice_no_tv, total_tv, download_tv;
    private ImageView back_img;
    private LinearLayout paid_ll;
    private RecyclerView invoice_rv;
    private NestedScrollView nested_scroll_view;
    private Context mContext;
    /**
     * Title text taken from the intent; invoiceResult declares its own local of the same name and
     * does not change this field.
     */
    private String invoiceNo = "";
    private InvoicePresenter presenter;
    /**
     * Used only for the update call; the presenter is given a separate CustomDialog instance.
     */
    private CustomDialog dialog;
    /**
     * Set from the fetched invoice and sent with the payment update; it stays 0 until a fetch
     * succeeds.
     */
    private int planId;
    /**
     * currentDate is filled by getCurrentDate in initView; invoiceId from the intent is used by
     * both the fetch and the update.
     */
    private String currentDate = "", invoiceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        mContext = this;
        dialog = new CustomDialog(mContext);
        initView();
    }

    private void initView() {
        back_img = findViewById(R.id.back_img);
        title_tv = findViewById(R.id.title_tv);
        invoice_rv = findViewById(R.id.invoice_rv);
        nested_scroll_view = findViewById(R.id.nested_scroll_view);
        invoice_no_tv = findViewById(R.id.invoice_no_tv);
        paid_amount_tv = findViewById(R.id.paid_amount_tv);
        paid_ll = findViewById(R.id.paid_ll);
        paid_to_tv = findViewById(R.id.paid_to_tv);
        total_tv = findViewById(R.id.total_tv);
        download_tv = findViewById(R.id.download_tv);
        sub_total_tv = findViewById(R.id.sub_total_tv);
        gst_tv = findViewById(R.id.gst_tv);

        // Computed once here, so a payment sends the date the screen was opened.
        getCurrentDate();

        nested_scroll_view.setNestedScrollingEnabled(false);
        presenter = new InvoicePresenter(this, mContext, new CustomDialog(mContext));
        invoiceNo = getIntent().getStringExtra("InvoiceNo");
        invoiceId = getIntent().getStringExtra("InvoiceId");
        // With no network, no fetch is made and the fields keep their layout defaults.
        if (Utils.isNetworkAvailable(mContext)) {
            presenter.getInvoiceData(invoiceId);
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }

        back_img.setOnClickListener(view -> finish());
        title_tv.setText(invoiceNo.toLowerCase());

        download_tv.setOnClickListener(view -> {
            if (Utils.isNetworkAvailable(mContext)) {
                startPayment();
            } else {
                Utils.toast(getString(R.string.no_network), mContext);
            }
        });
    }

    /**
     * Builds the checkout options as JSON and opens Razorpay from this activity; a failure while
     * building or opening is shown as a toast with the exception message.
     */
    public void startPayment() {
        /*
          Razorpay opens its checkout from the current activity
         */
        final Activity activity = this;

        final Checkout co = new Checkout();

        try {
            String rupees = "1";
            JSONObject options = new JSONObject();
            options.put("name", "Social Light");
            options.put("description", "Social Light");
            // "image" receives the drawable resource id as an int.
            options.put("image", R.drawable.social_light);
            options.put("currency", "INR");
            double totalAmount = Double.parseDouble(rupees);
            // Amount is sent in paise
            double finalAmount = totalAmount * 100;
            options.put("amount", finalAmount);

            JSONObject preFill = new JSONObject();
            // Prefilled from values saved at login; each is an empty string if it was never
            // stored.
            preFill.put("email", SharedPref.read("PREF_EMAIL", ""));
            preFill.put("contact", SharedPref.read("PREF_PHONE_NO", ""));

            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on each call, with every element of the Data array as one row.
     */
    private void setAdapter(JSONArray array) {
        InvoiceAdapter adapter = new InvoiceAdapter(mContext, array);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        invoice_rv.setLayoutManager(manager);
        invoice_rv.setItemAnimator(new DefaultItemAnimator());
        invoice_rv.setAdapter(adapter);
    }

    @Override
    public void invoiceResult(JSONObject data) {
        try {
            if (data.getString("Status").equalsIgnoreCase("Success")) {
                JSONArray dataArray = data.getJSONArray("Data");
                JSONObject object = dataArray.getJSONObject(0);
                String invoiceNo = Utils.checkJsonObjStr(object, "INVOICENO");
                invoiceNo = invoiceNo.replaceAll("Invoice No. ", "");
                String paidTo = Utils.checkJsonObjStr(object, "PAIDTO");
                Utils.checkJsonObjStr(object, "PRICE");
                planId = Utils.checkJsonObjInt(object, "PLANID", 0);
                String totalAmount = Utils.checkJsonObjStr(object, "TOTALAMOUNT");
                String status = Utils.checkJsonObjStr(object, "STATUS");
                Utils.checkJsonObjStr(object, "PRODUCTNAMES");
                String gst18 = Utils.checkJsonObjStr(object, "GST_18__");
                int paidAmount = Utils.checkJsonObjInt(object, "PAIDAMOUNT", 0);
                int subTotal = Utils.checkJsonObjInt(object, "SUBTOTAL", 0);

                invoice_no_tv.setText(": " + invoiceNo);
                paid_to_tv.setText(": " + paidTo);
                sub_total_tv.setText(getResources().getString(R.string.rs) + subTotal);
                paid_amount_tv.setText(getResources().getString(R.string.rs) + paidAmount);

                // Example: "180.0" becomes "180", while "180.5" is shown unchanged.
                if (gst18.endsWith(".0")) {
                    gst18 = gst18.substring(0, gst18.lastIndexOf("."));
                    gst_tv.setText(getResources().getString(R.string.rs) + gst18);
                } else {
                    gst_tv.setText(getResources().getString(R.string.rs) + gst18);
                }

                // total_tv holds the bare number with no currency prefix, and updateInvoice sends
                // that text as the amount.
                if (totalAmount.endsWith(".0")) {
                    totalAmount = totalAmount.substring(0, totalAmount.lastIndexOf("."));
                    total_tv.setText(totalAmount);
                } else {
                    total_tv.setText(totalAmount);
                }

                // Both branches leave download_tv visible; only paid_ll changes, and INVISIBLE
                // keeps its space in the layout.
                if (status != null && status.equalsIgnoreCase("COMPLETED")) {
                    download_tv.setVisibility(View.VISIBLE);
                    paid_ll.setVisibility(View.VISIBLE);
                } else {
                    paid_ll.setVisibility(View.INVISIBLE);
                    download_tv.setVisibility(View.VISIBLE);
                }

                setAdapter(dataArray);
            } else {
                Utils.toast(data.getString("Data"), mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        Toast.makeText(this, "Payment successfully done! " + s, Toast.LENGTH_SHORT).show();
        if (Utils.isNetworkAvailable(mContext)) {
            updateInvoice(s);
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            Toast.makeText(this, "Payment error please try again", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("OnPaymentError", "Exception in onPaymentError", e);
        }
    }

    /**
     * Posts the completed payment to the server with the same ".0" trimming of the client id used
     * at login, for example "12.0" becomes "12".
     */
    private void updateInvoice(String paymentId) {
        dialog.showDialog();
        String clientId = "";
        if (SharedPref.read("PREF_CLIENT_ID", "").contains(".0")) {
            clientId = SharedPref.read("PREF_CLIENT_ID", "")
                    .substring(0,
                            SharedPref.read("PREF_CLIENT_ID", "")
                                    .lastIndexOf("."));
        } else {
            clientId = SharedPref.read("PREF_CLIENT_ID", "");
        }
        InvoiceUpdateDto dto = new InvoiceUpdateDto();
        dto.setClient_id(clientId);
        dto.setInvoice_id(invoiceId);
        dto.setPayment_id(paymentId);
        // Read from the displayed text, so this depends on invoiceResult having filled total_tv.
        dto.setAmount(total_tv.getText().toString().trim());
        dto.setPlan_id(planId + "");
        dto.setPayment_date(currentDate);

        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        Call call = apiInterface.updateInvoice(dto);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    // On success, Data holds the message to show. download_tv is set to GONE so
                    // the pay control no longer shows on this screen.
                    if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                        Utils.toast(jsonObject.getString("Data"), mContext);
                        download_tv.setVisibility(View.GONE);
                        paid_ll.setVisibility(View.VISIBLE);
                    } else {
                        Utils.toast(getString(R.string.something_went_wrong), mContext);
                    }
                    dialog.dismissDialog();
                } catch (JSONException e) {
                    dialog.dismissDialog();
                    e.printStackTrace();
                }
                dialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    dialog.dismissDialog();
                }
            }
        });
    }

    /**
     * Formats as day, abbreviated month name and four-digit year, using the device's default
     * locale and time zone.
     */
    private void getCurrentDate() {
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        currentDate = dateFormat.format(date);
    }
}
