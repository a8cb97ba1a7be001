/*
 * Checks the task list on HomeActivity against orders placed straight into StubServer for a paid
 * account. The account is created before each test, order adds orders with chosen dates, and Home
 * is then started with the signIn intent. Each test waits until the visible list, counted by rows,
 * reaches the expected size. Some tests change the server between refreshes, such as the
 * subscription days or whether StubServer runs, and check the warning text, the empty state,
 * search and failure handling.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldemex.choose_category.ChooseCategoryActivity;
import com.zaldemex.home.HomeActivity;
import com.zaldemex.server.StubServer;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.ZaldeMexConstants;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** The user's tasks on Home, with filters, refresh, the subscription warning, empty state and search. */
public class HomeTasksTest extends AppTest {
    /**
     * Id of the account created before each test; orders and subscription changes are tied to it.
     */
    private int clientId;

    /**
     * Only the title and date vary between calls; client, service 11, sub-service 101, note and
     * size are fixed for every order.
     */
    private void order(String title, LocalDate date) {
        Map<String, String> form = new HashMap<>();
        form.put("CLIENTID", String.valueOf(clientId));
        form.put("SERVICEID", "11");
        form.put("SERVICESUBID", "101");
        form.put("TITLEOFTHECREATIVE", title);
        form.put("NOTE", "Bright colours");
        form.put("SIZE", "1080 x 1080");
        StubServer.createOrder(form, null, null, date);
    }

    @Before
    public void paidUser() {
        clientId = account("asha@studio.example", "secret1", true);
    }

    private HomeActivity home() {
        return start(HomeActivity.class, signIn("asha@studio.example", "secret1"));
    }

    /**
     * Returns the adapter's item count only when the list has an adapter and both the list and its
     * recycler_ll container are VISIBLE, otherwise -1, so an empty list on screen (0) differs from
     * one that is not shown.
     */
    private static int rows(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.home_recycler_view);
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE
                || home.findViewById(R.id.recycler_ll).getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void tasksAreListedFilteredAndRefreshed() throws Exception {
        // One order is 45 days old: the default month filter shows the two current ones, and the
        // spinner's second entry widens the range to all three.
        order("Menu launch", StubServer.today());
        order("Old sale", StubServer.today().minusDays(45));
        order("Diwali offer", StubServer.today());
        HomeActivity home = home();
        waitFor("two tasks", () -> rows(home) == 2);
        RecyclerView list = home.findViewById(R.id.home_recycler_view);
        waitFor("rows", () -> list.getChildCount() == 2);
        // The last order placed comes first here, and its title is shown in lower case.
        assertEquals("diwali offer", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // With the account's default subscription the warning stays GONE.
        assertEquals(View.GONE, home.findViewById(R.id.subscription_tv).getVisibility());

        ((Spinner) home.findViewById(R.id.months_spinner)).setSelection(1);
        waitFor("three tasks over two months", () -> rows(home) == 3);
        // The refresh must both load the new order and reset the spinner to entry 0, giving three
        // rows: Menu launch, Diwali offer and New poster, while the 45-day-old order drops out.
        order("New poster", StubServer.today());
        refresh(home);
        waitFor("the new task after refresh", () -> rows(home) == 3 && ((Spinner) home.findViewById(R.id.months_spinner)).getSelectedItemPosition() == 0);
    }

    @Test
    public void subscriptionWarningShowsTheLastWeek() throws Exception {
        order("Menu launch", StubServer.today());
        HomeActivity home = home();
        TextView warning = home.findViewById(R.id.subscription_tv);
        // Days and expected texts pair up by index: 8 days shows no warning, 7 and 1 show the
        // countdown text, and 0 shows the expired text, each compared exactly as displayed.
        int[] days = {8, 7, 1, 0};
        String[] shown = {null, "Your subscription will expires in 7 days", "Your subscription will expires in 1 days",
                "Your subscription is expired"};
        for (int i = 0; i < days.length; i++) {
            StubServer.setSubscriptionDays(clientId, days[i]);
            refresh(home);
            // Copied to a local that the lambda can capture; shown[i] cannot be used there because
            // i is not effectively final.
            String expected = shown[i];
            waitFor(days[i] + " days left", () -> expected == null ? warning.getVisibility() == View.GONE
                    : warning.getVisibility() == View.VISIBLE && warning.getText().toString().equals(expected));
        }
    }

    @Test
    public void noTasksLeadToTheCategories() {
        HomeActivity home = home();
        // With no orders placed, Home shows no_data_ll, and tapping no_data_tv must start
        // ChooseCategoryActivity.
        waitFor("the empty state", () -> home.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        click(home, R.id.no_data_tv);
        waitForStart(home, ChooseCategoryActivity.class);
    }

    @Test
    public void searchNeedsThreeCharactersAndFindsByTitle() {
        order("Menu launch", StubServer.today());
        order("Diwali offer", StubServer.today());
        HomeActivity home = home();
        waitFor("two tasks", () -> rows(home) == 2);
        // " di " is four characters yet still gets the three-character toast, so surrounding
        // spaces do not count toward the minimum.
        type(home, R.id.search_edt, " di ");
        click(home, R.id.search_img);
        waitForToast("Please enter minimum 3 characters");
        // "diwali" must match the Diwali offer title only, leaving Menu launch out.
        type(home, R.id.search_edt, "diwali");
        click(home, R.id.search_img);
        waitFor("one task found", () -> rows(home) == 1);
    }

    @Test
    public void failedLoadsAreToldAndAClearedListIsRedrawn() throws Exception {
        order("Menu launch", StubServer.today());
        // The intent is taken once and reused for both starts below.
        Intent next = signIn("asha@studio.example", "secret1");
        HomeActivity[] failed = new HomeActivity[1];
        // The first start is expected to fail visibly, and the shimmer placeholder must be GONE
        // afterwards rather than left showing.
        failsVisibly(() -> failed[0] = start(HomeActivity.class, next));
        assertEquals(View.GONE, failed[0].findViewById(R.id.shimmer_view_container).getVisibility());

        // StubServer is started at the app's host URL before the second start, which must load the
        // single task.
        StubServer.start(ZaldeMexConstants.getHostUrl(app));
        HomeActivity home = start(HomeActivity.class, next);
        RecyclerView list = home.findViewById(R.id.home_recycler_view);
        waitFor("the task", () -> list.getChildCount() == 1);
        // With the server stopped, changing the month filter fails the load; the list must then
        // draw exactly as many children as its adapter reports, leaving no stale rows.
        StubServer.stop();
        ((Spinner) home.findViewById(R.id.months_spinner)).setSelection(1);
        waitFor("the cleared list redrawn", () -> list.getChildCount() == list.getAdapter().getItemCount());

        // With an empty MODULE_NAME and an intent without extras, a search must leave
        // content_frame with no fragment.
        SharedPref.write("MODULE_NAME", "");
        HomeActivity none = start(HomeActivity.class, new Intent());
        type(none, R.id.search_edt, "menu");
        click(none, R.id.search_img);
        assertEquals(null, none.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }
}
