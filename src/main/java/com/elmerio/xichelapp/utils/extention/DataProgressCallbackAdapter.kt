/*
 * No-op GetDataProgressCallBack, so a subclass overrides only the progress, success or failure
 * hook it needs.
 */
package com.elmerio.xichelapp.utils.extention

import com.elmerio.xichelapp.utils.DPUtil

open class DataProgressCallbackAdapter : DPUtil.GetDataProgressCallBack {

    override fun onProgress(count: Long, current: Long) {
    }

    override fun onSuccess(o: Any?) {
    }

    override fun onFailed(msg: String?) {
    }
}
