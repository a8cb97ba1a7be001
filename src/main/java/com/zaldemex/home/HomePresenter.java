/*
 * Loads the user's task list from the server and turns it into HomeDto objects for a HomeView.
 * getHomeData starts the shimmer and builds a HomeInfo from the stored email plus either a search
 * keyword or the status and month filters. It then enqueues the request through Retrofit. The
 * response callback re-reads the body with org.json, builds the list and calls onHomeResult, or
 * onHomeError when parsing fails; the failure callback reports the same generic error. Both
 * callbacks stop the shimmer and show the recycler the fragment passed in, so presenter and
 * fragment share those two views.
 */
package com.zaldemex.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter {
    private Context mContext;
    private HomeView homeView;
    private CustomDialog customDialog;
    private ShimmerFrameLayout shimmer_view_container;
    private RecyclerView home_recycler_view;

    public HomePresenter(HomeView homeView, Context mContext, CustomDialog customDialog, ShimmerFrameLayout shimmer_view_container, RecyclerView home_recycler_view) {
        this.homeView = homeView;
        this.mContext = mContext;
        this.customDialog = customDialog;
        this.shimmer_view_container = shimmer_view_container;
        this.home_recycler_view = home_recycler_view;
    }

    public void getHomeData(String title_of_creative, String status, String month_pos) {
        // Started before the request and stopped in both callbacks below.
        shimmer_view_container.startShimmerAnimation();
        HomeInfo homeInfo = new HomeInfo();
        // The stored email, or "" when none is saved, identifies whose tasks come back.
        homeInfo.setEmail_id(SharedPref.read("PREF_EMAIL", ""));
        homeInfo.setOrderStatus(status);
        // A search keyword overrides the month and status filters
        if (title_of_creative != null && title_of_creative.length() > 0) {
            homeInfo.setSearchKeyword(title_of_creative);
            // For example, title "logo" sends keyword "logo", month "1" and status "All", whatever
            // status and month were passed.
            homeInfo.setMonthName("1");
            homeInfo.setOrderStatus("All");
        } else {
            homeInfo.setMonthName(month_pos);
            homeInfo.setOrderStatus(status);
        }

        // A client is created through ApiClient on each call; Retrofit's enqueue runs the request
        // in the background and calls back on Android's main thread.
        ApiInterface apiInterface = ApiClient.getClient(mContext).create(ApiInterface.class);
        Call<Object> call = apiInterface.getHomeData(homeInfo);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ArrayList<HomeDto> list = new ArrayList<>();
                try {
                    // The body is turned back into JSON text with Gson so org.json can read it; a
                    // null body becomes "null", which fails to parse and lands in the catch.
                    JSONObject rootObj = new JSONObject(new Gson().toJson(response.body()));
                    // A missing Status key throws here and is reported as an error.
                    String status = rootObj.getString("Status");
                    // Read through Utils.checkJsonObjInt with 0 as the default argument, the value
                    // the fragment shows as expired.
                    int subscription = Utils.checkJsonObjInt(rootObj, "SUBSCRIPTION", 0);
                    // Matched case-insensitively, so "SUCCESS" also counts.
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray dataArray = rootObj.getJSONArray("Data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject taskObj = dataArray.getJSONObject(i);
                            // Every listed key must be present in each item; one missing key
                            // throws and the view gets an error instead.
                            String order_status = taskObj.getString("ORDERSTATUS");
                            String order_code = taskObj.getString("ORDERCODE");
                            String order_id = taskObj.getString("ORDERID");
                            String title_of_creative = taskObj.getString("TITLEOFTHECREATIVE");
                            String date = taskObj.getString("DATENEW");
                            String size = taskObj.getString("SIZE");
                            String note = taskObj.getString("NOTE");
                            String service_type = taskObj.getString("SUBSERVICENAME");
                            String image_url = taskObj.getString("FILENAMESEQ");
                            HomeDto homeDto = new HomeDto();
                            homeDto.setOrderStatus(order_status);
                            homeDto.setOrderCode(order_code);
                            homeDto.setTitle_of_creative(title_of_creative);
                            homeDto.setDate(date);
                            homeDto.setOrderId(order_id);
                            homeDto.setSize(size);
                            homeDto.setNote(note);
                            homeDto.setType(service_type);
                            homeDto.setImg_url(image_url);
                            list.add(homeDto);
                        }
                        // An empty Data array still arrives here, and the fragment then shows its
                        // no-data layout.
                        homeView.onHomeResult(list, subscription);
                    } else {
                        // Any other status shows Data as text and hands on the empty list, so the
                        // fragment shows its no-data layout.
                        Utils.toast(rootObj.getString("Data"), mContext);
                        homeView.onHomeResult(list, subscription);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    homeView.onHomeError(mContext.getString(R.string.something_went_wrong));
                }
                // Runs after both the result path and the parse-error path.
                shimmer_view_container.stopShimmerAnimation();
                shimmer_view_container.setVisibility(View.GONE);
                home_recycler_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                try {
                    // This throw and catch only print a stack trace.
                    throw new InterruptedException("Something went wrong!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A failed request stops the shimmer, shows the list as it was and tells the view.
                shimmer_view_container.stopShimmerAnimation();
                shimmer_view_container.setVisibility(View.GONE);
                home_recycler_view.setVisibility(View.VISIBLE);
                homeView.onHomeError(mContext.getString(R.string.something_went_wrong));
            }
        });
    }
}
