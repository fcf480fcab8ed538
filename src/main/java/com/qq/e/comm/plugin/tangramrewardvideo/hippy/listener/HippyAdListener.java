/*
 * Declares the callbacks through which a dynamic ad page reports events to its host and asks it
 * for labels, strings, feature checks and URL checks. AdCommonMethodHandler parses engine method
 * calls and forwards many of them here, and ClickInfo2 is the value it builds for each click.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy.listener;

import android.view.View;

import com.qq.e.comm.plugin.base.ad.dynamic.DynamicHippyCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.HippyDataEvent;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public interface HippyAdListener {

    void onResume2();

    boolean canHandle(JSONObject params);

    void onAdPresent(int index);

    void onNativeRender(int status, String errorMsg);

    void onModuleEvent(long event);

    void onPlayProgress(long progress, boolean state);

    void onDataUpdate(HippyDataEvent event);

    void onDataEvent(HippyDataEvent event, DKMethodHandler.Callback callback);

    /**
     * Receives the click data AdCommonMethodHandler builds; the callback wraps the engine
     * callback, and when a listener exists the handler leaves the reply to the page to this
     * method.
     */
    void onClickAction(ClickInfo2 clickInfo, DynamicHippyCallback callback);

    void onMessage(String message);

    void onRequestWithCallback(JSONObject params, DialogEventListener dialogEventListener);

    void onEffectExposure(boolean ignoreReport);

    boolean checkFeature(String feature, int value);

    String getLabel(int index);

    String getStringByIndex(int index);

    String getStringByKey(String key);

    void onPageReady();

    void onPlayTime(long time);

    void onPlayStateChanged(long time, boolean state);

    void onDialogShow(JSONObject params);

    /**
     * The flag is true only when the page reported a click at position 1; AdCommonMethodHandler
     * makes this call through DynamicUtils.runOnUiThread.
     */
    void onDialogClicked(boolean flag);

    void onDialogTypeChanged(JSONObject params);

    void onPageClose();

    /**
     * Receives the page's playback position converted from seconds to whole milliseconds.
     */
    void onTick(int positionMs);

    void onDialogHide(JSONObject params);

    void onOriginalExposure(boolean ignoreReport);

    boolean isValidUrl(String url);

    boolean isRewardEnabled();

    void onVisibilityChanged(boolean visible);

    @Deprecated
    void onLegacyEvent();

    public interface DialogEventListener {

        void onDialogOpen(int type);

        void onDialogClose(int type);
    }

    /**
     * Mutable holder filled by AdCommonMethodHandler.buildClickInfo and handed to onClickAction.
     */
    public class ClickInfo2 {

        public int clickType;

        public float downX;
        public float downY;

        /**
         * Measured size of the handler's view at click time, or 0 when no view was set.
         */
        public float width;
        public float height;

        public View view;
        public String extra;
        public String adKey;
        public String retainRewardIconUrl;
        public String retainRewardUnit;
        public String retainRewardCount;
        public String retainRewardButtonColor;
        public JSONObject antiSpam;
        public JSONObject extraRewardInfo;
        /**
         * -1 means the click payload carried no such index, matching the default buildClickInfo
         * reads with.
         */
        public int mdpaIndex = -1;
        public int promptIndex = -1;
        public boolean shouldCloseAd = false;
        public boolean shouldCallbackOpenApp = false;
        public boolean enableGiftInfo = false;
        public boolean enableRetainDialog;
        public int landingPageCountdownTime = 0;
        public int wxNativePageCountDownTimeMs = 0;
    }

}
