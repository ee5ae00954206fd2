/*
 * Holds a first name, an email and a DeliveryAddress location, each set by its own setter; the
 * class defines no getters.
 */
package com.alrofen.orderzapp.profile;

import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;

public class UserData {
    String firstname;
    String email;
    DeliveryAddress location;

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocation(DeliveryAddress location) {
        this.location = location;
    }
}
