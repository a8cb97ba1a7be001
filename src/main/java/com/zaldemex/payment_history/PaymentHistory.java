/*
 * Request body asking by client id and month. The month is a plain string, so its format is
 * whatever the caller sets.
 */
package com.zaldemex.payment_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentHistory {
    @SerializedName("CLIENTID")
    @Expose
    String client_id;
    @SerializedName("MONTH")
    @Expose
    String month;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
