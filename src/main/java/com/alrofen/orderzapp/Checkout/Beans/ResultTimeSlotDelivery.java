/*
 * Answer wrapper pairing a status code with the time-slot result; both stay null unless something
 * fills them.
 */
package com.alrofen.orderzapp.Checkout.Beans;

public class ResultTimeSlotDelivery {
    String code;
    ObjTimeSlotDelivery result;

    public String getCode() {
        return code;
    }

    public ObjTimeSlotDelivery getResult() {
        return result;
    }
}
