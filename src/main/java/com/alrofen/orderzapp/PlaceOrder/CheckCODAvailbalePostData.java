/*
 * Wraps one CheckCODData in the orderdata field, which stays null until setOrderdata is called.
 */
package com.alrofen.orderzapp.PlaceOrder;

public class CheckCODAvailbalePostData {
    CheckCODData orderdata;

    public CheckCODData getOrderdata() {
        return orderdata;
    }

    public void setOrderdata(CheckCODData orderdata) {
        this.orderdata = orderdata;
    }
}
