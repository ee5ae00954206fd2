/*
 * A response with a code, a message and a list of orders; the list starts empty, not null, when
 * nothing fills it.
 */
package com.alrofen.orderzapp.ViewOrder.Beans;

import java.util.ArrayList;

public class ViewOrderResponse {
    String code;
    String message;
    ArrayList<ViewOrderObject> orders = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ViewOrderObject> getOrders() {
        return orders;
    }
}
