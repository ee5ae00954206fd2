/*
 * Reply to a referral request: a code and a message, only read through getters.
 */
package com.alrofen.orderzapp.Referral.Beans;

public class ReferFriendByOZResponse {
    String code;
    String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
