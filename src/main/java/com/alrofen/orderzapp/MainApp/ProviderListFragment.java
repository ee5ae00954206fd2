/*
 * Shows one category's providers in a RecyclerView and pages more of them in on request. The list
 * comes from the shared Data.data result at the index passed in the "page" argument. A trailing
 * null entry marks that another page may exist. When the adapter calls loadMoreData through
 * CallLoadMore, the category's stored page number is advanced and the HomeActivity statics
 * callFor, pageno and catId are set. BasicData then builds the request with CreateUrl, merges the
 * response into Data.data through Data.addProvResult, and rebuilds the shown list from Data.data
 * on the UI thread. CreateUrl reads those HomeActivity statics and the AreaActivity location
 * statics, so they must be set before a task runs.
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

import com.alrofen.orderzapp.HomeResult.Adapter.RecyclerViewProviderAdapter;
import com.alrofen.orderzapp.HomeResult.Beans.HomeResult;
import com.alrofen.orderzapp.HomeResult.Beans.Provider;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ProviderListFragment extends Fragment implements RecyclerViewProviderAdapter.CallLoadMore {


    RecyclerView rv;
    RecyclerViewProviderAdapter adapter;
    /**
     * Index into Data.data.getResult() taken from the "page" argument; every lookup of this
     * category's providers and page number goes through it.
     */
    int categoryPos;
    Context context;
    String mainCategoryId;
    /**
     * The same list object is given to the adapter when the category has providers, so clearing
     * and refilling it, then calling notifyDataSetChanged, updates the screen.
     */
    ArrayList<Provider> mainProviderList = null;
    String data;
    /**
     * True when the category had no providers; the adapter then gets a separate one-element list
     * holding only null.
     */
    boolean isEmpty;

    public ProviderListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Bundle.getInt returns 0 for a missing "page" key, so the first category is shown
            // then; a null arguments bundle throws and is caught below.
            categoryPos = getArguments().getInt("page");
            context = getActivity();
            rv = (RecyclerView) inflater.inflate(R.layout.recyclerviewlayout, container, false);

            mainProviderList = new ArrayList<>();

            Log.e("categoryPos", categoryPos + "");

            // Copies the provider references into a new list, so adding or removing null
            // placeholders here leaves the list inside Data.data unchanged.
            mainProviderList.addAll(Data.data.getResult().get(categoryPos).getProvider());
            int size = mainProviderList.size();

            // a full page means more may follow, so append the load-more placeholder
            if (size % 10 == 0 && size > 0) {
                mainProviderList.add(null);
            }

            mainCategoryId = Data.data.getResult().get(categoryPos).getCategoryid();
            // Checked after the placeholder step, so the size is 0 only when the category has no
            // providers at all.
            if (mainProviderList.size() == 0) {

                ArrayList<Provider> providerArrayList = new ArrayList<>();
                providerArrayList.add(null);
                isEmpty = true;
                adapter = new RecyclerViewProviderAdapter(this, providerArrayList, context, mainCategoryId, isEmpty);
            } else {
                isEmpty = false;
                adapter = new RecyclerViewProviderAdapter(this, mainProviderList, context, mainCategoryId, isEmpty);
                Log.e("come here", "add");
            }
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            rv.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure during setup is printed, and the view inflated so far is returned.
        return rv;
    }

    @Override
    public void loadMoreData() {

        HomeActivity.callFor = "provider";
        // The next page is stored back into Data.data right away; for example, stored page 1
        // becomes 2. onPostExecute lowers it again if the fetch fails.
        HomeActivity.pageno = Data.data.getResult().get(categoryPos).getPageno() + 1;
        HomeActivity.catId = Data.data.getResult().get(categoryPos).getCategoryid();
        Data.data.getResult().get(categoryPos).setPageno(HomeActivity.pageno);
        // Takes the null placeholder off the end before fetching; onPostExecute adds one again
        // when a full page arrives or when the fetch fails.
        for (int z = 0; z < mainProviderList.size(); z++) {
            if (mainProviderList.get(z) == null) {
                mainProviderList.remove(z);
            }
        }
        BasicData basicData = new BasicData("PARTIAL");
        // executeOnExecutor exists only from Honeycomb on, so older versions fall back to
        // execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            basicData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            basicData.execute();
    }

    /**
     * Fetches the next page in the background; doInBackground returns "success", "nullHandler" or
     * "error", and onPostExecute acts on that value.
     */
    public class BasicData extends AsyncTask<String, Integer, String>
            implements RecyclerViewProviderAdapter.CallLoadMore {
        ProgressDialog progressDialog;
        String connectedOrNot;
        String callType;
        int added;

        public BasicData(String callType) {
            this.callType = callType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(ProviderListFragment.this.context, "Loading..", "Please wait");
            progressDialog.setCancelable(false);


        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(ProviderListFragment.this.context).isConnectingToInternet()) {
                    connectedOrNot = "success";

                    String uri2 = CreateUrl();
                    Log.e("uri", uri2);


                    // CreateUrl on the line above has already filled a missing city from
                    // UserDetails, so this check sees that stored value.
                    if (AreaActivity.city != null) {
                        String moreProviderist = ServerConnection.executeGet(ProviderListFragment.this.context, CreateUrl());
                        HomeResult moreProvider = new Gson().fromJson(moreProviderist, HomeResult.class);
                        Log.e("moreProvider", moreProviderist);
                        // The count merged for this category is kept for onPostExecute, which adds
                        // a new placeholder only when it equals 10.
                        added = Data.addProvResult(moreProvider, mainCategoryId);
                    } else {
                        connectedOrNot = "nullHandler";
                    }
                } else {
                    connectedOrNot = "error";
                }


            } catch (Exception e) {
                e.printStackTrace();
                connectedOrNot = "error";
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            try {

                progressDialog.dismiss();
                // Any result other than "success", including "nullHandler", gets the same
                // connection toast, with the page number and placeholder put back. On success the
                // list holds every page merged so far, followed by one placeholder after a full page.
                if (s.equals("success")) {
                    mainProviderList.clear();
                    mainProviderList.addAll(Data.data.getResult().get(categoryPos).getProvider());
                    Gson gson = new Gson();
                    String s1 = gson.toJson(mainProviderList);
                    Log.e("new list", s1);
                    Log.e("mainProviderList", mainProviderList.size() + " Added" + added);
                    // Example: 10 new providers means another page may follow, so a null is
                    // appended; 7 means the last page, and none is added.
                    if (added == 10)
                        mainProviderList.add(null);
                    adapter.notifyDataSetChanged();
                    Log.e("notifyDataSetChanged", "notifyDataSetChanged");

                } else {
                    Toast.makeText(ProviderListFragment.this.context, "Please check your internet connection", Toast.LENGTH_LONG).show();
                    // Example: a failed request for page 3 stores 2 again, so the next load-more
                    // asks for page 3 once more.
                    Data.data.getResult().get(categoryPos).setPageno(HomeActivity.pageno - 1);
                    mainProviderList.add(null);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets the same statics and page number as the outer loadMoreData but removes no
         * placeholder before starting a new task.
         */
        @Override
        public void loadMoreData() {

            HomeActivity.callFor = "provider";
            HomeActivity.pageno = Data.data.getResult().get(categoryPos).getPageno() + 1;
            HomeActivity.catId = Data.data.getResult().get(categoryPos).getCategoryid();
            Data.data.getResult().get(categoryPos).setPageno(HomeActivity.pageno);

            BasicData basicData = new BasicData("PARTIAL");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                basicData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                basicData.execute();
        }
    }

    /**
     * Fills missing location statics from stored user details. The result is "" unless catId and
     * callFor are both empty or both non-empty.
     * City and area are URL-encoded; the other values are concatenated as they are.
     */
    public String CreateUrl() throws UnsupportedEncodingException {

        // Each missing or empty location static is filled from the values saved in UserDetails and
        // stays set for later calls.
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

        // URLEncoder turns spaces into '+' and escapes other reserved characters in city and area.
        String city = URLEncoder.encode(AreaActivity.city, "UTF-8"), area = URLEncoder.encode(AreaActivity.area, "UTF-8");
        String uri = "";
        if (HomeActivity.catId.isEmpty() && HomeActivity.callFor.isEmpty()) {
            uri = "/api/v4/getproviderbycategory?city=" + city + "&pageno=" + HomeActivity.pageno + "&area=" + area + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude;
            Log.e("uriii1", uri);
        } else if (!HomeActivity.catId.isEmpty() && !HomeActivity.callFor.isEmpty()) {
            uri = "/api/v4/getproviderbycategory?city=" + city + "&pageno=" + HomeActivity.pageno + "&callFor=" + HomeActivity.callFor + "&categoryid=" + HomeActivity.catId + "&area=" + area + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude;
            Log.e("uriii2", uri);
        }

        return uri;
    }


}
