/*
 * Wraps a list of FriendList entries behind one getter and setter.
 */
package com.alrofen.orderzapp.Referral.Beans;

import java.util.ArrayList;

public class ReferedList
{
    /**
     * Starts as an empty list, so the getter returns non-null unless the setter is given null.
     */
    ArrayList<FriendList> friendlist = new ArrayList<>();

    public ArrayList<FriendList> getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(ArrayList<FriendList> friendlist) {
        this.friendlist = friendlist;
    }
}
