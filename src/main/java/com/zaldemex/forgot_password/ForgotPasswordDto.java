/*
 * Request body holding one e-mail address, which Gson writes under the CONTACTPERSONEMAILID key.
 */
package com.zaldemex.forgot_password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordDto {
    @SerializedName("CONTACTPERSONEMAILID")
    @Expose
    String user_email;

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }
}
