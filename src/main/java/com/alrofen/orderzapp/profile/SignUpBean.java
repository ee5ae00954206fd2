package com.alrofen.orderzapp.profile;

/**
 * Signup request, and the answer to signup, OTP verify/resend and install status.
 */
public class SignUpBean {
    String code;
    String message;
    boolean result;
    UserBean user;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
