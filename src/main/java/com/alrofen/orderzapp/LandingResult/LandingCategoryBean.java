/*
 * Holds one category from the landing data: its name, id, banner image and a list of
 * SubcategoryBean entries. It has plain getters and setters and no logic of its own.
 */
package com.alrofen.orderzapp.LandingResult;

import java.util.ArrayList;

public class LandingCategoryBean {

    String categoryname;
    String categoryid;
    String sub_categoryid;
    String sub_categoryname;
    String bannerimage;
    /**
     * Starts as an empty list, so getSubcategory returns a usable list before any setter runs.
     * setSubcategory replaces the list object itself and can also set it to null.
     */
    ArrayList<SubcategoryBean> subcategory = new ArrayList<>();


    public String getBannerimage() {
        return bannerimage;
    }

    public void setBannerimage(String bannerimage) {
        this.bannerimage = bannerimage;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getSub_categoryid() {
        return sub_categoryid;
    }

    public void setSub_categoryid(String sub_categoryid) {
        this.sub_categoryid = sub_categoryid;
    }

    public String getSub_categoryname() {
        return sub_categoryname;
    }

    public void setSub_categoryname(String sub_categoryname) {
        this.sub_categoryname = sub_categoryname;
    }

    public ArrayList<SubcategoryBean> getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(ArrayList<SubcategoryBean> subcategory) {
        this.subcategory = subcategory;
    }
}
