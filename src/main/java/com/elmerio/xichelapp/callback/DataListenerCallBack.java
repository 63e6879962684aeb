/*
 * Success-only callback that carries one untyped data object.
 */
package com.elmerio.xichelapp.callback;

public interface DataListenerCallBack {
   void onSuccess(Object data);
}
