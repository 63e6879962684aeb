/*
 * Transfer callback with success, failure and progress; progress is given as a total and a current
 * byte count.
 */
package com.elmerio.xichelapp.callback;

public interface DataProgerssCallBack {
   void onSuccess(Object t);
   void onFailure(int erroeno, String msg);
   void onLoading(long total, long currentBytes);

}
