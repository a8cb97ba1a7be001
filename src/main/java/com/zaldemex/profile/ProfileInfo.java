/*
 * Request body for a profile save, using the same keys ProfileActivity reads from the profile
 * reply. UserInfo extends it with a password, so sign-up sends these four keys too.
 */
package com.zaldemex.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileInfo {
    @SerializedName("UNAME")
    @Expose
    String user_name;
    @SerializedName("CLIENTNAME")
    @Expose
    String client_name;
    @SerializedName("CONTACTPERSONEMAILID")
    @Expose
    String email;
    @SerializedName("CONTACTPERSONMOBILENO")
    @Expose
    String mobile;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
