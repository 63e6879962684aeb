/*
 * Holds top-level constants in a class named PromotionPreviewActivityKt: numeric preview type
 * codes and the event key posted after marketing copy is saved.
 */
@file:JvmName("PromotionPreviewActivityKt")

package com.elmerio.xichelapp.activity3

const val PREVIEW_TYPE_NEW_CUSTOMER =  1//新客户开发

const val PREVIEW_TYPE_ENTER_AWARD =  2

const val PREVIEW_TYPE_FOUND_LOST_CUSTOMER =  3//失联召回

const val PREVIEW_TYPE_INSURANCE_NOTIFY =  4//投保通知

const val PREVIEW_TYPE_MAINTAIN_NOTIFY =  5//保养召回

const val PREVIEW_TYPE_ANNUAL_INSPECT_NOTIFY =  6//年检召回

const val PREVIEW_TYPE_LOW_FREQUENCY_PROMOTION =  7//低频活动

const val MARKETING_ROBOT_SUBMITING = "marketing_robot_submiting"
