/*
 * Defines what a game play screen offers to the logic that drives a cloud game session. Some
 * methods are queries the logic reads: the owning Activity, the load state, game and user info,
 * and the session view. The rest are UI calls for errors, queueing, loading progress, quality,
 * virtual gamepad status, guides, dialogs and remaining time. IGmMcPlayViewForCloud declares the
 * same methods in the same order, except that its getPlaySessionView returns a different view
 * type.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.ui.GmCgTVPlaySessionView;

/**
 * 游戏相关界面接口类
 */
public interface IGmMcPlayView {

    /**
     * Gives the Activity that hosts this view, for calls that need an Activity context.
     */
    Activity getOwnerActivity();
    /**
     * Reports whether loading has finished.
     */
    boolean getIsLoadFinish();

    /**
     * 显示游戏异常码提示
     */
    void showErrorCode(int errCode, String errMsg);

    /**
     * 显示排队界面
     */
    void onLineUp(int position, int lineUpTime);

    /**
     * 退出排队
     */
    void onFinishLineUp();

    /**
     * 退出游戏UI
     */
    void finishAcitvity();

    /**
     * 返回游戏信息
     */
    GmCgGameInfo getGameInfo();

    /**
     * 返回用户信息
     */
    GmCgUserInfo getUserInfo();

    /**
     * 隐藏虚拟功能布局
     */
    void setVirtualLayoutGone();

    /**
     * 退出Dialog
     */
    void showExitDialog();

    /**
     * Clears the game menu's content view.
     */
    void setEmptyMenuView();

    /**
     * 更新性能信息
     */
    void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo pefInfo);

    /**
     * 实时语音回调
     */
    void onGmCgPlayEventVoiceSwitched(boolean isOpen);

    /**
     * 打开最小提示框
     */
    void showMinorTips(String tip);

    /**
     * 打开无法操作原因界面
     */
    void showNoHandleTip(String data);

    /**
     * 打开lostconnection界面
     */
    void showLostConnectionDialog();

    /**
     * Shows the virtual-controller dialog meant to follow login.
     */
    void showVirtualDialogAfterLogin();

    /**
     * 打开测速弹窗
     */
    void showSpeedTestDialog();

    /**
     * 初始化虚拟手柄连接状态布局
     */
    void initVirtualGamepadConnectStatusView(Bitmap connectBitmap, Bitmap disConnectBitmap);

    /**
     * 设置 连接/未连接 布局的可见性
     */
    void setUserVirtualGamepadConnectStatusViewIsVisible(boolean isShow);

    /**
     * 设置 连接/未连接 虚拟屏按钮状态
     */
    void setUserVirtualGamepadConnectStatusViewPlayType(int vrPlayType, int virtualPhoneType);

    /**
     * 设置虚拟屏开始按钮可见性
     */
    void setVirtualGamepadConnectStatusViewStartButtonVisible(boolean isShow);

    /**
     * Delivers a Bitmap from the virtual gamepad flow for the view to display.
     */
    void onVirtualBitmapCallBack(Bitmap bitmap);

    /**
     * 设置默认选择清晰度
     */
    void setDefaultQuality(int videoQuality, GmCgGameStreamQualityCfg playCfg);

    /**
     * Receives the elapsed time as a double. The unit is not fixed by this interface.
     */
    void showColdStarLayout(double timeCost);

    /**
     * 显示游戏时间到
     */
    void showGameTimeDialog(boolean isDuoTime);

    /**
     * 加载进度更新
     */
    void onPlayLoadingProgressUpdate(int percent);

    /**
     * 获取界面控制view
     */
    GmCgTVPlaySessionView getPlaySessionView();

    /**
     * 添加游戏引导
     */
    void addGameGuideView(int guideType);

    /**
     * 显示实名认证
     */
    void showRealNameDialog(String restMsg, String resultMsg);

    /**
     * 显示 WebRtc 测速失败弹窗
     */
    void showWebRtcSpeedTestFilure();

    /**
     * 配置游戏可以操作的引导文案
     */
    void showKeyMapTips(String keyMap, String virtualGamePad);

    /**
     * loading文案结果
     */
    void onLoadingTipsResult(String[] normalLoadingTips, String hotStartTime);

    /**
     * USB权限回调
     */
    void onUsbDevicePermissionResult(UsbDevice usbDevice, boolean isOk);

    /**
     * 显示loading默认界面
     */
    void showLoadingDeafeultLayout();

    /**
     * 隐藏loading默认界面
     */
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
