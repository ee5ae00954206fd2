package com.alrofen.orderzapp.Reorder.Beans;

/**
 * No member of it is read by the app.
 */
public class PaymentMode {
}
