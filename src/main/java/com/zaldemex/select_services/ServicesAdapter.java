/*
 * Draws each plan as a card with its lowercased name, its monthly price and a nested list of its
 * products, and reports pay-button taps through SendSelectedPlanInterface. On each bind, the
 * plan's comma-separated product string is split and handed to a new PlansInnerAdapter for the
 * card's inner RecyclerView. The list it holds is the one ServicesActivity fills, so a reported
 * position indexes that activity's servicesList.
 */
package com.zaldemex.select_services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.R;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServicesViewHolder> {

    private Context mContext;
    private ArrayList<ServicesDto> servicesList;
    private int row_index = -1;
    private SendSelectedPlanInterface selectedPlanInterface;

    public ServicesAdapter(Context mContext, ArrayList<ServicesDto> servicesList, SendSelectedPlanInterface planInterface) {
        this.mContext = mContext;
        this.servicesList = servicesList;
        selectedPlanInterface = planInterface;
    }

    @NonNull
    @Override
    public ServicesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plan_item, viewGroup, false);
        return new ServicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServicesViewHolder itemViewHolder, final int position) {
        try {
            final ServicesDto itemList = servicesList.get(position);

            itemViewHolder.plan_name_tv.setText(itemList.getPlan_name().toLowerCase());

            // A trailing ".0" is dropped as in ServicesActivity: "499.0" shows "499/month", and
            // "499.5" shows "499.5/month".
            if (itemList.getPrice().endsWith(".0")) {
                itemViewHolder.total_price_tv.setText(itemList.getPrice().substring(0, itemList.getPrice().lastIndexOf(".")) + "/month");
            } else {
                itemViewHolder.total_price_tv.setText(itemList.getPrice() + "/month");
            }

            // For example, "Audit-2,Tax-1" gives ["audit-2", "tax-1"], which PlansInnerAdapter
            // shows as rows "audit" x 2 and "tax" x 1.
            String[] products = itemList.product_name.toLowerCase().split(",");
            // A new inner adapter and layout manager are set on every bind, so a recycled card
            // gets its product rows replaced.
            PlansInnerAdapter productsAdapter = new PlansInnerAdapter(mContext, products);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            itemViewHolder.products_rv.setLayoutManager(layoutManager);
            itemViewHolder.products_rv.setItemAnimator(new DefaultItemAnimator());
            itemViewHolder.products_rv.setAdapter(productsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set outside the try, so each bound card gets a listener. It keeps the position from this
        // bind.
        itemViewHolder.pay_now_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPlanInterface.sendSelectedPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }

    /**
     * Caches the card's views once per inflation so that binds only set content.
     */
    public class ServicesViewHolder extends RecyclerView.ViewHolder {
        TextView plan_name_tv, total_price_tv,pay_now_tv;
        RecyclerView products_rv;
        public LinearLayout plan_ll;
        CardView cardView;

        public ServicesViewHolder(@NonNull View itemView) {
            super(itemView);

            plan_name_tv = itemView.findViewById(R.id.plan_name_tv);
            total_price_tv = itemView.findViewById(R.id.total_price_tv);
            products_rv = itemView.findViewById(R.id.products_rv);
            plan_ll = itemView.findViewById(R.id.plan_ll);
            cardView = itemView.findViewById(R.id.cardView);
            pay_now_tv = itemView.findViewById(R.id.pay_now_tv);
        }
    }
}
