/*
 * Fetches the user's remaining play time from UserRequest, feeds it into a UfoSecondsTimer and
 * forwards that timer's callbacks to the listener given to start. Each successful response
 * replaces the previous timer. The timer ticks only if setDoNotTick(false) was called before the
 * response arrives. stop drops the listener and marks the instance stopped so a late response is
 * ignored, and a new start clears that mark.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayTimeResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class RestVipTimer implements UfoSecondsTimer.IOnTimerListener {

    /**
     * Adds no methods to the timer listener it extends.
     */
    public interface IRestVipTimeListener extends UfoSecondsTimer.IOnTimerListener {}

    private final String TAG = "[UfoTV][VIPTime]";
    private UfoSecondsTimer mTimer;
    private UfoSecondsTimer.IOnTimerListener mListener;

    //根据外部需求决定是否启动计时器进行倒计时
    private boolean mDoTick = false;

    /**
     * Set by stop and cleared by start; checked when the response arrives.
     */
    private boolean mStopped = false;

    /**
     * The previous timer is stopped before this object registers with a new one.
     */
    private void startTimer(int resetSeconds) {
        if (mTimer != null) {
            mTimer.stopTimer();
        }

        mTimer = new UfoSecondsTimer(true, 60, resetSeconds);
        mTimer.registerListener(this);
        mTimer.update();

        // mDoTick defaults to false, so without setDoNotTick(false) start is never called on the
        // timer.
        if (mDoTick) {
            mTimer.start();
        }
    }

    public void start(UfoSecondsTimer.IOnTimerListener listener) {
        mListener = listener;
        mStopped = false;
        UserRequest.getInstance().getUserPlayTimeRest(new ITVCallBack<GetUserPlayTimeResp>() {
            @Override
            public void onSuccess(@Nullable GetUserPlayTimeResp response) {
                // A null response or result, or one arriving after stop(), leaves any running timer
                // untouched.
                if (response == null || response.getResult() == null || mStopped) {
                    return;
                }

                int seconds = response.getResult().getSeconds();
                RestVipTimer.this.notify(seconds);
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                UfoLog.d(TAG, "RestVipTimer/getUserPlayTimeReset onError: " + error);
            }
        });
    }

    /**
     * 不需要倒计时
     */
    public void setDoNotTick(boolean doNotTick) {
        // Stores the inverse, so setDoNotTick(true) disables ticking; it affects only timers
        // created after the call.
        mDoTick = !doNotTick;
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.stopTimer();
        }
        mStopped = true;
        // Clearing the listener turns every forwarded callback below into a no-op.
        mListener = null;
    }

    private void notify(int seconds) {
        startTimer(seconds);
    }

    @Override
    public void onUpdateHourMinute(String hourMinute) {
        if (mListener != null) {
            mListener.onUpdateHourMinute(hourMinute);
        }
    }

    @Override
    public void onUpdateMinuteSeconds(String minuteSeconds) {
        if (mListener != null) {
            mListener.onUpdateMinuteSeconds(minuteSeconds);
        }
    }

    @Override
    public void onUpdateSeconds(int restSeconds) {
        if (mListener != null) {
            mListener.onUpdateSeconds(restSeconds);
        }
    }

    /**
     * The zero event is not passed on to the listener.
     */
    @Override
    public void onCountDownZero() {
    }

    @Override
    public void onTick(int seconds) {
        if (mListener != null) {
            mListener.onTick(seconds);
        }
    }
}
