/*
 * One product hit from search: product id and name plus the provider id, branch id and provider
 * brand name, all kept as strings and exposed only through getters.
 */
package com.alrofen.orderzapp.Search;

public class SearchProduct {
    String productid;
    String productname;
    String providerid;
    String branchid;
    String providerbrandname;

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getProviderid() {
        return providerid;
    }

    public String getBranchid() {
        return branchid;
    }

    public String getProviderbrandname() {
        return providerbrandname;
    }
}
