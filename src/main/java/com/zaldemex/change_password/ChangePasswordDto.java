/*
 * Carries a password change to the server as JSON: Gson writes each field under its
 * @SerializedName key. It has setters only, because it is filled in and sent but never read back.
 */
package com.zaldemex.change_password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordDto {
    @SerializedName("USERID")
    @Expose
    String userId;
    @SerializedName("OLDPASSWORD")
    @Expose
    String old_password;
    @SerializedName("NEWPASSWORD")
    @Expose
    String new_password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
