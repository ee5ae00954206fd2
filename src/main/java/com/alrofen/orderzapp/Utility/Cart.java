/*
 * Keeps the shopping cart as one process-wide static list of ProductCatlog lines, each found by
 * its product id, with the quantity held on the line itself. Adding, decrementing and setting
 * counts change those quantities, while zero-quantity lines stay listed until
 * DeleteZeroQuantityProduct removes them. Totals multiply each line's price by its quantity,
 * either for one branch or for the whole cart. Details such as a message, a delivery date or an
 * instruction are written onto every line with a matching id, and one check reports whether
 * midnight and non-midnight delivery products are mixed.
 */
package com.alrofen.orderzapp.Utility;

import android.util.Log;

import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class Cart
{
    public static ArrayList<ProductCatlog> cartProducts = new ArrayList<>();
    /**
     * Static scratch flag for addToCart; after its loop it is true only if a line with the same id
     * was found.
     */
    static boolean isproductUpdated = false;
    /**
     * Rises only when addToCart raises the quantity of an existing line; first adds, copies and
     * deletions leave it unchanged.
     */
    public static  int cartCount =0;
    public static void addToCart(ProductCatlog productDetails)
    {
        ProductCatlog Product = new ProductCatlog();
        // The new object is replaced at once, so the cart keeps the caller's own instance, and
        // that instance's count is overwritten below.
        Product = productDetails;
        try {
            if (cartProducts.size() > 0)
            {
                for (int i = 0; i < cartProducts.size(); i++)
                {
                    // Example: with A at quantity 2 in the cart, adding another A makes it 3 and
                    // appends nothing; adding B appends B with quantity 1.
                    if (cartProducts.get(i).getProductid().equals(Product.getProductid()))
                    {
                        cartCount++;
                        int count = cartProducts.get(i).getProductCount();
                        count++;
                        cartProducts.get(i).setProductCount(count);
                        isproductUpdated = true;
                        break;
                    } else {
                        isproductUpdated = false;
                    }
                }
                if (!isproductUpdated)
                {
                    Log.e("product obj", new Gson().toJson(Product));
                    Log.e("product count", "" + Product.getProductCount());
                    Product.setProductCount(1);
                    cartProducts.add(Product);
                }

            } else {
                Log.e("product obj else", new Gson().toJson(Product));
                Log.e("product count else", "" + Product.getProductCount());
                Product.setProductCount(1);
                cartProducts.add(Product);
            }
        }catch (Exception e)
        {
            // A failure such as a null product id is printed and swallowed, so the product may not
            // be added.
            e.printStackTrace();
        }
    }

    /**
     * Appends without a duplicate check and keeps whatever quantity the product already carries.
     */
    public static void CopyProductToCart(ProductCatlog productDetails)
    {
        cartProducts.add(productDetails);
    }



    /**
     * Lowers the quantity of every matching line by one but never below zero; the line stays
     * listed until DeleteZeroQuantityProduct runs, so TotalCartSize still counts it.
     */
    public static void DeleteProduct(String productid)
    {
        for (int i = 0; i < cartProducts.size(); i++)
        {
            if (cartProducts.get(i).getProductid().equals(productid))
            {
                int prodCount = cartProducts.get(i).getProductCount();
                if (prodCount > 0)
                {
                    prodCount--;
                    cartProducts.get(i).setProductCount(prodCount);
                    Log.e("product count", "" + prodCount);
                    Log.e("deleted product", cartProducts.get(i).getProductname());
                }
            }
        }
    }
    public static int TotalCartSize()
    {
        return cartProducts.size();
    }
    /**
     * Sets every matching line to count as given, with no range check; a count of 0 marks the line
     * for DeleteZeroQuantityProduct.
     */
    public static void setProductCountOfProduct(String productid, int count)
    {
        for (int i = 0; i < cartProducts.size(); i++)
        {
            if (productid.equals(cartProducts.get(i).getProductid()))
            {
                cartProducts.get(i).setProductCount(count);
                Log.e("product count set to ", "" + count);
            }
        }
    }
    /**
     * Returns the quantity of the last matching line, or 0 when the id is absent.
     */
    public static int productCount(String productid)
    {
        int productcount = 0;
        Log.e("enter into cart", "cart");
        for (int i = 0; i < cartProducts.size(); i++)
        {
            if (productid.equals(cartProducts.get(i).getProductid()))
            {
                productcount =cartProducts.get(i).getProductCount();
            }
        }
        return productcount;
    }

    /**
     * Sums price times quantity over lines whose branch id equals brachid; a line priced 12.5 with
     * quantity 2 adds 25, and no match gives zero.
     */
    public static BigDecimal providerSubTotal(String brachid)
    {
        BigDecimal providerSubTotal = new BigDecimal("0.0");
        for (int i = 0; i < cartProducts.size(); i++)
        {
            if (cartProducts.get(i).getBranchid().equals(brachid))
            {
                BigDecimal price = new BigDecimal(cartProducts.get(i).getPrice().getPrice());
                BigDecimal productCount = new BigDecimal(cartProducts.get(i).getProductCount());
                Log.e("price",""+price);
                Log.e("product count",""+productCount);
                providerSubTotal = providerSubTotal.add(price.multiply(productCount));
                Log.e("providerSubTotal",""+providerSubTotal);
            }
        }
        return providerSubTotal;
    }

    public static void DeleteZeroQuantityProduct()
    {
        Log.e("enter into deleted","function");
        Log.e("size of cart",""+cartProducts.size());
        int size=cartProducts.size();
        // Walks from the end so each removal shifts only lines already checked.
        for (int i=size-1;i>=0;i--)
        {
            Log.e("size of cart11",""+cartProducts.size());
           Log.e("count of product",""+cartProducts.get(i).getProductCount());
            if (cartProducts.get(i).getProductCount()==0)
            {
                Log.e("product deleted :",cartProducts.get(i).getProductname());
                cartProducts.remove(cartProducts.get(i));
            }
        }
    }
    /**
     * Same sum as providerSubTotal but over every branch; zero-quantity lines add nothing.
     */
    public static BigDecimal GrandTotal()
    {
        BigDecimal grandTotal = new BigDecimal("0.0");
        for (int i = 0; i < cartProducts.size(); i++)
        {

             BigDecimal price = new BigDecimal(cartProducts.get(i).getPrice().getPrice());
             BigDecimal productCount = new BigDecimal(cartProducts.get(i).getProductCount());
             grandTotal = grandTotal.add(price.multiply(productCount));
        }
        return grandTotal;
    }

    public static void setMessageOnProduct(String productId,String message)
    {
        for (int i = 0; i < cartProducts.size(); i++)
        {
            if (cartProducts.get(i).getProductid().equals(productId))
            {
               cartProducts.get(i).setMessageOnCake(message);
                Log.e("message updated",message);
            }
        }
    }

    /**
     * Stamps the date on every matching line and returns the last one updated, or null when no
     * line has that id.
     */
    public static ProductCatlog setDeleveryDate(String productId, Date deliverydate)
    {
        ProductCatlog delayProduct = null;
        Log.e("product id"+productId,"date"+deliverydate);
        for (int i = 0; i < cartProducts.size(); i++)
        {
            if (cartProducts.get(i).getProductid().equals(productId))
            {
                cartProducts.get(i).setDeliverydate(deliverydate);
                delayProduct=cartProducts.get(i);
                Log.e("updated","updated");
            }
        }

        return delayProduct;
    }

    public static void setSpecialInstrunction(String productId,String splInstrunction)
    {
        for (int i = 0; i < cartProducts.size(); i++)
        {
            if (cartProducts.get(i).getProductid().equals(productId))
            {
                cartProducts.get(i).setSpecialInstrunction(splInstrunction);
                Log.e("special instrunction","splInstrunction");
            }
        }
    }

    /**
     * Removes every line of the given branch whatever its quantity, walking backwards so indices
     * stay valid.
     */
    public static void DeleteProductOdeliveryFalse(String branchId)
    {
        int size=cartProducts.size();
        for (int i=size-1;i>=0;i--)
        {
            if (cartProducts.get(i).getBranchid().equals(branchId))
            {
                Log.e("product deleted",cartProducts.get(i).getProductname());
                cartProducts.remove(cartProducts.get(i));
            }
        }
    }

    /* True when the cart holds both midnight and non-midnight delivery products */
    public static boolean CheckForDeliveryMidnightMix()
    {
        Log.e("cart",new Gson().toJson(cartProducts));
        Log.e("midnight","midnight");
        boolean ismidnight = false,isnonMidnight = false,isShowMidnightTimeslot=false;

        // First pass: does any line offer midnight delivery?
        for (int i = 0; i < cartProducts.size(); i++)
        {
            if (cartProducts.get(i).getMidnightdelivery()!=null && cartProducts.get(i).getMidnightdelivery().isAvailable())
            {
                ismidnight=true;
                break;
            }
        }
        // Second pass: does any line lack midnight delivery, either with no setting at all or with
        // one marked unavailable?
        for (int j = 0; j < cartProducts.size(); j++)
        {
            if (cartProducts.get(j).getMidnightdelivery()==null)
            {
              isnonMidnight=true;
                break;
            }
            else if (!cartProducts.get(j).getMidnightdelivery().isAvailable())
            {
                isnonMidnight=true;
                break;
            }
        }
        // Example: one midnight-available product plus one with no midnight setting gives true; a
        // cart of only midnight-available items, or an empty cart, gives false.
        if (ismidnight)
        {
            if (isnonMidnight)
            {
                isShowMidnightTimeslot=true;
            }else
            {
                isShowMidnightTimeslot=false;
            }
        }
        return isShowMidnightTimeslot;
    }
}
