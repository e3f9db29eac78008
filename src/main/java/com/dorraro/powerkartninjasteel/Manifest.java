/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.dorraro.powerkartninjasteel;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.dorraro.powerkartninjasteel.permission.C2D_MESSAGE";
  }
}
