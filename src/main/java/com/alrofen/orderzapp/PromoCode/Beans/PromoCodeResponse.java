/*
 * Holds a reply code and the promo code object it carries; both are only read through getters.
 */
package com.alrofen.orderzapp.PromoCode.Beans;

public class PromoCodeResponse {
    String code;
    Promocode promocode;

    public String getCode() {
        return code;
    }

    public Promocode getPromocode() {
        return promocode;
    }
}
