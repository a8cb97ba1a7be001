/*
 * Lists subscription plans in a looping horizontal carousel and passes the chosen plan to
 * MessageActivity, together with the client id, email and mobile from this screen's own intent. On
 * creation it reads those extras and, if the network is up, asks PlansPresenter for plans.
 * onPlanResult turns the reply into ServicesDto items and builds the carousel. planId and price
 * are set by onItemChanged from the centred or tapped plan and stay empty strings until a plan
 * loads. Both the Next button and a card's pay button send those values on.
 */
package com.zaldemex.select_services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldemex.R;
import com.zaldemex.TermsandConditionsActivity;
import com.zaldemex.sign_up.MessageActivity;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesActivity extends AppCompatActivity implements View.OnClickListener, PlansView, DiscreteScrollView.OnItemChangedListener, SendSelectedPlanInterface {

    private Context mContext;
    private PlansPresenter plansPresenter;
    private DiscreteScrollView plans_rv;
    private LinearLayout next_ll;
    private ImageView back_img;
    private ArrayList<ServicesDto> servicesList;
    /**
     * Wraps ServicesAdapter so the carousel loops; its positions must go through getRealPosition
     * before they index servicesList.
     */
    InfiniteScrollAdapter infiniteAdapter;
    private LinearLayout info_img, services_ll;
    /**
     * The empty defaults are sent as they are if Next is tapped before any plan loads. client_id,
     * email and mobile become null when the matching extra is absent.
     */
    String planId = "", price = "", email = "", mobile = "", client_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        mContext = this;
        initView();
    }

    private void initView() {
        back_img = findViewById(R.id.back_img);
        plans_rv = findViewById(R.id.plans_rv);
        next_ll = findViewById(R.id.next_ll);
        info_img = findViewById(R.id.info_img);
        services_ll = findViewById(R.id.services_ll);

        back_img.setOnClickListener(this);
        next_ll.setOnClickListener(this);
        info_img.setOnClickListener(this);

        servicesList = new ArrayList<>();

        try {
            Intent intent = getIntent();
            client_id = intent.getStringExtra("CLIENT_ID");
            email = intent.getStringExtra("EMAIL_ID");
            mobile = intent.getStringExtra("MOBILE_NO");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This activity is the presenter's PlansView, so the server reply comes back in
        // onPlanResult.
        plansPresenter = new PlansPresenter(this, mContext, new CustomDialog(mContext));
        // Without a network no request is made, and the carousel stays empty.
        if (Utils.isNetworkAvailable(mContext)) {
            plansPresenter.getPlans();
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }
    }

    /**
     * Called once the plans are parsed. It sets up the carousel with this activity as the listener
     * for centred-item changes and wraps the adapter for looping.
     */
    private void setAdapter(ArrayList<ServicesDto> list) {
        plans_rv.setOrientation(DSVOrientation.HORIZONTAL);
        plans_rv.addOnItemChangedListener(this);

        ServicesAdapter adapter = new ServicesAdapter(mContext, list, this);
        infiniteAdapter = InfiniteScrollAdapter.wrap(adapter);
        plans_rv.setAdapter(infiniteAdapter);
        // Card changes animate over 150 ms, and cards off centre shrink to 80% scale.
        plans_rv.setItemTransitionTimeMillis(150);
        plans_rv.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        // The carousel may not report the first item, so planId and price are filled from it here.
        if (!list.isEmpty()) {
            onItemChanged(list.get(0));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                break;
            case R.id.next_ll:
                // Forwards the plan currently held in planId and price, along with the client
                // details.
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("PLAN_ID", planId);
                intent.putExtra("PRICE", price);
                intent.putExtra("CLIENT_ID", client_id);
                intent.putExtra("EMAIL_ID", email);
                intent.putExtra("MOBILE_NO", mobile);
                startActivity(intent);
                break;
            case R.id.info_img:
                Intent planInfoIntent = new Intent(mContext, TermsandConditionsActivity.class);
                planInfoIntent.putExtra("fromScreen", "PlanInfo");
                startActivity(planInfoIntent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so back leaves the whole flow.
        finishAffinity();
    }

    @Override
    public void onPlanResult(JSONObject jsonObject) {
        try {
            // Any status other than "Success", or a missing key, shows a toast.
            if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                JSONArray Data = jsonObject.getJSONArray("Data");

                for (int i = 0; i < Data.length(); i++) {
                    JSONObject j = Data.getJSONObject(i);
                    String plan_id = j.getString("PLANID");
                    String plan_name = j.getString("PLANNAME");
                    String productName = j.getString("PRODUCTNAMES");
                    String price = j.getString("PRICE");

                    ServicesDto servicesDto = new ServicesDto();
                    servicesDto.setPlan_id(plan_id);
                    servicesDto.setPlan_name(plan_name);
                    servicesDto.setProduct_name(productName);
                    servicesDto.setPrice(price);
                    // The adapter and onCurrentItemChanged both index this same list, so their
                    // positions line up with it.
                    servicesList.add(servicesDto);

                }
                // An empty Data array gives an empty carousel, and planId and price stay empty.
                setAdapter(servicesList);
            } else {
                Utils.toast(getString(R.string.something_went_wrong), mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.toast(getString(R.string.something_went_wrong), mContext);
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Maps the looping adapter's position back into the 0 to size-1 range of servicesList.
        int positionInDataSet = infiniteAdapter.getRealPosition(adapterPosition);
        onItemChanged(servicesList.get(positionInDataSet));
    }

    // Drops the zero decimal part of numeric values such as "12.0"
    private void onItemChanged(ServicesDto data) {
        // For "12.0", lastIndexOf(".") is 2, so substring(0, 2) gives "12". "12.5" and "12" are
        // kept as they are.
        if (data.getPlan_id().endsWith(".0")) {
            planId = data.getPlan_id().substring(0, data.getPlan_id().lastIndexOf("."));
        } else {
            planId = data.getPlan_id();
        }

        // Same rule for the price, so "499.0" becomes "499".
        if (data.getPrice().endsWith(".0")) {
            price = data.getPrice().substring(0, data.getPrice().lastIndexOf("."));
        } else {
            price = data.getPrice();
        }

    }

    @Override
    public void sendSelectedPosition(int position) {
        onItemChanged(servicesList.get(position));
        Intent intent = new Intent(mContext, MessageActivity.class);
        intent.putExtra("PLAN_ID", planId);
        intent.putExtra("PRICE", price);
        intent.putExtra("CLIENT_ID", client_id);
        intent.putExtra("EMAIL_ID", email);
        intent.putExtra("MOBILE_NO", mobile);
        startActivity(intent);
    }
}
