/*
 * Request body for the home-data call: Gson writes each field under the upper-case key in its
 * SerializedName, and Expose marks it for serialisers set to honour that annotation. HomePresenter
 * fills all four fields before each request.
 */
package com.zaldemex.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeInfo {
    @SerializedName("CONTACTPERSONEMAILID")
    @Expose
    String email_id;

    @SerializedName("ORDERSTATUS")
    @Expose
    String orderStatus;

    /**
     * Holds the month count string the presenter sets, "1" to "3", not a month name.
     */
    @SerializedName("MONTH")
    @Expose
    String monthName;

    @SerializedName("TITLEOFTHECREATIVE")
    @Expose
    String searchKeyword;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }
}
