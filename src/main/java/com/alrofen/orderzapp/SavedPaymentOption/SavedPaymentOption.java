/*
 * Holds a mutable list of MyPaymentOption entries, starting empty, which callers read or replace
 * as a whole through its getter and setter.
 */
package com.alrofen.orderzapp.SavedPaymentOption;

import java.util.ArrayList;
import java.util.List;

public class SavedPaymentOption
{
    List<MyPaymentOption> paymentoptionList= new ArrayList<>();

    public List<MyPaymentOption> getPaymentoptionList() {
        return paymentoptionList;
    }

    public void setPaymentoptionList(List<MyPaymentOption> paymentoptionList) {
        this.paymentoptionList = paymentoptionList;
    }
}
