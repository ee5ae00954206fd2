/*
 * Collects the values for one order: customer name and email, cart items, delivery address, date,
 * time slot, payment mode, promo code, and optional gift and recipient details. The accessors only
 * store and return values, and no field depends on another, so callers must fill in consistent
 * combinations themselves.
 */
package com.alrofen.orderzapp.PlaceOrder;

import java.util.ArrayList;

public class PlaceOrderData {
    String name,email;
    /**
     * The cart starts as an empty list, and setCart keeps the caller's list reference, so later
     * changes to that list show here.
     */
    ArrayList<Cart> cart = new ArrayList<>();
    /**
     * The delivery charge is a String here, while OrderData keeps its charges as doubles.
     */
    String deliverycharge;
    /**
     * delivery_address and recipient_address are separate DeliveryAddress fields, and both are
     * null until set.
     */
    DeliveryAddress delivery_address;


    String paymentmode,delivery_date;
    TimeSlot time_slots;
    /**
     * redeemgift is not checked against the recipient and gift fields that follow, so those can be
     * set or left null independently of it.
     */
    boolean redeemgift;
    String recipientname;
    String giftmessage;
    String recipientmobileno;
    String recipientemail;
    DeliveryAddress recipient_address;

    /**
     * Reads promocode, which is declared further down; the order of field declarations in Java
     * does not affect access.
     */
    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    String promocode;

    public String getRecipientname() {
        return recipientname;
    }

    public void setRecipientname(String recipientname) {
        this.recipientname = recipientname;
    }

    public DeliveryAddress getRecipient_address() {
        return recipient_address;
    }

    public void setRecipient_address(DeliveryAddress recipient_address) {
        this.recipient_address = recipient_address;
    }

    public String getRecipientmobileno() {
        return recipientmobileno;
    }

    public void setRecipientmobileno(String recipientmobileno) {
        this.recipientmobileno = recipientmobileno;
    }

    public String getGiftmessage() {
        return giftmessage;
    }

    public void setGiftmessage(String giftmessage) {
        this.giftmessage = giftmessage;
    }

    public String getRecipientemail() {
        return recipientemail;
    }

    public void setRecipientemail(String recipientemail) {
        this.recipientemail = recipientemail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ArrayList<Cart> getCart() {
        return cart;
    }

    public void setCart(ArrayList<Cart> cart) {
        this.cart = cart;
    }

    public String getDeliverycharge() {
        return deliverycharge;
    }

    public void setDeliverycharge(String deliverycharge) {
        this.deliverycharge = deliverycharge;
    }

    public DeliveryAddress getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(DeliveryAddress delivery_address) {
        this.delivery_address = delivery_address;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public TimeSlot getTime_slots() {
        return time_slots;
    }

    public void setTime_slots(TimeSlot time_slots) {
        this.time_slots = time_slots;
    }

    public boolean isRedeemgift() {
        return redeemgift;
    }

    public void setRedeemgift(boolean redeemgift) {
        this.redeemgift = redeemgift;
    }

    /**
     * Defaults to false, and nothing here checks it against the delivery date or the time slot.
     */
    boolean midnightdelivery;

    public boolean isMidnightdelivery() {
        return midnightdelivery;
    }

    public void setMidnightdelivery(boolean midnightdelivery) {
        this.midnightdelivery = midnightdelivery;
    }
}
