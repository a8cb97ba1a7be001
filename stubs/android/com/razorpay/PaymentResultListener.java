// Stand-in for Razorpay checkout: the activity that opens a checkout hears the outcome here.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
