package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.server.StubServer;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.ZaldeMexConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What every test shares: the stub server on host_url, a clean server, chat tree and preferences, and ways to
 * wait for the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server listens on host_url, so the app's own requests reach it unchanged.
        StubServer.start(ZaldeMexConstants.getHostUrl(app));
        // Each test starts with empty server data, chat tree and preferences, so no account or
        // message leaks from one test to another.
        StubServer.reset();
        FirebaseDatabase.getInstance().reset();
        // Must come before any activity starts, since screens read preferences while they are
        // created.
        SharedPref.init(app);
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds; network replies arrive on other threads
     * first.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A 15-second deadline, in nanoseconds: 15 × 10^9.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // Each 16 ms step, about one frame, moves the paused main looper's clock, so delayed
            // posts and replies from other threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The check comes after a step, so at least one frame always runs first.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A real sleep gives network threads time to answer before the next step.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier one with the same text would not be
        // seen.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Runs the action once while the server answers HTTP errors and once while it is down; each time the user must
     * be told that something went wrong.
     */
    protected void failsVisibly(Runnable action) {
        String message = app.getString(R.string.something_went_wrong);
        // The first pass has the server up but answering errors. The second has it stopped, and it
        // stays stopped for the rest of the test.
        for (boolean down : new boolean[]{false, true}) {
            StubServer.answerErrors(!down);
            if (down) {
                StubServer.stop();
            }
            // Clears toasts, so the first pass's message cannot satisfy the second pass's wait.
            ShadowToast.reset();
            action.run();
            waitForToast(message);
        }
    }

    protected static Intent waitForStart(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the array for the
        // assertion.
        waitFor("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, and shows the screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Pulls to refresh, as a user does, on the screen's swipe_layout. */
    protected static void refresh(Activity activity) {
        try {
            // Reads SwipeRefreshLayout's private mListener field. If the field is renamed, this
            // throws AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_layout))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick() is true only when a click listener is attached, so a dead button fails
        // here.
        assertTrue(view.performClick());
    }

    /** Makes a client and user on the server, paid for a plan when asked. Returns the client id. */
    protected static int account(String email, String password, boolean paid) {
        // Other tests rely on this phone number and on the "Data"/"CLIENTID" reply shape.
        int clientId = StubServer.createClient("Asha", "Asha Studio", email, "9876543210", password)
                .getAsJsonObject("Data").get("CLIENTID").getAsInt();
        if (paid) {
            StubServer.registerPlanPayment(clientId, 1, "pay_seed");
        }
        return clientId;
    }

    /** Signs in through the login screen and returns the screen it leads to. */
    protected static Intent signIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.email_edt, email);
        type(login, R.id.password_edt, password);
        click(login, R.id.sign_in_btn);
        Intent[] next = new Intent[1];
        // Returns whichever screen starts next; callers decide whether it is the right one.
        waitFor("the screen after sign-in", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }
}
