/*
 * Holds the app's package-specific C2D_MESSAGE permission name as a constant.
 */
package com.alrofen.orderzapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.alrofen.orderzapp.prod.permission.C2D_MESSAGE";
  }
}
