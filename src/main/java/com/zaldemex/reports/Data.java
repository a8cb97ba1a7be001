/*
 * Holds one report row parsed by Gson from the server's Data array: day, month, client, service
 * and order count, keyed by upper-case JSON names. It also implements Section as a plain item:
 * sectionPosition returns the section field, getName returns null and isHeader is always false.
 */
package com.zaldemex.reports;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data implements Section {

    /**
     * Day of the month; the adapter uses it as a bar label when a single month is selected.
     */
    @SerializedName("DAY")
    @Expose
    private Integer DAY;
    @SerializedName("rowno")
    @Expose
    private Integer rowno;
    @SerializedName("CLIENTID")
    @Expose
    private Integer clientId;
    @SerializedName("SERVICEID")
    @Expose
    private Integer serviceId;
    @SerializedName("SERVICENAME")
    @Expose
    private String serviceName;
    @SerializedName("MONTH")
    @Expose
    private String month;
    /**
     * Order count for this row; the adapter unboxes it into a bar height.
     */
    @SerializedName("ORDERSCOUNT")
    @Expose
    private Integer ordersCount;

    /**
     * Carries no SerializedName, so Gson fills it only from a JSON field literally named section;
     * otherwise it is set through setSection or stays 0.
     */
    private int section;

    public Integer getDAY() {
        return DAY;
    }

    public void setDAY(Integer DAY) {
        this.DAY = DAY;
    }

    public Integer getRowno() {
        return rowno;
    }

    public void setRowno(Integer rowno) {
        this.rowno = rowno;
    }

    public Integer getCLIENTID() {
        return clientId;
    }

    public void setCLIENTID(Integer clientId) {
        this.clientId = clientId;
    }

    public Integer getSERVICEID() {
        return serviceId;
    }

    public void setSERVICEID(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getSERVICENAME() {
        return serviceName;
    }

    public void setSERVICENAME(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMONTH() {
        return month;
    }

    public void setMONTH(String month) {
        this.month = month;
    }

    public Integer getORDERSCOUNT() {
        return ordersCount;
    }

    public void setORDERSCOUNT(Integer ordersCount) {
        this.ordersCount = ordersCount;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    @Override
    public int sectionPosition() {
        return section;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isHeader() {
        return false;
    }
}
