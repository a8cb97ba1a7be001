/*
 * Lists product categories and lets the user filter them by name. On start, on pull-to-refresh and
 * on a search tap, it asks ChooseCategoryPresenter for data; the first two check the network
 * first. The presenter answers through onChooseJobResult, which shows either a fresh
 * ChooseCategoryAdapter or a no-data message. The back image closes the screen.
 */
package com.zaldemex.choose_category;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.R;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.Utils;

import org.json.JSONArray;

public class ChooseCategoryActivity extends AppCompatActivity implements View.OnClickListener, ChooseCategoryView {

    private ImageView back_img, search_img;
    private TextView title_tv, no_data_tv;
    private Context mContext;
    private RecyclerView choose_job_recycler_view;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout header_ll;
    private ChooseCategoryPresenter presenter;
    private EditText search_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_job);
        mContext = this;
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
        }

    }

    private void initView() {
        choose_job_recycler_view = findViewById(R.id.choose_job_recycler_view);
        swipe_layout = findViewById(R.id.swipe_layout);
        search_edt = findViewById(R.id.search_edt);
        search_img = findViewById(R.id.search_img);
        back_img = findViewById(R.id.back_img);
        no_data_tv = findViewById(R.id.no_data_tv);
        title_tv = findViewById(R.id.title_tv);
        header_ll = findViewById(R.id.header_ll);


        title_tv.setText("choose your category");
        header_ll.setVisibility(View.VISIBLE);
        // The presenter keeps this activity as its view, so results come back through
        // onChooseJobResult.
        presenter = new ChooseCategoryPresenter(this, mContext, new CustomDialog(mContext));
        search_img.setOnClickListener(this);
        back_img.setOnClickListener(this);
        search_img.setOnClickListener(this);

        if (Utils.isNetworkAvailable(mContext)) {
            // An empty name requests the unfiltered list.
            presenter.getCategoryData("");
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }
        swipe_layout.setOnRefreshListener(() -> {
            // The spinner stops at once rather than when data arrives; the presenter's dialog
            // shows progress instead.
            if (swipe_layout.isRefreshing()) {
                swipe_layout.setRefreshing(false);
            }
            if (Utils.isNetworkAvailable(mContext)) {
                presenter.getCategoryData("");
            } else {
                Utils.toast(getString(R.string.no_network), mContext);
            }
        });
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text must have at least three characters. For example, "ab " trims
                // to two and only shows a toast, while "abc" is sent. Unlike start and refresh,
                // this path does no network check.
                if (search_edt.getText().toString().trim().length() > 2) {
                    presenter.getCategoryData(search_edt.getText().toString().trim());
                } else {
                    Utils.toast("Please enter minimum 3 characters", mContext);
                }
            }
        });

    }

    private void setAdapter(JSONArray array) {
        // Each result builds a new adapter and layout manager, so the previous list is replaced as
        // a whole.
        ChooseCategoryAdapter adapter = new ChooseCategoryAdapter(mContext, array);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        choose_job_recycler_view.setLayoutManager(mLayoutManager);
        choose_job_recycler_view.setItemAnimator(new DefaultItemAnimator());
        choose_job_recycler_view.setAdapter(adapter);
    }


    @Override
    public void onChooseJobResult(JSONArray array) {
        // Both null, which the presenter sends on errors, and an empty array show the no-data
        // text.
        if (array != null && array.length() > 0) {
            choose_job_recycler_view.setVisibility(View.VISIBLE);
            no_data_tv.setVisibility(View.GONE);
            setAdapter(array);
        } else {
            choose_job_recycler_view.setVisibility(View.GONE);
            no_data_tv.setVisibility(View.VISIBLE);
        }
    }
}
