package com.alrofen.orderzapp.HomeResult.Beans;

/**
 * A city, area or country: name shown in the lists, code is its zipcode or country code.
 */
public class NameValueBean {
    String name;
    String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
