/*
 * Answer listing orders with a code and a message; orders starts empty, so getOrders is not null
 * unless it is replaced.
 */
package com.alrofen.orderzapp.OrderStatus;

import java.util.ArrayList;

public class OrderStatusResponse {
    String code;
    String message;
    ArrayList<OrderData> orders = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<OrderData> getOrders() {
        return orders;
    }
}
