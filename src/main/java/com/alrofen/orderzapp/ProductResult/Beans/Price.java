/*
 * Holder of a price and its unit, both kept as text; the price must be parsed before it can be
 * used as a number.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class Price {
    String price;
    String uom;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
