/*
 * Bridges Midas payment requests that the game sends over the data channel to the local Midas
 * hook, and relays payment results back. parseDcEventDataFromReceive reads midasPayEventFromGame,
 * stores its extraInfo, and dispatches on func to init, launchPay, setEnv or startPay. startPay is
 * not run here; it is handed to the ResultListener together with a channel code. launchPay
 * registers this object as the Midas callback. Both of its callbacks wrap the outcome in nested
 * JSON, post it through CGBizHttpService and persist it as pending data, which stays until
 * CGDcEventMidasAckParser removes it.
 */
package com.tencent.gamematrix.gubase.zennorio.dcevent;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.base.helper.CGPersistHelper;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGStringUtil;
import com.tencent.gamematrix.gmcg.sdk.service.CGBizHttpService;
import com.tencent.gamematrix.gubase.midassdk.CGMidasSdkHookImpl;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;

import org.json.JSONObject;

public class CGDcEventMidasPayParser implements GmCgDcEventParser, IAPMidasPayCallBack {

    /**
     * Describes one Midas callback: the callback name, its payload as a JSON string, the payload's
     * class name, and the extraInfo echoed from the latest game request.
     */
    public static class MidasHookData {
        public String func;
        public String data;
        public String data_class;
        public String extraInfo;

        public MidasHookData(String func, String data, String data_class, String extraInfo) {
            this.func = func;
            this.data = data;
            this.data_class = data_class;
            this.extraInfo = extraInfo;
        }
    }

    /**
     * Outer envelope sent back. cmd is fixed, and midasPayEventToGame holds the serialized
     * MidasHookData as a string, not as a nested object.
     */
    public static class MidasSendData {
        public String cmd = "CMD_MIDAS_PAY_EVENT_TO_GAME";
        public String midasPayEventToGame;

        public MidasSendData(String midasPayEventToGame) {
            this.midasPayEventToGame = midasPayEventToGame;
        }
    }

    /**
     * Snapshot written to persistent storage: which device and identity a result belongs to, plus
     * the exact send payload, serialized with Gson.
     */
    public static class PendingData {
        public String identity;
        public String deviceId;
        public String gameTag;
        public String channelData;

        public static PendingData fromJsonString(String jsonString) {
            return new Gson().fromJson(jsonString, PendingData.class);
        }

        public String toJsonString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Shared with CGDcEventMidasAckParser, which removes this entry. Only one pending entry exists
     * at a time, because each write replaces the last.
     */
    private static final String KEY_PERSIST_PENDING_CHANNEL_DATA = ".key.persist.pending.channel.data";

    /**
     * channel is 1 when pf contains "wx", 2 when it contains "qq", and 0 otherwise; the bundle
     * carries pf, openId and openKey.
     */
    public interface ResultListener {
        void onGmCgDcEventMidasPay(String msg);

        void onGmCgDcEventMidasPayFromChannel(int channel, Bundle bundle);
    }

    private Activity mActivity;
    private GmCgDeviceInfo mPlayDeviceInfo;
    private CGBizHttpService mBizHttpService;
    /**
     * Replaced on each event that gets past the mSupportPay check, so the callbacks echo whatever
     * the most recent such event carried.
     */
    private String mMidasExtraInfo;
    private ResultListener mResultListener;
    /**
     * When false, every received event is answered with a not-supported message and nothing else
     * runs.
     */
    private boolean mSupportPay = false;

    /**
     * Both fields are needed for the manual env to apply, and it is applied only on init, before
     * initWithParam.
     */
    private boolean mSupportManualMidasEnv = false;
    private String mManualMidasEnv = null;

    public CGDcEventMidasPayParser(Activity activity, GmCgDeviceInfo deviceInfo, ResultListener listener, boolean supportPay) {
        mActivity = activity;
        mPlayDeviceInfo = deviceInfo;
        mBizHttpService = new CGBizHttpService();
        mResultListener = listener;
        mSupportPay = supportPay;
    }

    public CGDcEventMidasPayParser(Activity activity, GmCgDeviceInfo deviceInfo, ResultListener listener, boolean supportPay,
                                   boolean supportManualEnv, String manualMidasEnv) {
        this(activity, deviceInfo, listener, supportPay);
        mSupportManualMidasEnv = supportManualEnv;
        mManualMidasEnv = manualMidasEnv;
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_MIDAS_PAY_EVENT_FROM_GAME";
    }

    private void notifyMidasPayResult(String sendData) {
        if (mBizHttpService != null) {
            // Requires mPlayDeviceInfo to be non-null; the HTTP outcome is only logged.
            mBizHttpService.sendMidasPayResult(mPlayDeviceInfo.getDeviceID(), mPlayDeviceInfo.getDeviceTag(), mPlayDeviceInfo.getIdentity(), sendData, (error, resp) -> {
                CGLog.i("CGDcEventMidasPayParser notifyMidasPayResult: " + (GmCgError.isOK(error) ? "success" : "fail: " + error.getDetailErrorMsg()));
            });
        }
        // Runs outside the response callback, so the pending copy is stored even when the service
        // is null or the request fails.
        setPendingChannelData(sendData);
    }

    private void setPendingChannelData(String sendData) {
        CGLog.i("CGDcEventHelper setPendingChannelData");
        PendingData pendingData = new PendingData();
        pendingData.identity = mPlayDeviceInfo.getIdentity();
        pendingData.deviceId = mPlayDeviceInfo.getDeviceID();
        pendingData.gameTag = mPlayDeviceInfo.getDeviceTag();
        pendingData.channelData = sendData;
        // Overwrites any earlier pending entry under the same key.
        CGPersistHelper.putKVasString(KEY_PERSIST_PENDING_CHANNEL_DATA, pendingData.toJsonString());
    }

