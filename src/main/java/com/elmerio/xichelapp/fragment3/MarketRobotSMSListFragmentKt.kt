/*
 * Defines the bundle key and the two values that choose which send-record list the fragment shows.
 */
@file:JvmName("MarketRobotSMSListFragmentKt")

package com.elmerio.xichelapp.fragment3

const val PARAM_TYPE = "PARAM_TYPE"
const val PARAM_TYPE_SEND_WAITTING = "PARAM_TYPE_SEND_WAITTING"
const val PARAM_TYPE_SEND_FINISHED = "PARAM_TYPE_SEND_FINISHED"
