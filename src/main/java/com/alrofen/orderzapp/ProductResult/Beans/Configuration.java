/*
 * Mutable holder of one product configuration entry: an id, a description, a name and a type, each
 * with a plain getter and setter.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class Configuration {
    /**
     * All four fields are strings that start as null; the setters accept null or empty values
     * unchanged.
     */
    String id;
    String description;
    String prod_configname;
    String prod_configtype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProd_configname() {
        return prod_configname;
    }

    public void setProd_configname(String prod_configname) {
        this.prod_configname = prod_configname;
    }

    public String getProd_configtype() {
        return prod_configtype;
    }

    public void setProd_configtype(String prod_configtype) {
        this.prod_configtype = prod_configtype;
    }
}
