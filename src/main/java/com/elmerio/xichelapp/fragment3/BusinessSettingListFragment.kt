package com.elmerio.xichelapp.fragment3

const val BUSINESS_FOLLOW_EVENT_TYPE: String = "BUSINESS_FOLLOW_EVENT_TYPE"
const val BUSINESS_FOLLOW_EVENT_ENTITY: String = "BUSINESS_FOLLOW_EVENT_ENTITY"
const val BUSINESS_FOLLOW_ADD_EVENT: Int = 0
const val BUSINESS_FOLLOW_EDIT_EVENT: Int = 1
const val BUSINESS_FOLLOW_LIST: String = "BUSINESS_FOLLOW_LIST"
/**
 * File-private, so it can share its name with the one in BusinessSettingDetailFragment.kt.
 */
private const val FAST_CLICK_DELAY_TIME: Int = 500
