/*
 * Receives the outcome of a request to set or clear a device's bot state for a presenter. On
 * success it hides progress. If isBot is set, it records the bot state with GmCgStateManager and
 * schedules a device hang 500 ms later on the presenter's handler; otherwise it shows a toast
 * saying the state was cleared. onActionResult hands the error back to the presenter's
 * setBotDeviceMode with one fewer retry.
 */
package com.tencent.gamereva.zennorio.play;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.interfaze.GamerProvider;

class BotDeviceActionListener implements GmCgApiService.ActionResultListener {
    final ZennoRioMobilePlayPresenter presenter;
    final boolean isBot;
    final String deviceId;
    final long delay;
    final int retryCount;

    BotDeviceActionListener(ZennoRioMobilePlayPresenter presenter, boolean isBot, String deviceId, long delay, int retryCount) {
        this.presenter = presenter;
        this.isBot = isBot;
        this.deviceId = deviceId;
        this.delay = delay;
        this.retryCount = retryCount;
    }

    @Override
    public void onActionSucceed() {
        presenter.mMvpDelegate.queryView().showLoadProgress(false);
        if (isBot) {
            GULog.i("ufo", deviceId + " 设置放置状态成功");
            // The state manager is updated before the delayed hang is posted, so the hang always
            // runs after the recorded state change.
            GmCgStateManager.get().onGmCgBotDevice();
            // 稍后挂起设备
            presenter.mHandler.postDelayed(new BotDeviceHangRunnable(this), 500);
        } else {
            GULog.i("ufo", deviceId + " 取消放置状态成功");
            GamerProvider.provideLib().showToastMessage("已连接云游戏，自动取消放置状态");
        }
    }

    @Override
    public void onActionResult(GmCgError error) {
        // Keeps the same delay, deviceId and isBot and lowers the retry count by one, e.g. 3
        // becomes 2.
        presenter.setBotDeviceMode(delay, retryCount - 1, error, deviceId, isBot);
    }
}
