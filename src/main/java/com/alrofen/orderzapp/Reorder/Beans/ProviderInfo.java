/*
 * Groups a provider's identifying and display details as plain string fields, plus a nested
 * PaymentMode, each behind a getter and setter. Nothing here validates, derives or links the
 * values, so each one is exactly what was last set.
 */
package com.alrofen.orderzapp.Reorder.Beans;

public class ProviderInfo
{
    /**
     * The name, code, brand name, email and id are independent strings, and no setter fills one
     * from another.
     */
    String providername;
    String providercode;
    String providerbrandname;
    String provideremail;
    String providerid;
    /**
     * Icon and logo are separate string fields and are never derived from each other.
     */
    String providericon;
    String providerlogo;

    String providertype;
/**
 * A nested PaymentMode object, null until set. It is returned as stored, without copying.
 */
PaymentMode paymentmode;

    public String getProvidername() {
        return providername;
    }

    public void setProvidername(String providername) {
        this.providername = providername;
    }

    public String getProvidercode() {
        return providercode;
    }

    public void setProvidercode(String providercode) {
        this.providercode = providercode;
    }

    public String getProviderbrandname() {
        return providerbrandname;
    }

    public void setProviderbrandname(String providerbrandname) {
        this.providerbrandname = providerbrandname;
    }

    public String getProvideremail() {
        return provideremail;
    }

    public void setProvideremail(String provideremail) {
        this.provideremail = provideremail;
    }

    public String getProviderid() {
        return providerid;
    }

    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }

    public String getProvidericon() {
        return providericon;
    }

    public void setProvidericon(String providericon) {
        this.providericon = providericon;
    }

    public String getProviderlogo() {
        return providerlogo;
    }

    public void setProviderlogo(String providerlogo) {
        this.providerlogo = providerlogo;
    }

    public String getProvidertype() {
        return providertype;
    }

    public void setProvidertype(String providertype) {
        this.providertype = providertype;
    }

    public PaymentMode getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(PaymentMode paymentmode) {
        this.paymentmode = paymentmode;
    }
}
