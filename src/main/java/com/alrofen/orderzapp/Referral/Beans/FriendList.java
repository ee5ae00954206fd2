/*
 * Holds one referred friend's name, email, mobile number and country code, each filled through its
 * own setter; no getter is defined, so nothing here reads them back.
 */
package com.alrofen.orderzapp.Referral.Beans;

public class FriendList {
    String countrycode;
    String friendemail;
    String friendmobile;
    String friendname;

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setFriendemail(String friendemail) {
        this.friendemail = friendemail;
    }

    public void setFriendmobile(String friendmobile) {
        this.friendmobile = friendmobile;
    }

    public void setFriendname(String friendname) {
        this.friendname = friendname;
    }
}
