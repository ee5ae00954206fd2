/*
 * Signup reply: a code, a message and the registered emailid, read through getters.
 */
package com.alrofen.orderzapp.profile;

public class SignupResult {
    String code;
    String message;
    String emailid;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getEmailid() {
        return emailid;
    }
}
