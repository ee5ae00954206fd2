package com.alrofen.orderzapp.Referral.Beans;

public class ReferFriendByOZResponse {
    String code;

    public String getCode() {
        return code;
    }
}
