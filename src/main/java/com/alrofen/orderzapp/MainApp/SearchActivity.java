/*
 * Searches products, stores and subcategories as the user types, with a filter panel that chooses
 * which kind to ask for. Each edit restarts a one-second timer; when it fires, loadData starts a
 * LoadSearchResult task that builds the request in createUrl, fetches and parses it off the UI
 * thread, then hands the parsed result to setData. setData clears resultContainer and fills it
 * through the per-kind builders, whose rows open ViewProductActivity. The fields searchResult,
 * searchBy and searchPattern carry state between these steps, and the four show methods switch
 * which of the default, loading, no-result and result views is visible.
 */
package com.alrofen.orderzapp.MainApp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Search.AdvanceSearch;
import com.alrofen.orderzapp.Search.SearchCategory;
import com.alrofen.orderzapp.Search.SearchProduct;
import com.alrofen.orderzapp.Search.SearchProvider;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity
{
    Toolbar toolbar;
    EditText searchEdittext;
    /**
     * Static, so the last pattern and filter outlive this activity instance. searchPattern is set
     * in loadData and later read by setHighlight to mark matches; searchBy is sent as callFor and
     * picks which lists setData draws.
     */
    public static String searchPattern = "", searchBy = "";
    ProgressBar progressBar;
    ScrollView searchList;
    LinearLayout defaultContainer, loadingContainer, filterContainer, resultContainer,oops_container;
    Button filerButton;
    RadioButton byStore,byProduct,byAll,byCategory;
    /**
     * Result of the most recent finished search. It is null while a task is running, because
     * onPreExecute clears it, and also when the fetch or parse failed.
     */
    AdvanceSearch searchResult = null;
    /**
     * Most recent task started by loadData, kept so the next search can cancel it.
     */
    LoadSearchResult task;
    /**
     * Set only when the launching intent carries a from extra; when non-null, every search is
     * scoped with the providerid parameter.
     */
    String providerID;
    /**
     * Values sent as callFor and compared in setData. setSearchBy writes the same strings as
     * literals, so both places must change together.
     */
    final static String STORE = "provider", PRODUCT = "products", CATEGORY = "subcategory", ALL = "all";
    /**
     * False until showFilterContainer first runs; while false, closing the panel leaves the filter
     * button unturned.
     */
    boolean rotate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchEdittext = (EditText) findViewById(R.id.search_edittext);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Tints the spinner's indeterminate drawable; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#06ADD9"), android.graphics.PorterDuff.Mode.SRC_IN);
        searchList = (ScrollView) findViewById(R.id.search_list);
        loadingContainer = (LinearLayout) findViewById(R.id.search_loading_container);
        defaultContainer = (LinearLayout) findViewById(R.id.default_container);
        filterContainer = (LinearLayout) findViewById(R.id.filters);
        resultContainer = (LinearLayout) findViewById(R.id.resultContainer);
        oops_container = (LinearLayout) findViewById(R.id.oops_container);
        byStore = (RadioButton) findViewById(R.id.by_store);
        byProduct = (RadioButton) findViewById(R.id.by_product);
        byAll = (RadioButton) findViewById(R.id.by_all);
        byCategory = (RadioButton) findViewById(R.id.by_category);
        filerButton = (Button) findViewById(R.id.filerButton);
        // Every edit goes through this watcher, including the clear action's setText.
        searchEdittext.addTextChangedListener(textWatcher);
        showDefaultScreen();
        HomeActivity.setPage = 0;
        // Reset the shared filter to all, since the static value may still hold a choice from an
        // earlier visit.
        searchBy = "all";

        // Only a launch that names its origin is treated as store-scoped and reads providerid.
        if(getIntent().getStringExtra("from")!=null)
        {
            Log.e("from",getIntent().getStringExtra("from"));
            Log.e("provider id",getIntent().getStringExtra("providerid"));
            providerID = getIntent().getStringExtra("providerid");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The keyboard is requested 300 ms after focus, posted on the field's own queue, so the
        // request comes once the field holds focus.
        searchEdittext.requestFocus();
        searchEdittext.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(searchEdittext, 0);
            }
        },300);

    }

    /**
     * Applies searchResult to the screen. A null result means the device was connected but the
     * fetch or parse failed, so the default screen and a server toast are shown. A success code
     * with all three lists empty, or an error code, shows the no-result screen. Any other code
     * leaves the current screen as it was.
     */
    public void setData()
    {
        Log.e("Search Result==>>",new Gson().toJson(searchResult)+"");
        if (searchResult != null)
        {

            if (searchResult.getCode().equalsIgnoreCase("success"))
            {
                // Clear the rows of the previous search first, so the builders below only append
                // this search's rows.
                resultContainer.removeAllViews();
                if((searchResult.getResult().getProducts().size() == 0) && (searchResult.getResult().getProvider().size() == 0) && (searchResult.getResult().getSubcategory().size() == 0)){
                    Toast.makeText(getApplicationContext(),"No result found",Toast.LENGTH_LONG).show();
                    showOopsScreen();
                }else{
                    // Which lists are drawn follows searchBy at the moment the result arrives. For
                    // all, products come first, then stores, then subcategories.
                    if(searchBy.equals(ALL))
                    {
                        setProductData();
                        setStoreData();
                        setCategoryData();
                    }
                    else if(searchBy.equals(CATEGORY))
                    {
                        setCategoryData();
                    }
                    else if(searchBy.equals(STORE))
                    {
                        setStoreData();
                    }
                    else if(searchBy.equals(PRODUCT))
                    {
                        setProductData();
                    }
                    showResultScreen();
                }
            }
            else if (searchResult.getCode().equalsIgnoreCase("error"))
            {
                Toast.makeText(getApplicationContext(),"No result found",Toast.LENGTH_LONG).show();
                showOopsScreen();
            }
        } else
        {
            showDefaultScreen();
            Toast.makeText(getApplicationContext(), "Something wrong with server", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads the field when it runs, not when the timer was scheduled, so the latest text is
     * searched. It is called on the UI thread from the watcher's timer. A blank field shows the
     * default screen instead.
     */
    public void loadData()
    {
        searchPattern = searchEdittext.getText().toString().trim();

        if (searchPattern.length() != 0)
        {
            // A newer search cancels the one still running, so only the latest result is shown.
            if (task != null)
                task.cancel(false);
            task = new LoadSearchResult();

            // From API 11 on, plain execute() runs tasks one at a time. The thread pool lets a new
            // search start without waiting for an earlier one. Each task keeps its own result until
            // onPostExecute hands it to searchResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
        } else
        {
            showDefaultScreen();
        }
    }

    /**
     * Runs one search. connectedOrNot records whether the device had connectivity, and result
     * holds the parsed response until onPostExecute publishes it.
     */
    public class LoadSearchResult extends AsyncTask
    {
        String connectedOrNot = "";
        AdvanceSearch result;

        @Override
        protected void onPreExecute()
        {
            // Clearing here means that a search whose fetch fails leaves searchResult null, which
            // setData reports as a server problem.
            searchResult = null;
        }

        @Override
        protected Object doInBackground(Object[] objects)
        {

            try
            {
                // With no connectivity the request is skipped and result stays null; onPostExecute
                // then shows the connection toast instead of calling setData.
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet())
                    connectedOrNot = "success";
                else
                    connectedOrNot = "error";
                if (connectedOrNot.equalsIgnoreCase("success"))
                {
                    Log.e("Search URL ===>> ", createUrl());
                    String resultSearch = ServerConnection.executeGet(SearchActivity.this, createUrl());
                    Log.e("Search Result",resultSearch);
                    result = new Gson().fromJson(resultSearch, AdvanceSearch.class);
                }
            } catch (Exception e)
            {
                // A failure in the request or in parsing leaves connectedOrNot at success with
                // result null, so setData takes its null branch.
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute reads the fields instead.
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            // Publishing happens here on the UI thread, so setData and the builders read
            // searchResult without racing the background fetch.
            searchResult = result;
            // An exception thrown inside setData is only printed; the views keep whatever state
            // setData had reached.
            try
            {
                if (connectedOrNot.equalsIgnoreCase("success"))
                    setData();
                else
                {
                    showDefaultScreen();
                    Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the relative request path. pageno is always 0, so only the first page of results is
     * requested.
     */
    public String createUrl() throws UnsupportedEncodingException
    {
        String url;

        int pageno=0;

        // Shared AreaActivity location fields are filled from the saved user details only when
        // empty, so a value already set elsewhere wins, and the filled values stay for later
        // searches.
        if(AreaActivity.city.isEmpty())
            AreaActivity.city = UserDetails.getCity(getApplicationContext());

        if(AreaActivity.area.isEmpty())
            AreaActivity.area = UserDetails.getArea(getApplicationContext());

        if(AreaActivity.latitude == null || AreaActivity.latitude.isEmpty())
            AreaActivity.latitude = UserDetails.getLatitude(getApplicationContext());

        if(AreaActivity.longitude == null || AreaActivity.longitude.isEmpty())
            AreaActivity.longitude = UserDetails.getLongitude(getApplicationContext());

        String city = URLEncoder.encode(AreaActivity.city, "UTF-8"), area = URLEncoder.encode(AreaActivity.area, "UTF-8");

        // With a providerID the search also sends providerid. City, area and the search text are
        // URL-encoded. For example:
        // "/api/v4/randomesearch?city=X&pageno=0&area=Y&callFor=all&searchPattern=cake&latitude=..&longitude=..".
        if(providerID!=null)
        {
            url = "/api/v4/randomesearch?" +
                    "city=" + city +
                    "&pageno=" + pageno +
                    "&providerid=" + providerID +
                    "&area=" + area +
                    "&callFor=" + searchBy +
                    "&searchPattern=" + URLEncoder.encode(searchPattern, "UTF-8") +
                    "&latitude=" + AreaActivity.latitude +
                    "&longitude=" + AreaActivity.longitude;
        }
        else
        {
            url = "/api/v4/randomesearch?" +
                    "city=" + city +
                    "&pageno=" + pageno +
                    "&area=" + area +
                    "&callFor=" + searchBy +
                    "&searchPattern=" + URLEncoder.encode(searchPattern, "UTF-8") +
                    "&latitude=" + AreaActivity.latitude +
                    "&longitude=" + AreaActivity.longitude;
        }


        return url;
    }

    /**
     * Debounces typing, so a search starts one DELAY (1000 ms) after the last edit.
     */
    TextWatcher textWatcher = new TextWatcher()
    {

        // Replaced on every edit, because a cancelled Timer cannot schedule again.
        private Timer timer = new Timer();
        private final long DELAY = 1000;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
            // Any edit collapses an open filter panel, passing the filter button so it turns back
            // too.
            if (filterContainer.getVisibility() != View.GONE)
                showFilterContainer(filerButton);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(final Editable editable)
        {
            // Whitespace-only text counts as empty and shows the default screen without scheduling
            // a search. A timer scheduled before this still fires, and loadData then finds the
            // trimmed field empty.
            String str = editable.toString().trim();
            if (str.length() == 0)
                showDefaultScreen();
            else
            {
                showLoadingScreen();
                // Restart the delay on each edit so the search runs only once typing pauses
                try
                {
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            // Timer tasks run on the timer's own thread. loadData touches views
                            // and starts an AsyncTask, which must happen on the UI thread.
                            runOnUiThread(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    loadData();
                                }
                            });
                        }
                    }, DELAY);
                } catch (Exception e)
                {
                }
            }
        }
    };

    /**
     * Home goes back. The clear action empties the field, which the watcher turns into the default
     * screen. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_clear:
                searchEdittext.setText("");
            default:
                break;
        }
        return true;
    }

    /**
     * Each of the four show methods makes exactly one of the default, loading, no-result and
     * result views visible and hides the other three.
     */
    public void showLoadingScreen()
    {
        defaultContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        oops_container.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
    }

    public void showDefaultScreen()
    {
        defaultContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        oops_container.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
    }

    public void showResultScreen()
    {
        defaultContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        oops_container.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
    }

    public void showOopsScreen()
    {
        defaultContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        oops_container.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the filter panel. Opening slides it back to its resting position and fades it in;
     * closing slides it down by its own height, fades it out and hides it when done. The button
     * turns 180 degrees on each open and each close, except for a close before any earlier call.
     */
    public void showFilterContainer(View view)
    {
        Button button = (Button) view;

        if (filterContainer.getVisibility() == View.GONE)
        {
            // Each branch sets its own listener because the view's animator keeps the last one
            // set. Without it, an open would run the close listener and end hidden.
            filterContainer.animate().translationY(0).alpha(1).setListener(new AnimatorListenerAdapter()
            {

                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
                    // The panel is made visible at alpha 0 when the animation starts, so the fade
                    // begins from transparent instead of at full opacity.
                    filterContainer.setVisibility(View.VISIBLE);
                    filterContainer.setAlpha(0);
                }
            });
            button.animate().rotationBy(180);
        } else
        {
            filterContainer.animate().translationY((filterContainer.getHeight())).alpha(0).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    filterContainer.setVisibility(View.GONE);
                }
            });
            if (rotate)
                button.animate().rotationBy(180);
        }
        rotate = true;
    }

    /**
     * Called with one of the four radio buttons. The chosen filter is stored in searchBy and the
     * other three buttons are unchecked, and a tap on the filter already chosen changes nothing.
     * The choice applies from the next search, through callFor and setData's branch. The panel is
     * toggled after every call.
     */
    public void setSearchBy(View view)
    {
        if(view.getId() == R.id.by_all)
        {
            if(!searchBy.equals("all"))
            {
                searchBy = "all";

                byProduct.setChecked(false);
                byStore.setChecked(false);
                byCategory.setChecked(false);
            }
        }
        else if (view.getId() == R.id.by_product)
        {
            if(!searchBy.equals("products"))
            {
                searchBy = "products";

                byAll.setChecked(false);
                byStore.setChecked(false);
                byCategory.setChecked(false);
            }
        }
        else if (view.getId() == R.id.by_store)
        {
            if(!searchBy.equals("provider"))
            {
                searchBy = "provider";

                byProduct.setChecked(false);
                byAll.setChecked(false);
                byCategory.setChecked(false);
            }
        }
        else if(view.getId() == R.id.by_category)
        {
            if(!searchBy.equals("subcategory"))
            {
                searchBy = "subcategory";

                byProduct.setChecked(false);
                byAll.setChecked(false);
                byStore.setChecked(false);
            }
        }

        showFilterContainer(filerButton);
    }

    /**
     * Adds one row per product, with the matched part of its name highlighted. Each row's tag
     * holds its item, and the click handler reads it back from the clicked view to open
     * ViewProductActivity on that product's store, passing the product id as keepFirstId.
     */
    public void setProductData()
    {
        ArrayList<SearchProduct> products = searchResult.getResult().getProducts();

        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < products.size(); i++)
        {
            // Inflated without a parent, then added to resultContainer at the end of the loop.
            RelativeLayout prod = (RelativeLayout) (inflater.inflate(R.layout.search_product, null));
            ((TextView) prod.findViewById(R.id.prduct_name)).setText(Html.fromHtml(setHighlight(products.get(i).getProductname())));
            ((TextView) prod.findViewById(R.id.provider_name)).setText(products.get(i).getProviderbrandname());
            prod.setTag(products.get(i));
            prod.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SearchProduct pro = (SearchProduct)view.getTag();
                    Intent productView;

                    productView = new Intent(getApplicationContext(),ViewProductActivity.class);
                    productView.putExtra("providerid",pro.getProviderid());
                    productView.putExtra("brachid",pro.getBranchid());
                    productView.putExtra("providername", pro.getProviderbrandname());
                    productView.putExtra("title",pro.getProviderbrandname());
                    productView.putExtra("keepFirstId",pro.getProductid());
                    productView.putExtra("isStore","yes");
                    productView.putExtra("from","searchActivity");
                    startActivity(productView);
                }
            });
            resultContainer.addView(prod);
        }
    }

    /**
     * Adds one row per store, showing its highlighted brand name and its area. A tap opens
     * ViewProductActivity for that store with isStore set to yes and no product id.
     */
    public void setStoreData()
    {
        ArrayList<SearchProvider> provider = searchResult.getResult().getProvider();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < provider.size(); i++)
        {
            RelativeLayout store = (RelativeLayout) (inflater.inflate(R.layout.search_store, null));
            ((TextView) store.findViewById(R.id.provide_name)).setText(Html.fromHtml(setHighlight(provider.get(i).getProviderbrandname())));
            ((TextView) store.findViewById(R.id.provider_area)).setText(provider.get(i).getArea());
            store.setTag(provider.get(i));
            store.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SearchProvider prov = (SearchProvider)view.getTag();
                    Intent productView = new Intent(getApplicationContext(),ViewProductActivity.class);
                    productView.putExtra("providerid",prov.getProviderid());
                    productView.putExtra("brachid",prov.getBranchid());
                    productView.putExtra("providername", prov.getProviderbrandname());
                    productView.putExtra("title",prov.getProviderbrandname());
                    productView.putExtra("isStore","yes");
                    productView.putExtra("from","searchActivity");
                    startActivity(productView);
                }
            });
            resultContainer.addView(store);
        }
    }

    /**
     * Adds one row per subcategory with its name highlighted. A tap opens ViewProductActivity with
     * the subcategory and category ids and isStore set to no.
     */
    public void setCategoryData()
    {
        ArrayList<SearchCategory> subcategory = searchResult.getResult().getSubcategory();

        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < subcategory.size(); i++)
        {
            RelativeLayout category = (RelativeLayout) (inflater.inflate(R.layout.search_category, null));
            ((TextView) category.findViewById(R.id.prduct_name)).setText(Html.fromHtml(setHighlight(subcategory.get(i).getSub_categoryname())));
            category.setTag(subcategory.get(i));
            category.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SearchCategory cat = (SearchCategory) view.getTag();

                    Intent productView = new Intent(getApplicationContext(),ViewProductActivity.class);
                    productView.putExtra("subcategoryid",cat.getSub_categoryid());
                    productView.putExtra("subcategoryid",cat.getSub_categoryid());
                    productView.putExtra("categoryId",cat.getCategoryid());
                    productView.putExtra("title",cat.getSub_categoryname());
                    productView.putExtra("isStore","no");
                    productView.putExtra("from","searchActivity");
                    startActivity(productView);
                }
            });
            resultContainer.addView(category);
        }
    }

    // Wraps occurrences of the search pattern in each word with a colored font tag
    public String setHighlight(String txt)
    {
        // The text, the pattern and each word all go through tCC, so matching is case-sensitive on
        // these forms and a word can match only where it starts with the pattern. For pattern cake
        // and text CHOCO cakes, the words become Choco and Cakes and the pattern becomes Cake, so
        // only Cake inside Cakes is wrapped. A pattern with a space never matches, since the words
        // are split on spaces.
        String str = "";

        String tempPattern = tCC(searchPattern);
        String[] arr = tCC(txt).split(" ");
        for (int i = 0; i < arr.length; i++)
        {
            String temp = arr[i];
            temp = tCC(temp);
            // A space goes before the tag, and str adds another before each word; the final trim
            // drops only the spaces at the very start.
            temp = temp.replace(tempPattern, " <font color=\"#0DAED9\">" + tempPattern + "</font>");
            str += " " + temp;
        }
        return str.trim();
    }

    // Upper-cases the first character and lower-cases the rest
    public String tCC(String text){
        // Builds the result one character at a time, so an empty string returns empty. For
        // example, cHOCO becomes Choco.
        String result = "";

        for (int i = 0; i < text.length(); i++) {
            String next = text.substring(i, i + 1);
            if (i == 0) {
                result += next.toUpperCase();
            } else {
                result += next.toLowerCase();
            }
        }

        return result;
    }
}
