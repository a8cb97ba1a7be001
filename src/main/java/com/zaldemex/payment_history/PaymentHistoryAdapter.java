/*
 * Binds each payment record in a JSON array to one list row showing the invoice number, due date,
 * invoice date, a status colour and the amount. Clicking a row opens InvoiceActivity with that
 * record's invoice number and id. Fields are read by key name, and any JSONException is only
 * logged, which leaves the row bound only as far as binding got.
 */
package com.zaldemex.payment_history;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentViewHolder>
{
    private Context mContext;
    /**
     * Records from the presenter. The activity only builds this adapter for a non-null, non-empty
     * array, so getItemCount reads its length directly.
     */
    private JSONArray array;

    public PaymentHistoryAdapter(Context mContext, JSONArray data)
    {
        this.mContext = mContext;
        this.array = data;
    }

    @Override
    @NonNull
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_history_item, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, int i)
    {
        try
        {
            JSONObject data = array.getJSONObject(i);

            holder.invoice_no_tv.setText(data.getString("INVOICENO"));
            // Both dates are lowercased before display. The background of date_tv is set below to
            // mark the payment status.
            holder.date_tv.setText(data.getString("PAYMENTDUEDATENEW").toLowerCase());
            holder.arc_tv.setText(data.getString("INVOICEDATENEW").toLowerCase());

            // Status is compared case-insensitively: "Completed" gives green, and any other value
            // gives dark yellow.
            if (data.getString("STATUS").equalsIgnoreCase("COMPLETED"))
            {
                holder.date_tv.setBackgroundColor(mContext.getResources().getColor(R.color.green));
            }
            else
            {
                holder.date_tv.setBackgroundColor(mContext.getResources().getColor(R.color.dark_yellow));
            }
            // Drops the fraction when the amount ends with ".0", e.g. "1500.0" becomes "1500". An
            // amount like "1500.5" or "1500.05" is shown unchanged.
            String price = (data.getString("TOTALAMOUNT").toLowerCase().endsWith(".0")) ? data.getString("TOTALAMOUNT").toLowerCase().substring(0, data.getString("TOTALAMOUNT").toLowerCase().lastIndexOf(".")) : data.getString("TOTALAMOUNT").toLowerCase();
            // The "Rs. " prefix is fixed text placed before the trimmed amount.
            holder.price_tv.setText("Rs. "+price);

            // The lambda captures this row's JSONObject, so a click opens the invoice of the
            // record bound at that time.
            holder.payment_history_ll.setOnClickListener(v->{

                Intent intent = new Intent(mContext, InvoiceActivity.class);
                // If either key is missing, the error is logged and the activity still starts,
                // carrying only the extras put before the failure.
                try
                {
                    intent.putExtra("InvoiceNo", data.getString("INVOICENO"));
                    intent.putExtra("InvoiceId", data.getString("INVOICEID"));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                mContext.startActivity(intent);
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return array.length();
    }

    /**
     * Holds the row's views so they are looked up once per inflated row rather than on every bind.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder
    {
        TextView invoice_no_tv, date_tv, arc_tv, price_tv;
        LinearLayout payment_history_ll;
        public PaymentViewHolder(@NonNull View itemView)
        {
            super(itemView);

            invoice_no_tv = itemView.findViewById(R.id.invoice_no_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
            arc_tv = itemView.findViewById(R.id.arc_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            payment_history_ll = itemView.findViewById(R.id.payment_history_ll);
        }
    }
}
