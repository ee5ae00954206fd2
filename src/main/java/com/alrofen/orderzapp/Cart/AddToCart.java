/*
 * Copies each product from a caller's list into a fresh ProductCatlog, hands the copy to
 * Cart.CopyProductToCart and then reports a "Product Copied" CleverTap event for it with the order
 * id. AddedToCart drives the loop and calls addClevertapEvent once per product, so N input
 * products give N cart calls and N events, in list order. After the loop the input list is
 * emptied, so callers get back an empty list.
 */
package com.alrofen.orderzapp.Cart;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.alrofen.orderzapp.ProductResult.Beans.Configuration;
import com.alrofen.orderzapp.ProductResult.Beans.Discount;
import com.alrofen.orderzapp.ProductResult.Beans.LeadTime;
import com.alrofen.orderzapp.ProductResult.Beans.Price;
import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;
import com.alrofen.orderzapp.ProductResult.Beans.ProductConfiguration;
import com.alrofen.orderzapp.ProductResult.Beans.ProductNotAvailable;
import com.alrofen.orderzapp.ProductResult.Beans.Weights;
import com.alrofen.orderzapp.Utility.Cart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AddToCart {
    String OrderID;
    Context context;


    /**
     * Fields are copied one at a time, so the cart item is a new object. The nested Weights,
     * Price, ProductNotAvailable, ProductConfiguration, LeadTime and Discount objects are rebuilt
     * as well. The other fields, the contact number entries and the midnight delivery value are
     * assigned as they are.
     */
    public static void AddedToCart(ArrayList<ProductCatlog> product,Context context,String OrderID){
        for (int j = 0; j <product.size();j++){

            ProductCatlog productCatlog = new ProductCatlog();
            // Calendar.getInstance() gives the current time in the default time zone, and zeroing
            // the hour, minute, second and millisecond sets the stored date to today's midnight,
            // so items added at different times on the same day carry an equal date.
            Calendar calPrevious = Calendar.getInstance();

            calPrevious.set(Calendar.HOUR_OF_DAY, 0);
            calPrevious.set(Calendar.MINUTE, 0);
            calPrevious.set(Calendar.SECOND, 0);
            calPrevious.set(Calendar.MILLISECOND, 0);
            productCatlog.setDate(calPrevious);

            productCatlog.setArea(product.get(j).getArea());
            productCatlog.setProductid(product.get(j).getProductid());
            productCatlog.setProducticon(product.get(j).getProducticon());
            productCatlog.setProductdescription(product.get(j).getProductdescription());
            productCatlog.setAddress1(product.get(j).getAddress1());
            productCatlog.setAddress2(product.get(j).getAddress2());
            productCatlog.setBranchid(product.get(j).getBranchid());
            productCatlog.setCity(product.get(j).getCity());
            productCatlog.setCountry(product.get(j).getCountry());
            productCatlog.setFoodtype(product.get(j).getFoodtype());
            productCatlog.setLoyaltyscheme(product.get(j).isLoyaltyscheme());

            productCatlog.setNote(product.get(j).getNote());
            productCatlog.setPincode(product.get(j).getPincode());
            productCatlog.setPriority(product.get(j).getPriority());
            productCatlog.setProductname(product.get(j).getProductname());
            // A null brand name is stored as an empty string, so the copy and the CleverTap
            // "Provider name" property get "" rather than null.
            if(product.get(j).getProviderBrandName() == null){
                productCatlog.setProviderBrandName("");
            }else {
                productCatlog.setProviderBrandName(product.get(j).getProviderBrandName());
            }
            productCatlog.setProviderEmailId(product.get(j).getProviderEmailId());
            productCatlog.setProviderid(product.get(j).getProviderid());
            productCatlog.setProductlogo(product.get(j).getProductlogo());
            productCatlog.setProviderLogo(product.get(j).getProviderLogo());
            productCatlog.setQtyinmultiple(product.get(j).getQtyinmultiple());
            productCatlog.setSpecial_product(product.get(j).isSpecial_product());
            productCatlog.setState(product.get(j).getState());
            // Contact numbers are appended to the list the new ProductCatlog already holds rather
            // than replacing it, and an empty source list adds nothing.
            if(!product.get(j).getContactSupportNo().isEmpty()){
                for (int i = 0; i < product.get(j).getContactSupportNo().size(); i++) {
                    productCatlog.getContactSupportNo().add(product.get(j).getContactSupportNo().get(i));


                }
            }
            // Each nested object is copied only when the source has one; when it is null, the copy
            // keeps whatever the new ProductCatlog starts with.
            if(product.get(j).getWeights() != null){
                Weights weight= new Weights();
                weight.setMax_weight(product.get(j).getWeights().getMax_weight());
                weight.setMin_weight(product.get(j).getWeights().getMin_weight());
                weight.setWeight(product.get(j).getWeights().getWeight());
                productCatlog.setWeights(weight);
            }

            if(product.get(j).getPrice() != null){
                Price prize=new Price();
                prize.setUom(product.get(j).getPrice().getUom());
                prize.setPrice(product.get(j).getPrice().getPrice());
                productCatlog.setPrice(prize);

            }
            if(product.get(j).getProductnotavailable() != null){
                ProductNotAvailable productNotAvailable=new ProductNotAvailable();
                productNotAvailable.setFrom(product.get(j).getProductnotavailable().getFrom());
                productNotAvailable.setTo(product.get(j).getProductnotavailable().getTo());
                productCatlog.setProductnotavailable(productNotAvailable);
            }

            if(product.get(j).getProductconfiguration() != null){
                ProductConfiguration p=new ProductConfiguration();
                p.setCategoryid(product.get(j).getProductconfiguration().getCategoryid());
                p.setCategoryname(product.get(j).getProductconfiguration().getCategoryname());
                // The configuration list is rebuilt entry by entry with new Configuration objects
                // in the same order. A null list leaves the copy's configuration unset, while the
                // category id and name are still copied.
                if(product.get(j).getProductconfiguration().getConfiguration() !=null){
                    ArrayList<com.alrofen.orderzapp.ProductResult.Beans.Configuration> config=new ArrayList<com.alrofen.orderzapp.ProductResult.Beans.Configuration>();
                    for(int i=0;i<product.get(j).getProductconfiguration().getConfiguration().size();i++){
                        com.alrofen.orderzapp.ProductResult.Beans.Configuration c=new com.alrofen.orderzapp.ProductResult.Beans.Configuration();
                        c.setDescription(product.get(j).getProductconfiguration().getConfiguration().get(i).getDescription());
                        c.setId(product.get(j).getProductconfiguration().getConfiguration().get(i).getId());
                        c.setProd_configname(product.get(j).getProductconfiguration().getConfiguration().get(i).getProd_configname());
                        c.setProd_configtype(product.get(j).getProductconfiguration().getConfiguration().get(i).getProd_configtype());
                        config.add(c);
                    }
                    p.setConfiguration(config);
                }
                productCatlog.setProductconfiguration(p);
            }

            if(product.get(j).getLeadtime() != null){
                LeadTime lead=new LeadTime();
                lead.setOption(product.get(j).getLeadtime().getOption());
                lead.setValue(product.get(j).getLeadtime().getValue());
                productCatlog.setLeadtime(lead);
            }

            if(product.get(j).getDiscount() != null){
                Discount d=new Discount();
                d.setCode(product.get(j).getDiscount().getCode());
                d.setPercent(product.get(j).getDiscount().getPercent());
                productCatlog.setDiscount(d);
            }

            if(product.get(j).getMidnightdelivery() != null){
                productCatlog.setMidnightdelivery(product.get(j).getMidnightdelivery());
            }
            // The count is set to 1 whatever the source holds, so each copied product enters the
            // cart as a single unit.
            productCatlog.setProductCount(1);


            productCatlog.setMessage(product.get(j).isMessage());

            // The item is handed to the cart before the event is sent, so it is already added even
            // if the event call fails. CleverTap setup exceptions are caught in addClevertapEvent,
            // and the loop goes on.
            Cart.CopyProductToCart(productCatlog);
            addClevertapEvent(productCatlog,context,OrderID);
        }
        // This empties the caller's own list, so any view still showing that list will see it
        // cleared after the copy.
        product.clear();
    }

    /**
     * A product without a price is sent with a null price. CleverTap setup failures only print a
     * stack trace and are not rethrown.
     */
    public static void addClevertapEvent(ProductCatlog productCatlog,Context context,String OrderID)
    {


        try {
            // If getInstance throws one of the two caught exceptions, neither the order id log nor
            // the event push runs for this product.
            CleverTapAPI cleverTapAPI = CleverTapAPI.getInstance(context);
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            Log.e("orderid",OrderID);
            prodViewedAction.put("OrderId", OrderID);
            prodViewedAction.put("Product name", productCatlog.getProductname());
            prodViewedAction.put("Product price", productCatlog.getPrice() == null ? null : productCatlog.getPrice().getPrice());
            prodViewedAction.put("Provider name", productCatlog.getProviderBrandName());
            cleverTapAPI.event.push("Product Copied", prodViewedAction);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }

    }


}
