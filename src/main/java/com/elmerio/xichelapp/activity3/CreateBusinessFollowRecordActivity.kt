package com.elmerio.xichelapp.activity3

/**
 * Keys shared by writer and reader; both must use the identical string.
 */
const val PARAM_MARKETING_LOG = "marketing_log";
const val PARAM_RECORD_PATH = "record_path";
const val PARAM_RECORD_CONTENT = "record_content";
const val PARAM_IS_EDIT = "is_edit_record";
const val PARAM_USER_AUTO = "userAuto";


const val TAG_MODIFY_BUSINESS_LOG = "modify_follow_business_log";
