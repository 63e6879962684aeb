/*
 * Intent keys, create and edit mode values, and the event names posted after a template is
 * deleted, created or edited.
 */
package com.elmerio.xichelapp.activity3

const val PARAM_TYPE_CREATE = 0

const val PARAM_TYPE_EDIT = 1

const val PARAM_TYPE = "PARAM_TYPE"

const val PARAM_ACTIVITY = "PARAM_ACTIVITY"

const val MARKETING_ROBOT_DELETE = "marketing_robot_delete"

const val MARKETING_ROBOT_CREATE = "marketing_robot_create"

const val MARKETING_ROBOT_EDIT = "marketing_robot_edit"
