/*
 * Holds one order's summary values through plain getters and setters with no checks, so every
 * field stays null or 0.0 until it is set.
 */
package com.alrofen.orderzapp.OrderStatus;

import com.alrofen.orderzapp.PlaceOrder.TimeSlot;

public class OrderData {
    /**
     * _id and orderid are two separate String fields, and nothing in this class links or compares
     * them.
     */
    String _id;
    /**
     * Amounts are doubles that default to 0.0, and this class never adds conveniencecharge into
     * total_order_price or compares the two.
     */
    double total_order_price;
    String orderid;
    String status;
    /**
     * Both dates are raw Strings that are never parsed or validated here, while the delivery time
     * is a TimeSlot object from the PlaceOrder package.
     */
    String order_placeddate;
    String deliverydate;
    TimeSlot deliverytime;
    double conveniencecharge;

    public String getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(String deliverydate) {
        this.deliverydate = deliverydate;
    }

    public TimeSlot getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(TimeSlot deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public double getTotal_order_price() {
        return total_order_price;
    }

    public void setTotal_order_price(double total_order_price) {
        this.total_order_price = total_order_price;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_placeddate() {
        return order_placeddate;
    }

    public void setOrder_placeddate(String order_placeddate) {
        this.order_placeddate = order_placeddate;
    }

    public double getConveniencecharge() {
        return conveniencecharge;
    }

    public void setConveniencecharge(double conveniencecharge) {
        this.conveniencecharge = conveniencecharge;
    }
}
