/*
 * Holds one subcategory's id, name, image address and page number; the subcategory adapter shows
 * the name and image, and sends the id and name when the row is tapped.
 */
package com.alrofen.orderzapp.HomeResult.Beans;

public class SubCategory {
    String sub_categoryid;
    String sub_categoryname;
    String sub_image;
    /**
     * Stays 0 until it is set.
     */
    int pageno;

    public int getPageno() {
        return pageno;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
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

    public String getSub_image() {
        return sub_image;
    }

    public void setSub_image(String sub_image) {
        this.sub_image = sub_image;
    }
}
