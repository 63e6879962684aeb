/*
 * Holds one permission name as a compile-time string constant.
 */
package com.elmerio.xichelapp;

public final class Manifest {
  public static final class permission {
    public static final String xichelapp="getui.permission.GetuiService.com.mimi.xichelapp";
  }
}
