/*
 * One ordered product, all as text: its name, quantity, unit, the price it was ordered at and its
 * logo, with getters and no setters.
 */
package com.alrofen.orderzapp.ViewOrder.Beans;

public class ProductObject {
    String productname;
    String qty;
    String uom;
    String productorderprice;
    String productlogo;

    public String getProductname() {
        return productname;
    }

    public String getQty() {
        return qty;
    }

    public String getUom() {
        return uom;
    }

    public String getProductorderprice() {
        return productorderprice;
    }

    public String getProductlogo() {
        return productlogo;
    }
}
