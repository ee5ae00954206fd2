package com.alrofen.orderzapp.Referral.Beans;

/**
 * Kept in preferences; its referredFriendsid goes back to the server with the install info.
 */
public class ReferalGuestResponse {
    String referredFriendsid;

    public String getReferredFriendsid() {
        return referredFriendsid;
    }
}
