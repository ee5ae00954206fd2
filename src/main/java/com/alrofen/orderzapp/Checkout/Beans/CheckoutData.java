/*
 * Write-only request holder: each value arrives through a setter and none has a getter, so outside
 * this package these fields can be read only by reflection, such as a JSON serializer.
 */
package com.alrofen.orderzapp.Checkout.Beans;

import java.util.ArrayList;

/**
 * Body of the delivery charge and time slot request.
 */
public class CheckoutData {
    String city;
    String area;
    /**
     * Each list setter stores the caller's list itself, so later edits to that list also change
     * this body.
     */
    ArrayList<String> branchids;
    ArrayList<String> productids;
    String preferred_delivery_date;

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBranchids(ArrayList<String> branchids) {
        this.branchids = branchids;
    }

    public void setProductids(ArrayList<String> productids) {
        this.productids = productids;
    }

    public void setPreferred_delivery_date(String preferred_delivery_date) {
        this.preferred_delivery_date = preferred_delivery_date;
    }
}
