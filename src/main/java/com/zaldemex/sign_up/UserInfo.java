package com.zaldemex.sign_up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaldemex.profile.ProfileInfo;

/**
 * A new account: the profile's fields and the password.
 */
public class UserInfo extends ProfileInfo {
    /**
     * The sign-up body is ProfileInfo's four keys plus PASSWORDTEXT.
     */
    @SerializedName("PASSWORDTEXT")
    @Expose
    String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
