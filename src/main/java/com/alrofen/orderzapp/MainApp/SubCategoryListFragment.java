/*
 * Shows the subcategories of one category from the shared Data.data result in a RecyclerView and
 * loads more of them when asked. The category index comes from the "page" argument. A trailing
 * null in the list stands for a load-more row. When the adapter calls loadMoreData, the category's
 * page counter is advanced, shared HomeActivity statics are set and a BasicData task is started.
 * That task builds the query through CreateUrl, merges the fetched page into Data.data through
 * Data.addCatResult, then refills the list on the UI thread and notifies the adapter. All state
 * between these steps passes through static fields on HomeActivity, AreaActivity and Data.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alrofen.orderzapp.HomeResult.Adapter.RecyclerViewSubCategoryAdapter;
import com.alrofen.orderzapp.HomeResult.Beans.HomeResult;
import com.alrofen.orderzapp.HomeResult.Beans.SubCategory;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SubCategoryListFragment extends Fragment implements RecyclerViewSubCategoryAdapter.CallLoadMoreSub {
    /**
     * Index into Data.data.getResult() of the category shown here, read from the "page" argument.
     */
    int categoryPos;
    /**
     * The list instance handed to the adapter; after each load it is cleared and refilled in
     * place, so the adapter keeps seeing the same object.
     */
    ArrayList<SubCategory> mainSubcategoryList = null;
    RecyclerViewSubCategoryAdapter categoryAdapter;
    String mainCategoryId;
    Context context;
    String data;
    RecyclerView rv;
    /**
     * True when the category had no subcategories; the adapter then gets a separate one-element
     * list holding only null.
     */
    boolean isEmpty = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Missing arguments, a missing category index or a bad index all throw inside this try
            // and make the method return a null view.
            categoryPos = this.getArguments().getInt("page");
            context = getActivity();
            Log.e("currentitem", "" + categoryPos);
            rv = (RecyclerView) inflater.inflate(R.layout.recyclerviewlayout, container, false);
            mainSubcategoryList = new ArrayList<>();
            Log.e("categoryPos", "" + categoryPos);
            // Copies the references into a new list, so the null row added below never lands in
            // the shared category list.
            mainSubcategoryList.addAll(Data.data.getResult().get(categoryPos).getSubcategory());
            Log.e("mainSubcategoryList", "" + new Gson().toJson(mainSubcategoryList));
            int size = mainSubcategoryList.size();

            // a trailing null marks a "load more" row
            if (size % 10 == 0 && size > 0 && !Data.data.getResult().get(categoryPos).getSubcategory().isEmpty()) {
                // The count must be a nonzero multiple of ten. For example, 20 items get the row,
                // while 13 items or 0 items get none.
                mainSubcategoryList.add(null);
                Log.e("added", "added");
            }

            mainCategoryId = Data.data.getResult().get(categoryPos).getCategoryid();

            // For an empty category, mainSubcategoryList stays empty and the adapter works on its
            // own list instead.
            if (mainSubcategoryList.size() == 0) {
                ArrayList<SubCategory> array = new ArrayList<>();
                array.add(null);
                isEmpty = true;
                categoryAdapter = new RecyclerViewSubCategoryAdapter(this, array, context, mainCategoryId, isEmpty);
            } else {
                isEmpty = false;
                categoryAdapter = new RecyclerViewSubCategoryAdapter(this, mainSubcategoryList, context, mainCategoryId, isEmpty);
            }
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            rv.setAdapter(categoryAdapter);

            return rv;
        } catch (Exception ex) {
            return null;
        }
    }


    //================================load more=================
    public String CreateUrl() throws UnsupportedEncodingException {
        // Each location value missing from AreaActivity's static fields is filled from the saved
        // UserDetails value and stays stored there for later calls.
        if (AreaActivity.city == null || AreaActivity.city.isEmpty()) {
            AreaActivity.city = UserDetails.getCity(context);
        }
        if (AreaActivity.area == null || AreaActivity.area.isEmpty()) {
            AreaActivity.area = UserDetails.getArea(context);
        }

        if (AreaActivity.state == null || AreaActivity.state.isEmpty()) {
            AreaActivity.state = UserDetails.getState(context);
        }

        if (AreaActivity.latitude == null || AreaActivity.latitude.isEmpty()) {
            AreaActivity.latitude = UserDetails.getLatitude(context);
        }
        if (AreaActivity.longitude == null || AreaActivity.longitude.isEmpty()) {
            AreaActivity.longitude = UserDetails.getLongitude(context);
        }

        // Only city and area are URL-encoded, as UTF-8; latitude, longitude, callFor and catId are
        // appended unchanged.
        String city = URLEncoder.encode(AreaActivity.city, "UTF-8"), area = URLEncoder.encode(AreaActivity.area, "UTF-8");
        String uri = "";
        // Both catId and callFor empty gives a URL without a category, and both set adds callFor
        // and categoryid. If only one is set, uri stays "".
        if (HomeActivity.catId.isEmpty() && HomeActivity.callFor.isEmpty()) {
            uri = "/api/v4/getproviderbycategory?city=" + city + "&pageno=" + HomeActivity.pageno + "&area=" + area + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude;
            Log.e("uriii1", uri);
        } else if (!HomeActivity.catId.isEmpty() && !HomeActivity.callFor.isEmpty()) {
            uri = "/api/v4/getproviderbycategory?city=" + city + "&pageno=" + HomeActivity.pageno + "&callFor=" + HomeActivity.callFor + "&categoryid=" + HomeActivity.catId + "&area=" + area + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude;
            Log.e("uriii2", uri);
        }

        return uri;
    }

    @Override
    public void loadMoreData() {
        // These statics are read by CreateUrl on the background thread, so they must be set before
        // the task starts.
        HomeActivity.callFor = "subcategory";
        // The next page is the stored pagenoSub plus one, for example 2 becomes 3, written back at
        // once; onPostExecute lowers it again if the load fails.
        HomeActivity.pageno = Data.data.getResult().get(categoryPos).getPagenoSub() + 1;
        HomeActivity.catId = Data.data.getResult().get(categoryPos).getCategoryid();
        Data.data.getResult().get(categoryPos).setPagenoSub(HomeActivity.pageno);
        // Takes the load-more null out before fetching, so it does not stay in the middle of the
        // list after new items are appended.
        for (int z = 0; z < mainSubcategoryList.size(); z++) {
            if (mainSubcategoryList.get(z) == null) {
                mainSubcategoryList.remove(z);
                Log.e("obj deleted", "delete");
            }
        }
        BasicData basicData = new BasicData("PARTIAL");
        // From API 11 on, the task runs on the thread-pool executor instead of the default serial
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            basicData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            basicData.execute();
        Log.e("value for call for", HomeActivity.callFor);
    }

    //===========================Load more sub category ==========================
    public class BasicData extends AsyncTask<String, Integer, String> implements RecyclerViewSubCategoryAdapter.CallLoadMoreSub {

        String callType;
        ProgressDialog progressDialog;
        HomeResult moreSubcategory;
        String connectedOrNot;
        /**
         * Count returned by Data.addCatResult; onPostExecute uses it to decide whether the
         * load-more row comes back.
         */
        int addedsubcategory;

        public BasicData(String callType) {
            this.callType = callType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(context, "Loading..", "Please wait");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Making HTTP request
            try {
                // check for internet connection
                if (new CheckConnection(context).isConnectingToInternet()) {
                    connectedOrNot = "success";

                    // A null city skips the request with "nullHandler"; onPostExecute then shows
                    // no message and keeps the advanced page number.
                    if (AreaActivity.city != null) {
                        String resultGetCategory = ServerConnection.executeGet(context, CreateUrl());
                        moreSubcategory = new Gson().fromJson(resultGetCategory, HomeResult.class);
                        // The new page is merged into the shared Data.data under mainCategoryId,
                        // which is why onPostExecute reads the list back from there.
                        addedsubcategory = Data.addCatResult(moreSubcategory, mainCategoryId);
                        Log.e("moreProvider", resultGetCategory);
                    } else {
                        connectedOrNot = "nullHandler";
                    }
                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception jsONException) {
                jsONException.printStackTrace();
                // Any failure, whether from the network, JSON parsing or merging, is reported the
                // same way as having no connection.
                connectedOrNot = "error";
            }
            return connectedOrNot;
        }


        @Override
        protected void onPostExecute(String s) {
            try {
                progressDialog.dismiss();
                if (s.equals("success")) {
                    mainSubcategoryList.clear();
                    mainSubcategoryList.addAll(Data.data.getResult().get(categoryPos).getSubcategory());
                    Log.e("mainSubcategoryList", "" + mainSubcategoryList.size() + " added" + addedsubcategory);
                    int size = mainSubcategoryList.size();
                    // The row returns only if the total is a multiple of ten and this page added
                    // exactly ten. For example, 20 after adding 10 gets it; 17 after adding 7 does
                    // not.
                    if ((size % 10 == 0) && addedsubcategory == 10) {
                        mainSubcategoryList.add(null);
                    }
                    categoryAdapter.notifyDataSetChanged();

                } else if (!s.equals("nullHandler")) {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
                    // The page was not loaded: its number goes back and the load-more row returns.
                    Data.data.getResult().get(categoryPos).setPagenoSub(HomeActivity.pageno - 1);
                    mainSubcategoryList.add(null);
                    categoryAdapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void loadMoreData() {

            // Same steps as the fragment's own loadMoreData, without its log lines.
            HomeActivity.callFor = "subcategory";
            HomeActivity.pageno = Data.data.getResult().get(categoryPos).getPagenoSub() + 1;
            HomeActivity.catId = Data.data.getResult().get(categoryPos).getCategoryid();
            Data.data.getResult().get(categoryPos).setPagenoSub(HomeActivity.pageno);
            for (int z = 0; z < mainSubcategoryList.size(); z++) {
                if (mainSubcategoryList.get(z) == null) {
                    mainSubcategoryList.remove(z);
                }
            }
            BasicData basicData = new BasicData("PARTIAL");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                basicData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                basicData.execute();
        }
    }

}
