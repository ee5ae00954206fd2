/*
 * Wraps one ReferedList under the name referredlist, with a getter and setter.
 */
package com.alrofen.orderzapp.Referral.Beans;

public class SendReferalDetails
{
    ReferedList referredlist;

    public ReferedList getReferredlist() {
        return referredlist;
    }

    public void setReferredlist(ReferedList referredlist) {
        this.referredlist = referredlist;
    }
}
