/*
 * Adds a payment's id, amount, plan and date to the inherited client and invoice ids, all written
 * into one JSON object. Every value, the amount included, is a string, so its format is left to
 * whoever sets it.
 */
package com.zaldemex.payment_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceUpdateDto extends InvoiceData {
    @SerializedName("PAYMENTID")
    @Expose
    String payment_id;
    @SerializedName("AMOUNT")
    @Expose
    String amount;
    @SerializedName("PLANID")
    @Expose
    String plan_id;
    @SerializedName("PAYMENTDATE")
    @Expose
    String payment_date;

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }
}
