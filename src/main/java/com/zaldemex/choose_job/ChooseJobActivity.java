/*
 * Lists the jobs of one service category and lets the user search them. On creation it reads the
 * category from the SERVICE_ID extra and asks ChooseJobPresenter for the list. The presenter calls
 * back onChooseJobResult, which either builds a fresh ChooseJobAdapter or shows the empty-state
 * text. Pull-to-refresh reloads with no search text, and the search icon reloads with the typed
 * text. The first load and the refresh check connectivity first, while the search calls the
 * presenter directly.
 */
package com.zaldemex.choose_job;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.R;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;

import org.json.JSONArray;

public class ChooseJobActivity extends AppCompatActivity implements View.OnClickListener, ChooseJobView {

    private Context mContext;
    private ChooseJobPresenter presenter;
    private EditText search_edt;
    private RecyclerView choose_job_recycler_view;
    private SwipeRefreshLayout swipe_layout;
    private ImageView search_img, back_img;
    /**
     * Category sent with every request; it is 0 when the launching intent carries no SERVICE_ID
     * extra.
     */
    private int category_id;
    private TextView no_data_tv, title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_job);
        mContext = this;

        initView();

    }


    private void initView() {

        choose_job_recycler_view = findViewById(R.id.choose_job_recycler_view);
        swipe_layout = findViewById(R.id.swipe_layout);
        search_edt = findViewById(R.id.search_edt);
        search_img = findViewById(R.id.search_img);
        back_img = findViewById(R.id.back_img);
        no_data_tv = findViewById(R.id.no_data_tv);
        title_tv = findViewById(R.id.title_tv);

        category_id = getIntent().getIntExtra("SERVICE_ID", 0);


        // The presenter keeps this activity as its ChooseJobView and owns the progress dialog
        // built here.
        presenter = new ChooseJobPresenter(this, mContext, new CustomDialog(mContext));
        search_img.setOnClickListener(this);
        back_img.setOnClickListener(this);

        search_img.setOnClickListener(this);

        if (Utils.isNetworkAvailable(mContext)) {
            presenter.getChooseJobData("", category_id);
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }

        // The refresh indicator is stopped at once; loading progress then shows in the presenter's
        // dialog instead.
        swipe_layout.setOnRefreshListener(() -> {
            if (swipe_layout.isRefreshing()) {
                swipe_layout.setRefreshing(false);
            }
            if (Utils.isNetworkAvailable(mContext)) {
                presenter.getChooseJobData("", category_id);
            } else {
                Utils.toast(getString(R.string.no_network), mContext);
            }
        });

        // A view holds one click listener, so this replaces the activity as search_img's listener;
        // onClick below therefore only ever handles back_img.
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least three characters after trimming: "ab " is refused with a toast,
                // while " abc" sends "abc" as the search key.
                if (search_edt.getText().toString().trim().length() > 2) {
                    presenter.getChooseJobData(search_edt.getText().toString().trim(), category_id);
                } else {
                    Utils.toast("Please enter minimum 3 characters", mContext);
                }
            }
        });
    }

    /**
     * Builds a new adapter and layout manager on every result instead of updating an existing one.
     */
    private void setAdapter(JSONArray jsonArray) {
        ChooseJobAdapter chooseJobAdapter = new ChooseJobAdapter(mContext, jsonArray);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        choose_job_recycler_view.setLayoutManager(mLayoutManager);
        choose_job_recycler_view.setItemAnimator(new DefaultItemAnimator());
        choose_job_recycler_view.setAdapter(chooseJobAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;

        }
    }

    @Override
    public void onChooseJobResult(JSONArray jsonArray) {
        // Presenters pass null for errors and non-success replies, so those cases also show the
        // empty-state text, just as an empty array does.
        if (jsonArray != null && jsonArray.length() > 0) {
            choose_job_recycler_view.setVisibility(View.VISIBLE);
            no_data_tv.setVisibility(View.GONE);
            setAdapter(jsonArray);

        } else {
            choose_job_recycler_view.setVisibility(View.GONE);
            no_data_tv.setVisibility(View.VISIBLE);
        }
    }
}
