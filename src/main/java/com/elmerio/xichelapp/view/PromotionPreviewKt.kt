package com.elmerio.xichelapp.view

/**
 * 微信服务号
 */
const val TYPE_WX_SERVICE_NUM = 2

/**
 * 微信公众号
 */
const val TYPE_WX_PUBLIC_SERVICE = 1

/**
 * 短信营销
 */
const val TYPE_SMS_MARKETING = 3
