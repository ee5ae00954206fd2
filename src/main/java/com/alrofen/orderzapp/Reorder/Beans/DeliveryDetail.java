/*
 * Holds two delivery flags for a provider, whether it offers home delivery and whether its
 * delivery charge is a percentage.
 */
package com.alrofen.orderzapp.Reorder.Beans;

public class DeliveryDetail
{
    boolean isprovidehomedelivery;
    /**
     * Like the other flag, this is a primitive boolean and reads false when never set.
     */
    boolean isdeliverychargeinpercent;

    public boolean isprovidehomedelivery() {
        return isprovidehomedelivery;
    }

    public void setIsprovidehomedelivery(boolean isprovidehomedelivery) {
        this.isprovidehomedelivery = isprovidehomedelivery;
    }

    public boolean isdeliverychargeinpercent() {
        return isdeliverychargeinpercent;
    }

    public void setIsdeliverychargeinpercent(boolean isdeliverychargeinpercent) {
        this.isdeliverychargeinpercent = isdeliverychargeinpercent;
    }
}
