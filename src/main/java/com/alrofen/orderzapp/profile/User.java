package com.alrofen.orderzapp.profile;

/**
 * The user in a signin answer, and the body of a voice order (emailid, mobileno, message).
 */
public class User {
    String userid;
    int giftcount;
    int ordercount;
    String emailid;
    String mobileno;
    String message;

    public String getUserid() {
        return userid;
    }

    public int getGiftcount() {
        return giftcount;
    }

    public int getOrdercount() {
        return ordercount;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
