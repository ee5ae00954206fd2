/*
 * An order's delivery time, of which only the start, from, is kept as text.
 */
package com.alrofen.orderzapp.ViewOrder.Beans;

public class DeliveryTime {
    String from;

    public String getFrom() {
        return from;
    }
}
