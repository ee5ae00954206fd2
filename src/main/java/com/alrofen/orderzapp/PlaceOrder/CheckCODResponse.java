/*
 * Holds a reply's code, message, payment mode, out-of-stock list and promo flag, with plain
 * accessors and no checks.
 */
package com.alrofen.orderzapp.PlaceOrder;

import java.util.ArrayList;

public class CheckCODResponse {
    String code;
    String message;
    String paymentmode;
    /**
     * The list starts empty, so getOutofstock returns a non-null list by default; setOutofstock
     * keeps the given reference, which may be null.
     */
    ArrayList< String> outofstock=new ArrayList<>();
    /**
     * Defaults to false until it is set.
     */
    boolean applypromocode;

    public ArrayList<String> getOutofstock() {
        return outofstock;
    }

    public void setOutofstock(ArrayList<String> outofstock) {
        this.outofstock = outofstock;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public boolean isApplypromocode() {
        return applypromocode;
    }

    public void setApplypromocode(boolean applypromocode) {
        this.applypromocode = applypromocode;
    }
}
