/*
 * Holds the product list in the productcatalog field, which starts empty; getProductCatlogs and
 * setProductCatlogs read and replace that single list reference.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

import java.util.ArrayList;

public class ProductResultObject {
    ArrayList< ProductCatlog> productcatalog=new ArrayList<>();

    public ArrayList<ProductCatlog> getProductCatlogs() {
        return productcatalog;
    }

    public void setProductCatlogs(ArrayList<ProductCatlog> productCatlogs) {
        this.productcatalog = productCatlogs;
    }
}
