/*
 * Gson data holder for a client's plan payment, sent as the JSON body of clientReg and
 * checkStatus.
 */
package com.zaldemex.sign_up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientInfo {
    /**
     * SerializedName gives the upper-case JSON keys; Expose only matters if the Gson instance
     * excludes unannotated fields.
     */
    @SerializedName("CLIENTID")
    @Expose
    String client_id;
    @SerializedName("PAYMENTID")
    @Expose
    String payment_id;
    /**
     * Amount and date are kept as strings and passed through unchecked, so their format is
     * whatever the caller supplies.
     */
    @SerializedName("AMOUNT")
    @Expose
    String amount;
    @SerializedName("PLANID")
    @Expose
    String plan_id;
    @SerializedName("DESCRIPTION")
    @Expose
    String desc;
    @SerializedName("PAYMENTDATE")
    @Expose
    String payment_date;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }
}
