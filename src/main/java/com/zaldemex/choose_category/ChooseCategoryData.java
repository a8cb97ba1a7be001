/*
 * Request body pairing a product category name with a client id. Both go out as strings under
 * their upper-case keys, and the class is only filled in and serialized.
 */
package com.zaldemex.choose_category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChooseCategoryData {
    @SerializedName("PRODUCTCATEGORYNAME")
    @Expose
    String product_cate_name;
    @SerializedName("CLIENTID")
    @Expose
    String clientId;

    public void setProduct_cate_name(String product_cate_name) {
        this.product_cate_name = product_cate_name;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
