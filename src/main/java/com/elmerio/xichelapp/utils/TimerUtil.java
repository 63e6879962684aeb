/*
 * Counts ticks on a java.util.Timer and reports them to a listener on the Handler's thread, driven
 * by mCurrentStatus. The Task runs on the Timer thread and only increments mTimeIndex while
 * RUNNING, posting the index as the message what. ScheduleHandler turns START into RUNNING and
 * reports each tick and interval. At TIME_MAX_VALUE it reports the finish, and on STOP it calls
 * recycle. start schedules the task once after the delay; later starts mostly just flip status,
 * and pause stops counting while the timer keeps firing.
 */
package com.elmerio.xichelapp.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

    public interface TimerCountListener {
        public void onResult(long second);

        public void onTaskInterval(long second);

        public void onFinish(long second);
    }


    //计数间隔时间
    private long TIME_COUNT_INTERVAL = 1000;

    //计时最大值，单位是秒
    private long TIME_MAX_VALUE = 10 * 1000;

    //点击START 后，延迟计时时间
    private long TIME_DELAY = 5 * 1000;

    //触发其它任务的时间间隔
    private int TIMER_TASK_INTERVAL = 0;

    //计数回收次数
    private int mRecycledCount = 0;

    //当前 计数回收次数
    private int mCurrRecycledCount = 0;

    //是否计数结束后就回收资源
    private boolean mQuitOnFinish = true;

    private static final int TIMER_STATUS_IDLE = 0;
    private static final int TIMER_STATUS_RUNNING = 1;
    private static final int TIMER_STATUS_FINISH = 2;
    private static final int TIMER_STATUS_PAUSE = 3;
    private static final int TIMER_STATUS_START = 4;
    private static final int TIMER_STATUS_STOP = 5;


    //主动调用reset
    public static final int TIMER_STATUS_RESET = 6;


    /**
     * Starts at TIMER_STATUS_IDLE (0).
     */
    private int mCurrentStatus;

    private boolean mHasLaunch;
    /**
     * Tick count: incremented by Task on the Timer thread, zeroed by reset, recycle and the
     * handler.
     */
    private int mTimeIndex;
    private boolean hasReset;
    //计数回调接口实现
    private TimerCountListener mListener;

    private Timer mTimer;

    private Task mTask;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * TimerUtil, which must have one.
     */
    private ScheduleHandler mHandler = new ScheduleHandler(this);


    /**
     * Inputs are in milliseconds. maxTimeValue and taskInterval become whole seconds by integer
     * division, e.g. 10000 gives 10 and 3000 gives 3; a taskInterval under 1000 becomes 0 and
     * disables interval callbacks. TIME_MAX_VALUE is compared with the tick count, so it means
     * seconds only when countInterval is 1000. A countInterval of 0 or less makes Timer.schedule
     * throw, since it needs a positive period.
     */
    public TimerUtil(long countInterval, long maxTimeValue, long delayValue, int taskInterval, boolean quitOnFinish, TimerCountListener listener) {
        mHasLaunch = false;

        if (maxTimeValue < 0) {
            maxTimeValue = 1000;
        }

        if (delayValue < 0) {
            delayValue = 0;
        }

        if (taskInterval < 0) {
            taskInterval = 0;
        }

        TIME_COUNT_INTERVAL = countInterval < 0 ? 0 : countInterval;
        TIME_MAX_VALUE = maxTimeValue / 1000;
        TIME_DELAY = delayValue;
        TIMER_TASK_INTERVAL = taskInterval / 1000;

        mQuitOnFinish = quitOnFinish;

        if (null == listener) {
            throw new IllegalArgumentException("TimerCountListener must not be null");
        }
        mListener = listener;
    }


    public TimerUtil(long countInterval, long maxTimeValue, long delayValue, TimerCountListener listener) {
        // No interval callbacks (taskInterval 0).
        this(countInterval, maxTimeValue, delayValue, false, listener);

    }

    public TimerUtil(long countInterval, long maxTimeValue, long delayValue, boolean quitOnFinish, TimerCountListener listener) {
        this(countInterval, maxTimeValue, delayValue, 0, quitOnFinish, listener);
    }


    public void start() {
        // Ignored while already started or running; from any other status (including PAUSE, FINISH
        // and RESET) schedule runs.
        if (mCurrentStatus != TIMER_STATUS_RUNNING && mCurrentStatus != TIMER_STATUS_START) {
            mCurrentStatus = TIMER_STATUS_START;
            schedule();
        }
    }

    public void pause() {
        // Only changes status, so Task stops incrementing and the index is kept until start sets
        // RUNNING again.
        if (mCurrentStatus != TIMER_STATUS_IDLE && mCurrentStatus != TIMER_STATUS_FINISH) {
            mCurrentStatus = TIMER_STATUS_PAUSE;
        }
    }

    public void stop() {
        if (mCurrentStatus != TIMER_STATUS_STOP) {
            mCurrentStatus = TIMER_STATUS_STOP;
            // The posted index is not used; the handler sees STOP and calls recycle on its thread.
            mHandler.sendEmptyMessage(mTimeIndex);
        }
    }

    public boolean isRunning() {
        return mCurrentStatus == TIMER_STATUS_RUNNING || mCurrentStatus == TIMER_STATUS_START;
    }

    public void reset() {
        // The Timer is not cancelled here; hasReset makes the next schedule cancel the old Task
        // and launch a new one from index 0.
        mHasLaunch = false;
        hasReset = true;
        mCurrentStatus = TIMER_STATUS_RESET;
        mTimeIndex = 0;
    }

    public void setProgress(int timeProgress) {
        // Values outside 0 to TIME_MAX_VALUE - 1 are ignored without error.
        if (timeProgress >= 0 && timeProgress < TIME_MAX_VALUE) {
            mTimeIndex = timeProgress;
        }
    }


    private void schedule() {

        if (mTimer == null) {
            mTimer = new Timer();
        }

        // A fresh Task is needed after reset, because a cancelled TimerTask cannot be scheduled
        // again.
        if (mTask == null || mCurrentStatus == TIMER_STATUS_RESET || hasReset) {
            if (mTask != null) {
                mTask.cancel();
            }
            mTask = new Task();
            hasReset = false;
        }

        if (!mHasLaunch) {
            // Message 0 reaches the handler while status is START and only switches it to RUNNING;
            // tick 1 follows after TIME_DELAY.
            mHandler.sendEmptyMessage(0);
            mTimer.schedule(mTask, TIME_DELAY, TIME_COUNT_INTERVAL);
            mHasLaunch = true;
        } else {
            // Resuming after pause or finish: the already scheduled Task keeps firing, so setting
            // RUNNING is enough. It is scheduled again only when recycle has run since this branch
            // last ran.
            mCurrentStatus = TIMER_STATUS_RUNNING;
            if (mCurrRecycledCount < mRecycledCount) {
                mTimer.schedule(mTask, TIME_DELAY, TIME_COUNT_INTERVAL);
            }
            mCurrRecycledCount = mRecycledCount;
        }


    }

    private void recycle() {
        try {
            if (null != mTimer) {
                mTimer.cancel();
                mTimer.purge();
            }

            if (mTask != null) {
                mTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

        mTimer = null;
        mTask = null;
        mHasLaunch = false;
        // With the listener cleared, the handler drops every later message for this instance.
        mListener = null;


        mRecycledCount++;
        mCurrentStatus = TIMER_STATUS_IDLE;
        mTimeIndex = 0;
    }

    private class Task extends TimerTask {

        @Override
        public void run() {
            if (mCurrentStatus == TIMER_STATUS_RUNNING && mHandler != null) {
                mTimeIndex++;
                mHandler.sendEmptyMessage(mTimeIndex);
            }
        }
    }


    private static class ScheduleHandler extends Handler {
        SoftReference<TimerUtil> soft;

        ScheduleHandler(TimerUtil task) {
            soft = new SoftReference<>(task);
        }

        @Override
        public void handleMessage(Message msg) {

            TimerUtil task = soft.get();

            if (task == null || task.mListener == null) {
                return;
            }
            TimerCountListener mListener = task.mListener;
            // Messages arriving in IDLE, PAUSE, FINISH or RESET match no case and are ignored.
            switch (soft.get().mCurrentStatus) {

                case TIMER_STATUS_RUNNING:
                    // On reaching the maximum both onResult and onFinish get TIME_MAX_VALUE;
                    // status FINISH stops counting. Without quitOnFinish the Timer keeps firing,
                    // and a later start resumes from 0.
                    if (msg.what >= task.TIME_MAX_VALUE) {
                        mListener.onResult(task.TIME_MAX_VALUE);
                        mListener.onFinish(task.TIME_MAX_VALUE);
                        task.mTimeIndex = 0;
                        soft.get().mCurrentStatus = TIMER_STATUS_FINISH;
                        if (task.mQuitOnFinish) {
                            task.recycle();
                        }
                    } else {
                        mListener.onResult(msg.what);
                        if (task.TIMER_TASK_INTERVAL != 0) {
                            // Fires onTaskInterval on multiples of the interval, e.g. ticks 3, 6
                            // and 9 when TIMER_TASK_INTERVAL is 3.
                            if (msg.what % task.TIMER_TASK_INTERVAL == 0) {
                                mListener.onTaskInterval(msg.what);
                            }
                        }

                    }
                    break;

                case TIMER_STATUS_START:
                    soft.get().mCurrentStatus = TIMER_STATUS_RUNNING;
                    break;

                case TIMER_STATUS_STOP:
                    task.recycle();
                    break;

            }
            super.handleMessage(msg);
        }

    }

}
