/*
 * Tests the reports screen against the stub server. It places four orders for one client on three
 * dates, signs in and opens the screen. It then checks the total count and the bars in each
 * service's chart for all months, for the current month and for a month with no orders. order
 * builds one order, row waits for a chart row in the recycler view, and bars counts that row's
 * chart labels.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.zaldemex.reports.ReportsActivity;
import com.zaldemex.server.StubServer;

import org.junit.Test;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** Order counts per service, for all months or one of the last four. */
public class ReportsTest extends AppTest {

    /**
     * Builds the form fields the stub server takes for a new order, which is dated on the given
     * day rather than on today.
     */
    private static void order(int clientId, String serviceId, LocalDate date) {
        Map<String, String> form = new HashMap<>();
        form.put("CLIENTID", String.valueOf(clientId));
        form.put("SERVICEID", serviceId);
        form.put("TITLEOFTHECREATIVE", "Post");
        StubServer.createOrder(form, null, null, date);
    }

    private static View row(ReportsActivity reports, int row) {
        RecyclerView charts = reports.findViewById(R.id.reports_recycler_view);
        // A RecyclerView may not have bound the row at that adapter position yet, so the holder is
        // waited for before its item view is read.
        waitFor("chart " + row, () -> charts.findViewHolderForAdapterPosition(row) != null);
        return charts.findViewHolderForAdapterPosition(row).itemView;
    }

    private static int bars(ReportsActivity reports, int row) {
        // The number of x labels stands for the bar count; getData() must already be set, or this
        // throws.
        return ((BarChart) row(reports, row).findViewById(R.id.chart)).getData().getXVals().size();
    }

    @Test
    public void allMonthsAndOneMonthCountOrdersPerService() {
        int clientId = account("asha@studio.example", "secret1", true);
        LocalDate today = StubServer.today();
        // Finds a second date in today's month: the first of the month, or the second when today
        // is the first. For example, 15 March gives 1 March and 1 March gives 2 March.
        LocalDate otherDay = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1);
        // Service 11 gets two orders this month and one last month, and service 21 gets one this
        // month: 4 orders in all, 3 of them this month.
        order(clientId, "11", today);
        order(clientId, "11", otherDay);
        order(clientId, "11", today.minusMonths(1));
        order(clientId, "21", today);
        signIn("asha@studio.example", "secret1");

        ReportsActivity reports = start(ReportsActivity.class, new Intent());
        RecyclerView charts = reports.findViewById(R.id.reports_recycler_view);
        TextView total = reports.findViewById(R.id.count_tv);
        waitFor("all months", () -> charts.getAdapter() != null && "4".equals(total.getText().toString()));
        assertEquals(2, charts.getAdapter().getItemCount());
        // The test does not fix the row order, so it looks for the row named "instagram post" and
        // takes the other row as 1 - instagram.
        int instagram = "instagram post".equals(((TextView) row(reports, 0).findViewById(R.id.ser_name_tv)).getText().toString()) ? 0 : 1;
        assertEquals(2, bars(reports, instagram));

        ((Spinner) reports.findViewById(R.id.months_spinner)).setSelection(1);
        // Spinner position 1 is taken to be the current month, which holds three of the four
        // orders.
        waitFor("this month", () -> "3".equals(total.getText().toString()));
        // This month the instagram row has two bars, one for each of its two order dates (today
        // and otherDay), and the other service has one bar.
        assertEquals(2, bars(reports, instagram));
        assertEquals(1, bars(reports, 1 - instagram));

        ((Spinner) reports.findViewById(R.id.months_spinner)).setSelection(3);
        // Position 3 is a month with no orders here, so the screen is expected to show its no-data
        // text.
        waitFor("an empty month", () -> reports.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
    }
}
