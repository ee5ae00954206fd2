/*
 * Search reply: a code and the SearchResult holding what was found.
 */
package com.alrofen.orderzapp.Search;

public class AdvanceSearch {
    String code;
    SearchResult result;

    public String getCode() {
        return code;
    }

    public SearchResult getResult() {
        return result;
    }
}
