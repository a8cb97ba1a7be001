/*
 * Gson-mapped order fields: service, sub-service and sub-category ids, size, creative title, note
 * and client id, all held as strings.
 */
package com.zaldemex.choose_job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateOrder {
    /**
     * Each field is written under the upper-case key in SerializedName rather than its Java name,
     * so title_of_creative goes out as TITLEOFTHECREATIVE.
     */
    @SerializedName("SERVICEID")
    @Expose
   String serviceId;
    @SerializedName("SIZE")
    @Expose
   String size;
    @SerializedName("TITLEOFTHECREATIVE")
    @Expose
   String title_of_creative;
    /**
     * Every field carries Expose, so all of them are kept even by a Gson set to exclude fields
     * without that annotation.
     */
    @SerializedName("CLIENTID")
    @Expose
    String client_id;
    @SerializedName("NOTE")
    @Expose
    String note;
    /**
     * SUBSERVICECATEGORYID and SERVICESUBID are separate keys with separate setters; setting one
     * does not fill the other.
     */
    @SerializedName("SUBSERVICECATEGORYID")
    @Expose
    String sub_service_category_id;
    @SerializedName("SERVICESUBID")
    @Expose
    String ser_sub_id;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTitle_of_creative() {
        return title_of_creative;
    }

    public void setTitle_of_creative(String title_of_creative) {
        this.title_of_creative = title_of_creative;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSub_service_category_id() {
        return sub_service_category_id;
    }

    public void setSub_service_category_id(String sub_service_category_id) {
        this.sub_service_category_id = sub_service_category_id;
    }

    public String getSer_sub_id() {
        return ser_sub_id;
    }

    public void setSer_sub_id(String ser_sub_id) {
        this.ser_sub_id = ser_sub_id;
    }
}
