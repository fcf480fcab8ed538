/*
 * Runs a cloud-game heartbeat loop on a Handler. The constructor sends a start report at once.
 * Each reply becomes listener callbacks and tracking events, and the reply's interval schedules
 * the next beat. heartbeat, dealWithResult and stop share mFactType and mCurrentTimeStamp. This
 * lets stop cancel the pending beat, send an end report with the elapsed seconds, and stop the end
 * reply from scheduling more. Failed requests are retried, while an expired user closes the
 * activity.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.bussiness.config.model.VerifiedResp;
import com.tencent.gamerevacommon.bussiness.game.GameRequest;
import com.tencent.gamerevacommon.bussiness.game.model.ZennoRioHeartBeatResp;
import com.tencent.gamerevacommon.bussiness.game.player.LineUpManager;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.HashMap;
import java.util.Map;

public class ZennoRioHeartBeater {

    public static final String TAG = "ZennoRioHeartbeater";
    /* 云游戏心跳 */
    private static final int FACT_TYPE_START = 11;
    private static final int FACT_TYPE_HEARTBEAT = 12;
    private static final int FACT_TYPE_END = 13;
    private static final String FACT_TYPE = "iFactType";
    private static final String DURATION = "iDuration";
    private static final int MAX_RETRY_COUNT = 3;
    private static final String INSTRTRACEID = "szInstrTraceId";
    private static final String RULE_NAME = "szRuleName";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so that
     * thread must have one. All delayed beats run on it.
     */
    private Handler mHandler = new Handler();
    private int mFactType;
    private long mCurrentTimeStamp;

    private ZennoRioHeartListener mZennoRioHeartListener;
    private int mRetryCount;
    private boolean mIsGameForce;
    private Activity mActivity;
    private ZennoRioHeartBeatResp.Result mZennoRioHeartBeatResult;


    /**
     * Construction already starts the loop, so the listener and activity must be ready for
     * callbacks at that point.
     */
    public ZennoRioHeartBeater(ZennoRioHeartListener zennoRioHeartListener, boolean isForce, Activity activity){
        this.mZennoRioHeartListener = zennoRioHeartListener;
        this.mIsGameForce = isForce;
        this.mActivity = activity;
        startBeater();
    }

    public void startBeater(){
        heartbeat(FACT_TYPE_START, 0, 0);
    }

    /**
     * Records the fact type and the time of scheduling before posting; delay is in seconds. stop
     * measures elapsed time from this timestamp, that is, from when the beat was scheduled rather
     * than when it was sent.
     */
    public void heartbeat(int factType, int delay, int duration){
        UfoLog.i(TAG, "heartbeat factType: " + factType + " delay: " + delay + " duration: " + duration);
        mFactType = factType;
        mCurrentTimeStamp = System.currentTimeMillis();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRequest(factType, duration);
            }
        }, delay * 1000);
    }

    private void sendRequest(int factType, int duration){
        UfoLog.d(TAG, "ZennoRioHeartBeater/sendRequest: facetype = "+factType+", duration = "+duration);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(FACT_TYPE, String.valueOf(factType));
        requestParams.put(DURATION, String.valueOf(duration));
        User user = UserModule.getInstance().getUser();
        if (user != null){
            requestParams.put("szAppID", user.getAppId());
        }

        GameRequest.getInstance().postHeartBeat(factType, duration, new ITVCallBack<ZennoRioHeartBeatResp>() {
            @Override
            public void onSuccess(@Nullable ZennoRioHeartBeatResp zennoRioHeartBeatResp) {
                if (zennoRioHeartBeatResp != null && zennoRioHeartBeatResp.getResult() != null){
                    UfoLog.d(TAG, "ZennoRioHeartBeater/onSuccess: "+zennoRioHeartBeatResp);
                    mZennoRioHeartBeatResult = zennoRioHeartBeatResp.getResult();
                    dealWithResult(zennoRioHeartBeatResp.getResult());
                    mRetryCount = 0;
                }
            }

            @Override
            public void onError(@NonNull Error error) {
                UfoLog.d(TAG, "ZennoRioHeartBeater/postHeartBeat onError: " + error);
                // A user-expired error closes the activity without retrying.
                if (error.getStatus() == Error.ERROR_USER_EXPIRE){
                    mActivity.finish();
                } else {
                    // Retries run at once with the same arguments. mRetryCount is reset only by a
                    // success whose result is non-null. After three failures in a row, four
                    // attempts in all, nothing more is scheduled and the loop ends.
                    if (mRetryCount < MAX_RETRY_COUNT) {
                        mRetryCount++;
                        sendRequest(factType, duration);
                    }
                }
            }
        });
    }

    /**
     * 处理心跳返回的指令：
     * 一：有下线指令时，若游戏允许强制下线且当前需要强制下线，则通知强制下线并上报执行结果，否则弹提示
     * 二：只有提示指令时，弹提示
     * 未结束时按返回的间隔继续下一次心跳
     *
     * @param result
     */
    private void dealWithResult(ZennoRioHeartBeatResp.Result result) {
        if (result == null) {
            return;
        }
        // Returning here skips the rescheduling at the end, so a reply without instructions also
        // ends the loop.
        if (result.getInstructions() == null) {
            UfoLog.i(TAG, "no heartbeat info");
            return;
        }
        UfoLog.i(TAG, "dealWithResult: " + result.toString());
        UfoLog.i(TAG, "dealWithResult: mIsGameForce：" + mIsGameForce + " isForcedOffline: " + LineUpManager.getInstance().isForcedOffline());
        VerifiedResp.VerifiedResult.Instruction logoutInstruction = result.getLogoutInstruction();
        VerifiedResp.VerifiedResult.Instruction tipsInstruction = result.getTipsInstruction();
        // A logout instruction takes priority over a tips instruction. It forces offline only when
        // this game allows forcing and LineUpManager reports a forced-offline state; then the
        // listener is told, action 9 is tracked and the execution is reported. Otherwise it is
        // shown as a tip and tracked as action 8. A reply with only a tips instruction tracks
        // action 7.
        if (logoutInstruction != null){
            if (mZennoRioHeartListener != null) {
                if (mIsGameForce && LineUpManager.getInstance().isForcedOffline()) {
                    mZennoRioHeartListener.onForceOffline(logoutInstruction.getTitle(), logoutInstruction.getMsg());
                    new TrackBuilder("frame_popupshow", "2")
                            .eventArg("action", "9").track();
                    reportExecute();
                } else {
                    mZennoRioHeartListener.onTips(logoutInstruction.getTitle(), logoutInstruction.getMsg());
                    new TrackBuilder("frame_popupshow", "2")
                            .eventArg("action", "8").track();
                }
            }
        } else if (tipsInstruction != null){
            if (mZennoRioHeartListener != null) {
                mZennoRioHeartListener.onTips(tipsInstruction.getTitle(), tipsInstruction.getMsg());
                new TrackBuilder("frame_popupshow", "2")
                        .eventArg("action", "7").track();
            }
        }
        // mFactType holds the type of the latest heartbeat call. Once stop has set it to
        // FACT_TYPE_END, no reply schedules another beat, including a reply to an earlier beat
        // still in flight. Otherwise the reply's interval is used as both the delay and the
        // reported duration.
        if (mFactType != FACT_TYPE_END){
            mFactType = FACT_TYPE_HEARTBEAT;
            heartbeat(mFactType, result.getInterval(), result.getInterval());
        }
    }

    public void stop(){
        long currentTimeMillis = System.currentTimeMillis();
        // Example: calling stop 420 seconds after the last beat was scheduled gives 420, which is
        // capped to 300. A gap of 45 seconds stays 45.
        int duration = (int) ((currentTimeMillis - mCurrentTimeStamp) / 1000);
        duration = Math.min(duration, 300); // 结束时回传的时长不超过300s
        mCurrentTimeStamp = currentTimeMillis;
        // Removes any beat still waiting in the Handler so it cannot run after the end report.
        // Requests already sent are not affected.
        mHandler.removeCallbacksAndMessages(null);
        heartbeat(FACT_TYPE_END, 0, duration);
    }

    /**
     * Uses the last stored reply, so it sends the trace id and rule name of the most recent logout
     * instruction, and does nothing without one. No callback is passed, so the outcome of the
     * request is not checked.
     */
    public void reportExecute(){
        if (mZennoRioHeartBeatResult != null && mZennoRioHeartBeatResult.getLogoutInstruction() != null){
            GameRequest.getInstance().postHeartBeatExecute(mZennoRioHeartBeatResult.getTraceId(),
                    mZennoRioHeartBeatResult.getLogoutInstruction().getRuleName(), null);
        }
    }
}
