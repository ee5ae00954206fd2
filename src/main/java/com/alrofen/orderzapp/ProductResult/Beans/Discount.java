/*
 * Holder of a discount code and its percent; the percent is text, so it must be parsed before any
 * arithmetic.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class Discount {
    String code;
    String percent;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
