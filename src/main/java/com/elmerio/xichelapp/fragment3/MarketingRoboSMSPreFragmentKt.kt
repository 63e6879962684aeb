/*
 * Holds string key constants, compiled into the JVM class MarketingRoboSMSPreFragmentKt, each
 * named for an SMS marketing preview, activity or information entity.
 */
@file:JvmName("MarketingRoboSMSPreFragmentKt")

package com.elmerio.xichelapp.fragment3

const val PARAM_SHOPMARKETINGINFORMATIONPREVIEW_SMS = "shopmarketinginformationpreview"
const val PARAM_SHOPMARKETINGACTIVITYENTITY_SMS = "shopmarketingactivityentity"
const val PARAM_BASICSHOPMARKETINGACTIVITYENTITY_SMS = "basicshopmarketingactivityentity"
const val PARAM_SHOPMARKETINGINFORMATION_SMS = "shopmarketinginformation"
