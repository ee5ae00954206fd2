/*
 * Carries two independent boolean flags, available and ontimedelivery, both false until set, and
 * no accessor checks one against the other.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class MidNightDelievry {
    boolean available;
    boolean ontimedelivery;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isOntimedelivery() {
        return ontimedelivery;
    }

    public void setOntimedelivery(boolean ontimedelivery) {
        this.ontimedelivery = ontimedelivery;
    }
}
