/*
 * Gson model holding a single sub-service id, read and written under the JSON key SUBSERVICEID
 * rather than under the field name.
 */
package com.zaldemex.choose_job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SizeDto {
    @Expose
    @SerializedName("SUBSERVICEID")
    String sub_service_id;

    public String getSub_service_id() {
        return sub_service_id;
    }

    public void setSub_service_id(String sub_service_id) {
        this.sub_service_id = sub_service_id;
    }
}