    @Override
    public void MidasPayCallBack(APMidasResponse aPMidasResponse) {
        CGLog.i("CGDataChannelMidasAction MidasPayCallBack");

        // Each level is serialized separately. The response becomes a JSON string inside the hook
        // JSON, which is itself a string inside the send JSON. For example, a payload {"x":1} ends
        // up as "data":"{\"x\":1}" within midasPayEventToGame.
        String data = new Gson().toJson(aPMidasResponse);
        MidasHookData hookData = new MidasHookData("MidasPayCallBack", data, "com.tencent.midas.api.APMidasResponse", mMidasExtraInfo);
        String hookData2Json = new Gson().toJson(hookData);
        MidasSendData sendData = new MidasSendData(hookData2Json);
        String sendData2Json = new Gson().toJson(sendData);
        notifyMidasPayResult(sendData2Json);

    }

    @Override
    public void MidasPayNeedLogin() {
        CGLog.i("CGDataChannelMidasAction MidasPayNeedLogin");

        // Need-login carries no payload, so data and data_class are empty strings and func is the
        // only field that sets it apart from a pay result.
        MidasHookData hookData = new MidasHookData("MidasPayNeedLogin", "", "", mMidasExtraInfo);
        String hookData2Json = new Gson().toJson(hookData);
        MidasSendData sendData = new MidasSendData(hookData2Json);
        String sendData2Json = new Gson().toJson(sendData);
        notifyMidasPayResult(sendData2Json);

    }

    @Override
    public void parseDcEventDataFromReceive(String dataFromReceive) {
        CGLog.i("CGDcEventMidasPayParser parseDcEventDataFromReceive, length="
                + (dataFromReceive == null ? 0 : dataFromReceive.length()));
        // The listener is optional; without it an unsupported request is dropped silently.
        if (!mSupportPay) {
            if (mResultListener != null) {
                mResultListener.onGmCgDcEventMidasPay("暂不支持支付");
            }
            return;
        }

        // The comparisons below call equals on the literal, so a missing or null func reaches the
        // final else branch instead of throwing.
        JSONObject jsonObject = CGJsonUtil.getJsonObjectFromString(dataFromReceive);
        JSONObject jsonObjectForMidasPayEventFromGame = CGJsonUtil.getJsonObjectFromJsonObject(jsonObject, "midasPayEventFromGame");
        String func = CGJsonUtil.getStringFromJsonObject(jsonObjectForMidasPayEventFromGame, "func");
        String data = CGJsonUtil.getStringFromJsonObject(jsonObjectForMidasPayEventFromGame, "data");
        mMidasExtraInfo = CGJsonUtil.getStringFromJsonObject(jsonObjectForMidasPayEventFromGame, "extraInfo");

        if ("init".equals(func)) {
            CGLog.i("CGDcEventMidasPayParser initWithParam");

            // The manual env is set before init so that it is in effect when initWithParam runs; a
            // later setEnv event can still change it.
            if (mSupportManualMidasEnv && CGStringUtil.notEmpty(mManualMidasEnv)) {
                CGMidasSdkHookImpl.setEnv(mManualMidasEnv);
            }

            CGMidasSdkHookImpl.initWithParam(mActivity, true, data);
        } else if ("launchPay".equals(func)) {
            CGLog.i("CGDcEventMidasPayParser launchPayWithParam");

            // Passing this as the callback routes the Midas outcome into MidasPayCallBack or
            // MidasPayNeedLogin. Those use mMidasExtraInfo from this event unless a later event
            // replaced it first.
            CGMidasSdkHookImpl.launchPayWithParam(mActivity, data, this);
        } else if ("setEnv".equals(func)) {
            CGLog.i("CGDcEventMidasPayParser setEnv");

            CGMidasSdkHookImpl.setEnv(data);
        } else if ("startPay".equals(func)) {
            // Here data is itself a JSON string, parsed a second time to get pf, openId and
            // openKey.
            JSONObject jsonObject2 = CGJsonUtil.getJsonObjectFromString(data);
            String pf = CGJsonUtil.getStringFromJsonObject(jsonObject2, "pf");
            String openId = CGJsonUtil.getStringFromJsonObject(jsonObject2, "openId");
            String openKey = CGJsonUtil.getStringFromJsonObject(jsonObject2, "openKey");
            // Defaulting pf to empty keeps the contains checks below from failing and sends such
            // requests to channel 0.
            if (pf == null) {
                pf = "";
            }

            // the open key is a credential, so only its presence is logged
            CGLog.i("CGDcEventMidasPayParser startPay, pf=" + pf + ", openId=" + openId + ", openKey="
                    + (CGStringUtil.notEmpty(openKey) ? "***" : openKey));

            Bundle bundle = new Bundle();
            bundle.putString("PLAY_INFO_PF", pf);
            bundle.putString("PLAY_INFO_OPEN_ID", openId);
            bundle.putString("PLAY_INFO_OPEN_KEY", openKey);

            // "wx" is tested first, so a pf containing both markers, such as "qq_wx", goes to
            // channel 1, while a pf like "desktop" matches neither and goes to 0.
            if (pf.contains("wx")) {
                if (mResultListener != null) {
                    mResultListener.onGmCgDcEventMidasPayFromChannel(1, bundle);
                }
            } else if (pf.contains("qq")) {
                if (mResultListener != null) {
                    mResultListener.onGmCgDcEventMidasPayFromChannel(2, bundle);
                }
            } else {
                if (mResultListener != null) {
                    mResultListener.onGmCgDcEventMidasPayFromChannel(0, bundle);
                }
            }
        } else {
            // Unknown funcs are only logged, and the listener is not notified.
            CGLog.e("CGDcEventMidasPayParser un-support midas func: " + func);
        }
    }
}
