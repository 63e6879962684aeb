/*
 * Writes reminders into the system calendar through its content provider. addCalendarEvent first
 * looks up this class's own calendar account by name and type, creating it as a sync adapter if it
 * is absent. It then inserts a one-hour event in that calendar and a reminder row tied to the
 * event's id. deleteCalendarEvent scans events and deletes those whose title equals the one given.
 * Both public methods return silently on a null context or a failed step and report nothing to the
 * caller.
 */
package com.elmerio.xichelapp.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils

import java.util.Calendar
import java.util.TimeZone

class AndroidCalendarUtil {

    companion object {
        //系统日历事件url
        private val CALENDAR_EVENT_URL = "content://com.android.calendar/events"

        //系统日历事件提醒url
        private val CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders"

        //系统日历账号url
        private val CALENDAR_URL = "content://com.android.calendar/calendars"

        //自定义日历的名称
        private val CALENDARS_NAME = "mimi"

        //账户类型
        private val CALENDARS_ACCOUNT_TYPE = "com.android.mimi"

        //自定义日历的账户名称
        private val CALENDARS_ACCOUNT_NAME = "calendar@account.example"

        //自定义日历的显示名
        private val CALENDARS_ACCOUNT_DISPLAY_NAME = "mimiCalendar"

        /**
         * 检查是否存在现有账户，不存在则添加，返回账户id，失败返回-1
         */
        private fun checkAndAddCalendarAccount(context: Context): Int {
            // An existing id is returned at once. Otherwise the account is inserted and queried
            // again, so a returned id always comes from checkCalendarAccount as an Int and never
            // from the Long that addCalendarAccount gives; -1 means both steps failed.
            val oldId = checkCalendarAccount(context)
            if (oldId >= 0) {
                return oldId
            } else {
                val addId = addCalendarAccount(context)
                return if (addId >= 0) {
                    checkCalendarAccount(context)
                } else {
                    -1
                }
            }
        }

        /**
         * 检查是否存在现有账户，存在则返回账户id，否则返回-1
         */
        private fun checkCalendarAccount(context: Context): Int {
            // The query is limited to this class's account. The id returned is the first matching
            // calendar row's.
            val cursor = context.contentResolver.query(
                Uri.parse(CALENDAR_URL), null,
                "${CalendarContract.Calendars.ACCOUNT_NAME} = ? AND ${CalendarContract.Calendars.ACCOUNT_TYPE} = ?",
                arrayOf(CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE), null
            )
            if (cursor == null) {
                return -1;
            }
            try {
                return if (cursor.count > 0) {
                    cursor.moveToFirst()
                    cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID))
                } else {
                    -1
                }
            } finally {
                // Closing in finally releases the cursor on both branches and also when
                // getColumnIndex or getInt throws.
                cursor.close()
            }
        }

        /**
         * 添加日历账户，账户创建成功则返回账户id，否则返回-1
         */
        private fun addCalendarAccount(context: Context): Long {
            val timeZone = TimeZone.getDefault()
            val value = ContentValues().apply {
                put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
                put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_ACCOUNT_DISPLAY_NAME)
                put(CalendarContract.Calendars.VISIBLE, 1)
                put(CalendarContract.Calendars.CALENDAR_COLOR, -0xffff01)
                put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
                put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
                put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
            }

            // The provider accepts inserts into the calendars table only from sync adapters, so
            // the URI carries CALLER_IS_SYNCADAPTER together with the account name and type.
            var calendarUri = Uri.parse(CALENDAR_URL)
            calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build()

            val result = context.contentResolver.insert(calendarUri, value)
            // parseId reads the new row's id from the last path segment of the returned URI; a
            // null URI means the insert failed.
            return if (result == null) -1 else ContentUris.parseId(result)
        }

        @JvmStatic
        fun addCalendarEvent(context: Context?, title: String?, description: String?, reminderTime: Long, previousDate: Int) {
            if (null == context) {
                return
            }

            //获取日历账户id
            val calId = checkAndAddCalendarAccount(context)
            // A negative id means no account could be found or created, so no event is written.
            if (calId < 0) {
                return
            }
            //添加日历事件
            val mCalendar: Calendar = Calendar.getInstance()
            mCalendar.timeInMillis = reminderTime
            val start: Long = mCalendar.time.time
            // reminderTime is taken as epoch milliseconds and the event lasts one hour. For
            // example, start 1,000,000 gives end 1,000,000 + 3,600,000 = 4,600,000.
            mCalendar.timeInMillis = start + 1000 * 60 * 60 //1小时后
            val end: Long = mCalendar.time.time

            // The event time zone is fixed, while the account created above uses the device's
            // default zone.
            val event = ContentValues().apply {
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DESCRIPTION, description)
                put(CalendarContract.Events.CALENDAR_ID, calId)
                put(CalendarContract.Events.DTSTART, start)
                put(CalendarContract.Events.DTEND, end)
                put(CalendarContract.Events.HAS_ALARM, 1)//设置有闹钟提醒
                put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai")//这个是时区，必须有，
            }

            // If the event insert fails, the method returns before any reminder is tried;
            // otherwise the new event's id links the reminder to it.
            val newEvent = context.contentResolver.insert(Uri.parse(CALENDAR_EVENT_URL), event) ?: return

            //事件提醒的设定
            val values = ContentValues().apply {
                // The reminder fires previousDate days before the start: previousDate 2 gives 2 *
                // 24 * 60 = 2880 minutes, and 0 alerts at the start time.
                put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent))
                // 提前previousDate天有提醒
                put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            val uri: Uri? = context.contentResolver.insert(Uri.parse(CALENDAR_REMINDER_URL), values)
            // A failed reminder insert is ignored, so the event stays in the calendar with
            // HAS_ALARM set but no reminder row.
            if (null == uri) {
                //提醒时间设置失败
            }
        }

        @JvmStatic
        fun deleteCalendarEvent(context: Context?, title: String) {
            if (null == context) {
                return
            }
            // No selection is passed, so every event the provider returns is read, not only those
            // in this class's calendar, and each one with an equal title is deleted.
            val cursor: Cursor? = context.contentResolver.query(Uri.parse(CALENDAR_EVENT_URL), null, null, null, null)
            if (null == cursor) {
                return
            }
            try {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val id: Int = cursor.getColumnIndex(CalendarContract.Events.TITLE)
                        val eventTitle = cursor.getString(id)
                        // An empty title matches nothing, so nothing is deleted for it. An event
                        // with a null title never equals a non-empty title.
                        if (!TextUtils.isEmpty(title) && title == eventTitle) {
                            //如果事件相同，执行删除操作
                            val eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID))
                            val deleteUri: Uri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), eventId.toLong())
                            val rows: Int = context.contentResolver.delete(deleteUri, null, null)
                            // The scan stops early only when delete returns -1; a result of 0 rows
                            // lets it go on to the next event.
                            if (rows == -1) {
                                //删除失败
                                break
                            }
                        }
                        cursor.moveToNext()
                    }
                }
            } finally {
                cursor.close()
            }
        }
    }
}
