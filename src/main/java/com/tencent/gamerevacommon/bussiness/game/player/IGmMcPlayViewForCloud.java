/*
 * Repeats every method of IGmMcPlayView, in the same order and with the same signatures, except
 * that getPlaySessionView returns TVPlaySessionView. Neither interface extends the other, so an
 * implementation of one cannot be used where the other is expected unless it implements both.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.ui.onlyplay.TVPlaySessionView;

public interface IGmMcPlayViewForCloud {

    Activity getOwnerActivity();
    boolean getIsLoadFinish();
    /**
     * Shows an error code together with its message.
     */
    void showErrorCode(int errCode, String errMsg);
    /**
     * Shows the queue screen with the current position and waiting time. onFinishLineUp closes it.
     */
    void onLineUp(int position, int lineUpTime);
    void onFinishLineUp();
    void finishAcitvity();
    /**
     * Both info getters return the beans the session reads its game and user settings from.
     */
    GmCgGameInfo getGameInfo();
    GmCgUserInfo getUserInfo();
    void setVirtualLayoutGone();
    void showExitDialog();
    void setEmptyMenuView();
    void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo pefInfo);
    void onGmCgPlayEventVoiceSwitched(boolean isOpen);
    void showMinorTips(String tip);
    void showNoHandleTip(String data);
    void showLostConnectionDialog();
    void showVirtualDialogAfterLogin();
    void showSpeedTestDialog();
    void initVirtualGamepadConnectStatusView(Bitmap connectBitmap, Bitmap disConnectBitmap);
    void setUserVirtualGamepadConnectStatusViewIsVisible(boolean isShow);
    void setUserVirtualGamepadConnectStatusViewPlayType(int vrPlayType, int virtualPhoneType);
    void setVirtualGamepadConnectStatusViewStartButtonVisible(boolean isShow);
    void onVirtualBitmapCallBack(Bitmap bitmap);
    /**
     * Sets which quality is selected by default, given its id and its config.
     */
    void setDefaultQuality(int videoQuality, GmCgGameStreamQualityCfg playCfg);
    void showColdStarLayout(double timeCost);
    void showGameTimeDialog(boolean isDuoTime);
    /**
     * Takes loading progress as a percent.
     */
    void onPlayLoadingProgressUpdate(int percent);
    /**
     * The only signature that differs from IGmMcPlayView: it returns a TVPlaySessionView instead
     * of a GmCgTVPlaySessionView.
     */
    TVPlaySessionView getPlaySessionView();
    void addGameGuideView(int guideType);
    void showRealNameDialog(String restMsg, String resultMsg);
    void showWebRtcSpeedTestFilure();
    void showKeyMapTips(String keyMap, String virtualGamePad);
    void onLoadingTipsResult(String[] normalLoadingTips, String hotStartTime);
    void onUsbDevicePermissionResult(UsbDevice usbDevice, boolean isOk);
    /**
     * Shows the default loading layout. showViewLoadingFinish below hides it again.
     */
    void showLoadingDeafeultLayout();
    void showViewLoadingFinish();

    /**
     * Shows the guide for the number of players of this game (1 or 2).
     */
    void showPlayerTips(int player);

    /**
     * The user's remaining play time, in seconds, from the heartbeat.
     */
    void onRestTimeNotify(int restTimeSec);
}
