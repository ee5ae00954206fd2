/*
 * A from/to pair held as text, with no parsing and no check that from comes before to.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class ProductNotAvailable {
    String from;
    String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
