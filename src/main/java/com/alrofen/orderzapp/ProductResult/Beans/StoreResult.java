/*
 * Same shape as ProductResult but wrapping a StoreResultObject; with no setters, its fields stay
 * null until filled.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class StoreResult {
    String code;
    String message;
    StoreResultObject result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public StoreResultObject getResult() {
        return result;
    }
}
