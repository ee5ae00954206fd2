/*
 * Holds a referral result as three strings, an id, a date and a link, each with a getter and
 * setter.
 */
package com.alrofen.orderzapp.Referral.Beans;

public class ReferFriendByOZResultDetails
{
    String referralid;
    /**
     * The date stays a raw string and is never parsed here, so its format is whatever the caller
     * stores.
     */
    String referraliddate;
    String referralurl;

    public String getReferralid() {
        return referralid;
    }

    public void setReferralid(String referralid) {
        this.referralid = referralid;
    }

    public String getReferralurl() {
        return referralurl;
    }

    public void setReferralurl(String referralurl) {
        this.referralurl = referralurl;
    }

    public String getReferraliddate() {
        return referraliddate;
    }

    public void setReferraliddate(String referraliddate) {
        this.referraliddate = referraliddate;
    }
}
