package com.alrofen.orderzapp.MainApp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.demach.konotor.Konotor;
import com.alrofen.orderzapp.ProductResult.Beans.Configuration;
import com.alrofen.orderzapp.ProductResult.Beans.Discount;
import com.alrofen.orderzapp.ProductResult.Beans.LeadTime;
import com.alrofen.orderzapp.ProductResult.Beans.Price;
import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;
import com.alrofen.orderzapp.ProductResult.Beans.ProductConfiguration;
import com.alrofen.orderzapp.ProductResult.Beans.ProductNotAvailable;
import com.alrofen.orderzapp.ProductResult.Beans.ProductResult;
import com.alrofen.orderzapp.ProductResult.Beans.StoreResult;
import com.alrofen.orderzapp.ProductResult.Beans.Weights;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.OZ;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.data.LoadImage;
import com.alrofen.orderzapp.profile.SignupResult;
import com.alrofen.orderzapp.profile.User;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ViewProductActivity extends BaseActivity {
    /**
     * Latest parsed subcategory reply; every getProductAsync run in subcategory mode overwrites
     * it, and a run that throws sets it to null.
     */
    ProductResult productResult;
    /**
     * Every product loaded so far, across pages and in page order. showAllProduct renders it, and
     * the add and remove handlers index into it by row position, so it must keep the same order
     * while rows are on screen.
     */
    ArrayList<ProductCatlog> productList = new ArrayList<>();
    TextView dr_cartcount;
    Button moreProducts;
    /**
     * Listing mode, compared case-insensitively: "yes" means store listing, anything else means
     * subcategory listing. It is static, so every instance of this screen sees the value set by
     * the most recent onCreate.
     */
    public static String isStore = "";
    LinearLayout ll_product_list, ll_no_product_list;
    /**
     * Latest parsed store reply, handled like productResult but only in store mode.
     */
    StoreResult storeResult;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ActionBar actionBar;
    /**
     * Request codes for startActivityForResult. AREA_RESULT is used for the area picker.
     * activityOrderHistory is used for the login screen, and a successful login then opens order
     * history in onActivityResult.
     */
    int AREA_RESULT = 10, activityOrderHistory = 1;
    private final int REQ_CODE_SPEECH_INPUT = 100;
    TextView title;
    /**
     * Product id that store requests send as the productid parameter. It stays empty unless the
     * store extras carry keepFirstId, and an empty value leaves the parameter out of the request.
     */
    String keepFirst = "";
    String from, subcategoryid, subcategoryLocation, categorylocation, categoryId, brachid, providerid;
    /**
     * Zero-based page index sent with each request. It is static and shared by all instances.
     * onCreate and onResume reset it to 0, and the load-more button increments it before each
     * fetch.
     */
    static int pageno = 0;
    Button next, cart;
    LinearLayout by_menu_container;
    Context context;
    String providername;
    String action;
    /**
     * Set to true when the by-store or by-product menu sends the user to HomeActivity; onCreate
     * resets it to false.
     */
    static boolean isFromView = false;
    RelativeLayout dr_referral_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_layout);

        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        isFromView = false;
        setSupportActionBar(toolbar);
        // The drawer fragment is wired to this layout and toolbar before setDrawer reads the
        // selected-area label from the same layout.
        DrawerFragment drawer = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        by_menu_container = (LinearLayout) findViewById(R.id.by_menu_container);
        drawer.setUp(drawerLayout, toolbar);

        setDrawer(drawerLayout);
        actionBar = getSupportActionBar();
        ll_product_list = (LinearLayout) findViewById(R.id.ll_product_list);
        ll_no_product_list = (LinearLayout) findViewById(R.id.ll_no_product_list);
        moreProducts = (Button) findViewById(R.id.moreProducts);
        dr_cartcount = (TextView) findViewById(R.id.dr_cartcount);
        title = (TextView) findViewById(R.id.title);
        // from is only forwarded to AreaActivity by changeArea; a failure here is ignored and
        // leaves the title and from unset.
        try {
            title.setText(getIntent().getStringExtra("title"));
            from = getIntent().getStringExtra("from");
        } catch (Exception e1) {
        }
        next = (Button) findViewById(R.id.next);
        cart = (Button) findViewById(R.id.cart);
        // The same launch intent feeds both branches below: extras for a normal launch, data URI
        // and action for a deep link.
        final Intent prod = getIntent();

        // The deep-link branch below overwrites this value with "no" or "yes".
        isStore = prod.getStringExtra("isStore");
        // onCreate starts no fetch. onResume, which runs after it, resets paging again and starts
        // the first request.
        pageno = 0;

        productList.clear();
        action = getIntent().getAction();
        if (action != null) {
            // Opened through a deep link
            if (action.equalsIgnoreCase(Intent.ACTION_VIEW)) {

                String city, area;
                Uri uri = getIntent().getData();
                String isStore1;
                isStore1 = uri.getQueryParameter("isStore");
                // The isStore query value, matched ignoring case, picks the subcategory listing
                // ("no", or no value) or the store listing ("yes").
                if (isStore1 == null || isStore1.equalsIgnoreCase("no")) {
                    isStore = "no";
                    subcategoryid = uri.getQueryParameter("subcategoryid");
                    categoryId = uri.getQueryParameter("categoryid");
                    String subcatname = uri.getQueryParameter("title");
                    city = uri.getQueryParameter("city");
                    area = uri.getQueryParameter("area");
                    // The link's city and area replace the stored location, and latitude and
                    // longitude are stored as "0". AreaActivity's static city and area are then
                    // copied back from UserDetails, so the drawer label and createUri use the
                    // link's place.
                    UserDetails.setCity(context, city);
                    UserDetails.setArea(context, area);
                    UserDetails.setLatitude(context, "0");
                    UserDetails.setLongitude(context, "0");
                    AreaActivity.city = UserDetails.getCity(context);
                    AreaActivity.area = UserDetails.getArea(context);
                    // Called again so the drawer label shows the location just taken from the
                    // link.
                    setDrawer(drawerLayout);
                    try {
                        CleverTapAPI cleverTap = CleverTapAPI.getInstance(this);
                        HashMap<String, Object> prodViewedAction = new HashMap<>();
                        prodViewedAction.put("Subcategory Name", subcatname);
                        cleverTap.event.push("Subcategory viewed", prodViewedAction);
                    } catch (CleverTapMetaDataNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                        cleverTapPermissionsNotSatisfied.printStackTrace();
                    }
                    try {
                        title.setText(subcatname);
                    } catch (Exception e1) {
                    }
                    // Both the cart button and next drop zero-quantity entries from Cart before
                    // opening CartActivity, so the cart screen only sees items with a count.
                    cart.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Cart.DeleteZeroQuantityProduct();
                            Intent cartActivity = new Intent(ViewProductActivity.this, CartActivity.class);
                            startActivity(cartActivity);

                        }
                    });

                    next.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Cart.DeleteZeroQuantityProduct();
                            Intent cartActivity = new Intent(ViewProductActivity.this, CartActivity.class);
                            startActivity(cartActivity);
                        }
                    });


                } else if (isStore1.equalsIgnoreCase("yes")) {
                    // Store links carry branch, provider and category ids and a provider name
                    // instead of a subcategory id. The location handling matches the subcategory
                    // branch.
                    UserDetails.setLatitude(context, "0");
                    UserDetails.setLongitude(context, "0");
                    isStore = "yes";

                    brachid = uri.getQueryParameter("brachid");
                    providerid = uri.getQueryParameter("providerid");
                    providername = uri.getQueryParameter("providername");
                    categoryId = uri.getQueryParameter("categoryid");
                    city = uri.getQueryParameter("city");

                    area = uri.getQueryParameter("area");

                    UserDetails.setCity(context, city);
                    UserDetails.setArea(context, area);

                    AreaActivity.city = UserDetails.getCity(context);
                    AreaActivity.area = UserDetails.getArea(context);
                    setDrawer(drawerLayout);
                    try {
                        // The provider name from the link becomes the screen title and the Store
                        // Name of the analytics event.
                        title.setText(providername);
                    } catch (Exception e1) {
                    }
                    try {
                        CleverTapAPI cleverTap = CleverTapAPI.getInstance(this);
                        HashMap<String, Object> prodViewedAction = new HashMap<>();
                        prodViewedAction.put("Store Name", providername);
                        cleverTap.event.push("Store viewed", prodViewedAction);
                    } catch (CleverTapMetaDataNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                        cleverTapPermissionsNotSatisfied.printStackTrace();
                    }
                    productList.clear();
                    cart.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Cart.DeleteZeroQuantityProduct();
                            Intent cartActivity = new Intent(ViewProductActivity.this, CartActivity.class);
                            startActivity(cartActivity);

                        }
                    });


                    next.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Cart.DeleteZeroQuantityProduct();
                            Intent cartActivity = new Intent(ViewProductActivity.this, CartActivity.class);
                            startActivity(cartActivity);
                        }
                    });
                }

            }

        } else {
            // Normal launch: the mode comes from the isStore extra. Store mode reads the branch,
            // provider and keepFirstId extras; subcategory mode reads the subcategory id and
            // location extras.
            if (isStore.equalsIgnoreCase("yes")) {
                try {
                    CleverTapAPI cleverTap = CleverTapAPI.getInstance(this);
                    HashMap<String, Object> prodViewedAction = new HashMap<>();
                    prodViewedAction.put("Store Name", getIntent().getStringExtra("title"));
                    cleverTap.event.push("Store viewed", prodViewedAction);
                } catch (CleverTapMetaDataNotFoundException e1) {
                    e1.printStackTrace();
                } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                    cleverTapPermissionsNotSatisfied.printStackTrace();
                }
                try {
                    brachid = prod.getStringExtra("brachid");
                    providerid = prod.getStringExtra("providerid");
                    providername = prod.getStringExtra("providername");
                    keepFirst = prod.getStringExtra("keepFirstId");
                    // A null keepFirstId is turned into an empty string because createUri calls
                    // equals on keepFirst.
                    if (keepFirst == null) {
                        keepFirst = "";
                    }

                } catch (Exception e1) {
                }

            } else {
                try {
                    CleverTapAPI cleverTap = CleverTapAPI.getInstance(this);
                    HashMap<String, Object> prodViewedAction = new HashMap<>();
                    prodViewedAction.put("Subcategory Name", getIntent().getStringExtra("title"));
                    cleverTap.event.push("Subcategory viewed", prodViewedAction);
                } catch (CleverTapMetaDataNotFoundException e1) {
                    e1.printStackTrace();
                } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                    cleverTapPermissionsNotSatisfied.printStackTrace();
                }
                subcategoryid = prod.getStringExtra("subcategoryid");
                categorylocation = prod.getStringExtra("categorylocation");
                subcategoryLocation = prod.getStringExtra("subcategoryLocation");
            }

            // Normal launches read the categoryId extra and deep links read the categoryid
            // parameter. Either way the value becomes the categoryid request parameter and the tag
            // on each row's buttons.
            categoryId = prod.getStringExtra("categoryId");

            cart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Cart.DeleteZeroQuantityProduct();
                    Intent cartActivity = new Intent(ViewProductActivity.this, CartActivity.class);
                    startActivity(cartActivity);

                }
            });


            next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Cart.DeleteZeroQuantityProduct();
                    Intent cartActivity = new Intent(ViewProductActivity.this, CartActivity.class);
                    startActivity(cartActivity);

                }
            });
        }

    }

    /**
     * Merges the page just parsed into productList. With an empty searchString every page is
     * appended. With a search pattern, page 0 replaces the list and later pages are appended.
     * Example: pages 0 and 1 of 10 items each give 20 entries, the second page after the first. It
     * reads storeResult or productResult according to isStore, so it must only run after a
     * successful parse in the same mode.
     */
    public void setAllProducts() {
        if (isStore.equalsIgnoreCase("yes")) {
            if (pageno == 0 && !searchString.isEmpty()) {
                productList.clear();
                productList.addAll(storeResult.getResult().getProductcatalog());
            } else {
                if (searchString.isEmpty())
                    productList.addAll(storeResult.getResult().getProductcatalog());

                else if (!searchString.isEmpty() && pageno != 0) {
                    productList.addAll(storeResult.getResult().getProductcatalog());
                }

            }
        } else {
            if (pageno == 0 && !searchString.isEmpty()) {
                productList.clear();
                productList.addAll(productResult.getResult().getProductCatlogs());
            } else {
                if (searchString.isEmpty())
                    productList.addAll(productResult.getResult().getProductCatlogs());

                else if (!searchString.isEmpty() && pageno != 0) {
                    productList.addAll(productResult.getResult().getProductCatlogs());
                }
            }

        }
        // Marks the area change as handled once products for the current area are in the list.
        HomeActivity.areaChanged = false;
    }

    /**
     * Rebuilds every row from productList, so each call after a new page also redraws the earlier
     * pages. Each row is inflated and filled inside its own try. Any exception there drops only
     * that row from the screen, and the loop goes on with the next one.
     */
    public void showAllProduct() {
        ll_product_list.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int p = 0; p < productList.size(); p++) {

            final int prod = p;
            final RelativeLayout ll_product_layout;
            try {
                // Inflated without a parent; the row is attached to ll_product_list by addView at
                // the end of the try.
                ll_product_layout = (RelativeLayout) inflater.inflate(R.layout.product_layout, null);

                TextView text_provider_name = (TextView) ll_product_layout.findViewById(R.id.text_provider_name);
                ImageView img_product_logo = (ImageView) ll_product_layout.findViewById(R.id.img_product_logo);
                TextView text_product_name = (TextView) ll_product_layout.findViewById(R.id.text_product_name);
                TextView text_price = (TextView) ll_product_layout.findViewById(R.id.text_price);
                TextView text_unit = (TextView) ll_product_layout.findViewById(R.id.text_unit);
                TextView view1 = (TextView) ll_product_layout.findViewById(R.id.text_Rs);

                TextView img_special = (TextView) ll_product_layout.findViewById(R.id.img_special);

                final ImageView image_substract_product = (ImageView) ll_product_layout.findViewById(R.id.image_substract_product);
                // The category id is stored as the tag on both buttons. The add handler reads it
                // back to look up the category name for the analytics event.
                image_substract_product.setTag(categoryId);

                final TextView text_no_of_products = (TextView) ll_product_layout.findViewById(R.id.text_no_of_products);

                final ImageView image_add_product = (ImageView) ll_product_layout.findViewById(R.id.image_add_product);
                image_add_product.setTag(categoryId);

                ImageView outofstockimg = (ImageView) ll_product_layout.findViewById(R.id.outofstockimg);
                // The special badge is shown only when midnight delivery data exists and reports
                // available. INVISIBLE hides the badge but keeps its space in the row layout.
                if (productList.get(p).getMidnightdelivery() != null) {
                    if (productList.get(p).getMidnightdelivery().isAvailable()) {
                        img_special.setVisibility(View.VISIBLE);
                    } else {
                        img_special.setVisibility(View.INVISIBLE);
                    }
                } else {
                    img_special.setVisibility(View.INVISIBLE);
                }

                // In store mode the provider name line is removed with GONE. In subcategory mode
                // each row shows its own product's brand name.
                if (isStore.equalsIgnoreCase("yes")) {
                    text_provider_name.setVisibility(View.GONE);

                } else
                    text_provider_name.setText(productList.get(p).getProviderBrandName());

                text_product_name.setText(productList.get(p).getProductname());
                // The price is formatted through OZ.round before display; the unit line below
                // pairs the minimum weight with the price's unit of measure, e.g. min weight 1 and
                // uom kg show as "(1 kg)".
                text_price.setText(OZ.round(productList.get(p).getPrice().getPrice()));

                text_unit.setText("(" + productList.get(p).getWeights().getMin_weight() + " " + productList.get(p).getPrice().getUom() + ")");
                // Quantities are read from the static Cart by product id rather than stored in the
                // row, so counts survive a reload of this list.
                text_no_of_products.setText(Cart.productCount(productList.get(p).getProductid()) + " ");
                // The cart total is written for every row; each write shows the same total.
                cart.setText("" + Cart.TotalCartSize());

                // Only available products get add and remove handlers. An unavailable row shows
                // the out-of-stock image, and its buttons have no click handler.
                if (productList.get(p).isAvailable()) {
                    outofstockimg.setVisibility(View.GONE);


                    // prod is a final copy of the loop index, so each listener keeps the position
                    // of its own row in productList.
                    image_substract_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // A remove event is logged only when this click takes the count
                                // from 1 to 0. The check runs before DeleteProduct changes the
                                // count.
                                if (Cart.productCount(productList.get(prod).getProductid()) == 1) {
                                    CleverTapAPI cleverTap = CleverTapAPI.getInstance(context);
                                    HashMap<String, Object> removefromcart = new HashMap<>();
                                    removefromcart.put("Product name", productList.get(prod).getProductname());
                                    if (productList.get(prod).getProviderBrandName() != null) {
                                        removefromcart.put("Provider Name", productList.get(prod).getProviderBrandName());
                                    } else {
                                        removefromcart.put("Provider Name", getIntent().getStringExtra("title"));
                                    }
                                    cleverTap.event.push("Remove from Cart", removefromcart);
                                }
                            } catch (CleverTapMetaDataNotFoundException e) {
                                e.printStackTrace();
                            } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                                cleverTapPermissionsNotSatisfied.printStackTrace();
                            }
                            // DeleteProduct is followed by DeleteZeroQuantityProduct. The three
                            // count labels are then re-read from Cart rather than adjusted
                            // locally.
                            Cart.DeleteProduct(productList.get(prod).getProductid());
                            Cart.DeleteZeroQuantityProduct();
                            cart.setText("" + Cart.TotalCartSize());
                            text_no_of_products.setText("" + Cart.productCount(productList.get(prod).getProductid()));
                            dr_cartcount.setText("" + Cart.TotalCartSize());

                        }
                    });

                    image_add_product.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // The category id comes back from the button tag; "" + makes a null
                            // tag into the text null.
                            String catId = "" + view.getTag();

                            // The max weight string must hold a whole number because
                            // Integer.parseInt reads it. It is parsed before any cart change or
                            // analytics event.
                            final String max_wt = productList.get(prod).getWeights().getMax_weight();
                            final int maxwt = Integer.parseInt(max_wt);
                            try {
                                // Added to Cart is logged only for the first unit, while the count
                                // is still 0 before AddedToCart runs.
                                if (Cart.productCount(productList.get(prod).getProductid()) == 0) {
                                    CleverTapAPI cleverTap = CleverTapAPI.getInstance(context);
                                    HashMap<String, Object> addToCart = new HashMap<>();
                                    addToCart.put("Product name", productList.get(prod).getProductname());
                                    addToCart.put("Price", productList.get(prod).getPrice().getPrice());
                                    if (isStore.equalsIgnoreCase("Yes")) {
                                        addToCart.put("Medium Viewed", "By Store");
                                    } else {
                                        addToCart.put("Medium Viewed", "By Product");
                                    }
                                    addToCart.put("Category", Data.getCategoryName(catId));
                                    if (productList.get(prod).getProviderBrandName() != null) {
                                        addToCart.put("Provider Name", productList.get(prod).getProviderBrandName());
                                    } else {
                                        addToCart.put("Provider Name", getIntent().getStringExtra("title"));
                                    }
                                    cleverTap.event.push("Added to Cart", addToCart);
                                }
                            } catch (CleverTapMetaDataNotFoundException e) {
                                e.printStackTrace();
                            } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                                cleverTapPermissionsNotSatisfied.printStackTrace();
                            }
                            // Example: with max weight 5 and 5 already in the cart, the toast is
                            // shown and nothing is added; with 4 in the cart one more is added;
                            // with max weight 0 every click adds.
                            int productcount = Cart.productCount(productList.get(prod).getProductid());
                            Toast toast = Toast.makeText(getApplicationContext(), "Max weight is" + max_wt, Toast.LENGTH_SHORT);
                            // A max weight of 0 means no limit
                            if (productcount >= maxwt && maxwt != 0) {
                                toast.setText("Max weight is" + max_wt);
                                toast.show();
                            } else {
                                // AddedToCart adds a copy of the row's product. The cart button,
                                // drawer count and row count are then refreshed from Cart.
                                AddedToCart(prod);
                                cart.setText("" + Cart.TotalCartSize());
                                dr_cartcount.setText("" + Cart.TotalCartSize());
                                text_no_of_products.setText("" + Cart.productCount(productList.get(prod).getProductid()));
                            }
                        }
                    });


                    // The product logo loads with R.drawable.logo as its placeholder, in both the
                    // available and out-of-stock branches.
                    new LoadImage().loadImage(context, R.drawable.logo, productList.get(p).getProductlogo(), img_product_logo, null);
                } else {
                    outofstockimg.setVisibility(View.VISIBLE);
                    new LoadImage().loadImage(context, R.drawable.logo, productList.get(p).getProductlogo(), img_product_logo, null);
                }

                ll_product_list.addView(ll_product_layout);
            } catch (Exception e1) {
            }

        }
        // A full page of 10 means more products may follow
        int sizeOfProducts = productList.size();
        if (sizeOfProducts % 10 == 0 && sizeOfProducts != 0) {
            moreProducts.setVisibility(View.VISIBLE);
            // The listener is replaced on every render. A click moves to the next page and fetches
            // it, and setAllProducts then appends that page. Example: 20 products show the button,
            // while 23 or 0 hide it. A final page of exactly 10 still shows it, and the next click
            // gets the empty-page toast.
            moreProducts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageno++;
                    getProductAsync task = new getProductAsync();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        task.execute();


                }
            });
        } else {
            moreProducts.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the product at row index product into a new ProductCatlog and passes it to
     * Cart.addToCart. Weights, price, availability window, configuration, lead time and discount
     * are copied into new objects, so the cart entry does not share them with the list item. The
     * midnight delivery object is passed on as the same reference.
     */
    public void AddedToCart(int product) {
        if (productList != null) {
            ProductCatlog productCatlog = new ProductCatlog();

            // The date is set to today at 00:00:00.000 in the device's default time zone.
            Calendar date = Calendar.getInstance();

            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);

            productCatlog.setDate(date);
            productCatlog.setArea(productList.get(product).getArea());
            productCatlog.setProductid(productList.get(product).getProductid());
            productCatlog.setProducticon(productList.get(product).getProducticon());
            productCatlog.setProductdescription(productList.get(product).getProductdescription());
            productCatlog.setAddress1(productList.get(product).getAddress1());
            productCatlog.setAddress2(productList.get(product).getAddress2());
            productCatlog.setBranchid(productList.get(product).getBranchid());
            productCatlog.setCity(productList.get(product).getCity());
            productCatlog.setCountry(productList.get(product).getCountry());
            productCatlog.setFoodtype(productList.get(product).getFoodtype());
            productCatlog.setLoyaltyscheme(productList.get(product).isLoyaltyscheme());
            productCatlog.setNote(productList.get(product).getNote());
            productCatlog.setPincode(productList.get(product).getPincode());
            productCatlog.setPriority(productList.get(product).getPriority());
            productCatlog.setProductname(productList.get(product).getProductname());
            // When the item has no brand name, providername is used instead. providername is
            // filled only from store extras or store links and stays null in subcategory mode.
            if (productList.get(product).getProviderBrandName() == null) {
                productCatlog.setProviderBrandName(providername);
            } else {
                productCatlog.setProviderBrandName(productList.get(product).getProviderBrandName());
            }
            productCatlog.setProviderEmailId(productList.get(product).getProviderEmailId());
            productCatlog.setProviderid(productList.get(product).getProviderid());
            productCatlog.setProductlogo(productList.get(product).getProductlogo());
            productCatlog.setProviderLogo(productList.get(product).getProviderLogo());
            productCatlog.setQtyinmultiple(productList.get(product).getQtyinmultiple());
            productCatlog.setSpecial_product(productList.get(product).isSpecial_product());
            productCatlog.setState(productList.get(product).getState());

            // Support numbers are added one by one into the list that the new ProductCatlog
            // already holds. The source list must be non-null for the isEmpty call.
            if (!productList.get(product).getContactSupportNo().isEmpty()) {
                for (int i = 0; i < productList.get(product).getContactSupportNo().size(); i++) {
                    productCatlog.getContactSupportNo().add(productList.get(product).getContactSupportNo().get(i));
                }

            }

            // Each nested part is copied only when the source has it. A null part leaves the
            // matching field of the new item unset.
            if (productList.get(product).getWeights() != null) {
                Weights weights = new Weights();
                weights.setMax_weight(productList.get(product).getWeights().getMax_weight());
                weights.setMin_weight(productList.get(product).getWeights().getMin_weight());
                weights.setWeight(productList.get(product).getWeights().getWeight());
                productCatlog.setWeights(weights);
            }

            if (productList.get(product).getPrice() != null) {
                Price price = new Price();
                price.setUom(productList.get(product).getPrice().getUom());
                price.setPrice(productList.get(product).getPrice().getPrice());
                productCatlog.setPrice(price);

            }

            if (productList.get(product).getProductnotavailable() != null) {
                ProductNotAvailable productNotAvailable = new ProductNotAvailable();
                productNotAvailable.setFrom(productList.get(product).getProductnotavailable().getFrom());
                productNotAvailable.setTo(productList.get(product).getProductnotavailable().getTo());
                productCatlog.setProductnotavailable(productNotAvailable);
            }

            // Configuration entries are copied into a new list in the same order. A null
            // configuration list leaves the new ProductConfiguration without one.
            if (productList.get(product).getProductconfiguration() != null) {
                ProductConfiguration productConfiguration = new ProductConfiguration();
                productConfiguration.setCategoryid(productList.get(product).getProductconfiguration().getCategoryid());
                productConfiguration.setCategoryname(productList.get(product).getProductconfiguration().getCategoryname());
                if (productList.get(product).getProductconfiguration().getConfiguration() != null) {
                    ArrayList<Configuration> config = new ArrayList<>();
                    for (int i = 0; i < productList.get(product).getProductconfiguration().getConfiguration().size(); i++) {
                        Configuration configuration = new Configuration();
                        configuration.setDescription(productList.get(product).getProductconfiguration().getConfiguration().get(i).getDescription());
                        configuration.setId(productList.get(product).getProductconfiguration().getConfiguration().get(i).getId());
                        configuration.setProd_configname(productList.get(product).getProductconfiguration().getConfiguration().get(i).getProd_configname());
                        configuration.setProd_configtype(productList.get(product).getProductconfiguration().getConfiguration().get(i).getProd_configtype());
                        config.add(configuration);
                    }
                    productConfiguration.setConfiguration(config);
                }
                productCatlog.setProductconfiguration(productConfiguration);
            }

            if (productList.get(product).getLeadtime() != null) {
                LeadTime leadTime = new LeadTime();
                leadTime.setOption(productList.get(product).getLeadtime().getOption());
                leadTime.setValue(productList.get(product).getLeadtime().getValue());
                productCatlog.setLeadtime(leadTime);
            }
            if (productList.get(product).getDiscount() != null) {
                Discount discount = new Discount();
                discount.setCode(productList.get(product).getDiscount().getCode());
                discount.setPercent(productList.get(product).getDiscount().getPercent());
                productCatlog.setDiscount(discount);
            }
            if (productList.get(product).getMidnightdelivery() != null) {
                productCatlog.setMidnightdelivery(productList.get(product).getMidnightdelivery());
            }

            // The message flag is copied last, after all nested parts, just before the finished
            // item goes to Cart.
            productCatlog.setMessage(productList.get(product).isMessage());
            Cart.addToCart(productCatlog);

        }
    }

    @Override
    public void onBackPressed() {

        // A deep-link launch restarts HomeActivity as the root of a fresh task, because NEW_TASK
        // with CLEAR_TASK removes the existing task first. A normal launch reports RESULT_CANCELED
        // to its caller. A non-null action other than VIEW just finishes.
        productList.clear();
        if (action != null) {
            if (action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
                Intent home = new Intent(this, HomeActivity.class);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(home);
            }
        } else {
            Intent returnIntent = new Intent();
            setResult(RESULT_CANCELED, returnIntent);
        }
        finish();


    }

    @Override
    public void onResume() {
        // Runs after onCreate and on each return to this screen. The drawer label and gift icon
        // are refreshed, and the list reloads from page 0.
        super.onResume();
        TextView area = (TextView) drawerLayout.findViewById(R.id.selected_area);
        ImageView gifticonindrawer = (ImageView) findViewById(R.id.gifticonindrawer);

        // The gift icon is hidden while the stored gift count is 0. LoginAsync updates that count.
        if (UserDetails.getGiftCount(context) == 0) {
            gifticonindrawer.setVisibility(View.GONE);
        } else
            gifticonindrawer.setVisibility(View.VISIBLE);
        area.setText(AreaActivity.area + ", " + AreaActivity.city);
        HomeActivity.areaChanged = false;
        // Clearing the list and resetting pageno before the fetch makes the reply replace what was
        // shown instead of extending it.
        productList.clear();

        pageno = 0;
        getProductAsync task = new getProductAsync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();


        // This runs before the fetch finishes, with productList just cleared. So it empties the
        // rows and hides the load-more button, and getProductAsync redraws them when the reply
        // arrives.
        showAllProduct();
        try {
            // Counts are re-read from the static Cart, so cart changes made while this screen was
            // paused show up here.
            cart.setText("" + Cart.TotalCartSize());
            dr_cartcount.setText("" + Cart.TotalCartSize());
        } catch (Exception e) {
            cart.setText("0");
        }

    }

    /**
     * Search pattern for the product request; empty means no searchPattern parameter.
     * setAllProducts also uses it to decide between replacing and appending pages.
     */
    String searchString = "";

    /**
     * Builds the relative path and query for the next product request from the mode, pageno, ids
     * and location. Example in subcategory mode with pageno 2, categoryId 7 and subcategoryid 15:
     * /api/v3/advanceproductsearch?callFrom=android&callFor=product&city=...&pageno=2&categoryid=7&subcategoryid=15&area=...&latitude=...&longitude=....
     * The UnsupportedEncodingException must be declared, although every Java platform supports
     * UTF-8.
     */
    public String createUri() throws UnsupportedEncodingException {

        String temp = "";
        if (categoryId != null) {
            temp = "&categoryid=" + URLEncoder.encode(categoryId, "UTF-8");
        }
        String keepFirstTemp = "";
        // keepFirst is appended as is, without URL encoding, and only store requests include it.
        if (!keepFirst.equals("")) {
            keepFirstTemp = "&productid=" + keepFirst;
        }
        // A static location field that is null or empty is refilled from UserDetails before use,
        // and a non-empty one is kept. A city or area that is still null makes URLEncoder.encode
        // throw a NullPointerException, which getProductAsync catches, and both results are then
        // null.
        if (AreaActivity.city == null || AreaActivity.city.isEmpty()
                ) {
            AreaActivity.city = UserDetails.getCity(getApplicationContext());
        }
        if (AreaActivity.area == null || AreaActivity.area.isEmpty()
                ) {
            AreaActivity.area = UserDetails.getArea(getApplicationContext());
        }

        if (AreaActivity.latitude == null || AreaActivity.latitude.isEmpty()
                ) {
            AreaActivity.latitude = UserDetails.getLatitude(getApplicationContext());
        }
        if (AreaActivity.longitude == null || AreaActivity.longitude.isEmpty()
                ) {
            AreaActivity.longitude = UserDetails.getLongitude(getApplicationContext());
        }

        // The city, area and ids may come from a deep link, so they are URL-encoded and cannot
        // add or change parameters. A missing id is still sent as "null".
        String city = URLEncoder.encode(AreaActivity.city, "UTF-8"), area = URLEncoder.encode(AreaActivity.area, "UTF-8");
        String branch = URLEncoder.encode("" + brachid, "UTF-8"), provider = URLEncoder.encode("" + providerid, "UTF-8");
        String subcategory = URLEncoder.encode("" + subcategoryid, "UTF-8");
        String uri = "";
        // Store mode calls searchproduct with branch and provider ids, and subcategory mode calls
        // advanceproductsearch with the subcategory id. A non-empty searchString rebuilds the same
        // URL with searchPattern added as is. Latitude and longitude are sent as stored.
        if (isStore.equalsIgnoreCase("yes")) {
            uri = "/api/v3/searchproduct?callFrom=android&callFor=loadmoreproduct&city=" +
                    city + "&pageno=" + pageno + temp + keepFirstTemp + "&branchid=" + branch + "&providerid="
                    + provider + "&area=" + area + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude;

            if (!searchString.isEmpty()) {
                uri = "/api/v3/searchproduct?callFrom=android&callFor=loadmoreproduct&city=" +
                        city + "&pageno=" + pageno + temp + keepFirstTemp + "&branchid=" + branch + "&providerid=" + provider + "&searchPattern="
                        + searchString + "&area=" + area + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude;
            }
        } else {
            uri = "/api/v3/advanceproductsearch?callFrom=android&callFor=product&city=" +
                    city + "&pageno=" + pageno + temp + "&subcategoryid=" + subcategory + "&area=" + area + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude;
            if (!searchString.isEmpty()) {
                uri = "/api/v3/advanceproductsearch?callFrom=android&callFor=product&city=" + city + "&pageno=" + pageno + temp + "&subcategoryid=" + subcategory + "&searchPattern=" + searchString +
                        "&area=" + area + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude;

            }
        }
        return uri;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears the stored location and opens LocationActivity. With items in the cart it first asks
     * for confirmation. Confirming empties the cart by replacing Cart.cartProducts with a new
     * list, and Cancel changes nothing.
     */
    public void useGpsLocation(View v) {
        if (Cart.cartProducts.size() > 0) {
            AlertDialog.Builder changeLocation = new AlertDialog.Builder(this)
                    .setTitle("Change Location")
                    .setMessage(
                            "On changing location you will lose all your items from your cart.")
                    .setPositiveButton("Change",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    dialogInterface.dismiss();
                                    // The cart is emptied before the stored city, state, area and
                                    // coordinates are blanked, so no item from the old location
                                    // remains.
                                    Cart.cartProducts = new ArrayList<>();
                                    UserDetails.setCity(context, "");
                                    UserDetails.setState(context, "");
                                    UserDetails.setArea(context, "");
                                    UserDetails.setLatitude(context, "");
                                    UserDetails.setLongitude(context, "");
                                    Intent location = new Intent(context, LocationActivity.class);
                                    startActivity(location);

                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            changeLocation.show();
        } else {
            UserDetails.setCity(context, "");
            UserDetails.setState(context, "");
            UserDetails.setArea(context, "");
            UserDetails.setLatitude(context, "");
            UserDetails.setLongitude(context, "");
            Intent location = new Intent(context, LocationActivity.class);
            startActivity(location);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Search opens SearchActivity, limited to this provider in store mode. The by item toggles
        // the overlay menu, and home finishes the screen. Every item, handled or not, makes this
        // method return true.
        switch (id) {

            case R.id.menu_search:
                Intent searchIntent = new Intent(getApplicationContext(), SearchActivity.class);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (isStore.equalsIgnoreCase("yes")) {
                    searchIntent.putExtra("from", "viewproduct");
                    searchIntent.putExtra("providerid", providerid);
                }
                startActivity(searchIntent);
                break;

            case R.id.menu_by:
                manageByMenu();
                break;

            case android.R.id.home:
                finish();
                break;

        }

        return true;
    }

    /**
     * Shows "area, city" from AreaActivity's static fields in the drawer, and caches the referral
     * button that showReferral and LoginAsync disable and enable. When either field is null, the
     * label shows the text null.
     */
    public void setDrawer(DrawerLayout drawerLayout) {
        TextView area = (TextView) drawerLayout.findViewById(R.id.selected_area);
        dr_referral_btn = (RelativeLayout) findViewById(R.id.dr_referral_btn);
        area.setText(AreaActivity.area + ", " + AreaActivity.city);

    }

    /**
     * Gates the referral screen. With no stored login method it opens LoginActivity for a result,
     * and a successful login then opens order history, not referrals. An unvalidated mobile opens
     * the validator. Only a validated user triggers LoginAsync("referral"), and the button stays
     * disabled until that task finishes.
     */
    public void showReferral(View v) {

        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            Intent login = new Intent(getApplicationContext(),
                    LoginActivity.class);
            startActivityForResult(login, activityOrderHistory);
        } else if (!UserDetails.isMobileValidated(getApplicationContext())) {
            Intent mobilevalidate = new Intent(getApplicationContext(), MObileValidatorActivity.class);
            mobilevalidate.putExtra("activity", "home");
            startActivity(mobilevalidate);
        } else {
            dr_referral_btn.setEnabled(false);
            LoginAsync task = new LoginAsync("referral");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();

        }

    }

    /**
     * Opens AreaActivity for a result, with callFor "area" for normal launches and "throughlink"
     * for deep links, and forwards from when it is set. With items in the cart a confirmation
     * comes first, and confirming empties the cart. With an empty cart, any non-null action takes
     * the "throughlink" route.
     */
    public void changeArea(View v) {
        if (Cart.cartProducts.size() > 0) {
            AlertDialog.Builder changeLocation = new AlertDialog.Builder(this)
                    .setTitle("Change Location")
                    .setMessage(
                            "On changing location you will lose all your items from your cart.")
                    .setPositiveButton("Change",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    dialogInterface.dismiss();
                                    Cart.cartProducts = new ArrayList<>();

                                    // Inside the dialog, a null action picks the normal route and
                                    // only ACTION_VIEW picks the link route.
                                    if (action == null) {
                                        Intent areaIntent = new Intent(ViewProductActivity.this,
                                                AreaActivity.class);
                                        areaIntent.putExtra("callFor", "area");
                                        if (from != null)
                                            areaIntent.putExtra("from", from);
                                        startActivityForResult(areaIntent, AREA_RESULT);
                                    } else if (action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
                                        Intent areaIntent = new Intent(ViewProductActivity.this, AreaActivity.class);
                                        if (from != null)
                                            areaIntent.putExtra("from", from);
                                        areaIntent.putExtra("callFor", "throughlink");
                                        startActivityForResult(areaIntent, AREA_RESULT);

                                    }

                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            changeLocation.show();
        } else {

            if (action == null) {
                Intent areaIntent = new Intent(this, AreaActivity.class);
                areaIntent.putExtra("callFor", "area");
                if (from != null)
                    areaIntent.putExtra("from", from);
                startActivityForResult(areaIntent, AREA_RESULT);
            } else {
                Intent areaIntent = new Intent(this, AreaActivity.class);
                areaIntent.putExtra("callFor", "throughlink");
                if (from != null)
                    areaIntent.putExtra("from", from);
                startActivityForResult(areaIntent, AREA_RESULT);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Logins started from referral, chat or voice order all use activityOrderHistory, so any
        // successful login continues to OrderHistoryActivity.
        if (requestCode == activityOrderHistory) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(getApplicationContext(), OrderHistoryActivity.class);
                startActivity(intent);
            }
        }
        // areaChanged is set for any area picker result, including a cancel. Only RESULT_OK resets
        // the list and finishes this screen with RESULT_OK.
        if (requestCode == AREA_RESULT) {
            HomeActivity.areaChanged = true;
            if (resultCode == RESULT_OK) {
                pageno = 0;
                productList.clear();

                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();

            }
        }

        // Only the first recognition result is used. It is logged and then offered for
        // confirmation.
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Log.e("message", result.get(0));
                showAlert(result.get(0));
            }
        }

    }


    /**
     * Shows the recognised text, and on yes sends it, prefixed with "your order is: ", through
     * saveRecordedOrderAsync. The dialog cannot be cancelled by back or an outside tap, so one of
     * its two buttons must close it.
     */
    private void showAlert(final String order) {

        final String orderstring = "your order is: " + order;
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.place_recorded_order_alert_layout);
        TextView textorder = (TextView) dialog.findViewById(R.id.textorder);
        textorder.setText(order);
        Button yes = (Button) dialog.findViewById(R.id.dialogButtonYES);
        Button no = (Button) dialog.findViewById(R.id.dialogButtonNO);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The task is started before the dialog is dismissed; it shows its own progress
                // dialog.
                saveRecordedOrderAsync task = new saveRecordedOrderAsync(orderstring);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    task.execute();

                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.setTitle("Confimation!!!");
        dialog.setCancelable(false);
        dialog.show();

    }



    public void showOrderHistory(View v) {

        Intent intent = new Intent(getApplicationContext(), OrderHistoryActivity.class);
        startActivity(intent);
    }

    public void showTutorial(View v) {
        Intent intent = new Intent(getApplicationContext(), UserManual.class);
        intent.putExtra("fromview", "product");
        startActivity(intent);
    }

    /**
     * Uses the same login and validation gates as showReferral, but ends in LoginAsync("chat"),
     * which opens the Konotor feedback screen on success. The referral button is not disabled
     * here, although LoginAsync re-enables it when it finishes.
     */
    public void openChatWindow(View view) {
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            Intent login = new Intent(getApplicationContext(),
                    LoginActivity.class);
            startActivityForResult(login, activityOrderHistory);
        } else if (!UserDetails.isMobileValidated(getApplicationContext())) {
            Intent mobilevalidate = new Intent(getApplicationContext(), MObileValidatorActivity.class);
            mobilevalidate.putExtra("activity", "home");
            startActivity(mobilevalidate);
        } else {
            LoginAsync task = new LoginAsync("chat");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();

        }
    }

    public void showOrderStatus(View v) {
        Intent intent = new Intent(getApplicationContext(), OrderStatusActivity.class);
        intent.putExtra("activity", "home");
        startActivity(intent);
    }

    public void showNotifications(View v) {
        Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
        startActivity(intent);
    }

    public void showContactUs(View v) {
        Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
        startActivity(intent);
    }

    public void showUserProfile(View v) {
        Intent profile = new Intent(getApplicationContext(), UserProfileActivity.class);
        startActivity(profile);
    }

    public void showCart(View view) {
        Intent cart = new Intent(getApplicationContext(), CartActivity.class);
        startActivity(cart);
    }

    /**
     * Hides the overlay menu that manageByMenu toggles from the options menu.
     */
    public void hideByMenu(View v) {

        by_menu_container.setVisibility(View.GONE);
    }

    public void manageByMenu() {

        if (by_menu_container.getVisibility() == View.VISIBLE) {
            by_menu_container.setVisibility(View.GONE);
        } else {
            by_menu_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the home screen to store browsing through the static HomeActivity.isstore, sets
     * isFromView and brings HomeActivity forward. CLEAR_TOP finishes the activities above an
     * existing HomeActivity in the task, this screen included.
     */
    public void setByStore(View v) {
        by_menu_container.setVisibility(View.GONE);
        HomeActivity.isstore = "YES";
        isFromView = true;
        Intent home = new Intent(this, HomeActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.putExtra("byViewMore", "yes");
        startActivity(home);


    }

    /**
     * Same as setByStore but selects product browsing with "NO"; here isFromView is set after
     * startActivity.
     */
    public void setByProduct(View v) {
        by_menu_container.setVisibility(View.GONE);
        HomeActivity.isstore = "NO";
        Intent home = new Intent(this, HomeActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.putExtra("byViewMore", "yes");
        startActivity(home);
        isFromView = true;
    }

    /**
     * Recording needs only a stored login, not a validated mobile number. A successful login
     * started here opens order history instead of recording.
     */
    public void recordOrder(View v) {
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            Intent login = new Intent(getApplicationContext(),
                    LoginActivity.class);
            startActivityForResult(login, activityOrderHistory);
        } else {
            promptSpeechInput();
        }
    }

    /**
     * Starts free-form speech recognition in the device locale, and the reply returns to
     * onActivityResult under REQ_CODE_SPEECH_INPUT. A device without a recognizer throws
     * ActivityNotFoundException, which is shown as a toast.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the recorded order as JSON with the user's email, mobile number and message, and
     * returns the raw reply, or an empty string when anything throws. It blocks on the network, so
     * it runs on saveRecordedOrderAsync's background thread.
     */
    public String sendRecordedOrder(String recordedOrder) {

        String resultCheckProduct = "";
        User user = new User();
        try {

            user.setEmailid(UserDetails.getEmail(context));
            // Country code and number are joined with nothing between them, e.g. code 44 and
            // number 123 give 44123.
            String mobNo = UserDetails.getCountryCode(context) + UserDetails.getMobileNo(context);
            user.setMobileno(mobNo);
            user.setMessage(recordedOrder);
            GsonBuilder gBuild = new GsonBuilder();
            // disableHtmlEscaping keeps characters such as <, > and & literal in the JSON sent.
            // The logged copy uses a default Gson and so may show them as unicode escapes.
            Gson gson = gBuild.disableHtmlEscaping().create();
            String jsonToSendOverServer = gson.toJson(user);
            Log.e("data for recorded order", new Gson().toJson(user));
            resultCheckProduct = ServerConnection.executePost1(context, jsonToSendOverServer, "/api/v3/savevoiceorder");
            Log.e("result of record order", resultCheckProduct);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCheckProduct;
    }


    /**
     * Fetches one page for the current mode and pageno. Results are written into the activity's
     * storeResult or productResult fields on the background thread and read in onPostExecute on
     * the UI thread.
     */
    class getProductAsync extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;
        String connectedOrNot = "";

        @Override
        protected void onPreExecute() {
                // The non-cancellable dialog blocks input until onPostExecute dismisses it.
                progressDialog = ProgressDialog.show(ViewProductActivity.this, "", "Please wait");
                progressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // connectedOrNot is set to success before the request, so a network or parse
                // failure still returns success with both results null, and onPostExecute shows
                // the server message. Only an exception from the connection check itself leaves
                // the empty string, which is handled like no connection.
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String resultGetProduct = ServerConnection.executeGet(context, createUri());
                    Log.e("result", resultGetProduct);

                    // The reply is parsed into the type that matches isStore, and the other field
                    // keeps its old value.
                    if (isStore.equalsIgnoreCase("yes"))
                        storeResult = new Gson().fromJson(resultGetProduct, StoreResult.class);
                    else
                        productResult = new Gson().fromJson(resultGetProduct, ProductResult.class);
                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Both results are nulled on any failure, so onPostExecute cannot render a stale
                // page from an earlier run.
                storeResult = null;
                productResult = null;
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            try {

                progressDialog.dismiss();

                // Reply handling is the same in both modes. SUCCESS with an empty page hides
                // load-more and keeps earlier pages, and SUCCESS with items merges and redraws.
                // P001 and ERROR hide load-more and show the server message. Any other code shows
                // the empty-state view only when nothing has been loaded yet. A null code or
                // result throws inside the try and is only printed, after the dialog is dismissed.
                if (connectedOrNot.equals("success")) {
                    if (isStore.equalsIgnoreCase("yes")) {
                        if (storeResult != null) {

                            if (storeResult.getCode().equalsIgnoreCase("SUCCESS")) {

                                if (storeResult.getResult().getProductcatalog().size() == 0) {
                                    moreProducts.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), "No more products are found", Toast.LENGTH_SHORT).show();
                                } else {
                                    ll_product_list.setVisibility(View.VISIBLE);
                                    ll_no_product_list.setVisibility(View.GONE);
                                    // setAllProducts runs before showAllProduct, so the new page
                                    // is already in productList when the rows are rebuilt.
                                    setAllProducts();
                                    showAllProduct();

                                }
                            } else if (storeResult.getCode().equalsIgnoreCase("P001")) {
                                moreProducts.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), storeResult.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (storeResult.getCode().equalsIgnoreCase("ERROR")) {
                                moreProducts.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), storeResult.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                if (productList.isEmpty()) {
                                    ll_product_list.setVisibility(View.GONE);
                                    ll_no_product_list.setVisibility(View.VISIBLE);
                                }

                                Toast.makeText(getApplicationContext(), storeResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (productResult != null) {

                            if (productResult.getCode().equalsIgnoreCase("SUCCESS")) {

                                if (productResult.getResult().getProductCatlogs().size() == 0) {
                                    moreProducts.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), "No more products are found", Toast.LENGTH_SHORT).show();
                                } else {
                                    ll_product_list.setVisibility(View.VISIBLE);
                                    ll_no_product_list.setVisibility(View.GONE);
                                    setAllProducts();
                                    showAllProduct();

                                }
                            } else if (productResult.getCode().equalsIgnoreCase("P001")) {
                                moreProducts.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), productResult.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (productResult.getCode().equalsIgnoreCase("ERROR")) {
                                moreProducts.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), productResult.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                if (productList.isEmpty()) {
                                    ll_product_list.setVisibility(View.GONE);
                                    ll_no_product_list.setVisibility(View.VISIBLE);
                                }

                                Toast.makeText(getApplicationContext(), productResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a confirmed voice order in the background. Only failures are reported to the user; a
     * success reply shows nothing beyond the dialog closing.
     */
    class saveRecordedOrderAsync extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;
        SignupResult saveOrderResult;
        String connectedOrNot = "";
        String recordedOrder;

        public saveRecordedOrderAsync(String recordedOrder) {
            this.recordedOrder = recordedOrder;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ViewProductActivity.this, "", "");
            // Unlike the product dialog, this one can be cancelled by the user. Cancelling hides
            // it but does not stop the upload.
            progressDialog.setCancelable(true);
            Log.e("async called", "call");

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";


                    // An empty reply from sendRecordedOrder makes Gson return null, and invalid
                    // JSON throws and is caught. Either way saveOrderResult stays null and the
                    // server message is shown.
                    String resultTosendRecordedMessage = sendRecordedOrder(recordedOrder);
                    Log.e("result", resultTosendRecordedMessage);
                    saveOrderResult = new Gson().fromJson(resultTosendRecordedMessage, SignupResult.class);

                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            try {

                progressDialog.dismiss();

                if (connectedOrNot.equals("success")) {

                    if (saveOrderResult == null) {
                        Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_SHORT).show();
                    } else if (!saveOrderResult.getCode().equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), saveOrderResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the stored mobile number and the device id to the sign-in path, stores the returned
     * gift count, and then opens either the Konotor chat or ReferralActivity, depending on
     * calledActivity.
     */
    public class LoginAsync extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDlg;
        String response;
        UserResponse userResponse;
        String calledActivity = "";
        String connectedOrNot = "";

        public LoginAsync(String calledActivity) {
            this.calledActivity = calledActivity;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    // ANDROID_ID is read from secure settings and sent as deviceid.
                    String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String code = UserDetails.getCountryCode(context);

                    // Default the country code when a mobile number is stored without one
                    if (!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase(""))
                        if (code.equalsIgnoreCase("")) {
                            UserDetails.setCountryCode(context, "91");

                        }
                    // The code is read again because the default above may just have been stored.
                    code = UserDetails.getCountryCode(context);
                    // The JSON body is built by string concatenation, so the values are inserted
                    // as is. mobileno is the stored country code followed by the stored number.
                    String data = "{\"mobileno\":\"" + code + UserDetails.getMobileNo(getApplicationContext()) + "\",\"deviceid\":\"" + android_id
                            + "\"}";

                    response = ServerConnection.executePost1(context, data, "/api/v3/user/signin");
                    // Any exception here is swallowed after connectedOrNot became success, so the
                    // task returns success with userResponse null. onPostExecute reports that as
                    // the server not responding.
                    userResponse = new Gson().fromJson(response, UserResponse.class);


                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
            }

            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            // The referral button is re-enabled first, on every outcome and for chat runs too.
            dr_referral_btn.setEnabled(true);
            if (connectedOrNot.equalsIgnoreCase("success")) {
                if (userResponse != null) {
                    if (userResponse.getCode().equalsIgnoreCase("success")) {
                        // The gift count is stored before navigating, so the drawer's gift icon is
                        // current on the next onResume.
                        UserDetails.setGiftCount(context, userResponse.getUser().getGiftcount());
                        if (calledActivity.equalsIgnoreCase("chat")) {
                            Konotor.getInstance(getApplicationContext()).launchFeedbackScreen(ViewProductActivity.this);

                        } else {
                            Intent referalActivity = new Intent(ViewProductActivity.this, ReferralActivity.class);
                            startActivity(referalActivity);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), userResponse.getMessage(), Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

}
