/*
 * Answer to placing an order: a status code, a message and the created order, all filled without
 * setters.
 */
package com.alrofen.orderzapp.OrderStatus;

public class OrderResponse {
    String code;
    String message;
    OrderData order;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OrderData getOrder() {
        return order;
    }
}
