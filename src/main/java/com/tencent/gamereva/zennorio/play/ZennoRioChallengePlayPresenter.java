/*
 * Runs a timed challenge on top of mobile cloud play. On the first streamed frame, a dialog the
 * user cannot dismiss offers two choices. Start sends a scene check and a start request. Return
 * releases the device at once. The session later reports the scene check through
 * onSessionSceneCheck: leaving the scene schedules a return, and otherwise the result is submitted
 * and a victory or failure dialog follows. Every exit path ends in releaseAndReturn, which
 * offlines the device, passes the record page back to the caller as the activity result, and
 * exits.
 */
package com.tencent.gamereva.zennorio.play;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.zennorio.model.ZennoRioError;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.CGActivityLeftTimesBean;
import com.tencent.mirora.model.bean.CGChallengeEndResultBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.comm.network.RetryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZennoRioChallengePlayPresenter extends ZennoRioMobilePlayPresenter implements ZennoRioPlayContract.Presenter {

    /**
     * Remaining challenge count supplied by the caller; it is only shown in the start dialog text
     * and is not decremented here.
     */
    int mChallengeTime;

    public ZennoRioChallengePlayPresenter(long gameId,
                                           String pkgName,
                                           String gameName,
                                           String deviceId,
                                           String sessionId,
                                           long sessionExpires,
                                           int token,
                                           int bitRate,
                                           int supportMarchingMode,
                                           long duration,
                                           String ctxToken,
                                           String ip,
                                           String port,
                                           String controlIp,
                                           String controlPort,
                                           String bizParam,
                                           String extInfo,
                                           int challengeTime,
                                           String appId,
                                           String appName) {
        super(gameId, pkgName, gameName, deviceId, sessionId, sessionExpires, token, bitRate, supportMarchingMode, duration, ctxToken, ip, port, controlIp, controlPort, bizParam, extInfo, appId, appName);
        mChallengeTime = challengeTime;
    }

    /**
     * Uses the same played rule as the advanced-account presenter: only the new-device flag
     * decides.
     */
    @Override
    protected boolean canMarkGamePlayed() {
        GULog.i("ufo", mGameId + ":大R玩法上报玩过？" + isNewDeviceAllocated());
        return isNewDeviceAllocated();
    }

    /**
     * Launch is allowed only when the package name is non-empty and contains the sgame package
     * string. An empty name, or any other package, shows a toast and returns false.
     */
    @Override
    protected boolean canStartLaunch() {
        String pkgName = mBizInfo.pZennoRioInfo.getPackageName();
        if (StringUtil.isEmpty(pkgName) || !pkgName.contains("com.tencent.tmgp.sgame")) {
            GamerProvider.provideLib().showToastMessage("挑战玩法当前仅支持王者荣耀");
            return false;
        }

        return true;
    }

    @Override
    protected void onZennoRioStreaming(boolean isFirstFrame) {
        super.onZennoRioStreaming(isFirstFrame);
        if (!isFirstFrame) {
            return;
        }
        new GamerCommonDialog.Builder(getContext()).setLabel("开始挑战").setContent(String.format(Locale.getDefault(), "点击后开始计时并扣除1次（剩余%d 次）挑战资格，请尽快完成挑战！", mChallengeTime))
                .setMainButton("开始挑战", (dialog, data) -> {
                    dialog.dismiss();
                    requestStartChallengePlay();
                })
                .setSubButton("返回腾讯先锋", (dialog, data) -> {
                    dialog.dismiss();
                    releaseAndReturn();
                })
                .enableCancelable(false)
                .enableCanceledOnTouchOutside(false)
                .enableHideNavigation(true)
                .build().show();
    }

    /**
     * Shows progress, asks the play session for a scene check with code "10001", then starts the
     * challenge on the server. The request runs on the io scheduler, retries under
     * RetryHelper.retryIfNotNetworkLogicError(3), and delivers its result on the main thread.
     */
    private void requestStartChallengePlay() {
        mMvpDelegate.queryView().showLoadProgress(true);
        // 请求场景检测
        mZennoRioMobileSession.getGmCgPlaySession().sendSceneCheckReq("10001");
        GULog.i("ufo", "CGChallengeSessionLauncher requestStartChallengePlay");
        addSubscription(UfoModel.get().req().startCGChallengePlay()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .retry(RetryHelper.retryIfNotNetworkLogicError(3))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {

                    @Override
                    public void onNext(Void aVoid) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // Falls back to a fixed message when error is null, then reports it
                        // through onZennoRioError as a request failure.
                        String erroMsg = error != null ? error.getMessage() : "开始挑战失败";
                        onZennoRioError(new ZennoRioError(GmCgError.ErrorRequestFail, erroMsg));
                    }
                }));
    }

    /**
     * Offlines the device, puts the challenge-record page URL as jumpUrl on the activity's own
     * launch intent, returns that intent with RESULT_OK, and exits. If the intent is null, the
     * result carries null data and no URL.
     */
    private void releaseAndReturn() {
        offlineDevice(true, null, null);
        Activity ctx = mMvpDelegate.queryView().getOwnActivity();
        Intent data = ctx.getIntent();
        if (data != null) {
            data.putExtra("jumpUrl", UfoHelper.route().urlOfCGChallengePlayRecordWebPage());
        }
        ctx.setResult(Activity.RESULT_OK, data);
        exit();
    }

    /**
     * playTime is in seconds and is split into minutes and seconds, e.g. 135 gives "2分15秒". The
     * rank shown comes from result.iRank.
     */
    private void finalChallengeVictory(CGChallengeEndResultBean result, long playTime) {
        String timeStr = String.format(Locale.getDefault(), "%d分%d秒", playTime / 60, playTime % 60);
        GULog.i("ufo", "CGChallengeSessionLauncher finalChallengeVictory: " + timeStr);
        new GamerCommonDialog.Builder(getContext()).setLabel("恭喜胜利").setContent(String.format(Locale.getDefault(), "挑战时长：%s\n日榜排行上升到%d!", timeStr, result.iRank))
                .setMainButton("去看看", (dialog, data) -> {
                    dialog.dismiss();
                    releaseAndReturn();
                })
                .enableCancelable(false)
                .enableCanceledOnTouchOutside(false)
                .enableHideNavigation(true)
                .build().show();
    }

    /**
     * Fetches the remaining attempts before showing the end dialog, so the count shown comes from
     * the server. If that fetch fails, no dialog appears and the error goes to onZennoRioError
     * instead.
     */
    private void finalChallengeFail() {
        GULog.i("ufo", "CGChallengeSessionLauncher finalChallengeFail");
        addSubscription(UfoModel.get().req().getCGChallengePlayLeftTimes()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .retry(RetryHelper.retryIfNotNetworkLogicError(3))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<CGActivityLeftTimesBean>() {

                    @Override
                    public void onNext(CGActivityLeftTimesBean result) {
                        new GamerCommonDialog.Builder(getContext()).setLabel("对局结束").setContent(String.format(Locale.getDefault(), "挑战时长将在10分钟内更新到排行榜，剩余挑战次数：%d 次", result.iLeft))
                                .setMainButton("返回腾讯先锋", (dialog, data) -> {
                                    dialog.dismiss();
                                    releaseAndReturn();
                                })
                                .enableCancelable(false)
                                .enableCanceledOnTouchOutside(false)
                                .enableHideNavigation(true)
                                .build().show();
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        String erroMsg = error != null ? error.getMessage() : "获取剩余挑战次数失败";
                        onZennoRioError(new ZennoRioError(GmCgError.ErrorRequestFail, erroMsg));
                    }
                }));
    }

    @Override
    public void onSessionSceneCheck(boolean isUserLeaving, int gameRet, long noOpTime) {
        super.onSessionSceneCheck(isUserLeaving, gameRet, noOpTime);
        // 离开挑战场景时提示并在一分钟后自动返回，否则提交挑战结果
        if (isUserLeaving) {
            mHandler.postDelayed(this::releaseAndReturn, 60 * 1000);
            new GamerCommonDialog.Builder(getContext()).setLabel("离开挑战").setContent("检测到离开挑战场景，即将离开挑战并返回腾讯先锋，期待下次再战！")
                    .setMainButton("返回腾讯先锋", (dialog, data) -> {
                        dialog.dismiss();
                        releaseAndReturn();
                    })
                    .enableCancelable(false)
                    .enableCanceledOnTouchOutside(false)
                    .enableHideNavigation(true)
                    .build().show();
        } else {
            GULog.i("ufo", "CGChallengeSessionLauncher endCGChallengePlay");
            // Converts milliseconds to whole seconds by integer division, e.g. 5999 ms gives 5.
            long timestamp = System.currentTimeMillis() / 1000;
            addSubscription(UfoModel.get().reqS().endCGChallengePlay(gameRet, noOpTime, timestamp)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .retry(RetryHelper.retryIfNotNetworkLogicError(3))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<CGChallengeEndResultBean>() {

                        @Override
                        public void onNext(CGChallengeEndResultBean result) {
                            // Only gameRet == 1 counts as victory. noOpTime is passed on as the
                            // play time shown in the victory dialog, and any other gameRet leads
                            // to the failure dialog.
                            if (gameRet != 1) {
                                finalChallengeFail();
                            } else {
                                finalChallengeVictory(result, noOpTime);
                            }
                        }

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            // 结算出错时统一按挑战失败处理
                            finalChallengeFail();
                        }
                    }));
        }
    }

}
