/*
 * Request body for the reports call: the client id and, only when one month is chosen, its number
 * as a string such as "3"; MONTHNO otherwise stays null.
 */
package com.zaldemex.reports;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportDto {

    @SerializedName("MONTHNO")
    @Expose
    String MONTHNO;

    public String getMONTHNO() {
        return MONTHNO;
    }

    public void setMONTHNO(String MONTHNO) {
        this.MONTHNO = MONTHNO;
    }

    @SerializedName("CLIENTID")
    @Expose
    String CLIENTID;

    public String getCLIENTID() {
        return CLIENTID;
    }

    public void setCLIENTID(String CLIENTID) {
        this.CLIENTID = CLIENTID;
    }
}
