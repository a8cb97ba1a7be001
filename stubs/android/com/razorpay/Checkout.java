// Stand-in for Razorpay checkout (a billing service): it answers unpaid, unless a test has called payNextWith.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    private static final int PAYMENT_CANCELED = 0;
    private static String nextPaymentId;

    /** For tests only: the next open reports this payment id as paid. */
    public static synchronized void payNextWith(String paymentId) {
        nextPaymentId = paymentId;
    }

    private static synchronized String takePaymentId() {
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        return paymentId;
    }

    /** Reports the outcome to the activity, which must be a PaymentResultListener, on the main thread. */
    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        String paymentId = takePaymentId();
        // Shows no checkout screen; the library opens one.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paymentId == null) {
                listener.onPaymentError(PAYMENT_CANCELED, "No payment was made for " + options.optString("description"));
            } else {
                listener.onPaymentSuccess(paymentId);
            }
        });
    }
}
