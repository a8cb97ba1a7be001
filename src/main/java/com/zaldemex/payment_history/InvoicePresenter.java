/*
 * Fetches one invoice for the logged-in client and passes the parsed reply to InvoiceView, showing
 * CustomDialog while the call is in flight. The client id from SharedPref and the given invoice id
 * each lose a trailing ".0" before they go into an InvoiceData request body. Errors are shown as
 * toasts here rather than passed to the view, since InvoiceView has only a result callback.
 */
package com.zaldemex.payment_history;

import android.content.Context;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoicePresenter {
    private InvoiceView invoiceView;
    private Context mContext;
    private CustomDialog customDialog;

    public InvoicePresenter(InvoiceView invoiceView, Context mContext,
                            CustomDialog customDialog) {
        this.invoiceView = invoiceView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    /**
     * invoiceId must not be null, because contains is called on it directly.
     */
    public void getInvoiceData(String invoiceId) {
        customDialog.showDialog();
        String clientId = "", invoice_id = "";

        if (SharedPref.read("PREF_CLIENT_ID", "").contains(".0")) {
            clientId = SharedPref.read("PREF_CLIENT_ID", "")
                    .substring(0,
                            SharedPref.read("PREF_CLIENT_ID", "")
                                    .lastIndexOf("."));
        } else {
            clientId = SharedPref.read("PREF_CLIENT_ID", "");
        }

        // Example: "37.0" gives lastIndexOf(".") = 2 and becomes "37"; "37" is used unchanged.
        if (invoiceId.contains(".0")) {
            invoice_id = invoiceId.substring(0, invoiceId.lastIndexOf("."));
        } else {
            invoice_id = invoiceId;
        }

        InvoiceData data = new InvoiceData();
        data.setClient_id(clientId);
        data.setInvoice_id(invoice_id);
        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        Call call = apiInterface.getInvoice(data);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject jsonObject = null;
                try {
                    // The body is reserialized with Gson and parsed with org.json; a parse error
                    // shows the generic toast, and the view gets no result.
                    jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    invoiceView.invoiceResult(jsonObject);
                    customDialog.dismissDialog();
                } catch (JSONException e) {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                }
                // Runs after either branch, so the dialog closes whichever path was taken.
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                }
            }
        });
    }

}
