/*
 * Holds one promo code's data as plain fields with getters and setters, and does no checking or
 * arithmetic of its own. The percentage flag can be written through either of two setters, and
 * both assign the same field.
 */
package com.alrofen.orderzapp.PromoCode.Beans;

public class Promocode
{
 String _id;
    boolean isPercentage;
    String promocodeid;
    String promocodename;

    public String getPromocodename() {
        return promocodename;
    }

    public void setPromocodename(String promocodename) {
        this.promocodename = promocodename;
    }

    /**
     * Numeric amount of the promo, a primitive double that stays 0.0 until set. Nothing in this
     * class links it to the percentage flag or the type string.
     */
    double promocodevalue;
    String promocodetype;

    public boolean isPercentage() {
        return isPercentage;
    }

    public void setIsPercentage(boolean isPercentage) {
        this.isPercentage = isPercentage;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getPromocodeid() {
        return promocodeid;
    }

    public void setPromocodeid(String promocodeid) {
        this.promocodeid = promocodeid;
    }

    public double getPromocodevalue() {
        return promocodevalue;
    }

    public void setPromocodevalue(double promocodevalue) {
        this.promocodevalue = promocodevalue;
    }

    /**
     * Does the same as setIsPercentage, so the two can be used interchangeably.
     */
    public void setPercentage(boolean percentage) {
        isPercentage = percentage;
    }

    public String getPromocodetype() {
        return promocodetype;
    }

    public void setPromocodetype(String promocodetype) {
        this.promocodetype = promocodetype;
    }
}
