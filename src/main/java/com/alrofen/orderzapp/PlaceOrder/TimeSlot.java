package com.alrofen.orderzapp.PlaceOrder;

/**
 * A delivery slot as from/to hours ("9.5" is 9:30).
 */
public class TimeSlot {
    String from;
    String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
