/*
 * Bundle keys shared by newInstance and onViewCreated. Both sides must use the same constant, or
 * the argument reads back as null.
 */
@file:JvmName("MarketingRobotOfficialAccountPreFragmentKt")

package com.elmerio.xichelapp.fragment3

const val PARAM_CURR_ACTIVITY_ITEM = "curr_activity_item"

const val PARAM_SHOPMARKETINGACTIVITYENTITY = "shopmarketingactivityentity"

const val PARAM_BASICSHOPMARKETINGACTIVITYENTITY = "basicshopmarketingactivityentity"

const val PARAM_SHOPMARKETINGINFORMATION = "shopmarketinginformation"

const val PARAM_SHOPMARKETINGINFORMATIONPREVIEW = "shopmarketinginformationpreview"
