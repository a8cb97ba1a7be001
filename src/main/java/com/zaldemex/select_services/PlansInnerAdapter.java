/*
 * Shows one plan's product entries as rows, each with a name and a copy count taken from a single
 * "name-count" string. ServicesAdapter builds one instance per plan card from that plan's
 * comma-split product list. getItemCount follows the array length, and each bind fills the two
 * text views cached by PlansViewHolder.
 */
package com.zaldemex.select_services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldemex.R;

public class PlansInnerAdapter extends RecyclerView.Adapter<PlansInnerAdapter.PlansViewHolder> {

    private Context mContext;
    private String[] product_name;

    public PlansInnerAdapter(Context mContext, String[] product_name) {
        this.mContext = mContext;
        this.product_name = product_name;
    }

    @NonNull
    @Override
    public PlansViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plan_inner_item, viewGroup, false);
        return new PlansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlansViewHolder plansViewHolder, int i) {
        // An entry with no dash makes substring(0, -1) throw; the catch logs it and leaves both
        // text views unchanged.
        try {
            // Name and count are split at the last dash, so "a-b-2" gives name "a-b" and count "2".
            plansViewHolder.product_name_tv.setText(product_name[i].substring(0,product_name[i].lastIndexOf("-")));
            // The count is everything after the last dash, so "audit-2" shows "x 2".
            plansViewHolder.copies_tv.setText("x "+product_name[i].substring(product_name[i].lastIndexOf("-")+1));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return product_name.length;
    }

    /**
     * Looks up the name and count views once per inflated row so binds can reuse them.
     */
    public class PlansViewHolder extends RecyclerView.ViewHolder {
        TextView product_name_tv, copies_tv;


        public PlansViewHolder(@NonNull View itemView) {
            super(itemView);
            product_name_tv = itemView.findViewById(R.id.product_name_tv);
            copies_tv = itemView.findViewById(R.id.copies_tv);
        }
    }
}
