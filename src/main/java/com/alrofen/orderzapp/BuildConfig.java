package com.alrofen.orderzapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.alrofen.orderzapp.prod";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionFlavor";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "3.0.35";
}
