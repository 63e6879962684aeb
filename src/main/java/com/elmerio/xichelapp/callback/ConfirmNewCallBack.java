/*
 * Like ConfirmCallBack, but with a second OK action beside OK and cancel.
 */
package com.elmerio.xichelapp.callback;

public interface ConfirmNewCallBack {
   void onOKClick();
   void onSecondOKClick();
   void onCancelClick();
}
