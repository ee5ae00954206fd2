/*
 * Holds one order as shown on the order view: its delivery address, ordered products, status,
 * totals, delivery date and time slot, promo code details and charges. Each value is exposed
 * through a plain getter and setter with no checks and no derived values.
 */
package com.alrofen.orderzapp.ViewOrder.Beans;

import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;

import java.util.ArrayList;

public class ViewOrderObject
{
	DeliveryAddress delivery_address;
	/**
	 * Starts as an empty list, so getProducts returns a usable list until setProducts replaces it,
	 * possibly with null.
	 */
	ArrayList<ProductObject> products = new ArrayList<ProductObject>();
	String orderid;
	String status;
	double total_order_price;
	/**
	 * Separate from deliverycharges and deliverychargestoshow. setDeliverycharge and
	 * setDeliverycharges write different fields, so a value stored through one is not seen through
	 * the other's getter.
	 */
	double deliverycharge;
	String deliverydate;
	DeliveryTime deliverytime;
	String promocode;
	double promocodevalue;
	String promocodetype;
	/**
	 * Read through isPercentage() and written through setPercentage(), following the bean naming
	 * for booleans.
	 */
	boolean isPercentage;
	/**
	 * These accessors come before the field's declaration, which Java allows for fields.
	 */
	public double getDeliverycharges() {
		return deliverycharges;
	}
	public void setDeliverycharges(double deliverycharges) {
		this.deliverycharges = deliverycharges;
	}

	/**
	 * Stays 0.0 until set, like the other double fields.
	 */
	double deliverycharges;
	double conveniencecharge;
	double deliverychargestoshow;


	public DeliveryAddress getDelivery_address() {
		return delivery_address;
	}
	public void setDelivery_address(DeliveryAddress delivery_address) {
		this.delivery_address = delivery_address;
	}
	public ArrayList<ProductObject> getProducts() {
		return products;
	}
	public void setProducts(ArrayList<ProductObject> products) {
		this.products = products;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public double getTotal_order_price() {
		return total_order_price;
	}
	public void setTotal_order_price(double total_order_price) {
		this.total_order_price = total_order_price;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public double getDeliverycharge() {
		return deliverycharge;
	}
	public void setDeliverycharge(double deliverycharge) {
		this.deliverycharge = deliverycharge;
	}
	public String getDeliverydate() {
		return deliverydate;
	}
	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}
	public DeliveryTime getDeliverytime() {
		return deliverytime;
	}
	public void setDeliverytime(DeliveryTime deliverytime) {
		this.deliverytime = deliverytime;
	}
	public String getPromocode() {
		return promocode;
	}
	public void setPromocode(String promocode) {
		this.promocode = promocode;
	}
	public double getPromocodevalue() {
		return promocodevalue;
	}
	public void setPromocodevalue(double promocodevalue) {
		this.promocodevalue = promocodevalue;
	}

	public double getConveniencecharge() {
		return conveniencecharge;
	}
	public void setConveniencecharge(double conveniencecharge) {
		this.conveniencecharge = conveniencecharge;
	}

	public double getDeliverychargestoshow() {
		return this.deliverychargestoshow;
	}
	public void setDeliverychargestoshow(double deliverychargestoshow) {
		this.deliverychargestoshow = deliverychargestoshow;
	}

	public String getPromocodetype() {
		return promocodetype;
	}
	public void setPromocodetype(String promocodetype) {
		this.promocodetype = promocodetype;
	}
	public boolean isPercentage() {
		return isPercentage;
	}
	public void setPercentage(boolean isPercentage) {
		this.isPercentage = isPercentage;
	}

}
