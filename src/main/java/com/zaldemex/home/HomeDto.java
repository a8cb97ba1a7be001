/*
 * Plain holder for one row's values, all kept as strings with no parsing or checks. Formats such
 * as those of date and size are whatever the filling code sets. Each field has only a getter and a
 * setter.
 */
package com.zaldemex.home;

/**
 * One task (order) of the home list.
 */
public class HomeDto {
    String orderStatus;
    String orderCode;
    String orderId;
    String title_of_creative;
    String date;
    String size;
    String note;
    String type;
    /**
     * A plain string; nothing here checks that it is a valid address.
     */
    String img_url;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitle_of_creative() {
        return title_of_creative;
    }

    public void setTitle_of_creative(String title_of_creative) {
        this.title_of_creative = title_of_creative;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
