/*
 * Plain bean for one subcategory search hit, carrying its id, its name and the id of its parent
 * category as strings with getters and setters.
 */
package com.alrofen.orderzapp.Search;

public class SearchCategory
{
    String sub_categoryid;
    String sub_categoryname;
    String categoryid;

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

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }
}
