package com.elmerio.xichelapp.eventbus

/**
 * 跟踪具体某一单的使用情况
 */
class FollowBusinessEvent(var action: Int, var logId: String?)
