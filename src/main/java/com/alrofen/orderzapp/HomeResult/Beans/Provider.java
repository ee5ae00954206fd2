/*
 * Holds one provider's data, filled through setters and read by the provider adapter. The brand
 * name and area fill the row text, the icon feeds the row image, and the ids and brand name go out
 * as extras when the row is tapped. The page number and the special-product flag are stored with
 * the rest, but the adapter shown does not read them.
 */
package com.alrofen.orderzapp.HomeResult.Beans;

public class Provider {
    String providerid;
    String providerbrandname;
    String branchid;
    String providericon;
    String area;
    /**
     * Stays 0 until it is set.
     */
    int pageno;
    /**
     * Stays false until it is set.
     */
    boolean special_product;

    public boolean isSpecial_product() {
        return special_product;
    }

    public void setSpecial_product(boolean sp) {
        this.special_product = sp;
    }

    public int getPageno() {
        return pageno;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public String getProviderid() {
        return providerid;
    }

    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }

    public String getProviderbrandname() {
        return providerbrandname;
    }

    public void setProviderbrandname(String providerbrandname) {
        this.providerbrandname = providerbrandname;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getProvidericon() {
        return providericon;
    }

    public void setProvidericon(String providericon) {
        this.providericon = providericon;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
