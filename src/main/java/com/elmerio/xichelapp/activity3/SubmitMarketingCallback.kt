/*
 * Finishes a save started by the detail editor's submitMarketingInfo. On success it runs the
 * caller's extra step first, then refreshCurrUI, rebinds both preview fragments with the loaded
 * activity and closes the loading dialog. On failure it only shows a toast and closes the dialog,
 * so a pending doSwitch stays set and the screen is unchanged.
 */
package com.elmerio.xichelapp.activity3

import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity
import com.elmerio.xichelapp.utils.ToastUtil

/**
 * 提交修改结果
 */
class SubmitMarketingCallback(
    private val successRun: (() -> Unit)?,
    private val activity: MarketingRobotDetailEditActivity,
): DataCallBack {

    override fun onSuccess(obj: Any?) {
        successRun?.invoke()
        activity.refreshCurrUI()
        activity.mShopMarketingActivity?.let { shop : ShopMarketingActivityEntity ->
            activity.wxFragment.reBindData(shop)
        }
        activity.mShopMarketingActivity?.let { shop: ShopMarketingActivityEntity ->
            activity.smsFragment.reBindData(shop)
        }
        activity.dismissLoadingDialog()
    }

    override fun onFailure(error_code: Int, error_message: String?) {
        ToastUtil.showShort(activity.mContext, "修改失败")
        activity.dismissLoadingDialog()
    }

}
