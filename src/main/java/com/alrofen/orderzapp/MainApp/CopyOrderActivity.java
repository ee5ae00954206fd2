/*
 * Shows the products of one earlier order, identified by the "orderid" intent extra, and lets the
 * user copy them into the cart one by one or all at once. Each onResume runs getCopyOrderDetails,
 * which fetches and parses the order off the UI thread; on success setAllProductsInList flattens
 * it into allOrderedProductList and marks products already in Cart.cartProducts.
 * OrderedProductViewAdapter draws rows straight from that list and reads the copy flag on each
 * ProductCatlog. The row buttons and the select-all button set that flag, hand products to
 * AddToCart.AddedToCart with the order id, and redraw through changeDataSet().
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.alrofen.orderzapp.Cart.AddToCart;
import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Reorder.Beans.ReorderResponse;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.LoadImage;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CopyOrderActivity extends BaseActivity {

    /**
     * btn_select_all is shown in onCreate and hidden by getView as soon as any drawn row is
     * already marked as added.
     */
    TextView btn_select_all,order_addr,order_id;
    ListView product_list;
    Context context;
    Button gotocart;


    String orderId = "";
    ReorderResponse reorderResponse;

    /**
     * Shared by the activity and its inner adapter; it is filled only by setAllProductsInList and
     * always holds the products of every reorderdata entry in order.
     */
    public ArrayList<ProductCatlog> allOrderedProductList = new ArrayList<>();
    OrderedProductViewAdapter orderedProductViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_order);

        context = this;
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderId = getIntent().getStringExtra("orderid");
        Log.e("orderid", orderId);

        product_list = (ListView) findViewById(R.id.product_list);
        btn_select_all = (TextView) findViewById(R.id.btn_select_all);
        order_id = (TextView)findViewById(R.id.order_id);
        btn_select_all.setVisibility(View.VISIBLE);
        order_addr = (TextView) findViewById(R.id.order_addr);
        gotocart = (Button)findViewById(R.id.gotocart);

        order_addr.setVisibility(View.GONE);
        order_id.setText(orderId);
        // The adapter is created here but only attached to product_list after the first successful
        // fetch, in setAllProductsInList.
        orderedProductViewAdapter = new OrderedProductViewAdapter(CopyOrderActivity.this);

        btn_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<ProductCatlog> allproducts = addAllProductToCart();
                AddToCart.AddedToCart(allproducts, context, orderId);
                changeDataSet();
            }
        });
        gotocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cart = new Intent(context,CartActivity.class);
                startActivity(cart);
            }
        });


        addClevertapEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new task runs on every resume, so the list is reloaded after returning from the cart.
        // On API 11 and above it uses the thread pool so it is not queued behind other AsyncTasks.
        getCopyOrderDetails task = new getCopyOrderDetails();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();

    }

    /**
     * Marks every "publish" and available product as added and returns those products, the same
     * products whose rows show the add button. The flags are set on the shared ProductCatlog
     * objects, so changeDataSet() redraws those rows as "Added".
     */
    public ArrayList<ProductCatlog> addAllProductToCart() {

        ArrayList<ProductCatlog> addAllProducts = new ArrayList<>();
        for(int i = 0;i<allOrderedProductList.size();i++) {

            if(allOrderedProductList.get(i).getStatus().equalsIgnoreCase("publish") && allOrderedProductList.get(i).isAvailable()) {

                allOrderedProductList.get(i).setCopyproductaddedtocart(true);
                addAllProducts.add(allOrderedProductList.get(i));
            }

        }
        return addAllProducts;
    }

    public void addClevertapEvent() {
        CleverTapAPI cleverTapAPI = null;
        try {
            cleverTapAPI = CleverTapAPI.getInstance(context);

            cleverTapAPI.event.push("Copyorder activity visited");

        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }

    }

    public void goBack(View v) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }

        return true;
    }

    //append all products together
    private void setAllProductsInList() {

        // Rebuilt from scratch each time, so rows never pile up across fetches.
        allOrderedProductList.clear();
        int i;
        // If Cart.cartProducts is null, the list stays empty and the adapter still gets attached,
        // showing no rows.
        if (Cart.cartProducts != null) {

            if (Cart.cartProducts.size() != 0) {
                for (i = 0; i < reorderResponse.getReorderdata().size(); i++)
                    allOrderedProductList.addAll(reorderResponse.getReorderdata().get(i).getProductcatalog());

                // Nested match by product id. Every row whose id equals any cart product id is
                // marked, so if the order lists the same product twice, both rows show "Added".
                for (int j = 0; j < Cart.cartProducts.size(); j++)
                    for (i = 0; i < allOrderedProductList.size(); i++) {
                        Log.e("cart", Cart.cartProducts.get(j).getProductid());
                        Log.e("reorder", allOrderedProductList.get(i).getProductid());
                        if (Cart.cartProducts.get(j).getProductid().equals(allOrderedProductList.get(i).getProductid())) {
                            allOrderedProductList.get(i).setCopyproductaddedtocart(true);
                            Log.e("product id found", "found");
                        }
                    }
            }
            else if (reorderResponse != null) {
                Log.e("come into first else", "else 1");
                for (i = 0; i < reorderResponse.getReorderdata().size(); i++)
                    allOrderedProductList.addAll(reorderResponse.getReorderdata().get(i).getProductcatalog());
            }
        }
        product_list.setAdapter(orderedProductViewAdapter);

        // An empty list leaves the select-all button as it was; only a non-empty list forces it
        // visible.
        if(allOrderedProductList == null|| allOrderedProductList.size() == 0)
            ;
        else
            btn_select_all.setVisibility(View.VISIBLE);

    }


    /**
     * getView reads the flags from allOrderedProductList each time, so a redraw is all that is
     * needed to show changed "Added" states.
     */
    public void changeDataSet() {
        orderedProductViewAdapter.notifyDataSetChanged();

        Log.e("enter this","this");

    }



    //orderdproducts adapter
    public class OrderedProductViewAdapter extends BaseAdapter {


        private LayoutInflater inflater = null;
        Context context;
        /**
         * Grows with every row tap and is never cleared. After tapping A and then B, the second
         * AddedToCart call receives [A, B].
         */
        ArrayList<ProductCatlog> productstobeaddedintocart = new ArrayList<>();

        public OrderedProductViewAdapter(Context c) {

            context = c;
            inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return allOrderedProductList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position,
                            View convertView, ViewGroup parent) {
            View rowView;
            // A fresh row is inflated for every call and convertView is ignored, so no state from
            // a recycled row can leak into this one.
            rowView = inflater.inflate(R.layout.orderd_product, null);
            TextView text_product_name = (TextView) rowView.findViewById(R.id.text_product_name);
            TextView text_product_weight = (TextView) rowView.findViewById(R.id.text_product_weight);
            TextView text_product_price = (TextView) rowView.findViewById(R.id.text_product_price);
            ImageView img_product_logo = (ImageView) rowView.findViewById(R.id.img_product_logo);
            ImageView outofstockimg = (ImageView)rowView.findViewById(R.id.outofstockimg);
            TextView text_provider_name = (TextView) rowView.findViewById(R.id.text_provider_name);
            TextView addtocart = (TextView)rowView.findViewById(R.id.addtocart);


            text_provider_name.setVisibility(View.VISIBLE);
            text_product_name.setText(allOrderedProductList.get(position).getProductname());
            text_product_weight.setText(""+ allOrderedProductList.get(position).getOldqty());
            text_product_price.setText(allOrderedProductList.get(position).getPrice().getPrice());
            text_provider_name.setText(allOrderedProductList.get(position).getProviderBrandName());

            // The tag carries the product into the click listener, which changes the flag on that
            // shared object.
            addtocart.setTag(allOrderedProductList.get(position));

            Log.e("status of product",allOrderedProductList.get(position).getStatus());
            Log.e("isavailable",""+allOrderedProductList.get(position).isAvailable());

            // Only "publish" plus available shows the add button; this is the same test
            // addAllProductToCart uses. A status other than "publish" or "unpublish" on an
            // available product matches no branch and keeps the layout's default visibility.
            if(allOrderedProductList.get(position).getStatus().equalsIgnoreCase("publish") && allOrderedProductList.get(position).isAvailable()) {

                Log.e("publish", "product");
                addtocart.setVisibility(View.VISIBLE);
                outofstockimg.setVisibility(View.GONE);

            } else if(allOrderedProductList.get(position).getStatus().equalsIgnoreCase("unpublish")) {

                Log.e("unpublish", "product");
                addtocart.setVisibility(View.GONE);
                outofstockimg.setVisibility(View.VISIBLE);

            } else if(!allOrderedProductList.get(position).isAvailable() ) {
                Log.e("unavailable", "product");
                addtocart.setVisibility(View.GONE);
                outofstockimg.setVisibility(View.VISIBLE);
            }

            // An added row gets no click listener, so tapping its "Added" label does nothing.
            if (allOrderedProductList.get(position).isCopyproductaddedtocart()) {
                Log.e("true","true");
                addtocart.setText("Added");
                btn_select_all.setVisibility(View.GONE);
                rowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blurlayout));
            }else {
                Log.e("false","false");
                addtocart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("products",new Gson().toJson(view.getTag()));
                        ProductCatlog productCatlog = (ProductCatlog)view.getTag();
                        productCatlog.setCopyproductaddedtocart(true);
                        Log.e("product catelog",new Gson().toJson(productCatlog));
                        productstobeaddedintocart.add(productCatlog);
                        AddToCart.AddedToCart(productstobeaddedintocart, context, orderId);
                        changeDataSet();
                    }
                });

            }


            // R.drawable.logo is passed along with the product's logo URL for the image view.
            new LoadImage().loadImage(context, R.drawable.logo, allOrderedProductList.get(position).getProductlogo(), img_product_logo, null);
            return rowView;
        }

    }

    //asynctask for getting the orderdetails
    public class getCopyOrderDetails extends AsyncTask<String, Integer, String> {

        ProgressDialog progress;
        String response;

        /**
         * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        protected void onPreExecute() {
            progress = ProgressDialog.show(CopyOrderActivity.this, "Loading...", "Please wait.");
            progress.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            // "success" means only that a connection was available, not that the request worked. A
            // failed request leaves response null, and Gson parses a null string to null, which
            // onPostExecute reports as "Server is not responding".
            String TAG = "failure";
            CheckConnection checkConnection = new CheckConnection(getApplicationContext());
            if (checkConnection.isConnectingToInternet()) {
                TAG = "success";

                //hitting the server for getting the ordered details of this order

                try {
                    response = ServerConnection.executeGet(context, "/api/v3/copyOrder/" + orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Written on the background thread and read by onPostExecute and
                // setAllProductsInList on the UI thread after this method returns.
                reorderResponse = new Gson().fromJson(response, ReorderResponse.class);
                Log.e("resopnse of copy order", "" + response);
                Log.e("gson", new Gson().toJson(reorderResponse));
            }


            return TAG;
        }


        @Override
        protected void onPostExecute(String result) {
            if (progress != null) {
                progress.dismiss();
            }
            if (result.equalsIgnoreCase("success")) {
                if (reorderResponse != null) {
                    //going to show ordered view
                    setAllProductsInList();
                } else {
                    Toast.makeText(getApplicationContext(), "Server is not responding", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }




}
