/*
 * Static accessors that keep the user's profile, location, referral and progress values in one
 * private SharedPreferences file named by Finals.SP, each under its own key from Finals. Each
 * getter opens the file and falls back to a default when the key is absent: an empty string for
 * text, 0 for counts, false for flags and null for objects. Flags are stored as text and read as
 * true only when they equal Finals.YES. Addresses, the login response and the referral response
 * are saved as Gson JSON text and parsed back on each read. Each setter commits its single value
 * at once, so calls need no batching or set order.
 */
package com.alrofen.orderzapp.profile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.Referral.Beans.ReferalGuestResponse;
import com.google.gson.Gson;

/**
 * Holds no state of its own; each method fetches the preferences file from the given Context, so
 * no instance or setup call is needed before use.
 */
public class UserDetails {

    public static String getState(Context mContext) {
        // Activity.MODE_PRIVATE is the constant Activity inherits from Context, so this opens the
        // same file as the methods that pass Context.MODE_PRIVATE.
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Activity.MODE_PRIVATE);
        // Returns an empty string when no state was ever saved, or when it was cleared by passing
        // null to setState, because putString with a null value removes the entry.
        return sp.getString(Finals.STATE, "");
    }

    public static void setState(Context mContext, String state) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Activity.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.STATE, state);
        // commit() writes to storage before it returns; the success flag it returns is not read
        // here or in any other setter.
        e.commit();
    }

    /**
     * Coordinates are kept as the text passed in, with no parsing or range check, and read back
     * the same way.
     */
    public static void setLatitude(Context mContext, String latitude) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.LATITUDE, latitude);
        e.commit();
    }

    public static void setLongitude(Context mContext, String longitude) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.LONGITUDE, longitude);
        e.commit();
    }

    public static String getLatitude(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // Yields an empty string when unset, so parse only after checking for it; for example
        // Double.parseDouble("") throws NumberFormatException.
        String latitude = sp.getString(Finals.LATITUDE, "");
        return latitude;
    }

    public static String getLongitude(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        String longitude = sp.getString(Finals.LONGITUDE, "");
        return longitude;
    }

    public static String getCity(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Activity.MODE_PRIVATE);
        return sp.getString(Finals.CITY, "");
    }

    public static void setCity(Context mContext, String City) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Activity.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.CITY, City);
        e.commit();
    }

    public static String getArea(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Activity.MODE_PRIVATE);
        return sp.getString(Finals.AREA, "");
    }

    public static void setArea(Context mContext, String area) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Activity.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.AREA, area);
        e.commit();
    }

    public static String getLoginWith(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Activity.MODE_PRIVATE);
        // Returns whatever text setLoginWith last stored; no fixed set of values is checked here.
        return sp.getString(Finals.LOGINWITH, "");
    }

    public static void setLoginWith(Context mContext, String loginWith) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Activity.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.LOGINWITH, loginWith);
        e.commit();
    }

    public static String getEmail(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        String email = sp.getString(Finals.EMAIL, "");
        return email;
    }

    public static void setEmail(Context mContext, String mail) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.EMAIL, mail);
        e.commit();
    }

    public static String getprofilePhotoUrl(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // Empty string when no photo URL has been saved.
        String profilephoto = sp.getString(Finals.PROFILE_PHOTO, "");
        return profilephoto;
    }

    public static void setprofilePhotoUrl(Context mContext, String profilePhotoUrl) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.PROFILE_PHOTO, profilePhotoUrl);
        e.commit();
    }

    public static String getUserName(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        String name = sp.getString(Finals.NAME, "");
        return name;
    }

    public static void setUserName(Context mContext, String name) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.NAME, name);
        e.commit();
    }

    public static String getGCMRegisterID(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // An empty string means no registration id has been saved yet.
        return sp.getString(Finals.GCMREGISTERID, "");
    }

    public static void setGCMRegisterID(Context mContext, String GCMREGISTERID) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.GCMREGISTERID, GCMREGISTERID);
        e.commit();
    }

    public static String getUserLastName(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        String lastname = sp.getString(Finals.LASTNAME, "");
        return lastname;
    }

    public static void setUserLastName(Context mContext, String lastname) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.LASTNAME, lastname);
        e.commit();
    }

    public static String getMobileNo(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // Holds only the number saved by setMobileNo; the country code is stored and read
        // separately through getCountryCode.
        String mobile = sp.getString(Finals.MOBILE, "");
        return mobile;
    }

    public static void setMobileNo(Context mContext, String mobile) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.MOBILE, mobile);
        e.commit();
    }


    public static String getCountryCode(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        String mobile = sp.getString(Finals.CODE, "");
        return mobile;
    }

    public static void setCountryCode(Context mContext, String mobile) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        // Stores the argument under Finals.CODE, the key getCountryCode reads, whatever the
        // parameter name suggests.
        e.putString(Finals.CODE, mobile);
        e.commit();
    }

    public static boolean isMobileValidated(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        String valid = sp.getString(Finals.VALID, "");


        // True only for an exact match with Finals.YES; for example "YES", "true" or a missing
        // entry (read as "") all give false.
        return valid.equals(Finals.YES);
    }

    /**
     * Takes text, not a boolean: pass Finals.YES to make isMobileValidated return true, and any
     * other text reads back as false.
     */
    public static void setMobileValidated(Context mContext, String valid) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.VALID, valid);
        e.commit();
    }

    public static boolean isTutorialViewed(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // Reads under Finals.NO, the same key setTutorialViewed writes, and the check below needs
        // an exact match with Finals.YES.
        String tutorialVisited = sp.getString(Finals.NO, "");
        if (tutorialVisited.equals(Finals.YES)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setTutorialViewed(Context mContext, String response) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        // Pass Finals.YES to make isTutorialViewed return true.
        e.putString(Finals.NO, response);
        e.commit();
    }


    public static DeliveryAddress getDeliveryAddress(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        String orderDetails = sp.getString(Finals.DEL_ADDR, "");

        // An empty entry means no address has been saved, so the method returns null rather than
        // parsing.
        if (orderDetails.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            // Gson builds a new DeliveryAddress from the stored JSON; malformed text makes
            // fromJson throw JsonSyntaxException, and the stored text "null" yields null.
            return gson.fromJson(orderDetails, DeliveryAddress.class);
        }
    }

    public static void setDeliveryAddress(Context mContext, DeliveryAddress deliveryAddress) {

        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();


        // Gson serialises the whole object, so every field DeliveryAddress exposes is kept;
        // passing null stores the text "null", which getDeliveryAddress turns back into null.
        Gson gson = new Gson();
        String json = gson.toJson(deliveryAddress);
        e.putString(Finals.DEL_ADDR, json);

        e.commit();
    }


    public static void setProfileAddress(Context mContext, DeliveryAddress profileAddress) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();


        Gson gson = new Gson();
        String json = gson.toJson(profileAddress);
        // Uses the same JSON scheme as setDeliveryAddress, but under Finals.PRO_ADDR, the key
        // getProfileAddress reads.
        e.putString(Finals.PRO_ADDR, json);
        e.commit();
    }

    public static DeliveryAddress getProfileAddress(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        String orderDetails = sp.getString(Finals.PRO_ADDR, "");

        DeliveryAddress deliveryAddress;
        if (orderDetails.equals("")) {
            // Both branches write an error-level log line before returning.
            Log.e("return null", "null");
            return null;
        } else {
            Log.e("return obj", "obj");
            Gson gson = new Gson();
            // As in getDeliveryAddress, Gson parses a new object on each call, and bad JSON throws
            // JsonSyntaxException.
            deliveryAddress = gson.fromJson(orderDetails, DeliveryAddress.class);
            return deliveryAddress;
        }
    }


    public static UserResponse getUserLoggedInData(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        String orderDetails = sp.getString(Finals.LOGGEDINRESPONSE, "");

        if (orderDetails.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            // Each call parses a fresh UserResponse, so changes made to the returned object are
            // not stored until it is passed to setUserLoggedInData.
            return gson.fromJson(orderDetails, UserResponse.class);
        }

    }

    public static void setUserLoggedInData(Context mContext, UserResponse userLoggedinResponse) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        Gson gson = new Gson();
        // Replaces the whole saved response; no fields are merged with the copy already stored.
        String json = gson.toJson(userLoggedinResponse);
        e.putString(Finals.LOGGEDINRESPONSE, json);
        e.commit();
    }

    public static void setReferralID(Context mContext, String response) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.REFERRALID, response);
        e.commit();
    }

    public static String getReferralID(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // Empty string when no referral id has been saved.
        String referralID = sp.getString(Finals.REFERRALID, "");
        return referralID;
    }


    /**
     * Stores the count exactly as given; a caller that wants to increment it reads first, as in
     * setUserAppVisit(ctx, getUserAppVisit(ctx) + 1), which moves an unset count from 0 to 1.
     */
    public static void setUserAppVisit(Context mContext, int visitcount) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putInt(Finals.VISITCOUNT, visitcount);
        e.commit();
    }

    public static int getUserAppVisit(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // Returns 0 when no count is stored, so an unset count and a saved zero look the same.
        int visitcount = sp.getInt(Finals.VISITCOUNT, 0);
        return visitcount;


    }

    public static void setOrderCount(Context mContext, int ordercount) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        // Stored with putInt, so the matching read must use getInt.
        e.putInt(Finals.ORDERCOUNT, ordercount);
        e.commit();
    }

    public static int getOrderCount(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // getInt throws ClassCastException if a value of another type was ever stored under this
        // key; otherwise a missing entry gives 0.
        int visitcount = sp.getInt(Finals.ORDERCOUNT, 0);
        return visitcount;
    }

    public static void setGiftCount(Context mContext, int giftcount) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        // Overwrites any earlier gift count; nothing here adds to the stored value.
        e.putInt(Finals.GIFTCOUNT, giftcount);
        e.commit();
    }

    public static int getGiftCount(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // Returns 0 when no gift count has been stored.
        int visitcount = sp.getInt(Finals.GIFTCOUNT, 0);
        return visitcount;
    }

    ///////////////////////////////////For Referal Visited
    public static boolean isReferalVisited(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        // Read under the Finals.REFERALVISITED key. It is true only for an exact match with Finals.YES.
        String referralVisited = sp.getString(Finals.REFERALVISITED, "");
        if (referralVisited.equals(Finals.YES)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setReferalVisited(Context mContext, String referralvisited) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        // Pass Finals.YES to make isReferalVisited return true.
        e.putString(Finals.REFERALVISITED, referralvisited);
        e.commit();
    }

    ///////////////////////////////Setting Complete Object for ReferalGuestResponse
    public static void setReferalGuestResponse(Context mContext, ReferalGuestResponse referalGuestResponse) {
        // The object is stored as Gson JSON under Finals.REFERRALRESOPNSE, the key
        // getReferalGuestResponse reads.
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();


        Gson gson = new Gson();
        String json = gson.toJson(referalGuestResponse);
        e.putString(Finals.REFERRALRESOPNSE, json);

        e.commit();

    }

    public static ReferalGuestResponse getReferalGuestResponse(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        String orderDetails = sp.getString(Finals.REFERRALRESOPNSE, "");

        // Returns null when nothing is stored; otherwise Gson parses a new ReferalGuestResponse,
        // throwing JsonSyntaxException on malformed text.
        if (orderDetails.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(orderDetails, ReferalGuestResponse.class);
        }
    }

    public static boolean isReferGuestFriendInstall(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        String FriendInstall = sp.getString(Finals.FRIENDINSTALL, "");
        // True only when the stored text is exactly Finals.YES; a missing entry reads as "" and
        // gives false.
        return FriendInstall.equals(Finals.YES);
    }

    public static void setReferGuestFriendInstall(Context mContext, String friendinstall) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.FRIENDINSTALL, friendinstall);
        e.commit();
    }


    public static boolean isReferGuestFriendSignup(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        // Each call writes these two error-level log lines before the read.
        Log.e("Finals.FRINEDSIGNUP", Finals.FRINEDSIGNUP);
        Log.e("Finals.YES", Finals.YES);
        String FriendInstall = sp.getString(Finals.FRINEDSIGNUP, "");
        // As with the other flags, only an exact Finals.YES counts as true.
        return FriendInstall.equals(Finals.YES);
    }

    public static void setReferGuestFriendSignup(Context mContext, String friendsignup) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        // Pass Finals.YES to make isReferGuestFriendSignup return true.
        e.putString(Finals.FRINEDSIGNUP, friendsignup);
        e.commit();
    }


    public static boolean isReferGuestFriendOrderPlace(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP,
                Context.MODE_PRIVATE);
        String FriendInstall = sp.getString(Finals.FRIENDORDERPLACE, "");
        // A missing entry reads as "" and gives false.
        return FriendInstall.equals(Finals.YES);
    }

    public static void setReferGuestFriendOrderPlace(Context mContext, String friendorderplace) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.FRIENDORDERPLACE, friendorderplace);
        e.commit();
    }

    public static String getMeassgeinAddress(Context mContext)

    {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        String Message = sp.getString(Finals.MESSAGE, "");

        // Returns the stored text, or an empty string when none has been saved.
        return Message;
    }

    public static void setMeassgeinAddress(Context mContext, String msg) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        // Overwrites any earlier message; passing null removes the entry, so the getter then
        // returns an empty string.
        e.putString(Finals.MESSAGE, msg);
        e.commit();
    }

    public static boolean isAllAreasLoded(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        String allAreasLoaded = sp.getString(Finals.ALLAREASLOADED, "");

        // Only a flag is stored; no time goes with it, so once set it stays true until a different
        // value is written.
        return allAreasLoaded.equals(Finals.YES);

    }


    public static void setAllAreasLoaded(Context mContext,String ALLAREALOADED)
    {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString(Finals.ALLAREASLOADED, ALLAREALOADED);
        e.commit();
    }

    public static void setAllAreaLoadedForOneDay(Context mcontext,String ALLAREALOADEDFORONEDAY)
    {
        SharedPreferences sp = mcontext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        Editor e = sp.edit();
        // Stores only the flag text; nothing here records when it was set or clears it later, so
        // it stays until overwritten.
        e.putString(Finals.ALLAREASLOADEDFORONEDAY, ALLAREALOADEDFORONEDAY);
        e.commit();
    }

    public static boolean isAllAreasLodedForOneDay(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(Finals.SP, Context.MODE_PRIVATE);
        String allAreasLoaded = sp.getString(Finals.ALLAREASLOADEDFORONEDAY, "");

        // True only for an exact match with Finals.YES, the same rule as the other flags.
        return allAreasLoaded.equals(Finals.YES);

    }


}
