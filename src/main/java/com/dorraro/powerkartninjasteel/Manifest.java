package com.dorraro.powerkartninjasteel;

public final class Manifest {
  public static final class permission {
    /**
     * The system matches permissions by this exact string, not the field name.
     */
    public static final String C2D_MESSAGE="com.lalala.powerkartdinocharge.permission.C2D_MESSAGE";
  }
}
