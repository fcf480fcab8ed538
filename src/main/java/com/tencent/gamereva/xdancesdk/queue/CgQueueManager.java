/*
 * Asks the server for an AI server address and keeps polling while the server answers that the
 * device must wait. beginQueue starts with firstRequest, which sends an empty token and retries up
 * to three times. Once the server says to wait, secondRequest polls every DURATION with the token
 * from that reply until an address arrives or a failure ends the run. Every request includes the
 * ping-sorted IP list from PingManager. Only one poll is posted at a time, through
 * mWaitingRunnable, and stopQueue uses mQueueGeneration to stop replies that are still in flight
 * from scheduling more polls.
 */
package com.tencent.gamereva.xdancesdk.queue;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.gamereva.xdancesdk.GmCgXdanceError;
import com.tencent.gamereva.xdancesdk.ICgXdanceCallBack;
import com.tencent.gamereva.xdancesdk.UfoLog;
import com.tencent.gamereva.xdancesdk.http.CgXdanceRequestModule;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;
import com.tencent.mirora.xdancesdk.model.CgXdanceQueueModel;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 具体排队模块
 *
 */
public class CgQueueManager {

    private static final String TAG = "CgQueueManager";

    /**
     * Delay in milliseconds between polls made by secondRequest; the first poll after firstRequest
     * is posted with no delay.
     */
    private static final int DURATION = 3000;

    private AtomicBoolean mHasInitSpeedTest = new AtomicBoolean(false);

    private List<PingNetEntity> pingNetResult = null;

    /**
     * The one poll currently posted on the handler; each new poll replaces it, so removeCallbacks
     * can cancel only the latest.
     */
    private Runnable mWaitingRunnable = null;

    /**
     * stopQueue increments this counter. Each request copies it before sending and compares the
     * copy on reply, so a reply to a request sent before a stop schedules no further poll.
     */
    private volatile int mQueueGeneration = 0;

    private CgQueueManager() {}

    public static CgQueueManager getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * onQueue can fire once for each reply that says to keep waiting, while onQueueSuccess and
     * onQueueFailure each end the polling chain.
     */
    public interface IQueueStatus {

        void onQueue(int num, int duration);

        void onQueueSuccess(CgXdanceAiServerAddress model);

        void onQueueFailure(GmCgXdanceError e);
    }

    /**
     * Each run starts at retry count 0, and the same callback receives every wait, success and
     * failure report of that run.
     */
    public void beginQueue(String deviceId, int serverType, int nodeType, IQueueStatus callBack) {
        UfoLog.r(TAG,"CgQueueManager/beginQueue: 开始排队了 deviceid = " + deviceId + ", servertype = " + serverType + ",node type = " + nodeType + ",ping 结果"+ (pingNetResult == null ? "不存在" : "存在"));
        firstRequest(deviceId, serverType, nodeType, callBack, 0);
    }

