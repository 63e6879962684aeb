package com.elmerio.xichelapp.activity3

const val MARKETINGACTIVITYLISTITEM = "marketingactivitylistitem"
const val MARKETING_ROBOT_SWITCH = "marketing_robot_switch"
const val MARKETING_ROBOT_VIP_PAY = "marketing_robot_vip_pay"
/**
 * Request code for this activity's results; it must not clash with its other codes.
 */
private const val REQ_CARD_COUPON_CODE = 16
