/*
 * Read-only holder of one branch's delivery slots for a date; it has no setters, so its fields are
 * filled from outside the class.
 */
package com.alrofen.orderzapp.Checkout.Beans;

import java.util.ArrayList;

/**
 * The delivery slots one branch offers for a date.
 */
public class TimeSlot {
    String expected_date;
    /**
     * Starts as an empty list, so getDeliverytimingslots returns an empty list, not null, unless
     * something replaces it.
     */
    ArrayList<DeliveryTimigSlot> deliverytimingslots = new ArrayList<>();
    boolean cod;
    String branchid;

    public String getExpected_date() {
        return expected_date;
    }

    public ArrayList<DeliveryTimigSlot> getDeliverytimingslots() {
        return deliverytimingslots;
    }

    public boolean isCod() {
        return cod;
    }

    public String getBranchid() {
        return branchid;
    }
}
