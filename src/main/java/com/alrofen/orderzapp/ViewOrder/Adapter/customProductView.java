/*
 * Binds a list of ordered products to list rows. getCount reports the list size, and getView
 * inflates the orderd_product layout for one position and fills in that ProductObject's name,
 * quantity with unit, price and logo. The list passed to the constructor is kept by reference, so
 * later changes to it show up the next time the list view asks for rows.
 */
package com.alrofen.orderzapp.ViewOrder.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.OZ;
import com.alrofen.orderzapp.ViewOrder.Beans.ProductObject;
import com.alrofen.orderzapp.data.LoadImage;

import java.util.ArrayList;

public class customProductView extends BaseAdapter {

    Context context;
    ArrayList<ProductObject> products;
    private LayoutInflater inflater = null;

    public customProductView(Context context, ArrayList<ProductObject> productObject) {
        this.context = context;
        this.products = productObject;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the ProductObject, so callers must index
        // products themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so nothing from an
        // earlier row carries over.
        View rowView = inflater.inflate(R.layout.orderd_product, null);
        TextView text_product_name = (TextView) rowView
                .findViewById(R.id.text_product_name);
        TextView text_product_weight = (TextView) rowView
                .findViewById(R.id.text_product_weight);
        TextView text_product_price = (TextView) rowView
                .findViewById(R.id.text_product_price);

        ImageView img_product_logo = (ImageView) rowView.findViewById(R.id.img_product_logo);

        TextView text_provider_name = (TextView) rowView.findViewById(R.id.text_provider_name);

        TextView addtocart = (TextView) rowView.findViewById(R.id.addtocart);
        text_product_name.setText(products.get(position).getProductname());
        text_product_weight.setText(products.get(position).getQty()
                + products.get(position).getUom());
        // The price is turned into a String before rounding, whatever type the getter returns.
        String price = ""
                + (products
                .get(position).getProductorderprice());

        text_product_price.setText("" + OZ.round(price));

        LoadImage imgLoader = new LoadImage();
        int productlogo = R.drawable.logo;

        // The bundled logo drawable id goes to the loader together with the product's own logo
        // value and the target image view.
        imgLoader.loadImage(context, productlogo, products.get(position).getProductlogo(),
                img_product_logo, null);
        return rowView;
    }

}
