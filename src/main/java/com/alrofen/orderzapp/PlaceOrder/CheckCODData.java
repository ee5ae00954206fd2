/*
 * Write-only request body pairing a city, promo codes and a midnight delivery flag with its order
 * lines.
 */
package com.alrofen.orderzapp.PlaceOrder;

import java.util.ArrayList;

public class CheckCODData {
    String city;
    String promocodes;
    boolean midnightdelivery;
    /**
     * The cart setter keeps the caller's list itself with no copy, so later edits to that list
     * change this body.
     */
    ArrayList<Cart> cart;

    public void setCity(String city) {
        this.city = city;
    }

    public void setPromocodes(String promocodes) {
        this.promocodes = promocodes;
    }

    public void setMidnightdelivery(boolean midnightdelivery) {
        this.midnightdelivery = midnightdelivery;
    }

    public void setCart(ArrayList<Cart> cart) {
        this.cart = cart;
    }
}
