/*
 * Routes the close-switch confirmation back to the detail editor. OK marks a pending switch change
 * and saves, and Cancel clears that mark.
 */
package com.elmerio.xichelapp.activity3

import com.elmerio.xichelapp.callback.ConfirmCallBack

/**
 * 确认框
 */
class ConfirmDialogCallback(private val activity: MarketingRobotDetailEditActivity): ConfirmCallBack {

    override fun onOKClick() {
        activity.doSwitch = true
        activity.saveMarketingInfo()
    }

    override fun onCancelClick() { activity.doSwitch = false }

}

/**
 * MarketingRobotDetailEditActivity opens the close-switch confirmation under this name.
 */
typealias ConfirmCloseCallBack = ConfirmDialogCallback
