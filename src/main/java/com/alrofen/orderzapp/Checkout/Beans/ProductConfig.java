/*
 * Holds a product id with a boolean message flag, through plain getters and setters that do no
 * checks.
 */
package com.alrofen.orderzapp.Checkout.Beans;

public class ProductConfig {
    String productid;
    boolean message;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public boolean isMessage() {
        return message;
    }

    public void setMessage(boolean message) {
        this.message = message;
    }
}
