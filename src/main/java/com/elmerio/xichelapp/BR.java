/*
 * Declares a single integer constant, _all, set to zero, and nothing else.
 */
package com.elmerio.xichelapp;

public class BR {
  public static final int _all = 0;
}
