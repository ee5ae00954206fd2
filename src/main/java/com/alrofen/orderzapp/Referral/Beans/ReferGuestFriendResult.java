/*
 * Reply to a guest referral: a code, a message and a ReferalGuestResponse result, which stays null
 * when it was never set.
 */
package com.alrofen.orderzapp.Referral.Beans;

public class ReferGuestFriendResult {
    String code;
    String message;
    ReferalGuestResponse result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ReferalGuestResponse getResult() {
        return result;
    }
}
