/*
 * Request body naming one invoice of one client. InvoiceUpdateDto extends it, and Gson writes
 * inherited fields too, so these two keys go out with the payment fields.
 */
package com.zaldemex.payment_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceData {
    @SerializedName("CLIENTID")
    @Expose
    String client_id;
    @SerializedName("INVOICEID")
    @Expose
    String invoice_id;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }
}
