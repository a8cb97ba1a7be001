/*
 * Request body with only the client id, which ProfileActivity sets before requesting the profile.
 */
package com.zaldemex.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileInfoDto {
    @SerializedName("CLIENTID")
    @Expose
    String client_id;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }
}
