/*
 * No-op ConfirmCallBack, so a subclass overrides only the click it handles.
 */
package com.elmerio.xichelapp.utils.extention

import com.elmerio.xichelapp.callback.ConfirmCallBack

open class ConfirmCallbackAdapter : ConfirmCallBack{


    override fun onOKClick() {
    }

    override fun onCancelClick() {
    }
}
