/*
 * Gson request body carrying a client id and a service id, both as strings.
 */
package com.zaldemex.choose_job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChooseSizeDto {
    /**
     * The serialized names fix the JSON keys, so the Java field names can change without altering
     * the request.
     */
    @SerializedName("CLIENTID")
    @Expose
    String client_id;

    @SerializedName("SERVICEID")
    @Expose
    String serviceId;


    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
