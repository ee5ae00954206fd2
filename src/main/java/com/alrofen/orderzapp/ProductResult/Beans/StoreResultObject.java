/*
 * Wraps the product catalog list, which starts empty, so getProductcatalog is not null by default.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

import java.util.ArrayList;

public class StoreResultObject {
    ArrayList<ProductCatlog> productcatalog = new ArrayList<>();

    public ArrayList<ProductCatlog> getProductcatalog() {
        return productcatalog;
    }
}
