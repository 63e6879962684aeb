/*
 * Single-method callback that hands back an untyped result object.
 */
package com.elmerio.xichelapp.callback;

public interface CommonCallback {
   void onCallback(Object obj);
}
