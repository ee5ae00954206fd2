/*
 * One home category carrying two independently paged lists, providers and subcategories, each with
 * its own page counter. Both lists start empty, and their setters replace a list by reference
 * rather than copying it.
 */
package com.alrofen.orderzapp.HomeResult.Beans;

import java.util.ArrayList;

/**
 * One category of the home answer with its providers and subcategories. pageno and pagenoSub
 * are the pages loaded so far for each list.
 */
public class HomeResultList {
    String categoryid;
    String categoryname;
    String bannerimage;
    /**
     * An empty start means getProvider is never null until setProvider is given null.
     */
    ArrayList<Provider> provider = new ArrayList<>();
    ArrayList<SubCategory> subcategory = new ArrayList<>();
    /**
     * Both counters start at 0 and change only through their setters; nothing in this class
     * increments them.
     */
    int pageno;
    int pagenoSub;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getBannerimage() {
        return bannerimage;
    }

    public void setBannerimage(String bannerimage) {
        this.bannerimage = bannerimage;
    }

    public ArrayList<Provider> getProvider() {
        return provider;
    }

    /**
     * Replaces the whole list, so to keep earlier pages a caller must pass a merged list or add to
     * getProvider() instead.
     */
    public void setProvider(ArrayList<Provider> provider) {
        this.provider = provider;
    }

    public ArrayList<SubCategory> getSubcategory() {
        return subcategory;
    }

    /**
     * Like setProvider, this swaps in the caller's list itself; earlier subcategory pages survive
     * only if that list already holds them.
     */
    public void setSubcategory(ArrayList<SubCategory> subcategory) {
        this.subcategory = subcategory;
    }

    public int getPageno() {
        return pageno;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public int getPagenoSub() {
        return pagenoSub;
    }

    public void setPagenoSub(int pagenoSub) {
        this.pagenoSub = pagenoSub;
    }
}
