/*
 * Groups delivery charges, time slots and per-product configuration entries into three lists. Each
 * list starts empty, so the getters return an empty list rather than null until a setter replaces
 * it. The setters store the given list itself, null included.
 */
package com.alrofen.orderzapp.Checkout.Beans;

import java.util.ArrayList;

public class ObjTimeSlotDelivery {
    ArrayList<DeliveryCharge> deliverycharge=new ArrayList<DeliveryCharge>();
    ArrayList<TimeSlot> timeslots=new ArrayList<TimeSlot>();
    ArrayList<ProductConfig> productconfig=new ArrayList<ProductConfig>();

    public ArrayList<ProductConfig> getProductconfig() {
        return productconfig;
    }

    public void setProductconfig(ArrayList<ProductConfig> productconfig) {
        this.productconfig = productconfig;
    }

    public ArrayList<DeliveryCharge> getDeliverycharge() {
        return deliverycharge;
    }

    public void setDeliverycharge(ArrayList<DeliveryCharge> deliverycharge) {
        this.deliverycharge = deliverycharge;
    }

    public ArrayList<TimeSlot> getTimeslots() {
        return timeslots;
    }

    public void setTimeslots(ArrayList<TimeSlot> timeslots) {
        this.timeslots = timeslots;
    }
}
