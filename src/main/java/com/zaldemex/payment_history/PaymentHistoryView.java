/*
 * Callback the presenter uses to give a screen payment rows, or null.
 */
package com.zaldemex.payment_history;

import org.json.JSONArray;

public interface PaymentHistoryView
{
    void paymentHistoryJobResult(JSONArray data);
}
