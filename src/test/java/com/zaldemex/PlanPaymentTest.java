/*
 * Follows an unpaid account through the plan carousel in ServicesActivity, the message screen and
 * payment, to a registered plan after which signIn leads to Home. plans starts the carousel with
 * the client extras that login gives unpaid users and waits for cards. choosePlan checks the plan
 * info page, takes a plan with next_ll and starts MessageActivity with the extras it was sent.
 * Checkout.payNextWith sets the payment id the next checkout returns; the test that skips it sees
 * the checkout fail.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.razorpay.Checkout;
import com.zaldemex.home.HomeActivity;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.payment_history.PaymentSuccessActivity;
import com.zaldemex.select_services.ServicesActivity;
import com.zaldemex.server.StubServer;
import com.zaldemex.sign_up.MessageActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Choose a plan, write the message, pay; the next login is paid. */
public class PlanPaymentTest extends AppTest {

    /**
     * Uses the same client, email and mobile extras that login passes to unpaid users, and waits
     * until at least one card is laid out.
     */
    private static ServicesActivity plans(int clientId) {
        Intent intent = new Intent().putExtra("CLIENT_ID", String.valueOf(clientId))
                .putExtra("EMAIL_ID", "ravi@studio.example").putExtra("MOBILE_NO", "9876543210");
        ServicesActivity plans = start(ServicesActivity.class, intent);
        RecyclerView carousel = plans.findViewById(R.id.plans_rv);
        waitFor("the plans", () -> carousel.getChildCount() > 0);
        return plans;
    }

    private MessageActivity choosePlan(int clientId) {
        ServicesActivity plans = plans(clientId);
        RecyclerView carousel = plans.findViewById(R.id.plans_rv);
        // The first card is starter, and next_ll gives plan id 1 and price 2360, both as strings.
        assertEquals("starter", ((TextView) carousel.getChildAt(0).findViewById(R.id.plan_name_tv)).getText().toString());
        click(plans, R.id.info_img);
        // The info icon opens the terms page with fromScreen set to PlanInfo.
        assertEquals("PlanInfo", waitForStart(plans, TermsandConditionsActivity.class).getStringExtra("fromScreen"));
        click(plans, R.id.next_ll);
        Intent message = waitForStart(plans, MessageActivity.class);
        assertEquals("1", message.getStringExtra("PLAN_ID"));
        assertEquals("2360", message.getStringExtra("PRICE"));
        return start(MessageActivity.class, message);
    }

    @Test
    public void paidPlanIsRegisteredAndTheNextLoginIsPaid() {
        int clientId = account("ravi@studio.example", "secret2", false);
        MessageActivity message = choosePlan(clientId);
        type(message, R.id.msg_edt, "Posts for our new menu");
        // The checkout returns pay_100, which reaches PaymentSuccessActivity as the PaymentId
        // extra.
        Checkout.payNextWith("pay_100");
        click(message, R.id.complete_ll);
        Intent paid = waitForStart(message, PaymentSuccessActivity.class);
        assertEquals("pay_100", paid.getStringExtra("PaymentId"));

        PaymentSuccessActivity success = start(PaymentSuccessActivity.class, paid);
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The success text and a dialog with ok_tv appear; ok leads to LoginActivity, and signing
        // in again now opens Home instead of the plans.
        assertEquals(success.getString(R.string.payment_success), ((TextView) success.findViewById(R.id.payment_tv)).getText().toString());
        dialog.findViewById(R.id.ok_tv).performClick();
        waitForStart(success, LoginActivity.class);
        assertEquals(HomeActivity.class.getName(), signIn("ravi@studio.example", "secret2").getComponent().getClassName());
    }

    @Test
    public void messageIsRequiredAndAnUnpaidCheckoutOnlyToasts() {
        int clientId = account("ravi@studio.example", "secret2", false);
        MessageActivity message = choosePlan(clientId);
        // An empty message toasts first; with a message but no payment set, the checkout toasts an
        // error, no activity starts and the account stays unpaid, so login still opens
        // ServicesActivity.
        click(message, R.id.complete_ll);
        waitForToast("Type your message here");
        type(message, R.id.msg_edt, "Posts for our new menu");
        click(message, R.id.complete_ll);
        waitForToast("Payment error please try again");
        assertEquals(null, shadowOf(message).getNextStartedActivity());
        assertEquals(ServicesActivity.class.getName(), signIn("ravi@studio.example", "secret2").getComponent().getClassName());
    }

    @Test
    public void payOnASideCardTakesThatCardsPlan() {
        ServicesActivity plans = plans(account("ravi@studio.example", "secret2", false));
        RecyclerView carousel = plans.findViewById(R.id.plans_rv);
        // Keeps the last laid-out child whose name reads growth; if none matches, growth stays
        // null and the click below throws.
        View growth = null;
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (((TextView) carousel.getChildAt(i).findViewById(R.id.plan_name_tv)).getText().toString().equals("growth")) {
                growth = carousel.getChildAt(i);
            }
        }
        // pay_now_tv on the growth card sends that card's plan, id 2 and price 5428, not the first
        // card's.
        assertTrue(growth.findViewById(R.id.pay_now_tv).performClick());
        Intent message = waitForStart(plans, MessageActivity.class);
        assertEquals("2", message.getStringExtra("PLAN_ID"));
        assertEquals("5428", message.getStringExtra("PRICE"));
    }

    @Test
    public void noPlansOrAPriceWithPaiseAreTakenAsGiven() throws JSONException {
        // With the server stopped, the plan load fails with the something_went_wrong toast;
        // results are then fed straight into onPlanResult.
        StubServer.stop();
        ServicesActivity plans = start(ServicesActivity.class, new Intent().putExtra("CLIENT_ID", "1"));
        waitForToast(plans.getString(R.string.something_went_wrong));
        // An empty Data array is accepted, and the next result replaces it: PLANID 4.0 becomes "4"
        // while PRICE 1010.05 stays "1010.05", so whole ids lose the .0 and prices keep their
        // paise.
        plans.onPlanResult(new JSONObject("{\"Status\":\"Success\",\"Data\":[]}"));
        plans.onPlanResult(new JSONObject("{\"Status\":\"Success\",\"Data\":[{\"PLANID\":4.0,\"PLANNAME\":\"Festive\","
                + "\"PRODUCTNAMES\":\"Social Posts-8\",\"PRICE\":1010.05}]}"));
        click(plans, R.id.next_ll);
        Intent message = waitForStart(plans, MessageActivity.class);
        assertEquals("4", message.getStringExtra("PLAN_ID"));
        assertEquals("1010.05", message.getStringExtra("PRICE"));
    }

    @Test
    public void aFailedPlanRegistrationIsToasted() {
        int clientId = account("ravi@studio.example", "secret2", false);
        // The extras mirror what the message screen passes after payment; starting the success
        // screen with them must fail in a visible way.
        Intent paid = new Intent().putExtra("PaymentId", "pay_100").putExtra("Msg", "Posts").putExtra("PRICE", "2360")
                .putExtra("PLAN_ID", "1").putExtra("CLIENT_ID", String.valueOf(clientId));
        failsVisibly(() -> start(PaymentSuccessActivity.class, paid));
    }
}
