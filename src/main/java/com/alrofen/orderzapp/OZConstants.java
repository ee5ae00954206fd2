package com.alrofen.orderzapp;

import com.citrus.sdk.Environment;

public class OZConstants {
    /**
     * The payment SDK environment the app runs against.
     */
    public static final Environment FLAVOUR = Environment.SANDBOX;
}
