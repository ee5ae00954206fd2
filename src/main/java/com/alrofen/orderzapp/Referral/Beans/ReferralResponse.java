/*
 * Reply wrapping one ReferralResult; getResult is null when none was set.
 */
package com.alrofen.orderzapp.Referral.Beans;

public class ReferralResponse {
    ReferralResult result;

    public ReferralResult getResult() {
        return result;
    }
}
