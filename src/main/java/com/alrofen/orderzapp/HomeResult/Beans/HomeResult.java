/*
 * Answer holder for the home call: a status code, a message and the list of categories.
 */
package com.alrofen.orderzapp.HomeResult.Beans;

import java.util.ArrayList;

public class HomeResult {
    String code;
    String message;
    /**
     * Starts empty, so getResult returns an empty list, not null, unless setResult is given null.
     */
    ArrayList<HomeResultList> result = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<HomeResultList> getResult() {
        return result;
    }

    /**
     * Replaces the list without copying it, so the caller's list is the one read afterwards.
     */
    public void setResult(ArrayList<HomeResultList> result) {
        this.result = result;
    }
}
