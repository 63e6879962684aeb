/*
 * Success-only callback that hands back one untyped object.
 */
package com.elmerio.xichelapp.callback;

public interface DataReceiverCallBack {
   void onSuccess(Object ojb);

}
