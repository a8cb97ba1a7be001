/*
 * Request body that names one order by its id, which Gson writes under the ORDERID key.
 */
package com.zaldemex.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskStatusDto {
    @SerializedName("ORDERID")
    @Expose
    String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
