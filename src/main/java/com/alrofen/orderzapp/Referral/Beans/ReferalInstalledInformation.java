/*
 * Values reported about an install: status, gcmid, device id, referredFriendsid and referredid,
 * each set separately; no getters exist, and any field left unset stays null.
 */
package com.alrofen.orderzapp.Referral.Beans;

public class ReferalInstalledInformation {
    String status;
    String gcmid;
    String deviceid;
    String referredFriendsid;
    String referredid;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGcmid(String gcmid) {
        this.gcmid = gcmid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setReferredFriendsid(String referredFriendsid) {
        this.referredFriendsid = referredFriendsid;
    }

    public void setReferredid(String referredid) {
        this.referredid = referredid;
    }
}
