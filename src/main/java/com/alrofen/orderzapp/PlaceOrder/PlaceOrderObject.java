/*
 * Wraps one PlaceOrderData in the orderdata field, which stays null until setOrderdata is called.
 */
package com.alrofen.orderzapp.PlaceOrder;

public class PlaceOrderObject {
    PlaceOrderData orderdata;

    public PlaceOrderData getOrderdata() {
        return orderdata;
    }

    public void setOrderdata(PlaceOrderData orderdata) {
        this.orderdata = orderdata;
    }
}
