/*
 * Holds one UserData object behind a plain getter and setter, with no checks.
 */
package com.alrofen.orderzapp.profile;

public class ProfileDataBean {

    UserData userdata;

    public UserData getUserdata() {
        return userdata;
    }

    public void setUserdata(UserData userdata) {
        this.userdata = userdata;
    }
}
