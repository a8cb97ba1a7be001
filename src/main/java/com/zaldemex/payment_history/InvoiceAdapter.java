/*
 * Binds each element of a JSON array to one invoice_item row showing product name, copies and
 * price. Rows are read straight from the array by position, so the array's length is the item
 * count.
 */
package com.zaldemex.payment_history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldemex.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {
    private Context mContext;
    private JSONArray array;

    public class InvoiceViewHolder extends RecyclerView.ViewHolder {
        TextView total_tv, copies_tv, title_tv;

        public InvoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            total_tv = itemView.findViewById(R.id.total_tv);
            copies_tv = itemView.findViewById(R.id.copies_tv);
            title_tv = itemView.findViewById(R.id.title_tv);
        }
    }

    public InvoiceAdapter(Context context, JSONArray array) {
        this.mContext = context;
        this.array = array;
    }

    @NonNull
    @Override
    public InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_item, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position) {
        try {
            // A missing key or a non-object element throws and is caught below, leaving the row
            // with whatever text its recycled holder or the layout already had.
            JSONObject object = array.getJSONObject(position);
            holder.title_tv.setText(object.getString("PRODUCTNAME"));
            String copies = object.getString("COPIES");
            String price = object.getString("PRICE");

            // The class "[*]" matches a literal asterisk, so "2*3" becomes "2x3".
            copies = copies.replaceAll("[*]", "x");
            holder.copies_tv.setText(copies);
            // Example: "250.0" becomes "250", while "250.5" is shown unchanged.
            if (price.endsWith(".0")) {
                price = price.substring(0, price.lastIndexOf("."));
                holder.total_tv.setText(mContext.getResources().getString(R.string.rs) + price);
            } else {
                holder.total_tv.setText(mContext.getResources().getString(R.string.rs) + price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return array.length();
    }
}
