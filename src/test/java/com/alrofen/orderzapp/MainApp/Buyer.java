package com.alrofen.orderzapp.MainApp;

import android.content.Context;
import android.content.Intent;

import com.alrofen.orderzapp.AppRun;
import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.ProductResult.Beans.ProductResult;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** The state a buyer reaches before checkout: a location, a signed-in user, a cart filled as the product list fills it. */
final class Buyer {
    private Buyer() {
    }

    /** Fresh statics, the device in India's time zone, the location picked. */
    static void at(String city, String area) {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        AreaActivity.city = city;
        AreaActivity.area = area;
        AreaActivity.state = "Maharashtra";
        Cart.cartProducts.clear();
        CheckoutActivity.isGiftMessageShown = false;
        RecipientsAddressActivity.recipientDeliveryAddress = null;
    }

    /** Adds the product n times, as the product list's add button does. */
    static void add(String branchid, String productid, int n) throws Exception {
        String json = ServerConnection.executeGet(null, "/api/v3/searchproduct?city=" + AreaActivity.city
                + "&branchid=" + branchid + "&productid=" + productid + "&pageno=0");
        for (int i = 0; i < n; i++)
            Cart.addToCart(new Gson().fromJson(json, ProductResult.class).getResult().getProductCatlogs().get(0));
    }

    /** A signed-up, verified user signed in on this device with a stored delivery address in the city. */
    static UserResponse signIn(String mobile, String area) {
        Context c = RuntimeEnvironment.getApplication();
        ServerConnection.executePost1(c, "{\"user\":{\"mobileno\":\"" + mobile + "\",\"countrycode\":\"91\",\"firstname\":\"Asha\"}}", "/api/v3/user/signup");
        ServerConnection.executePost1(c, "{\"otp\":\"" + AppRun.backend().otpFor("91" + mobile) + "\"}", "/api/v3/user/verify");
        UserResponse user = new Gson().fromJson(ServerConnection.executePost1(c, "{\"mobileno\":\"91" + mobile + "\"}", "/api/v3/user/signin"), UserResponse.class);
        UserDetails.setMobileNo(c, mobile);
        UserDetails.setCountryCode(c, "91");
        UserDetails.setMobileValidated(c, "yes");
        UserDetails.setUserLoggedInData(c, user);
        UserDetails.setGiftCount(c, user.getUser().getGiftcount());
        UserDetails.setUserName(c, "Asha");
        UserDetails.setEmail(c, "asha@example.com");
        if (area != null) {
            DeliveryAddress a = new DeliveryAddress();
            a.setAddress1("12, Sunrise Apts");
            a.setAddress2("Station Road");
            a.setCity(AreaActivity.city);
            a.setArea(area);
            UserDetails.setDeliveryAddress(c, a);
        }
        return user;
    }

    /** Opens checkout as the cart's next button does and waits for the delivery charges. */
    static CheckoutActivity checkout(boolean freeDelivery) {
        CheckoutActivity.timeSlot = null;
        CheckoutActivity.selecteddate = null;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class).putExtra("isfreeDelivery", freeDelivery);
        CheckoutActivity a = Robolectric.buildActivity(CheckoutActivity.class, i).setup().get();
        AppRun.waitUntil(() -> CheckoutActivity.selecteddate != null
                && (CheckoutActivity.cartDeliveryDate == null || CheckoutActivity.timeSlot != null), 10000);
        return a;
    }
}
