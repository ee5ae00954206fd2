/*
 * Read-only answer holder with no setters, so outside this package only reflection fills these
 * fields; if never filled they stay false and 0.0.
 */
package com.alrofen.orderzapp.Checkout.Beans;

public class DeliveryCharge {
    boolean delivery;
    double charge;
    double conveniencecharge;

    public boolean isDelivery() {
        return delivery;
    }

    public double getCharge() {
        return charge;
    }

    public double getConveniencecharge() {
        return conveniencecharge;
    }
}
