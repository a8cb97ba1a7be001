/*
 * Holds a plan's id, name, products and price as strings, with no parsing. product_name can be set
 * but has no getter, so nothing here splits its entries.
 */
package com.zaldemex.select_services;

/**
 * One plan; product_name holds its products as "name-copies" entries joined by commas.
 */
public class ServicesDto {
    String plan_id;
    String plan_name;
    String product_name;
    /**
     * The price stays text; any arithmetic on it needs the caller to parse it first.
     */
    String price;

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
