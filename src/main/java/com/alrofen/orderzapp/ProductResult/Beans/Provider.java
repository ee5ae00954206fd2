package com.alrofen.orderzapp.ProductResult.Beans;

/**
 * The same provider entry as the home screen's.
 */
public class Provider extends com.alrofen.orderzapp.HomeResult.Beans.Provider {
}
