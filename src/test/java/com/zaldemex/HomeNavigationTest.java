/*
 * Drives HomeActivity from the signed-in state built before each test, where a paid account is
 * created and signed in and Home has placed HomeFragment in content_frame. The tests click module
 * buttons, drawer rows, the movable view, back and log-out. They check which fragment or activity
 * follows, and what SharedPref and the FirebaseMessaging topic list hold afterwards. Fragment
 * swaps and activity starts are checked through waitFor and waitForStart conditions, not right
 * after each click.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zaldemex.help_feedback.Help_Feedback_Activity;
import com.zaldemex.home.HomeActivity;
import com.zaldemex.home.HomeFragment;
import com.zaldemex.home.WebViewFragment;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.payment_history.PaymentHistoryActivity;
import com.zaldemex.profile.ProfileActivity;
import com.zaldemex.reports.ReportsActivity;
import com.zaldemex.utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Moving around Home, and logging out. */
public class HomeNavigationTest extends AppTest {
    /**
     * Home activity under test, started anew before every test with the intent that signIn
     * returns.
     */
    private HomeActivity home;

    /**
     * Runs before every test; the tests read views of home and assume HomeFragment is already in
     * content_frame when they begin.
     */
    @Before
    public void signedIn() {
        account("asha@studio.example", "secret1", true);
        home = start(HomeActivity.class, signIn("asha@studio.example", "secret1"));
        waitFor("the tasks fragment", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    /**
     * Reads the height from the app bar's layout params rather than its measured size.
     */
    private int appBarHeight() {
        return home.findViewById(R.id.app_bar_layout).getLayoutParams().height;
    }

    @Test
    public void moduleButtonsSwapTheContentAndTheAppBar() {
        // On the tasks view the app bar is 180 high; the Stories module sets it to 0, and
        // switching back restores 180.
        assertEquals(180, appBarHeight());
        click(home, R.id.material_design_floating_action_menu_item2);
        waitFor("the Stories module", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WebViewFragment);
        assertEquals(0, appBarHeight());
        // Picking Stories stores STORIES under MODULE_NAME and hides its own menu item, and item1
        // then leads back to HomeFragment.
        assertEquals("STORIES", SharedPref.read("MODULE_NAME", ""));
        assertEquals(View.GONE, home.findViewById(R.id.material_design_floating_action_menu_item2).getVisibility());
        click(home, R.id.material_design_floating_action_menu_item1);
        waitFor("the tasks again", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals(180, appBarHeight());
    }

    @Test
    public void drawerItemsAndTheProfileHeaderOpenTheirScreens() {
        RecyclerView drawer = home.findViewById(R.id.nav_recycler_view);
        // The drawer must show exactly three rows, whose order matches the screens array, so row i
        // has to open screens[i].
        waitFor("the drawer rows", () -> drawer.getChildCount() == 3);
        Class<?>[] screens = {ReportsActivity.class, PaymentHistoryActivity.class, Help_Feedback_Activity.class};
        for (int i = 0; i < screens.length; i++) {
            assertTrue(drawer.getChildAt(i).performClick());
            // asSubclass narrows the Class<?> entry to an Activity class for waitForStart and
            // would throw ClassCastException for any entry that is not one.
            waitForStart(home, screens[i].asSubclass(android.app.Activity.class));
        }
        click(home, R.id.nav_ll);
        waitForStart(home, ProfileActivity.class);
    }

    @Test
    public void movableViewTogglesTheBottomViewAndBackTwiceExits() {
        View bottom = home.findViewById(R.id.bottom_view);
        // The first click makes bottom_view VISIBLE and the second makes it GONE again.
        click(home, R.id.movable_view);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        click(home, R.id.movable_view);
        assertEquals(View.GONE, bottom.getVisibility());
        // The first back press only shows the exit_msg toast and keeps the activity open; the
        // second press finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        // The topic name is the user id as text, read before logging out while the user is still
        // saved; with no saved id the fallback 0 gives topic "0".
        String topic = String.valueOf(SharedPref.readInt("PREF_USER_ID", 0));
        click(home, R.id.log_out_tv);
        // The log-out click opens a confirmation dialog whose confirm button has the id
        // submit_frgt_pwd.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.submit_frgt_pwd).performClick());
        waitForStart(home, LoginActivity.class);
        // LOGGED_IN reads false even with a default of true, so logout must write false rather
        // than just remove the key.
        assertFalse(SharedPref.read("LOGGED_IN", true));
        assertEquals("", SharedPref.read("PREF_EMAIL", ""));
        // The account's topic must no longer be among FirebaseMessaging's subscribed topics.
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains(topic));
    }
}
