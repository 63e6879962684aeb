/*
 * Event payload with an appointment time, an action code from the constants above, and an
 * appointment log id that stays empty when the two-argument constructor is used.
 */
package com.elmerio.xichelapp.eventbus

const val ACTION_DELETE = 0

const val ACTION_MODIFY = 1

const val ACTION_CREATE = 2

const val ACTION_FINISH = 3

class AppointEvent {
    //操作时的状态
    var action: Int = ACTION_MODIFY

    var appointTime: Long = 0L

    var appointLogId: String = ""

    constructor(appointTime: Long, action: Int) {
        this.action = action
        this.appointTime = appointTime
    }

    constructor(appointTime: Long, action: Int, appointId: String) {
        this.action = action
        this.appointTime = appointTime
        this.appointLogId = appointId
    }

}
