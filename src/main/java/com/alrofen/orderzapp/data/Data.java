/*
 * Keeps one shared HomeResult cache in a static field and merges later pages into it. addCatResult
 * and addProvResult append the subcategories or providers of a fetched result to the cached
 * category with a matching id. setFirstLoad resets every cached category's page counters, and
 * getCategoryName looks up a name. setFirstLoad and getCategoryName read the cache's result list
 * without a null check, so it has to be filled before they run.
 */
package com.alrofen.orderzapp.data;

import com.alrofen.orderzapp.HomeResult.Beans.HomeResult;

public class Data {

    public static HomeResult data = new HomeResult();

    public static int addCatResult(HomeResult results, String mainCategoryId) {

        int dataSize = 0;
        // Using try and catch to handle null

        if (results == null) {
            dataSize = 0;
        } else {
            try {
                if (results.getResult() == null) {
                    dataSize = 0;
                } else {
                    // Only the first entry of results is read. For example, if it holds 5
                    // subcategories and a cached category has id mainCategoryId, those 5 are
                    // appended to it and 5 is returned; 5 is also returned when no id matches.
                    dataSize = results.getResult().get(0).getSubcategory().size();
                    for (int x = 0; x < data.getResult().size(); x++) {
                        if (data.getResult().get(x).getCategoryid().equals(mainCategoryId)) {

                            data.getResult().get(x).getSubcategory().addAll(results.getResult().get(0).getSubcategory());
                        }
                    }


                }
            } catch (Exception e) {
                // Any exception, such as an empty result list or an unset cache, turns the return
                // value into 0, but entries already appended stay.
                dataSize = 0;
            }
        }

        return dataSize;
    }

    public static int addProvResult(HomeResult results, String mainCategoryID) {

        int dataSize = 0;
        // Using try and catch to handle null

        if (results == null) {
            dataSize = 0;
        } else {
            try {
                if (results.getResult() == null) {
                    dataSize = 0;
                } else {
                    dataSize = results.getResult().get(0).getProvider().size();
                    for (int x = 0; x < data.getResult().size(); x++) {
                        // Matching here is case-sensitive, while getCategoryName ignores case.
                        if (data.getResult().get(x).getCategoryid().equals(mainCategoryID)) {

                            data.getResult().get(x).getProvider().addAll(results.getResult().get(0).getProvider());
                        }
                    }


                }
            } catch (Exception e) {
                dataSize = 0;
            }
        }

        return dataSize;
    }


    public static void setFirstLoad() {

        for (int x = 0; x < data.getResult().size(); x++) {

            data.getResult().get(x).setPageno(0);
            data.getResult().get(x).setPagenoSub(0);
        }

    }

    public static String getCategoryName(String categoryID){

        String catName="";

        for (int x = 0; x < data.getResult().size(); x++) {

            if(data.getResult().get(x).getCategoryid().equalsIgnoreCase(categoryID)){

                // There is no break, so if several categories match the last one wins; with no
                // match the empty string is returned.
                catName=data.getResult().get(x).getCategoryname();
            }

        }

        return catName;
    }

}
