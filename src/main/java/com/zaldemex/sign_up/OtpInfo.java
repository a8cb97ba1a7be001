/*
 * Request body pairing a mobile number with a one-time code under MOBILENO and OTP. The code is a
 * string, so its digits go out as text.
 */
package com.zaldemex.sign_up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpInfo {
    @SerializedName("MOBILENO")
    @Expose
    String mobileNo;
    @SerializedName("OTP")
    @Expose
    String otp;

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
