/*
 * Holds one subcategory's id, name and image string with plain getters and setters; it is the
 * element type of LandingCategoryBean's subcategory list.
 */
package com.alrofen.orderzapp.LandingResult;

public class SubcategoryBean {
    String sub_categoryid;
    String sub_categoryname;

    public String getSub_image() {
        return sub_image;
    }

    public void setSub_image(String sub_image) {
        this.sub_image = sub_image;
    }

    /**
     * Declared after its accessors; where a field sits in the class does not change behavior.
     */
    String sub_image;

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
}
