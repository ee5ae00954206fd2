/*
 * Read-only view of one saved card: display name, card number, expiry both whole and split into
 * month and year, holder name, scheme, first name and token. Every value is a string kept exactly
 * as it was given; nothing here checks, formats or joins them.
 */
package com.alrofen.orderzapp.SavedPaymentOption;

/**
 * A saved card as read back from the payment SDK's own list, so the names are the SDK's.
 */
public class MyPaymentOption {
    String name;
    String cardNumber;
    String cardExpiry;
    String cardExpiryMonth;
    String cardExpiryYear;
    String cardHolderName;
    String cardScheme;
    String firstName;
    String token;

    public String getName() {
        return name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    public String getCardExpiryMonth() {
        return cardExpiryMonth;
    }

    public String getCardExpiryYear() {
        return cardExpiryYear;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardScheme() {
        return cardScheme;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getToken() {
        return token;
    }
}
