package com.elmerio.xichelapp.activity3

/**
 * Keys shared between screens. Writer and reader must use the identical string, or the value reads
 * as absent.
 */
const val SHOP_MARKETING_INFORMATION = "shop_marketing_information"
const val BASIC_SHOP_MARKETING_ACTIVITY = "basic_shop_marketing_activity"
const val SHOP_MARKETING_ACTIVITY_TYPE = "shop_marketing_activity_type"
const val SHOP_MARKETING_INFORMATION_PREVIEW = "shop_marketing_information_preview"
const val SHOP_MARKETING_ACTIVITY_ID = "shop_marketing_activity_id"
const val SHOP_MARKETING_ACTIVITY_SMS_CONTENT = "shop_marketing_activity_sms_content"
const val SHOP_MARKETING_ACTIVITY_SMS_SHOW_LINK = "shop_marketing_activity_sms_show_link"
const val SHOP_MARKETING_ACTIVITY_SMS_IS_OPEN_WX = "shop_marketing_activity_sms_is_open_wx"
const val SHOP_MARKETING_ACTIVITY_SMS_IS_OPEN_SMS = "shop_marketing_activity_sms_is_open_sms"
