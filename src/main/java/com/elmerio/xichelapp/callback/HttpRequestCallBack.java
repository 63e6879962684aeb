/*
 * Request callback: an untyped result on success, an error number and a message on failure.
 */
package com.elmerio.xichelapp.callback;

public interface HttpRequestCallBack {
   void onSuccess(Object ojb);
   void onFailure(int errorNo, String strMsg);

}
