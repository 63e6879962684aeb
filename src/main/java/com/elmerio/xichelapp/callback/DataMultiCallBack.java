/*
 * Callback whose success passes any number of objects, and whose failure passes an error number
 * and a message.
 */
package com.elmerio.xichelapp.callback;

public interface DataMultiCallBack {
   void onSuccess(Object... objs);
   void onFailure(int erroeno, String msg);
}
