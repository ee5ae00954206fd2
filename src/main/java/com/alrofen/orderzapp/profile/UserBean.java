/*
 * Gathers the first name, mobile number, country code, gcmregistrationid and email through
 * setters; nothing reads them back here, and a field never set stays null.
 */
package com.alrofen.orderzapp.profile;

/**
 * The user object of a signup request.
 */
public class UserBean {
    String firstname;
    /**
     * Kept apart from countrycode; nothing here joins the two.
     */
    String mobileno;
    String countrycode;
    String gcmregistrationid;
    String email;

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setGcmregistrationid(String gcmregistrationid) {
        this.gcmregistrationid = gcmregistrationid;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
