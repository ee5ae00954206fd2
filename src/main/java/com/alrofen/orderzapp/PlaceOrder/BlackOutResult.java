/*
 * Answer holding a code, a message and a yes/no result; result stays false if never filled.
 */
package com.alrofen.orderzapp.PlaceOrder;

public class BlackOutResult {
    String code;
    String message;
    boolean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }
}
