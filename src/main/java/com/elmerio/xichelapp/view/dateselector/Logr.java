/*
 * Both d overloads have empty bodies, so every message is dropped.
 */
package com.elmerio.xichelapp.view.dateselector;

final class Logr {
  public static void d(String message) {
  }

  public static void d(String format, Object... args) {
  }
}
