/*
 * Holds a product record with the same ids, text, flags and nested Price, Weights, LeadTime,
 * Discount, ProductNotAvailable and ProductConfiguration objects as ProductCatlog. It has no
 * provider contact, address, midnight delivery or cart fields. The accessors only store and return
 * values.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class StoreProductCatlog {
    String productid;
    String productname;
    String productdescription;
    String foodtype;
    /**
     * qtyinmultiple is a double that defaults to 0.0, unlike the String field of the same name in
     * ProductCatlog, so values moved between the two need converting.
     */
    double qtyinmultiple;
    /**
     * priority is an int that defaults to 0.
     */
    int priority;
    String producticon;
    String productlogo;
    /**
     * special_product defaults to false.
     */
    boolean special_product;
    /**
     * providerid and branchid are plain Strings kept apart from productid, and nothing here checks
     * that they are set.
     */
    String providerid;
    String branchid;
    /**
     * Every nested object stays null until its setter runs, so callers must check before reading
     * its fields.
     */
    Weights weights;
    Price price;
    ProductNotAvailable productnotavailable;
    LeadTime leadtime;
    Discount discount;
    ProductConfiguration productconfiguration;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductdescription() {
        return productdescription;
    }

    public void setProductdescription(String productdescription) {
        this.productdescription = productdescription;
    }

    public String getFoodtype() {
        return foodtype;
    }

    public void setFoodtype(String foodtype) {
        this.foodtype = foodtype;
    }

    public double getQtyinmultiple() {
        return qtyinmultiple;
    }

    /**
     * Stores the value as given, so zero, negative or fractional multiples are not rejected.
     */
    public void setQtyinmultiple(double qtyinmultiple) {
        this.qtyinmultiple = qtyinmultiple;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getProducticon() {
        return producticon;
    }

    public void setProducticon(String producticon) {
        this.producticon = producticon;
    }

    public String getProductlogo() {
        return productlogo;
    }

    public void setProductlogo(String productlogo) {
        this.productlogo = productlogo;
    }

    public boolean isSpecial_product() {
        return special_product;
    }

    public void setSpecial_product(boolean special_product) {
        this.special_product = special_product;
    }

    public String getProviderid() {
        return providerid;
    }

    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public ProductConfiguration getProductconfiguration() {
        return productconfiguration;
    }

    public void setProductconfiguration(ProductConfiguration productconfiguration) {
        this.productconfiguration = productconfiguration;
    }

    public ProductNotAvailable getProductnotavailable() {
        return productnotavailable;
    }

    public void setProductnotavailable(ProductNotAvailable productnotavailable) {
        this.productnotavailable = productnotavailable;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Weights getWeights() {
        return weights;
    }

    public void setWeights(Weights weights) {
        this.weights = weights;
    }

    public LeadTime getLeadtime() {
        return leadtime;
    }

    public void setLeadtime(LeadTime leadtime) {
        this.leadtime = leadtime;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }
}
