/*
 * Groups the subcategory, provider and product hits of one search into three lists exposed by
 * getters and setters.
 */
package com.alrofen.orderzapp.Search;

import java.util.ArrayList;

public class SearchResult
{
    /**
     * Each list starts empty, so its getter returns a non-null list until a setter replaces it.
     */
    ArrayList<SearchCategory> subcategory = new ArrayList<>();
    ArrayList<SearchProvider> provider= new ArrayList<>();
    ArrayList<SearchProduct> products = new ArrayList<>();

    public ArrayList<SearchCategory> getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(ArrayList<SearchCategory> subcategory) {
        this.subcategory = subcategory;
    }

    public ArrayList<SearchProvider> getProvider() {
        return provider;
    }

    public void setProvider(ArrayList<SearchProvider> provider) {
        this.provider = provider;
    }

    public ArrayList<SearchProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<SearchProduct> products) {
        this.products = products;
    }
}
