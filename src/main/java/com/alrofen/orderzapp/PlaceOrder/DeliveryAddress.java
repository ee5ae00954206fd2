/*
 * Plain holder of six address parts with no checks. Every field except state has both a getter and
 * a setter; state has only a setter.
 */
package com.alrofen.orderzapp.PlaceOrder;

/**
 * An address: the buyer's delivery address, a gift recipient's, or the profile's.
 */
public class DeliveryAddress {
    String address1;
    String address2;
    String area;
    String city;
    /**
     * The zipcode is kept as text, so leading zeros survive.
     */
    String zipcode;
    String state;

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

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * There is no getState, so outside this package the value set here can be read back only by
     * reflection.
     */
    public void setState(String state) {
        this.state = state;
    }
}
