/*
 * Read-only answer wrapper: a code, a message and the product result object, each null until
 * filled because there are no setters.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class ProductResult {
    String code;
    String message;
    ProductResultObject result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ProductResultObject getResult() {
        return result;
    }
}
