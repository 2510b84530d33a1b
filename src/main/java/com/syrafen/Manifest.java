/*
 * Exposes the app's custom permission name as a constant for code.
 */
package com.syrafen;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sampleapp.DemoCongregation.permission.C2D_MESSAGE";
  }
}
