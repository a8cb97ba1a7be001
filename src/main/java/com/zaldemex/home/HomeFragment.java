/*
 * Shows the user's task list with status and month-range filters, a subscription warning and
 * shortcuts to ChooseCategoryActivity. initView wires the views and builds a HomePresenter that
 * holds the shimmer and the recycler. It then fills both spinners and, when a network is
 * available, requests the first load. Spinner changes and pull-to-refresh each go through callApi
 * to the presenter, which answers later through onHomeResult or onHomeError. The fields list and
 * count are shared between those callbacks and the spinner listeners: count records how many
 * non-empty results arrived and gates the listeners, while list is the object the visible adapter
 * holds.
 */
package com.zaldemex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zaldemex.R;
import com.zaldemex.choose_category.ChooseCategoryActivity;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HomeFragment extends Fragment implements HomeView {
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView home_recycler_view;
    private TextView no_data_tv;
    /**
     * Public and built once per view in initView; every request from this fragment goes through
     * it.
     */
    public HomePresenter homePresenter;
    private Context mContext;
    private LinearLayout payment_ll, recycler_ll, no_data_ll;
    private Spinner tasks_spinner, months_spinner;
    /**
     * Status filter labels; the selected label is sent as the order status as-is, and index 0,
     * "All", is the one used at start and on refresh.
     */
    private String[] task_array = {"All", "Completed", "Pending"};
    /**
     * Both start empty and are set only by the spinner listeners; selected_status stays "" until
     * the tasks spinner reports a selection.
     */
    private String selected_status = "", selected_month = "";
    private int pos_of_month = 0;
    private ArrayList<String> month_list = new ArrayList<>();
    /**
     * Counts non-empty results received and is never reset in this class, so once the first list
     * arrives the spinner guards below stay open.
     */
    private int count = 0;
    /**
     * Index into month_array; the request sends it plus one, so "1 Month" (0) sends "1" and "3
     * Months" (2) sends "3". Starts at 0.
     */
    private int selected_position;
    private ShimmerFrameLayout shimmer_view_container;
    /**
     * Same list object handed to the current TaskAdapter, so clearing it and notifying empties the
     * shown rows.
     */
    private ArrayList<HomeDto> list;
    /**
     * Labels for selected_position; their order must match the month counts sent, index + 1.
     */
    private String[] month_array = {"1 Month", "2 Months", "3 Months"};
    private TextView subscription_tv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // mContext is taken from the host activity here and then used by every listener below and
        // by the presenter.
        mContext = getActivity();
        initView(view);

        return view;
    }

    private void initView(View view) {
        swipe_layout = view.findViewById(R.id.swipe_layout);
        home_recycler_view = view.findViewById(R.id.home_recycler_view);
        no_data_tv = view.findViewById(R.id.no_data_tv);
        payment_ll = view.findViewById(R.id.payment_ll);
        tasks_spinner = view.findViewById(R.id.tasks_spinner);
        months_spinner = view.findViewById(R.id.months_spinner);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        recycler_ll = view.findViewById(R.id.recycler_ll);
        no_data_ll = view.findViewById(R.id.no_data_ll);
        subscription_tv = view.findViewById(R.id.subscription_tv);

        // The presenter receives the shimmer and the recycler and changes their visibility itself,
        // so it must be built after the lookups above.
        homePresenter = new HomePresenter(this, mContext, new CustomDialog(mContext), shimmer_view_container, home_recycler_view);

        ArrayAdapter adapter = new ArrayAdapter(mContext, R.layout.custom_small_spinner_item, month_array);
        months_spinner.setAdapter(adapter);

        ArrayAdapter adapter1 = new ArrayAdapter(mContext, R.layout.custom_small_spinner_item, task_array);
        tasks_spinner.setAdapter(adapter1);

        if (Utils.isNetworkAvailable(mContext)) {
            // First load: "All" with selected_position still 0, so the month value sent is "1".
            callApi(task_array[0], String.valueOf(selected_position + 1));
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }

        swipe_layout.setOnRefreshListener(() -> {
            // The swipe indicator is hidden at once; progress for the reload is shown by the
            // shimmer the presenter starts.
            if (swipe_layout.isRefreshing()) {
                swipe_layout.setRefreshing(false);
            }

            if (Utils.isNetworkAvailable(mContext)) {
                // Resets both filters to their first entries before requesting "All" with the
                // current selected_position + 1.
                tasks_spinner.setSelection(0);
                months_spinner.setSelection(0);
                callApi(task_array[0], String.valueOf(selected_position + 1));
            } else {
                Utils.toast(getString(R.string.no_network), mContext);
            }
        });

        payment_ll.setOnClickListener(view1 -> {
            startActivity(new Intent(mContext, ChooseCategoryActivity.class));
        });

        no_data_tv.setOnClickListener(view1 -> startActivity(new Intent(mContext, ChooseCategoryActivity.class)));

        tasks_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label text, for example "Completed", is what gets sent as the status.
                selected_status = tasks_spinner.getSelectedItem().toString();
                if (Utils.isNetworkAvailable(mContext)) {
                    // Requests only after a non-empty result has come in; before that, no request
                    // is made from here.
                    if (count > 0) {
                        callApi(selected_status, String.valueOf(selected_position + 1));
                    }
                } else {
                    Utils.toast(getString(R.string.no_network), mContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        months_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_month = months_spinner.getSelectedItem().toString();
                // The position, not the label, drives the request: position 1 ("2 Months") sends
                // "2".
                selected_position = months_spinner.getSelectedItemPosition();
                if (Utils.isNetworkAvailable(mContext)) {
                    // list is null until the first result arrives, so it is only cleared, and its
                    // adapter told, once count shows a result came in.
                    if (count > 0) {
                        list.clear();
                        home_recycler_view.getAdapter().notifyDataSetChanged();
                    }
                    // Unlike the tasks listener, this requests whatever count is, using the last
                    // status the tasks spinner set.
                    callApi(selected_status, String.valueOf(selected_position + 1));
                } else {
                    Utils.toast(getString(R.string.no_network), mContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getLastThreeMonths() {
        Calendar date = Calendar.getInstance();
        for (int i = 0; i <= 2; i++) {
            if (i == 0) {
                int currentMonth = date.get(Calendar.MONTH);
                int lastMonth = date.get(Calendar.MONTH) - 1;
                String current = getMonthName(currentMonth, Locale.US, true);
                String last = getMonthName(lastMonth, Locale.US, true);
                month_list.add(current + " - " + last);
            }
            if (i == 1) {
                int currentMonth2 = date.get(Calendar.MONTH) - 2;
                int lastMonth2 = date.get(Calendar.MONTH) - 3;
                String current2 = getMonthName(currentMonth2, Locale.US, true);
                String last2 = getMonthName(lastMonth2, Locale.US, true);
                month_list.add(current2 + " - " + last2);
            }
            if (i == 2) {
                int currentMonth3 = date.get(Calendar.MONTH) - 4;
                int lastMonth3 = date.get(Calendar.MONTH) - 5;
                String current3 = getMonthName(currentMonth3, Locale.US, true);
                String last3 = getMonthName(lastMonth3, Locale.US, true);
                month_list.add(current3 + " - " + last3);
            }
        }
        Log.d("Month List", month_list.toString());
        ArrayAdapter adapter = new ArrayAdapter(mContext, R.layout.custom_small_spinner_item, month_list);
        months_spinner.setAdapter(adapter);
    }

    private String getMonthName(int month, Locale locale, boolean abbreviated) {
        String pattern = abbreviated ? "%tb" : "%tB";

        Calendar cal = Calendar.getInstance(locale);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        return String.format(locale, pattern, cal);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void callApi(String status, String pos) {
        homePresenter.getHomeData("", status, pos);
    }

    /**
     * A new adapter and layout manager are attached for every result, replacing the previous ones.
     */
    private void setAdapter(ArrayList<HomeDto> list) {
        TaskAdapter homeAdapter = new TaskAdapter(mContext, list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        home_recycler_view.setLayoutManager(layoutManager);
        home_recycler_view.setItemAnimator(new DefaultItemAnimator());
        home_recycler_view.setAdapter(homeAdapter);
    }

    @Override
    public void onHomeResult(ArrayList<HomeDto> list, int subscription) {
        // Stored before the checks; the presenter passes a fresh list each time, empty when
        // nothing came back.
        this.list = list;
        if (list != null && list.size() > 0) {
            // subscription holds the days left; only warn within the last week
            if (subscription > 7) {
                subscription_tv.setVisibility(View.GONE);
            } else {
                // Worked cases: 12 hides the banner, 0 shows the expired text, 5 shows the text
                // ending "in 5 days".
                if (subscription == 0) {
                    subscription_tv.setVisibility(View.VISIBLE);
                    subscription_tv.setText("Your subscription is expired");
                } else {
                    subscription_tv.setVisibility(View.VISIBLE);
                    subscription_tv.setText("Your subscription will expires in " + subscription + " days");
                }
            }
            shimmer_view_container.setVisibility(View.GONE);
            recycler_ll.setVisibility(View.VISIBLE);
            payment_ll.setVisibility(View.VISIBLE);
            no_data_ll.setVisibility(View.GONE);
            setAdapter(list);
            // Only non-empty results are counted, which opens the tasks spinner guard.
            count++;
        } else {
            // Empty result: the list and payment strip are hidden and the no-data message shown;
            // count and the subscription banner are left as they were.
            shimmer_view_container.setVisibility(View.GONE);
            recycler_ll.setVisibility(View.GONE);
            payment_ll.setVisibility(View.GONE);
            no_data_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHomeError(String error) {
        // Shows the presenter's message as a toast; the layout is left as the presenter set it.
        Utils.toast(error, mContext);
    }
}
