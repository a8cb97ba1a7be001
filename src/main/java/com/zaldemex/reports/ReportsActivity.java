/*
 * Shows the signed-in client's order reports as one bar chart per service, with a spinner to
 * choose All or one of the four most recent months. On create it builds the month list, fetches
 * the report for All, and then fetches again each time a spinner item is selected, passing the
 * chosen month number. Each response is grouped by service name into a fresh ArrayMap, which a new
 * ReportsAdapter renders. The selected number in month_no is shared by the listener, the request
 * and the adapter, where it decides whether bars are labelled by month or by day.
 */
package com.zaldemex.reports;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldemex.R;
import com.zaldemex.services.ApiClient;
import com.zaldemex.services.ApiInterface;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsActivity extends AppCompatActivity {
    private ImageView back_img;
    private TextView no_data_tv, count_tv, color_tv;
    private LinearLayout title_ll;
    private Spinner months_spinner;
    /**
     * Spinner entries: All followed by abbreviated month names, newest first.
     */
    private ArrayList<String> month_list = new ArrayList<>();
    /**
     * Either "All" or a month number from "1" to "12"; setAdapter reads it to choose the bar
     * labels.
     */
    private String month_no = "All";
    private CustomDialog dialog;
    private RecyclerView reports_recycler_view;
    /**
     * Most recent grouped result, replaced on every fetch.
     */
    private ArrayMap<String, List<Data>> reportsByService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        initViews();
    }

    private void initViews() {
        back_img = findViewById(R.id.back_img);
        no_data_tv = findViewById(R.id.no_data_tv);
        months_spinner = findViewById(R.id.months_spinner);
        count_tv = findViewById(R.id.count_tv);
        color_tv = findViewById(R.id.color_tv);
        title_ll = findViewById(R.id.title_ll);
        reports_recycler_view = findViewById(R.id.reports_recycler_view);

        dialog = new CustomDialog(getApplicationContext());

        back_img.setOnClickListener(view -> finish());

        color_tv.setBackgroundColor(getResources().getColor(R.color.yellow));

        // Fills the spinner before the first fetch; that fetch uses the default month_no of All.
        getLastFourMonths();

        if (Utils.isNetworkAvailable(getApplicationContext()))
            getReportsData(month_no);
        else
            Utils.toast(getString(R.string.no_network), getApplicationContext());

        months_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Maps the abbreviated name back to a month number by substring match, with All
                // checked first; for example Mar gives "3".
                String selected_month = months_spinner.getSelectedItem().toString();

                if (selected_month.equalsIgnoreCase("All"))
                    month_no = "All";
                else if (selected_month.contains("Jan"))
                    month_no = "1";
                else if (selected_month.contains("Feb"))
                    month_no = "2";
                else if (selected_month.contains("Mar"))
                    month_no = "3";
                else if (selected_month.contains("Apr"))
                    month_no = "4";
                else if (selected_month.contains("May"))
                    month_no = "5";
                else if (selected_month.contains("Jun"))
                    month_no = "6";
                else if (selected_month.contains("Jul"))
                    month_no = "7";
                else if (selected_month.contains("Aug"))
                    month_no = "8";
                else if (selected_month.contains("Sep"))
                    month_no = "9";
                else if (selected_month.contains("Oct"))
                    month_no = "10";
                else if (selected_month.contains("Nov"))
                    month_no = "11";
                else if (selected_month.contains("Dec"))
                    month_no = "12";

                // Each selection starts a fresh request, whose result replaces the charts when it
                // returns.
                if (Utils.isNetworkAvailable(getApplicationContext()))
                    getReportsData(month_no);
                else
                    Utils.toast(getString(R.string.no_network), getApplicationContext());
            }

            @Override
            public void onNothingSelected(AdapterView<?> views) {

            }
        });
    }

    /**
     * Builds All plus the current and three previous months as abbreviated US English names and
     * binds them to the spinner. For a date in February the list is All, Feb, Jan, Dec, Nov.
     */
    private void getLastFourMonths() {
        month_list.add("All");

        Calendar cal = Calendar.getInstance();
        for (int i = 0; i <= 3; i++) {
            if (i == 0) {
                String month_name = getMonthName(cal.get(Calendar.MONTH), Locale.US, true);
                month_list.add(month_name);
            }
            if (i == 1) {
                // Subtracting can go below zero early in the year; getMonthName passes the value
                // to a lenient Calendar, which rolls -1 over to December.
                String month_name = getMonthName(cal.get(Calendar.MONTH) - 1, Locale.US, true);
                month_list.add(month_name);
            }
            if (i == 2) {
                String month_name = getMonthName(cal.get(Calendar.MONTH) - 2, Locale.US, true);
                month_list.add(month_name);
            }
            if (i == 3) {
                String month_name = getMonthName(cal.get(Calendar.MONTH) - 3, Locale.US, true);
                month_list.add(month_name);
            }
        }
        Log.d("Month List", month_list.toString());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.custom_small_spinner_item,
                month_list);
        months_spinner.setAdapter(adapter);

    }

    /**
     * Formats a month index with %tb (short, like Mar) or %tB (full, like March) in the given
     * locale.
     */
    private String getMonthName(int month, Locale locale, boolean isAbbreviated) {
        String style;

        if (isAbbreviated) {
            style = "%tb";
        } else {
            style = "%tB";
        }

        Calendar cal = Calendar.getInstance(locale);
        cal.set(Calendar.MONTH, month);
        // Day 1 keeps the month from overflowing: on the 31st, setting a 30-day month would
        // otherwise roll into the following month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return String.format(locale, style, cal);
    }

    /**
     * Sends the client id and optional month to the reports endpoint and shows a progress dialog
     * until the callback runs. It then either builds the per-service map and binds it, or shows
     * the no-data text.
     */
    private void getReportsData(String monthNo) {
        // Each fetch fills a map of its own, so results from an earlier filter do not mix with new
        // ones.
        final ArrayMap<String, List<Data>> fetchedMap = reportsByService = new ArrayMap<>();
        // Local progress dialog, dismissed first in both onResponse and onFailure.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.show();

        // The stored client id may carry a decimal part; keep only the integer part
        String client_id = "";
        // For example, a stored "123.0" is sent as "123".
        if (SharedPref.read("PREF_CLIENT_ID", "").contains(".0"))
            client_id = (SharedPref.read("PREF_CLIENT_ID", "").substring(0,
                    SharedPref.read("PREF_CLIENT_ID", "").lastIndexOf(".")));
        else
            client_id = SharedPref.read("PREF_CLIENT_ID", "");

        ReportDto reportDto = new ReportDto();
        reportDto.setCLIENTID(client_id);
        if (!monthNo.equalsIgnoreCase("All"))
            reportDto.setMONTHNO(monthNo);

        ApiInterface apiInterface = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        apiInterface.getReports(reportDto)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        dialog.dismiss();
                        try {
                            ArrayList<String> group_list = new ArrayList<>();

                            Gson gson = new Gson();
                            // Re-serializes the parsed body with Gson and reads it back as a
                            // JSONObject, so fields are looked up by key; a missing Status or Data
                            // key throws JSONException and ends in the generic error toast.
                            JSONObject jO = new JSONObject(gson.toJson(response.body()));

                            if (jO.getString("Status").equalsIgnoreCase("Success")) {

                                // The total is optional; when it is absent, count_tv keeps its
                                // previous text.
                                if (jO.has("TOTALORDERSCOUNT")) {
                                    int count = jO.getInt("TOTALORDERSCOUNT");
                                    count_tv.setText(count + "");
                                }

                                JSONArray dataArray = jO.getJSONArray("Data");

                                if (dataArray != null && dataArray.length() > 0) {
                                    no_data_tv.setVisibility(View.GONE);
                                    reports_recycler_view.setVisibility(View.VISIBLE);
                                    title_ll.setVisibility(View.VISIBLE);

                                    // Converts the array into Data objects through their
                                    // SerializedName keys.
                                    final Data[] dataItems = gson.fromJson(dataArray.toString(), Data[].class);

                                    // Rows without a service name belong to no chart row.
                                    for (int i = 0; i < dataItems.length; i++) {
                                        if (dataItems[i].getSERVICENAME() != null) {
                                            group_list.add(dataItems[i].getSERVICENAME());
                                        }
                                    }
                                    // Removes duplicate names; the HashSet leaves their order
                                    // unspecified.
                                    Set<String> s = new HashSet<>(group_list);
                                    group_list.clear();
                                    group_list.addAll(s);

                                    // Collects every row for each name, in server order. For rows
                                    // A(Mar), B(Mar), A(Apr), the map holds A with the first and
                                    // third rows and B with the second.
                                    for (String str : group_list) {
                                        List<Data> dataList = new ArrayList<>();
                                        for (Data data : dataItems) {
                                            // Matching ignores case, so two names that differ only
                                            // in case both collect the same rows. A row with a
                                            // null SERVICENAME is never matched here.
                                            if (str.equalsIgnoreCase(data.getSERVICENAME()))
                                                dataList.add(data);
                                        }
                                        fetchedMap.put(str, dataList);
                                    }

                                    // The ArrayMap's own ordering, not the server's, decides the
                                    // chart row order.
                                    setAdapter(fetchedMap);

                                } else {
                                    // An empty array hides the charts and the title row and shows
                                    // the no-data text.
                                    no_data_tv.setVisibility(View.VISIBLE);
                                    reports_recycler_view.setVisibility(View.GONE);
                                    title_ll.setVisibility(View.GONE);
                                }
                            } else {
                                no_data_tv.setVisibility(View.VISIBLE);
                                reports_recycler_view.setVisibility(View.GONE);
                                title_ll.setVisibility(View.GONE);
                                // On a non-success status, the Data value is read as text and
                                // shown as the message.
                                Utils.toast(jO.getString("Data"), getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.toast(getString(R.string.something_went_wrong), getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        dialog.dismiss();
                        try {
                            // Throws and catches at once only to print a stack trace before the
                            // generic toast.
                            throw new InterruptedException("Something went wrong!");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Utils.toast(getString(R.string.something_went_wrong), getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Builds a new adapter for each result, passing the current month_no so the labels match the
     * filter.
     */
    private void setAdapter(ArrayMap<String, List<Data>> reportsByService) {
        ReportsAdapter reportsAdapter = new ReportsAdapter(getApplicationContext(), reportsByService, month_no);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        reports_recycler_view.setLayoutManager(mLayoutManager);
        reports_recycler_view.setItemAnimator(new DefaultItemAnimator());
        reports_recycler_view.setAdapter(reportsAdapter);
    }
}
