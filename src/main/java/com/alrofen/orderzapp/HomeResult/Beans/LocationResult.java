/*
 * Read-only answer wrapper: neither the outer class nor the nested list holder has setters.
 */
package com.alrofen.orderzapp.HomeResult.Beans;

import java.util.ArrayList;

/**
 * Answer listing cities, areas or countries: {"code", "message", "result": {"list": [...]}}.
 */
public class LocationResult {
    String code;
    /**
     * Unlike the inner list, result has no initializer and stays null unless something fills it.
     */
    NameValueList result;

    public String getCode() {
        return code;
    }

    public NameValueList getResult() {
        return result;
    }

    /**
     * Static, so it can be created without a LocationResult instance; its list starts empty.
     */
    public static class NameValueList {
        ArrayList<NameValueBean> list = new ArrayList<>();

        public ArrayList<NameValueBean> getList() {
            return list;
        }
    }
}
