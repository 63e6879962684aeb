/*
 * Callback with one method for an OK click and one for a cancel click.
 */
package com.elmerio.xichelapp.callback;

public interface ConfirmCallBack {
   void onOKClick();
   void onCancelClick();

}
