/*
 * Finishes the poster download started in the detail editor. Both outcomes close the loading
 * dialog and post their toast with runOnUiThread, so the toast is shown on the main thread
 * whichever thread reports the result.
 */
package com.elmerio.xichelapp.activity3

import com.elmerio.xiche.base.callBack.DataCallBack
import com.elmerio.xichelapp.utils.ToastUtil

class SaveAlbumDataCallback(private val activity: MarketingRobotDetailEditActivity): DataCallBack {

    override fun onSuccess(obj: Any?) {
        activity.dismissLoadingDialog()
        activity.runOnUiThread { showSavedToast(activity) }
    }

    private fun showSavedToast(activity: MarketingRobotDetailEditActivity) {
        ToastUtil.showShort(activity.mContext, "已保存到手机相册")
    }

    override fun onFailure(error_code: Int, error_message: String?) {
        activity.dismissLoadingDialog()
        activity.runOnUiThread { showDownloadFailToast(activity) }
    }

    private fun showDownloadFailToast(activity: MarketingRobotDetailEditActivity) {
        ToastUtil.showShort(activity.mContext, "下载失败，请重试")
    }

}
