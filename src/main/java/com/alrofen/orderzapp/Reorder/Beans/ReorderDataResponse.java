/*
 * Groups reorder data into one object: the product catalog list, the branch as both an id string
 * and a Branch object, and the provider details, each behind a getter and setter.
 */
package com.alrofen.orderzapp.Reorder.Beans;

import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;

import java.util.ArrayList;

public class ReorderDataResponse
{
    /**
     * Starts as an empty list, so the getter gives a non-null list unless the setter is passed
     * null.
     */
    ArrayList<ProductCatlog> productcatalog =new ArrayList<ProductCatlog>();
    /**
     * The branch id string and the Branch object are stored separately, and this class never keeps
     * them consistent with each other.
     */
    String branchid;
    Branch branch;
    ProviderInfo provider;

    public ArrayList<ProductCatlog> getProductcatalog() {
        return productcatalog;
    }

    public void setProductcatalog(ArrayList<ProductCatlog> productcatalog) {
        this.productcatalog = productcatalog;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public Branch getBranch() {
        return branch;
    }

    public void setBranch(Branch branch) {
        this.branch = branch;
    }

    public ProviderInfo getProvider() {
        return provider;
    }

    public void setProvider(ProviderInfo provider) {
        this.provider = provider;
    }
}
