/*
 * Routes named calls from a script engine module called "RewardAd" to a HippyAdListener and
 * answers each one through the engine's Callback. invoke picks a private handler by method name.
 * Each handler reads its fields from the JSON parameters using JsonUtil2 defaults, calls the
 * listener, and replies with a JSONObject, a plain string or null. The reward handlers share
 * parseRewardInfo to build a HippyDataEvent. Closing sets an atomic flag that isClosed reports,
 * then notifies the CloseListener given to the constructor.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy.method;

import android.text.TextUtils;

import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.HippyDataEvent;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.listener.HippyAdListener;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RewardAdMethodHandler implements DKMethodHandler {

    /**
     * Called last by the closeRewardAd handler, after the ad listener and the script's callback
     * have run.
     */
    public interface CloseListener {
        void onClose();
    }

    private final HippyAdListener rewardEventListener;
    private final CloseListener closeListener;
    /**
     * Set only by closeRewardAd and never reset in this class; it is atomic so isClosed can be
     * read from a thread other than the one running invoke.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    /**
     * Either argument may be null; every handler checks for null before using them.
     */
    public RewardAdMethodHandler(HippyAdListener rewardVideoEventListener,
                                 CloseListener closeListener) {
        this.rewardEventListener = rewardVideoEventListener;
        this.closeListener = closeListener;
    }

    /**
     * 本地保存ad数据
     */
    private void handleSaveAdToLocal(JSONObject params, Callback callback) {

        GDTLogger.i("RewardAdMethodHandler[handleSaveAdToLocal] params = " + params);

        // With no listener the method returns without answering the callback, so the script gets
        // no reply.
        if (rewardEventListener == null) {
            GDTLogger.e("RewardAdMethodHandler[handleSaveAdToLocal] rewardEventListener is null");
            return;
        }

        final String adKey = JsonUtil2.getString(params, "adKey");
        // A missing adIndex becomes -1. The boolean from checkFeature is sent back as {"success":
        // result}.
        final int adIndex = JsonUtil2.getInt(params, "adIndex", -1);
        boolean result = rewardEventListener.checkFeature(adKey, adIndex);

        if (callback != null) {
            JSONObject data = JsonUtil2.createJson();
            JsonUtil2.putBoolean(data, "success", result);
            callback.onResult(data);
        } else {
            GDTLogger.e("RewardAdMethodHandler[handleSaveAdToLocal] callback is null");
        }
    }

    /**
     * 获取本地保存的ad数据
     */
    private void handleGetAdFromLocal(JSONObject params, Callback callback) {
        GDTLogger.i("RewardAdMethodHandler[handleGetAdFromLocal] params = " + params);

        if (rewardEventListener == null) {
            GDTLogger.e("RewardAdMethodHandler[handleGetAdFromLocal] rewardEventListener is null");
            return;
        }
        String adKey = JsonUtil2.getString(params, "adKey");
        String result = rewardEventListener.getStringByKey(adKey);

        if (callback != null) {
            // Replies with the listener's raw string rather than a JSON object, unlike the boolean
            // handlers around it.
            callback.onResult(result);
        } else {
            GDTLogger.e("RewardAdMethodHandler[handleGetAdFromLocal] callback is null");
        }
    }


    /**
     * 删除本地保存的ad数据
     */
    private void handleRemoveAdFromLocal(JSONObject params, Callback callback) {
        GDTLogger.i("RewardAdMethodHandler[handleRemoveAdFromLocal] params = " + params);

        if (rewardEventListener == null) {
            GDTLogger.e("RewardAdMethodHandler[handleRemoveAdFromLocal] rewardEventListener is null");
            return;
        }

        String adKey = JsonUtil2.getString(params, "adKey");
        // adKey is checked by isValidUrl, and the resulting boolean is returned as success.
        boolean result = rewardEventListener.isValidUrl(adKey);

        if (callback != null) {
            JSONObject data = JsonUtil2.createJson();
            JsonUtil2.putBoolean(data, "success", result);
            callback.onResult(data);
        } else {
            GDTLogger.e("RewardAdMethodHandler[handleRemoveAdFromLocal] callback is null");
        }
    }


    /**
     * 清除本地保存的ad数据
     */
    private void handleClearLocalAd(JSONObject params, Callback callback) {
        GDTLogger.i("RewardAdMethodHandler[handleClearLocalAd] params = " + params);

        if (rewardEventListener == null) {
            GDTLogger.e("RewardAdMethodHandler[handleClearLocalAd] rewardEventListener is null");
            return;
        }

        // Reads no parameters; the reply's success field is whatever isRewardEnabled returns.
        boolean result = rewardEventListener.isRewardEnabled();

        if (callback != null) {
            JSONObject data = JsonUtil2.createJson();
            JsonUtil2.putBoolean(data, "success", result);
            callback.onResult(data);
        } else {
            GDTLogger.e("RewardAdMethodHandler[handleClearLocalAd] callback is null");
        }
    }

    private void handleCloseRewardAd(JSONObject jsonArray, Callback callback) {
        GDTLogger.i("RewardAdMethodHandler" + "handleCloseRewardAd");

        // The flag is set before any callback runs, so isClosed already reads true inside the
        // listener and the close callback.
        closed.set(true);

        if (rewardEventListener != null) {
            // playTime arrives in seconds and is turned into truncated milliseconds; for example
            // 12.3456 becomes 12345, and a missing value gives 0.
            final long playTime = (int) (JsonUtil2.getDouble(jsonArray, "playTime", 0) * 1000);
            rewardEventListener.onModuleEvent(playTime);
        }

        if (callback != null) {
            callback.onResult(null);
        }

        // The close listener runs after the script has already received its null reply.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void handleGetAdInfo(JSONObject jsonObject, Callback callback) {
        GDTLogger.i("RewardAdMethodHandler" + "handleGetAdInfo");

        if (rewardEventListener != null) {
            // index defaults to 0, and the listener's string is returned unchanged; with a null
            // listener the callback is never answered.
            final int index = JsonUtil2.getInt(jsonObject, "index", 0);
            final String adInfo = rewardEventListener.getStringByIndex(index);

            if (callback != null) {
                callback.onResult(adInfo);
            }
        }
    }

    private void handleOnUserEarnedReward(JSONObject jsonObject, Callback callback) {
        GDTLogger.i("RewardAdMethodHandler" + "handleOnUserEarnedReward params: " + jsonObject);

        if (rewardEventListener == null) {
            GDTLogger.e("RewardAdMethodHandler" + "handleOnUserEarnedReward rewardEventListener is null");
            return;
        }

        HippyDataEvent dataEvent = parseRewardInfo(jsonObject);
        // When the script asks for a reward callback, the listener receives the callback and
        // becomes responsible for answering it. Otherwise the listener gets null and the reply is
        // sent here at once.
        if (dataEvent.enableRewardCallback) {
            GDTLogger.i("RewardAdMethodHandler" + "handleOnUserEarnedReward enableRewardCallback");
            rewardEventListener.onDataEvent(dataEvent, callback);
        } else {
            rewardEventListener.onDataEvent(dataEvent, null);
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    private void handleOnPolymerizationGetReward(JSONObject jsonObject, Callback callback) {

        if (rewardEventListener == null) {
            GDTLogger.e("RewardAdMethodHandler[handleOnPolymerizationGetReward] rewardEventListener is null");
            return;
        }

        HippyDataEvent dataEvent = parseRewardInfo(jsonObject);
        // Three parsed fields are replaced here: type keeps a default of 0, params becomes the
        // whole request JSON instead of its params field, and againRewardEnabled defaults to true
        // rather than false.
        dataEvent.type = JsonUtil2.getInt(jsonObject, "type", 0);
        dataEvent.params = jsonObject.toString();
        dataEvent.againRewardEnabled = JsonUtil2.getBoolean(jsonObject, "againRewardEnabled", true);
        rewardEventListener.onDataEvent(dataEvent, null);

        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void handleOnMuteClicked(JSONObject jsonObject, Callback callback) {

        GDTLogger.i("RewardAdMethodHandler" + "handleOnMuteClicked, params: " + jsonObject);

        if (rewardEventListener != null) {

            // The mute flag is forwarded to onVisibilityChanged. The callback is answered with
            // null even when there is no listener.
            rewardEventListener.onVisibilityChanged(JsonUtil2.getBooleanValue(jsonObject, "isMute"));
        }

        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void handleSwitchAdInfo(JSONObject jsonObject, Callback callback) {
        GDTLogger.i("RewardAdMethodHandler" + "handleSwitchAdInfo, params: " + jsonObject);
        if (rewardEventListener != null) {
            // A null listener leaves the script unanswered.
            final String label = rewardEventListener.getLabel(JsonUtil2.getInt(jsonObject, "index", 0));
            if (callback != null) {
                callback.onResult(label);
            }
        }
    }

    private void handleFetchAdOnline(JSONObject jsonObject, Callback callback) {
        GDTLogger.i("RewardAdMethodHandler" + "handleFetchAdOnline, params: " + jsonObject);

        if (rewardEventListener != null) {
            // The reply is asynchronous: whenever the listener reports back, the script gets a
            // JSON string {"count": n} on success or {"errorCode": e} on failure.
            rewardEventListener.onRequestWithCallback(jsonObject, new HippyAdListener.DialogEventListener() {
                @Override
                public void onSuccess(int listCount) {
                    GDTLogger.i("RewardAdMethodHandler" + "handleFetchAdOnline, onSuccess: list count" + listCount);
                    if (callback != null) {
                        JSONObject object = JsonUtil2.createJson();
                        JsonUtil2.putInt(object, "count", listCount);
                        callback.onResult(JsonUtil2.toJsonString(object));
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    GDTLogger.i("RewardAdMethodHandler" + "handleFetchAdOnline, onFail: errorCode" + errorCode);
                    if (callback != null) {
                        JSONObject object = JsonUtil2.createJson();
                        JsonUtil2.putInt(object, "errorCode", errorCode);
                        callback.onResult(JsonUtil2.toJsonString(object));
                    }
                }
            });
        }
    }

    private void handleShowCustomAlert(JSONObject jsonObject, Callback callback) {
        // Stays false when there is no listener, so the script then receives showDialogResult 0.
        boolean result = false;
        if (rewardEventListener != null) {
            if (rewardEventListener.canHandle(jsonObject)) {
                result = true;
            } else {
                result = false;
            }
        }

        if (callback != null) {
            JSONObject object = JsonUtil2.createJson();
            // The result is encoded as the integer 1 or 0, not as a boolean.
            JsonUtil2.putInt(object, "showDialogResult", result ? 1 : 0);
            callback.onResult(object);
        }
    }

    private void handleOnGradientGetReward(JSONObject jsonObject, Callback callback) {
        if (rewardEventListener != null) {
            // Parsed reward fields go to onDataUpdate rather than onDataEvent. The callback gets
            // null whether or not a listener exists.
            rewardEventListener.onDataUpdate(parseRewardInfo(jsonObject));
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Missing keys fall back to JsonUtil2 defaults: params becomes empty, and againRewardEnabled
     * and enableRewardCallback become false. extraRewardAdClose is an integer flag that is true
     * only for exactly 1, so a value of 2 gives false.
     */
    private HippyDataEvent parseRewardInfo(JSONObject jsonObject) {
        HippyDataEvent dataEvent = new HippyDataEvent();
        dataEvent.uniqueKey = JsonUtil2.getString(jsonObject, "uniqueKey");
        dataEvent.rewardStage = JsonUtil2.getIntValue(jsonObject, "rewardStage");
        dataEvent.stageRewardType = JsonUtil2.getIntValue(jsonObject, "stageRewardType");
        dataEvent.isDirectUnlocked = JsonUtil2.getBooleanValue(jsonObject, "isDirectUnlocked");
        dataEvent.type = JsonUtil2.getIntValue(jsonObject, "type");
        dataEvent.params = JsonUtil2.getString(jsonObject, "params", "");
        dataEvent.againRewardEnabled = JsonUtil2.getBoolean(jsonObject, "againRewardEnabled", false);
        dataEvent.extraRewardAdClose = JsonUtil2.getInt(jsonObject, "extraRewardAdClose", 0) == 1;
        dataEvent.enableRewardCallback = JsonUtil2.getBoolean(jsonObject, "enableRewardCallback", false);

        return dataEvent;
    }

    /**
     * onShow maps to the listener's onLegacyEvent and replies with null.
     */
    private void handleOnShow(Callback callback) {
        GDTLogger.i("RewardAdMethodHandler" + "handleOnShow");

        if (rewardEventListener != null) {
            rewardEventListener.onLegacyEvent();
        }

        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * onCloseClicked maps to onPageReady and leaves the closed flag unchanged; only closeRewardAd
     * sets it.
     */
    private void handleOnCloseClicked(Callback callback) {
        GDTLogger.i("RewardAdMethodHandler" + "handleOnCloseClicked");

        if (rewardEventListener != null) {
            rewardEventListener.onPageReady();
        }

        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Returns true for every recognised name, even when the handler had no listener to call.
     * Returns false for an empty or unknown name.
     */
    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject jsonObject, Callback callback) {

        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("RewardAdMethodHandler" + "methodName is empty.");
            return false;
        }
        GDTLogger.i("RewardAdMethodHandler" + "invoke methodName = " + methodName + ", jsonObject = " + jsonObject);
        switch (methodName) {
            case "saveAdToLocal":
                handleSaveAdToLocal(jsonObject, callback);
                return true;
            case "getAdFromLocal":
                handleGetAdFromLocal(jsonObject, callback);
                return true;
            case "removeAdFromLocal":
                handleRemoveAdFromLocal(jsonObject, callback);
                return true;
            case "clearLocalAd":
                handleClearLocalAd(jsonObject, callback);
                return true;
            case "closeRewardAd":
                handleCloseRewardAd(jsonObject, callback);
                return true;
            case "getAdInfo":
                handleGetAdInfo(jsonObject, callback);
                return true;
            case "onUserEarnedReward":
                handleOnUserEarnedReward(jsonObject, callback);
                return true;
            case "onPolymerizationGetReward":
                handleOnPolymerizationGetReward(jsonObject, callback);
                return true;
            case "onMuteClicked":
                handleOnMuteClicked(jsonObject, callback);
                return true;
            case "switchAdInfo":
                handleSwitchAdInfo(jsonObject, callback);
                return true;
            // noticeNativePullAdOrder is served by the asynchronous fetch handler, whose reply
            // arrives later.
            case "noticeNativePullAdOrder":
                handleFetchAdOnline(jsonObject, callback);
                return true;
            case "showCustomAlert":
                handleShowCustomAlert(jsonObject, callback);
                return true;
            case "onGradientGetReward":
                handleOnGradientGetReward(jsonObject, callback);
                return true;
            case "onShow":
                handleOnShow(callback);
                return true;
            case "onCloseClicked":
                handleOnCloseClicked(callback);
                return true;

            default:
                return false;
        }
    }

    @Override
    public String getModuleId() {
        // Module identifier this handler reports to the engine.
        return "RewardAd";
    }

    /**
     * Becomes true once the script calls closeRewardAd and stays true afterwards.
     */
    public boolean isClosed() {
        return closed.get();
    }
}
