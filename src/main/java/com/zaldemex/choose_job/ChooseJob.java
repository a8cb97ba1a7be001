/*
 * Request body naming a service within a product category for one client. Each field is written
 * under its @SerializedName key, and a field left unset stays null, which a default Gson leaves
 * out of the JSON.
 */
package com.zaldemex.choose_job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChooseJob {
    @SerializedName("SERVICENAME")
    @Expose
    String serviceName;
    @SerializedName("CLIENTID")
    @Expose
    String clientId;
    @SerializedName("PRODUCTCATEGORYID")
    @Expose
    String product_category_id;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setProduct_category_id(String product_category_id) {
        this.product_category_id = product_category_id;
    }
}
