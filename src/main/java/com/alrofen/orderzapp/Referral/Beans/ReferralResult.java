/*
 * Holds a referral's link, id, creation date and a gift flag as plain fields with getters and
 * setters.
 */
package com.alrofen.orderzapp.Referral.Beans;

public class ReferralResult
{
    String referralurl;
    /**
     * Accessed as referralidl through its getter and setter, spelled exactly as the field is.
     */
    String referralidl;
    String createdate;
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    boolean referred_gift_send;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public boolean isReferred_gift_send() {
        return referred_gift_send;
    }

    public void setReferred_gift_send(boolean referred_gift_send) {
        this.referred_gift_send = referred_gift_send;
    }

    public String getReferralidl() {
        return referralidl;
    }

    public void setReferralidl(String referralidl) {
        this.referralidl = referralidl;
    }

    public String getReferralurl() {
        return referralurl;
    }

    public void setReferralurl(String referralurl) {
        this.referralurl = referralurl;
    }
}
