/*
 * Callback InvoicePresenter uses to hand the parsed invoice reply to the screen.
 */
package com.zaldemex.payment_history;

import org.json.JSONObject;

public interface InvoiceView {
    void invoiceResult(JSONObject data);
}
