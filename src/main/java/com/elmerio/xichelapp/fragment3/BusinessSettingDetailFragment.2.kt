package com.elmerio.xichelapp.fragment3

/**
 * Private to this file, so it does not clash with the same-named constant in the list file.
 */
private const val FAST_CLICK_DELAY_TIME: Int = 500
const val TAG_BUSINESS_SETTING_CHANGE:String = "TAG_BUSINESS_SETTING_CHANGE"
