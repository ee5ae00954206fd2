/*
 * Holds a list of Provider objects that starts empty; setProvider replaces it with the caller's
 * reference, which may be null.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

import java.util.ArrayList;

public class StoreResultList {
    ArrayList<Provider> provider=new ArrayList<>();

    public ArrayList<Provider> getProvider() {
        return provider;
    }

    public void setProvider(ArrayList<Provider> provider) {
        this.provider = provider;
    }
}
