/*
 * Shows a client's payment history as a list, filtered by a period of one to six months. On start
 * it builds the views and the presenter, then asks the presenter for the default one-month
 * history. Later requests come from a spinner change or a pull-to-refresh, and each sends the
 * selected position plus one. The presenter answers through paymentHistoryJobResult, which either
 * builds a fresh list adapter or shows the empty-state text. Each request first checks the network
 * and shows a toast instead when none is available.
 */
package com.zaldemex.payment_history;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldemex.R;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;

import org.json.JSONArray;

public class PaymentHistoryActivity extends AppCompatActivity implements View.OnClickListener, PaymentHistoryView
{

    private Context mContext;
    private ImageView back_img;
    private TextView title_tv;
    private TextView no_data_tv;
    private LinearLayout toolbar_ll;
    private RecyclerView payment_history_rv;
    private SwipeRefreshLayout swipe_layout;
    private PaymentHistoryPresenter presenter;
    /**
     * Index i of this array matches a request for i+1 months, so the entries must stay in order
     * from one to six.
     */
    private String[] month_array = {"1 Month","2 Months","3 Months","4 Month","5 Months","6 Months"};
    private Spinner months_spinner;
    /**
     * Spinner index of the chosen period. It starts at 0, so the first request asks for 1 month.
     */
    private int selected_position;
    /**
     * Number of results received so far. It stays 0 until the first answer arrives, and it gates
     * the requests made by the spinner.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        mContext = this;
        initView();
    }

    private void initView()
    {
        toolbar_ll = findViewById(R.id.toolbar_ll);
        payment_history_rv = findViewById(R.id.payment_history_rv);
        no_data_tv = findViewById(R.id.no_data_tv);
        title_tv = findViewById(R.id.title_tv);
        swipe_layout = findViewById(R.id.swipe_layout);
        back_img = findViewById(R.id.back_img);
        months_spinner = findViewById(R.id.months_spinner);

        back_img.setOnClickListener(this);

        toolbar_ll.setBackgroundColor(getResources().getColor(R.color.home_background));
        // The presenter reports back through this activity's PaymentHistoryView method and shows
        // its own CustomDialog while loading.
        presenter = new PaymentHistoryPresenter(this, mContext, new CustomDialog(mContext));
        title_tv.setText(getString(R.string.payment_history));

        ArrayAdapter<String> month_adapter = new ArrayAdapter<String>(mContext, R.layout.custom_small_spinner_item, month_array);
        months_spinner.setAdapter(month_adapter);

        if (Utils.isNetworkAvailable(mContext))
        {
            // Initial load for the default period: selected_position is 0 here, so the string sent
            // is "1".
            presenter.getPaymentHistory(String.valueOf(selected_position+1));
        }
        else
        {
            Utils.toast(getString(R.string.no_network), mContext);
        }

        months_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                selected_position = months_spinner.getSelectedItemPosition();
                if (Utils.isNetworkAvailable(mContext))
                {
                    // The spinner can report a selection without any user action. While count is
                    // still 0 that call is ignored, so it does not repeat the initial load. After
                    // any result has arrived, choosing index 2 sends "3".
                    if (count > 0)
                        presenter.getPaymentHistory(String.valueOf(selected_position+1));
                }
                else
                {
                    Utils.toast(getString(R.string.no_network), mContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        swipe_layout.setOnRefreshListener(() -> {
            // The swipe indicator is stopped at once, so loading progress shows only through the
            // presenter's dialog.
            if (swipe_layout.isRefreshing())
                swipe_layout.setRefreshing(false);
            if (Utils.isNetworkAvailable(mContext))
            {
                presenter.getPaymentHistory(String.valueOf(selected_position+1));
            }
            else
            {
                Utils.toast(getString(R.string.no_network), mContext);
            }
        });
    }

    private void setAdapter(JSONArray data)
    {
        // A new adapter and layout manager are built for each non-empty result, replacing whatever
        // list was shown before.
        PaymentHistoryAdapter adapter = new PaymentHistoryAdapter(mContext, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        payment_history_rv.setLayoutManager(layoutManager);
        payment_history_rv.setItemAnimator(new DefaultItemAnimator());
        payment_history_rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void paymentHistoryJobResult(JSONArray data)
    {
        // The presenter passes null after a failed or non-success call. Null and an empty array
        // both hide the list and show the no-data text.
        if (data != null && data.length() > 0)
        {
            payment_history_rv.setVisibility(View.VISIBLE);
            no_data_tv.setVisibility(View.GONE);
            setAdapter(data);
        }
        else
        {
            payment_history_rv.setVisibility(View.GONE);
            no_data_tv.setVisibility(View.VISIBLE);
        }
        // Counted for every result, including null, so spinner changes start fetching once any
        // first answer has come back.
        count++;
    }
}
