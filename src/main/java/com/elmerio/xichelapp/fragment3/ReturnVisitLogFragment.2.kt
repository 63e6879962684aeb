package com.elmerio.xichelapp.fragment3

/**
 * Private to this file, so only code here can use this key.
 */
private const val LOG_TYPE = "log_type"

/**
 * 回访记录日志
 */
//回访到期待完成
const val TYPE_RETURN_VISIT_DUE = 1

//回访暂不回访
const val TYPE_RETURN_VISIT_NOT_DUE = 2

//回访完成
const val TYPE_RETURN_VISIT_FINISHED = 3