    private void firstRequest(String deviceId, int serverType, int nodeType, IQueueStatus callBack, int retryCount) {
        UfoLog.r(TAG,"CgQueueManager/firstRequest: 第一次请求排队信息");
        // Clears any poll left over from an earlier run so that two chains never poll at once.
        if (mWaitingRunnable != null) {
            CgHandlerUtils.removeCallbacks(mWaitingRunnable);
        }
        // Calls with counts 0, 1 and 2 send requests; after the third failure the count reaches 3,
        // failure is reported and nothing is sent, so a run makes at most three first requests.
        if (retryCount >= 3) {
            if (callBack != null) {
                callBack.onQueueFailure(new GmCgXdanceError(-1, "失败次数超过上限"));
            }
            return;
        }
        final int generation = mQueueGeneration;
        // An empty token asks for a fresh place in the queue; the IP array is empty until a ping
        // pass has stored results.
        CgXdanceRequestModule.getInstance()
                .requestQueue(deviceId, serverType, nodeType, "", PingManager.getInstance().getIpList(), new ICgXdanceCallBack<CgXdanceQueueModel>() {
            @Override
            public void onError(GmCgXdanceError e) {
                // Errors are retried at once with no delay, and each retry counts toward the limit
                // of three.
                firstRequest(deviceId, serverType, nodeType, callBack, retryCount + 1);
            }

            @Override
            public void onSuccess(CgXdanceQueueModel result) {
                // Code 0 carries an address and 5000 means keep waiting; a null result or any
                // other code is retried like an error.
                if (result != null && (result.code == 0 || result.code == 5000)) {
                    if (result.code == 0) {
                        UfoLog.r(TAG,"CgQueueManager/onSuccess: 有可用 ai 地址" + result.externalAddr);
                        String ai = result.externalAddr;
                        if (!TextUtils.isEmpty(ai)) {
                            String[] data = ai.split(":");
                            if (data.length >= 2) {
                                result.externalIp = data[0];
                                result.externalPort = Integer.parseInt(data[1]);
                            }
                        }
                        if (callBack != null) {
                            callBack.onQueueSuccess(result);
                        }
                    } else {
                        UfoLog.r(TAG,"CgQueueManager/onSuccess: 需要排队了 排队数" + result.waitingNum +",排队时间"+result.waitingTime);
                        if (callBack != null) {
                            callBack.onQueue(result.waitingNum, result.waitingTime);
                        }
                        // onQueue has already been reported above, but after stopQueue the
                        // generation no longer matches, so no poll is scheduled.
                        if (generation != mQueueGeneration) {
                            return;
                        }
                        // The token from this first reply is the one that every later poll sends.
                        mWaitingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                secondRequest(deviceId, serverType, nodeType, callBack, result.token);
                            }
                        };
                        CgHandlerUtils.post(mWaitingRunnable);
                    }
                } else {
                    UfoLog.r(TAG,"CgQueueManager/onSuccess: 队列请求失败 " + (result == null ? "空结果" : result.code));
                    // retry
                    firstRequest(deviceId, serverType, nodeType, callBack, retryCount + 1);
                }
            }
        });
    }

    /**
     * Polls with the token from firstRequest. Unlike firstRequest it does not retry: an error, a
     * null model or an unexpected code ends the run through onQueueFailure.
     */
    private void secondRequest(String deviceId, int serverType, int nodeType, IQueueStatus callBack, String token) {
        final int generation = mQueueGeneration;
        CgXdanceRequestModule.getInstance()
                .requestQueue(deviceId, serverType, nodeType, token, PingManager.getInstance().getIpList(), new ICgXdanceCallBack<CgXdanceQueueModel>() {
            @Override
            public void onError(GmCgXdanceError e) {
                if (callBack != null) {
                    callBack.onQueueFailure(e);
                }
            }

            @Override
            public void onSuccess(CgXdanceQueueModel model) {
                // Uses the same code meanings and address parsing as firstRequest.
                if (model != null && (model.code == 0 || model.code == 5000)) {
                    if (model.code == 0) {
                        UfoLog.r(TAG,"CgQueueManager/onSuccess: 排队成功 地址是" + model.externalAddr);
                        String ai = model.externalAddr;
                        if (!TextUtils.isEmpty(ai)) {
                            String[] data = ai.split(":");
                            if (data.length >= 2) {
                                model.externalIp = data[0];
                                model.externalPort = Integer.parseInt(data[1]);
                            }
                        }
                        if (callBack != null) {
                            callBack.onQueueSuccess(model);
                        }
                    } else {
                        UfoLog.r(TAG,"CgQueueManager/onSuccess: 继续排队 排队数" + model.waitingNum +",排队时间"+model.waitingTime);
                        if (callBack != null) {
                            callBack.onQueue(model.waitingNum, model.waitingTime);
                        }
                        if (generation != mQueueGeneration) {
                            return;
                        }
                        mWaitingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Passes the original token again rather than any token in this
                                // reply.
                                secondRequest(deviceId, serverType, nodeType, callBack, token);
                            }
                        };
                        // While the server keeps answering 5000, a request goes out every 3000 ms
                        // until code 0, a failure or stopQueue.
                        CgHandlerUtils.postDelay(mWaitingRunnable, DURATION);
                    }
                } else {
                    UfoLog.r(TAG,"CgQueueManager/onSuccess: " + (model == null ? "排队请求失败，返回空" : "排队请求失败，错误码是" + model.code));
                    if (callBack != null) {
                        // Failure is reported with code -1, and the server's code goes in the
                        // message.
                        callBack.onQueueFailure(new GmCgXdanceError(-1, model == null ? "排队请求失败，返回空" : "排队请求失败，错误码是" + model.code));
                    }
                }
            }
        });
    }

    /**
     * Cancels a poll that is still pending; a request already in flight will still call its
     * callback but posts no further poll. The deviceId is only logged.
     */
    public void stopQueue(String deviceId) {
        UfoLog.r(TAG,"CgQueueManager/stopQueue: " + deviceId);
        // Incrementing the counter first means a reply arriving between these two steps already
        // sees the new generation and posts nothing.
        mQueueGeneration++;
        if (mWaitingRunnable != null) {
            CgHandlerUtils.removeCallbacks(mWaitingRunnable);
        }
    }

    /**
     * INSTANCE is built when INNER is first initialized, which happens on the first getInstance
     * call.
     */
    public static class INNER {

        @SuppressLint("StaticFieldLeak")
        public static CgQueueManager INSTANCE = new CgQueueManager();

        private INNER() {}
    }
}
