/*
 * Request to resend an OTP: the mobile number and user type, set only through setters.
 */
package com.alrofen.orderzapp.profile;

public class Resendotp {
    String mobileno;
    String usertype;

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
