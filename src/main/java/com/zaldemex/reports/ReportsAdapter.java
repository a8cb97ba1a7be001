/*
 * Renders one row per service from the activity's grouped map, each with the service name, a
 * colour swatch and a bar chart of that service's order counts. A position indexes the map through
 * keyAt and valueAt, so row order follows the map. month_no decides the x-axis labels: month names
 * for All, day numbers otherwise.
 */
package com.zaldemex.reports;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.zaldemex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayMap<String, List<Data>> reportsByService;
    private String month_no;
    List<Integer> colors;
    Random rnd;

    public ReportsAdapter(Context mContext, ArrayMap<String, List<Data>> reportsByService, String month_no) {
        this.mContext = mContext;
        this.reportsByService = reportsByService;
        this.month_no = month_no;
        colors = new ArrayList<>();
        rnd = new Random();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reports_item,
                parent, false);

        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // An empty description hides the chart's description text.
        holder.chart.setDescription("");
        String grp_name = reportsByService.keyAt(position);
        // Lower-cased for both the name text and the data set label.
        grp_name = grp_name.toLowerCase();

        final List<Data> data_list = reportsByService.valueAt(position);

        holder.ser_name_tv.setText(grp_name);

        ArrayList<String> labels = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();

        // x_index ties each bar to the label at the same list index. For month "3" with rows of
        // DAY 5 and 12 and counts 4 and 7, the labels are 5 and 12 and the entries are (4,0) and
        // (7,1).
        int x_index = 0;
        for (Data data : data_list) {
            if (month_no.equalsIgnoreCase("All"))
                labels.add(data.getMONTH());
            else
                labels.add(data.getDAY()+"");

            entries.add(new BarEntry(data.getORDERSCOUNT(), x_index));
            ++x_index;
        }

        BarDataSet dataSet = new BarDataSet(entries, grp_name);

        // A random opaque colour is picked on every bind, so a row can get a new colour when
        // rebound; the swatch shows the same colour as its bars.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        dataSet.setColor(color);
        holder.color_tv.setBackgroundColor(color);

        BarData data = new BarData(labels, dataSet);
        holder.chart.setData(data);
    }

    @Override
    public int getItemCount() {
        return reportsByService.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        BarChart chart;
        TextView ser_name_tv, color_tv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            chart = itemView.findViewById(R.id.chart);
            color_tv = itemView.findViewById(R.id.color_tv);
            ser_name_tv = itemView.findViewById(R.id.ser_name_tv);
        }
    }
}
