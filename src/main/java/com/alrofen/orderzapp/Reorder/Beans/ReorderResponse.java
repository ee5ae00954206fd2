/*
 * Reorder reply whose reorderdata list starts empty rather than null.
 */
package com.alrofen.orderzapp.Reorder.Beans;

import java.util.ArrayList;

public class ReorderResponse {
    ArrayList<ReorderDataResponse> reorderdata = new ArrayList<>();

    public ArrayList<ReorderDataResponse> getReorderdata() {
        return reorderdata;
    }
}
