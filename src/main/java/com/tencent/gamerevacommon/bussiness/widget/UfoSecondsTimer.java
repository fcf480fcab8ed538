/*
 * A one-second ticking clock that either counts up from the current time of day or counts down
 * from a given number of seconds, and passes each tick to registered listeners. A java.util.Timer
 * fires on its own thread and posts each tick to a Handler, so update and every listener callback
 * run on the thread that created the object, which needs a Looper. Each update moves the fields
 * forward, then sends hour:minute, then minute:second with the raw seconds, then the
 * remaining-seconds count. Countdown also sends onCountDownZero when it reaches zero. Nothing
 * ticks until start or reset is called, and stopTimer cancels it.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UfoSecondsTimer {

    private int mSeconds;
    private int mMinutes;
    private int mHours;
    /**
     * Number of seconds per minute and minutes per hour; the default constructor passes 60.
     */
    private int mBase;
    private boolean mCountDown;
    private int mAllSeconds;// 存数据存的所有秒数

    /**
     * Bound to the Looper of the constructing thread, where every tick is delivered.
     */
    final Handler mHandler = new Handler();
    private Timer clockTimer;
    private List<IOnTimerListener> mListeners = new ArrayList<>();

    public UfoSecondsTimer() {
        this(false, 60, 0);
    }

    /**
     * In count-up mode the seconds argument is ignored and the fields start from the current hour,
     * minute and second.
     */
    public UfoSecondsTimer(boolean countDown, int base, int seconds) {
        mBase = base;
        mCountDown = countDown;
        if (countDown) {
            countDown(seconds);
        } else {
            Calendar time = Calendar.getInstance();
            mHours = time.get(Calendar.HOUR_OF_DAY);
            mMinutes = time.get(Calendar.MINUTE);
            mSeconds = time.get(Calendar.SECOND);
        }
    }

    public void start() {
        reset();
    }

    /**
     * Splits the total with mBase; for example 3725 with base 60 gives minutes 62, hours 1,
     * minutes 2 and seconds 5, so 01:02:05. Hours are not reduced by mBase.
     */
    public void countDown(int seconds) {
        mAllSeconds = seconds;
        mMinutes = seconds / mBase;
        mHours = mMinutes / mBase;
        mMinutes = mMinutes % mBase;
        mSeconds = seconds % mBase;
    }

    public void reset() {
        // Any previous Timer is cancelled first, so calling start twice does not double the ticks.
        stopTimer();
        clockTimer = new Timer();
        // First tick after 100 ms, then every 1000 ms; fixed-rate scheduling runs missed ticks in
        // quick succession to catch up.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        update();
                    }
                });
            }
        }, 100, 1000);
    }

    public void stopTimer() {
        // The field keeps the cancelled Timer, and cancelling it again from reset does nothing
        // further.
        if (clockTimer != null) {
            clockTimer.cancel();
        }
    }

    /**
     * Public, so a caller can force one tick by hand; it runs on the caller's thread.
     */
    public void update() {
        if (mCountDown) {
            countDownUpdate();
        } else {
            updateTime();
        }
        updateHourAndMinute();
        updateMinuteAndSeconds();
        onTick();
    }

    /**
     * Count up: for example 10:59:59 becomes 11:00:00, and 23:59:59 becomes 00:00:00 through the
     * last branch, because hours wrap after 23 whatever mBase is.
     */
    private void updateTime() {
        mSeconds++;
        if (mSeconds >= mBase) {
            mSeconds = 0;
            if (mMinutes < mBase - 1) {
                ++mMinutes;
            } else if (mHours < 23) {
                mMinutes = 0;
                ++mHours;
            } else {
                mMinutes = 0;
                mHours = 0;
            }
        }
    }

    /**
     * 倒计时更新时间
     */
    private void countDownUpdate() {
        // At zero the method returns before changing anything, so onCountDownZero is not sent
        // again, but update still sends the 00:00 strings to listeners on every tick.
        if (mHours == 0 && mMinutes == 0 && mSeconds == 0) {
            return;
        }
        mSeconds--;
        // Borrowing example with base 60: 01:00:00 goes to seconds 59 and minutes 59, with hours
        // dropping to 0, giving 00:59:59.
        if (mSeconds < 0) {
            mSeconds = mBase - 1;
            if (--mMinutes < 0) {
                mMinutes = mBase - 1;
                // The display holds at 00:00:00 once zero is reached.
                if (--mHours < 0) {
                    mHours = 0;
                    mMinutes = 0;
                }
            }
        }
        if (mHours == 0 && mMinutes == 0 && mSeconds == 0) {
            notifyCountDownZero();
        }
        // The separate total counts down alongside the fields, stops at 0, and is the value onTick
        // reports.
        if (mAllSeconds > 0) {
            mAllSeconds--;
        }
    }

    public interface IOnTimerListener extends IOnUpdateTimeListener {
        void onCountDownZero();
    }

    public interface IOnUpdateTimeListener {
        void onUpdateHourMinute(String time);

        void onUpdateMinuteSeconds(String time);

        void onUpdateSeconds(int second);

        void onTick(int second);
    }

    /**
     * Registration is ignored if an equal listener is already present, so no listener is called
     * twice per tick.
     */
    public void registerListener(IOnTimerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegister(IOnTimerListener listener) {
        mListeners.remove(listener);
    }

    private void onTick() {
        // Listeners must not register or unregister from inside a callback, because the list is
        // iterated directly.
        for (IOnTimerListener listener : mListeners) {
            // In count-up mode mAllSeconds is only changed by an explicit countDown call, so it
            // stays 0 by default.
            listener.onTick(mAllSeconds);
        }
    }

    public void updateHourAndMinute() {
        for (IOnTimerListener listener : mListeners) {
            // %02d pads each value to two digits, so 9 hours and 5 minutes give "09:05".
            listener.onUpdateHourMinute(String.format("%02d:%02d", mHours, mMinutes));
        }
    }

    public void updateMinuteAndSeconds() {
        for (IOnTimerListener listener : mListeners) {
            // Each listener gets the string and then the raw seconds before the next listener is
            // called.
            listener.onUpdateMinuteSeconds(String.format("%02d:%02d", mMinutes, mSeconds));
            listener.onUpdateSeconds(mSeconds);
        }
    }

    private void notifyCountDownZero() {
        for (IOnTimerListener listener : mListeners) {
            listener.onCountDownZero();
        }
    }

}
