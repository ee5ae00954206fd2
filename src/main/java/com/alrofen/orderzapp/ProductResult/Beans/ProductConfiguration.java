/*
 * Groups configuration entries under a category id and category name.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

import java.util.ArrayList;

public class ProductConfiguration {
    String categoryid;
    String categoryname;
    /**
     * Has no initializer, so getConfiguration returns null until it is set; setConfiguration keeps
     * the caller's list itself.
     */
    ArrayList<Configuration> configuration;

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

    public ArrayList<Configuration> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(ArrayList<Configuration> configuration) {
        this.configuration = configuration;
    }
}
