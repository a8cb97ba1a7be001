/*
 * Fetches a client's payment history from the server and hands it to a PaymentHistoryView.
 * getPaymentHistory shows a progress dialog, reads the stored client id and wraps it with the
 * month count in a PaymentHistory request. It then sends that request asynchronously through
 * Retrofit. The response body is converted to JSON with Gson, and on a "Success" status the "Data"
 * array goes to the view. A non-success status, a parsing error or a network failure each dismiss
 * the dialog, show a toast and pass null.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentHistoryPresenter
{
    private Context mContext;
    private PaymentHistoryView paymentHistoryView;
    private CustomDialog customDialog;

    public PaymentHistoryPresenter(PaymentHistoryView paymentHistoryView, Context mContext, CustomDialog customDialog)
    {
        this.paymentHistoryView = paymentHistoryView;
        this.mContext = mContext;
        this.customDialog = customDialog;
    }

    /**
     * month is the number of months as text; the activity sends "1" to "6".
     */
    public void getPaymentHistory(String month)
    {
        customDialog.showDialog();
        String clientId = SharedPref.read("PREF_CLIENT_ID", "");
        // The stored id may carry a decimal part. For example, "25.0" is cut at its last dot to
        // "25".
        clientId = (clientId.contains(".0")) ? clientId.substring(0, clientId.lastIndexOf(".")) : clientId;

        PaymentHistory paymentHistory = new PaymentHistory();
        paymentHistory.setClient_id(clientId);
        paymentHistory.setMonth(month);


        ApiInterface apiService = ApiClient.getClient(mContext).create(ApiInterface.class);
        // enqueue returns at once and the callbacks below deliver the result, so the dialog stays
        // on screen until one of them runs.
        apiService.getPaymentHistory(paymentHistory).enqueue(new Callback()
        {
            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    // The body is turned back into JSON text and parsed again, so its keys can be
                    // read with org.json lookups.
                    JSONObject resultObj = new JSONObject(gson.toJson(response.body()));

                    // "Status" and "Data" are required keys. A missing one goes to the
                    // JSONException branch, and the view gets null.
                    if (resultObj.getString("Status").equalsIgnoreCase("Success"))
                    {
                        JSONArray data = resultObj.getJSONArray("Data");
                        paymentHistoryView.paymentHistoryJobResult(data);
                    }
                    else
                    {
                        // On a non-success status, the "Data" value is shown as the toast message.
                        Utils.toast(resultObj.getString("Data"), mContext);
                        paymentHistoryView.paymentHistoryJobResult(null);
                    }
                    customDialog.dismissDialog();
                }
                catch (JSONException e)
                {
                    customDialog.dismissDialog();
                    e.printStackTrace();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                    paymentHistoryView.paymentHistoryJobResult(null);
                }
                customDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t)
            {
                // Any failure, whatever its cause, ends in the same generic toast and a null
                // result, so the activity shows its empty state.
                try
                {
                    throw new InterruptedException("Something went wrong!");
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    customDialog.dismissDialog();
                    Utils.toast(mContext.getString(R.string.something_went_wrong), mContext);
                    paymentHistoryView.paymentHistoryJobResult(null);
                }
            }
        });
    }


}
