/*
 * Holds one product entry: its identity, description, price, weights, lead time, discount and
 * configuration objects, plus provider details and address parts. It also holds extra fields such
 * as counts, dates and cake message text alongside the catalog data. Every method is a plain
 * accessor with no checks, so nested objects stay null, numbers 0 and booleans false until set.
 * Two accessor pairs share one field, as noted at those methods.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProductCatlog {
    /**
     * The provider, branch and product ids are plain Strings and are not checked for presence or
     * format here.
     */
    String providerid;
    String branchid;
    String productid;
    String productname;
    String productdescription;
    /**
     * Price, Weights, ProductNotAvailable and ProductConfiguration are nested objects, and each
     * stays null until its setter is called.
     */
    Price price;
    String productlogo;
    String foodtype;
    Weights weights;
    ProductNotAvailable productnotavailable;
    ProductConfiguration productconfiguration;
    /**
     * qtyinmultiple is a String here, while StoreProductCatlog keeps a field of the same name as a
     * double, so copying between them needs a conversion that this class does not do.
     */
    String qtyinmultiple;
    String producticon;
    /**
     * priority defaults to 0, and nothing here orders products by it.
     */
    int priority;
    /**
     * providerBrandName is read only by getProviderBrandName; the other brand-name accessors use
     * providerbname instead.
     */
    String providerBrandName;
    String note;
    String providerEmailId;
    String providerLogo;
    /**
     * The list starts empty, so getContactSupportNo returns a non-null list by default; the setter
     * keeps the caller's reference, which may be null.
     */
    ArrayList<String> contactSupportNo=new ArrayList<String>();
    /**
     * The address parts, pincode included, are separate Strings, and no combined address is built
     * from them here.
     */
    String address1,address2,area,city,state,pincode,country;
    boolean loyaltyscheme;
    /**
     * leadtime and discount are nested objects that stay null until set.
     */
    LeadTime leadtime;
    Discount discount;
    /**
     * oldqty is a String, unlike the int productCount, and nothing here converts between the two.
     */
    String oldqty;
    boolean copyproductaddedtocart;


    /**
     * providerbname backs two accessor pairs, getProviderbname/setProviderbname and
     * getProviderbrandname/setProviderbrandname, so a write through either pair is seen by both
     * getters.
     */
    String providerbname;
    String status;

    /**
     * The MidNightDelievry object is null until set, so callers must check it before reading its
     * flags.
     */
    MidNightDelievry midnightdelivery;

    public String getProviderbname() {
        return providerbname;
    }

    public void setProviderbname(String providerbname) {
        this.providerbname = providerbname;
    }

    public MidNightDelievry getMidnightdelivery() {
        return midnightdelivery;
    }

    public void setMidnightdelivery(MidNightDelievry midnightdelivery) {
        this.midnightdelivery = midnightdelivery;
    }

    /**
     * This available flag is separate from the one inside midnightdelivery, and setting one does
     * not change the other.
     */
    boolean available;
    /**
     * deliverydate is a Date and date is a Calendar; the two are stored independently and are
     * never kept in step here.
     */
    Date deliverydate;
    /**
     * message is a boolean kept apart from the messageOnCake text, and nothing ties the flag to
     * whether any text is present.
     */
    boolean message;
    String specialInstrunction,messageOnCake;
    /**
     * productCount defaults to 0 and has no bounds, so a zero or negative value is stored as
     * given.
     */
    int productCount;
    Calendar date;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public Date getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(Date deliverydate) {
        this.deliverydate = deliverydate;
    }

    public boolean isMessage() {
        return message;
    }

    public void setMessage(boolean message) {
        this.message = message;
    }

    public String getSpecialInstrunction() {
        return specialInstrunction;
    }

    public void setSpecialInstrunction(String specialInstrunction) {
        this.specialInstrunction = specialInstrunction;
    }

    public String getMessageOnCake() {
        return messageOnCake;
    }

    public void setMessageOnCake(String messageOnCake) {
        this.messageOnCake = messageOnCake;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }


    /**
     * special_product defaults to false.
     */
    boolean special_product;

    public boolean isSpecial_product() {
        return special_product;
    }

    public void setSpecial_product(boolean special_product) {
        this.special_product = special_product;
    }

    public String getProviderid() {
        return providerid;
    }

    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductdescription() {
        return productdescription;
    }

    public void setProductdescription(String productdescription) {
        this.productdescription = productdescription;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public String getProductlogo() {
        return productlogo;
    }

    public void setProductlogo(String productlogo) {
        this.productlogo = productlogo;
    }

    public String getFoodtype() {
        return foodtype;
    }

    public void setFoodtype(String foodtype) {
        this.foodtype = foodtype;
    }

    public Weights getWeights() {
        return weights;
    }

    public void setWeights(Weights weights) {
        this.weights = weights;
    }

    public ProductNotAvailable getProductnotavailable() {
        return productnotavailable;
    }

    public void setProductnotavailable(ProductNotAvailable productnotavailable) {
        this.productnotavailable = productnotavailable;
    }

    public ProductConfiguration getProductconfiguration() {
        return productconfiguration;
    }

    public void setProductconfiguration(ProductConfiguration productconfiguration) {
        this.productconfiguration = productconfiguration;
    }

    public String getQtyinmultiple() {
        return qtyinmultiple;
    }

    public void setQtyinmultiple(String qtyinmultiple) {
        this.qtyinmultiple = qtyinmultiple;
    }

    public String getProducticon() {
        return producticon;
    }

    public void setProducticon(String producticon) {
        this.producticon = producticon;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getProviderBrandName() {
        return providerBrandName;
    }

    public void setProviderBrandName(String providerBrandName) {
        this.providerBrandName = providerBrandName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProviderEmailId() {
        return providerEmailId;
    }

    public void setProviderEmailId(String providerEmailId) {
        this.providerEmailId = providerEmailId;
    }

    public String getProviderLogo() {
        return providerLogo;
    }

    public void setProviderLogo(String providerLogo) {
        this.providerLogo = providerLogo;
    }

    public ArrayList<String> getContactSupportNo() {
        return contactSupportNo;
    }

    public void setContactSupportNo(ArrayList<String> contactSupportNo) {
        this.contactSupportNo = contactSupportNo;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isLoyaltyscheme() {
        return loyaltyscheme;
    }

    public void setLoyaltyscheme(boolean loyaltyscheme) {
        this.loyaltyscheme = loyaltyscheme;
    }

    public LeadTime getLeadtime() {
        return leadtime;
    }

    public void setLeadtime(LeadTime leadtime) {
        this.leadtime = leadtime;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    /**
     * Reads providerbname, the same field as getProviderbname, not providerBrandName.
     */
    public String getProviderbrandname() {
        return providerbname;
    }

    /**
     * Writes providerbname, so a later getProviderbname returns this value while
     * getProviderBrandName is unaffected.
     */
    public void setProviderbrandname(String providerbrandname) {
        this.providerbname = providerbrandname;
    }

    public String getOldqty() {
        return oldqty;
    }

    public void setOldqty(String oldqty) {
        this.oldqty = oldqty;
    }

    public boolean isCopyproductaddedtocart() {
        return copyproductaddedtocart;
    }

    public void setCopyproductaddedtocart(boolean copyproductaddedtocart) {
        this.copyproductaddedtocart = copyproductaddedtocart;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
