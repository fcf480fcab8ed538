/*
 * Adapts the mobile cloud-play presenter for play-together sessions by overriding three hooks:
 * idle kick, device offline and play errors. On an idle kick, a session expiry or a kick by the
 * host, it releases the cloud device through GmCgStateManager and exits. A kick by the host also
 * posts a delayed popup. Going offline first runs the superclass handling, then posts a survey
 * popup. Each popup is a JSON payload turned into a route by UfoHelper and opened one second later
 * through mHandler. Error codes not matched here go to the superclass.
 */
package com.tencent.gamereva.zennorio.play;

import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.zennorio.model.ZennoRioError;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class ZennoRioTogetherPlayPresenter extends ZennoRioMobilePlayPresenter {

    public ZennoRioTogetherPlayPresenter(long roomId, String inviterGmId, String serverIp,
                                          String serverPort, String sessionId, long gameProductId, int videoWidth,
                                          int videoHeight, int videoFps, long videoBitrateKbps, String gameId,
                                          String gameAppId, String openId, String gameAccessToken, String gameAppName,
                                          String mCommonParamsInString, String accelToken, String clientInfo,
                                          String userData) {
        // Every argument goes straight to the superclass; this subclass keeps no state of its own.
        super(roomId, inviterGmId, serverIp, serverPort, sessionId, gameProductId, videoWidth, videoHeight, videoFps,
                videoBitrateKbps, gameId, gameAppId, openId, mCommonParamsInString, gameAccessToken, gameAppName,
                accelToken, clientInfo, userData);

    }

    @Override
    protected void onZennoRioDeviceNotUse() {
        // The toast goes up before the device is released and the presenter exits, so the user
        // sees why the session ended.
        GamerProvider.provideLib().showToastMessage("由于您已长时间未操作，主播已将您踢出游戏");
        GmCgStateManager.get().onGmCgReleaseDevice();
        exit();
    }

    @Override
    protected void offlineDevice(boolean finishActivity, String reason, String offlineMsg) {
        // The superclass runs first, so the survey popup is only queued after the device is
        // already offline.
        super.offlineDevice(finishActivity, reason, offlineMsg);
        try {
            JSONObject extObj = new JSONObject();
            extObj.put("title", "友情提醒");
            extObj.put("content", "感谢你的支持！希望你能填写以下问卷聊聊开黑互动感受");
            extObj.put("main_button_label", "填写问卷");
            extObj.put("main_route", "https://survey.example/s2/feedback");
            extObj.put("sub_button_label", "暂不填写");
            // After 1000 ms the lambda asks mMvpDelegate for the view, so the context comes from
            // the view at that moment, not when the popup was queued.
            mHandler.postDelayed(() ->
                    Router.build(UfoHelper.route().urlOfZennoRioPopup(extObj.toString()))
                            .go(mMvpDelegate.queryView().getContext()), 1000);
        } catch (JSONException e) {
            GULog.e("ufo", e.getMessage(), e);
        }
    }

    @Override
    protected void onZennoRioError(ZennoRioError err) {
        GULog.w("ufo", "play together cloud game error : " + err);
        // Session expiry, host kick and server close are handled here; any other code goes to the
        // superclass.
        switch (err.pErrorCode) {
            case ErrorSubAccountSessionExpire:
                // Session expiry takes the same path as an idle kick: toast, device release, exit.
                onZennoRioDeviceNotUse();
                break;
            case ErrorDomainAccountKickSubAccount:
                GmCgStateManager.get().onGmCgReleaseDevice();
                try {
                    JSONObject extObj = new JSONObject();
                    extObj.put("title", "友情提醒");
                    extObj.put("content", "很遗憾你已被主播请离互动座席，赶紧找主播聊聊吧");
                    extObj.put("main_button_label", "我知道了");
                    mHandler.postDelayed(() ->
                            Router.build(UfoHelper.route().urlOfZennoRioPopup(extObj.toString()))
                                    .go(mMvpDelegate.queryView().getContext()), 1000);
                } catch (JSONException e) {
                    GULog.e("ufo", e.getMessage(), e);
                }
                // exit() runs right away, while the popup is still waiting on mHandler for its
                // one-second delay.
                exit();
                break;
            case ErrorServerClosedAfterUserRelease:
            // Both server-close codes fall through to the same silent release and exit, with no
            // toast or popup.
            case ErrorServerClosedAfterSubAccountRelease:
                GmCgStateManager.get().onGmCgReleaseDevice();
                exit();
                break;
            default:
                super.onZennoRioError(err);
                break;
        }
    }
}
