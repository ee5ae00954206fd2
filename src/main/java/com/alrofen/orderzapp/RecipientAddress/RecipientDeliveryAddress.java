/*
 * Carries one delivery recipient's contact and address details as plain string fields with
 * matching getters and setters. There is no validation or formatting here, so the code that fills
 * and reads the object decides what each value looks like and whether it may be empty. Every field
 * is null until its setter runs.
 */
package com.alrofen.orderzapp.RecipientAddress;

public class RecipientDeliveryAddress
{
    /**
     * The address is split into two free-text lines plus separate area, city, landmark and zip
     * code fields, and the class never joins them into one address.
     */
    String recipientaddress1;
    /**
     * Phone number and zip code are kept as strings, so leading zeros, spaces or a plus sign stay
     * exactly as given.
     */
    String recipientphoneno;
    String recipientaddress2;
    String recipientarea;
    String recipientcity;
    String recipientlandmark;
    String recipientzipcode;
    String recipientname;
    String recipientemailid;
    /**
     * Optional note to the recipient, kept as a plain string like the other fields.
     */
    String recipientmeassage;

    public String getRecipientcity() {
        return recipientcity;
    }

    public void setRecipientcity(String recipientcity) {
        this.recipientcity = recipientcity;
    }

    public String getRecipientaddress1() {
        return recipientaddress1;
    }

    public void setRecipientaddress1(String recipientaddress1) {
        this.recipientaddress1 = recipientaddress1;
    }

    public String getRecipientaddress2() {
        return recipientaddress2;
    }

    public void setRecipientaddress2(String recipientaddress2) {
        this.recipientaddress2 = recipientaddress2;
    }

    public String getRecipientarea() {
        return recipientarea;
    }

    public void setRecipientarea(String recipientarea) {
        this.recipientarea = recipientarea;
    }

    public String getRecipientzipcode() {
        return recipientzipcode;
    }

    public void setRecipientzipcode(String recipientzipcode) {
        this.recipientzipcode = recipientzipcode;
    }

    public String getRecipientname() {
        return recipientname;
    }

    public void setRecipientname(String recipientname) {
        this.recipientname = recipientname;
    }

    public String getRecipientemailid() {
        return recipientemailid;
    }

    public void setRecipientemailid(String recipientemailid) {
        this.recipientemailid = recipientemailid;
    }

    public String getRecipientlandmark() {
        return recipientlandmark;
    }

    public void setRecipientlandmark(String recipientlandmark) {
        this.recipientlandmark = recipientlandmark;
    }

    public String getRecipientphoneno() {
        return recipientphoneno;
    }

    public void setRecipientphoneno(String recipientphoneno) {
        this.recipientphoneno = recipientphoneno;
    }

    public String getRecipientmeassage() {
        return recipientmeassage;
    }

    public void setRecipientmeassage(String recipientmeassage) {
        this.recipientmeassage = recipientmeassage;
    }
}
