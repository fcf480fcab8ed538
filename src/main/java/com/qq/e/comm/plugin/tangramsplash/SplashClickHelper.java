/*
 * Turns clicks on a splash view into a landing-page jump and the matching event reports, holding
 * the SplashView only through a weak reference. Each public entry point first resolves that
 * reference and returns early when the view is gone or has no splashAdInfo. handleClickAt stops
 * the video, marks the view as clicked and passes the click to AdClickService, then reports and
 * notifies clickObserver. clickAndJumpWithSlide instead reports first, then builds ClickInfo and
 * ClickParams itself and runs the resulting click case. Both paths attach video playback state
 * only when a per-position setting switch is on.
 */
package com.qq.e.comm.plugin.tangramsplash;

import android.view.View;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickParams;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTarget;
import com.qq.e.comm.plugin.base.ad.services.AdClickService;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramsplash.report.SplashLinkReporter;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.report.SplashStatReporter;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.tangram.action.TADLandingPageListenerHolder;

import java.lang.ref.WeakReference;

/**
 * 处理 SplashView 点击事件
 */
public class SplashClickHelper {

    /**
     * Held weakly so this helper never keeps a finished splash view alive; for this reason every
     * method checks get() for null.
     */
    private WeakReference<SplashView> splashViewRef;

    public SplashClickHelper(WeakReference<SplashView> splashViewRef) {
        this.splashViewRef = splashViewRef;
    }

    /**
     * Reports invite-shake actions and passes no slide position, which Integer.MIN_VALUE marks.
     */
    public void handleClick(View clickPoint){
        handleClickWithReport(clickPoint,true);
    }

    /**
     * 点击展示时长上报
     */
    public void reportLandingPageDuration() {
        // For interactive types 2 and 3 this reports time since showTime under its own event code;
        // it reports nothing for other types or when interactive info is missing.
        final SplashView splashView = (this.splashViewRef != null) ? this.splashViewRef.get() : null;
        if (splashView == null) {
            return;
        }
        if (isSplashInvalid(splashView) || splashView.splashAdInfo.getInteractiveInfo() == null) {
            return;
        }
        long duration = 0;
        // If showTime was never set above 0 the duration stays 0. Otherwise, for example, showTime
        // 1000 and a current time of 4500 report 3500ms.
        if (splashView.showTime > 0) {
            duration = System.currentTimeMillis() - splashView.showTime;
        }
        if (splashView.splashAdInfo.getInteractiveInfo().getType() == 2) {
            SplashReporter.reportEvent(1310347, splashView.splashAdInfo.getPosId(), splashView.splashAdInfo, duration, splashView.reportScene, splashView.splashAdInfo.getInteractiveInfo().getActionValue(), splashView.preloaded, splashView.reportExtra);
        } else if (splashView.splashAdInfo.getInteractiveInfo().getType() == 3) {
            SplashReporter.reportEvent(1310353, splashView.splashAdInfo.getPosId(), splashView.splashAdInfo, duration, splashView.reportScene, splashView.splashAdInfo.getInteractiveInfo().getActionValue(), splashView.preloaded, splashView.reportExtra);
        }
    }

    /**
     * 只统计点击次数
     */
    public void reportClickCount(){
        // Sends the click link and stat reports without starting any jump; Integer.MAX_VALUE takes
        // the slot where reportLandingPageDuration passes the action value.
        final SplashView splashView = (this.splashViewRef != null) ? this.splashViewRef.get() : null;
        if (splashView == null) {
            return;
        }
        if (isSplashInvalid(splashView)) {
            return;
        }
        SplashLinkReporter.report(7010030, splashView.splashAdInfo);
        SplashReporter.reportEvent(1310317, splashView.posId, splashView.splashAdInfo, splashView.getShowDuration(), splashView.reportScene, Integer.MAX_VALUE, splashView.preloaded, splashView.reportExtra);
        SplashStatReporter.reportClickCount(splashView.posId);
    }

    public boolean isClickAllowed(){
        // Returns false when the view is gone; a foreground splash always allows the click, and
        // otherwise the setting switch decides.
        final SplashView splashView = (this.splashViewRef != null) ? this.splashViewRef.get() : null;
        if (splashView == null) {
            return false;
        }
        if(splashView.foreground){
            GDTLogger.i("SplashClickHelper : splash on foreground, allow click and jump");
            return true;
        }
        return SettingsManager.isSwitchOn("allowClickAndJumpOnBackground",1,1);//默认开
    }

    public void handleClickWithReport(View clickPoint, boolean supportInviteShake){
        handleClickAt(clickPoint,supportInviteShake,Integer.MIN_VALUE);
    }

    /**
     * 处理点击
     * @param clickPoint 点击的控件
     * @param supportInviteShake 是否支持邀摇
     * @param slideTouchYFromXY 滑动点击位置，Integer.MIN_VALUE 表示无
     */
    public void handleClickAt(View clickPoint, boolean supportInviteShake,int slideTouchYFromXY) {
        final SplashView splashView = (this.splashViewRef != null) ? this.splashViewRef.get() : null;
        if (splashView == null) {
            GDTLogger.e("SplashClickHelper onClicked splashAdView is null");
            return;
        }
        // When SplashUtils2 says to ignore the click, this returns before the video is stopped and
        // before anything is reported.
        if (SplashUtils2.shouldIgnoreClick()) {
            return;
        }
        //1、点击时停止视频播放
        if (splashView.videoPlayer != null && splashView.videoPlayer.isPlaying()) {
            splashView.videoPlayer.stop();
        }
        if (isSplashInvalid(splashView)) {
            return;
        }

        //2、点击时触发点击跳转
        splashView.markClickJump();
        String clickId = splashView.getClickId();
        // The click id and playback state are taken before clicked is set and before the click is
        // handed off, so they reflect the state at the moment of the tap.
        ClickInfo.PlaybackState videoClickParams = this.buildVideoClickParams(splashView);

        splashView.clicked = true; // 已经点击跳转了
        AdClickService.handleClick(clickPoint, splashView.splashAdInfo, clickId, videoClickParams, 0, -1,
                splashView, TADLandingPageListenerHolder.getInstance().getLandingPageCustomCallback(), splashView.clickExtraParams
                , splashView.clickContext,slideTouchYFromXY);
        // Cleared only after AdClickService.handleClick returns, and left unchanged on the early
        // returns above.
        splashView.pendingShowEndReport = false;

        //3、点击事件打点
        SplashReporter.reportEvent(1310312, splashView.posId, splashView.splashAdInfo, splashView.getShowDuration(), splashView.reportScene, Integer.MAX_VALUE, splashView.preloaded, splashView.reportExtra);
        SplashStatReporter.reportClick(splashView.getReportInfo(), splashView.posId, splashView.preloaded);

        // The invite-shake action is reported only when the ad has interactive info and the caller
        // enabled it; handleClick always enables it.
        if(splashView.splashAdInfo.getInteractiveInfo() != null && supportInviteShake){ //邀摇行为打点
            SplashReporter.reportAction(1310341, splashView.posId, splashView.splashAdInfo, splashView.splashAdInfo.getInteractiveInfo().getActionValue(), splashView.preloaded);
        }
        // The observer is notified last, after all reports have been sent.
        splashView.clickObserver.onClicked();
    }

    private boolean isSplashInvalid(SplashView splashView) {
        // Null-safe, so it can also be used where splashView has not been checked yet.
        return (splashView == null) || (splashView.splashAdInfo == null);
    }

    public void clickAndJump(int clickType){
        // Passes Integer.MIN_VALUE, so no slide position and no ActionParams are sent.
        this.clickAndJumpWithSlide(clickType,Integer.MIN_VALUE);
    }

    /**
     * clickAndJump 跳转到落地页
     * @param clickType 点击类型
     * @param slideTouchYFromXY 滑动点击位置，Integer.MIN_VALUE 表示无
     */
    public void clickAndJumpWithSlide(int clickType,int slideTouchYFromXY) {
        final SplashView splashView = (this.splashViewRef != null) ? this.splashViewRef.get() : null;
        if (splashView == null) {
            GDTLogger.e("SplashClickHelper clickAndJump splashAdView is null");
            return;
        }
        if (isSplashInvalid(splashView)) {
            GDTLogger.e("SplashClickHelper clickAndJump mSplashAdInfo is null");
            return;
        }
        // The click stat is reported before the jump is built, so it is sent even if building or
        // running the click case fails later.
        SplashStatReporter.reportClick(splashView.getReportInfo(), splashView.posId, splashView.preloaded);
        // Click types 0 and 2 leave clicked false and every other type sets it; for example, type
        // 1 sets true and type 2 sets false.
        splashView.clicked = clickType != 2 && clickType != 0;

        // The target shares this helper's weak reference rather than holding a strong reference to
        // the view.
        ClickTarget clickTarget = new ClickTarget<>(splashViewRef);
        clickTarget.setSubType(-1);
        GDTLogger.i("SplashClickHelper splash clickAndJump, type = " + clickType);

        /* 开屏滑动起跳动效，设置跳转动效入参 */
        if(splashView.slideView != null && SettingsManager.isSwitchOn("splash_slide_animation_allowed",0,1)) {
            try {
                GDTLogger.i("SplashClickHelper get activity animation params");
                if (clickTarget.getViewContext() != null) {
                    int animId = clickTarget.getViewContext().getResources().getIdentifier("activity_in_from_bottom", "anim", clickTarget.getViewContext().getPackageName());
                    GDTLogger.i("SplashClickHelper animId is " + animId);
                    //从底部弹出的动画
                    clickTarget.setPosition(animId, 0);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        ClickInfo.AdIdentity adIdentity = new ClickInfo.AdIdentity(splashView.splashAdInfo.getTraceId(), splashView.splashAdInfo.getAdId(), splashView.splashAdInfo.getPosId());
        ClickInfo.PlaybackState videoClickParams = this.buildVideoClickParams(splashView);
        ClickInfo.ActionParams actionParams = null;
        // ActionParams is built only for a real slide position; otherwise null goes to the
        // builder. Action place 4 is set only for the CustomizedSlideInteractive slide style.
        if(slideTouchYFromXY != Integer.MIN_VALUE) {
            actionParams = new ClickInfo.ActionParams();
            // 自定义滑动起跳样式
            if ("CustomizedSlideInteractive".equals(splashView.splashAdInfo.getSlideStyle())) actionParams.setActionPlace(4);
            actionParams.setSlideTouchY(slideTouchYFromXY);
        }
        ClickInfo info = new ClickInfo.Builder()
                .setAdInfo(splashView.splashAdInfo)
                .setAdIdentity(adIdentity)
                .setClickTarget(clickTarget)
                .setPlaybackState(videoClickParams)
                .setClickTypeInfo(new ClickInfo.ClickTypeInfo(clickType))
                .setActionParams(actionParams)
                .build();

        ClickParams params = new ClickParams.Builder().setInfo(info).build();
        // The click case is created and run right away on the calling thread.
        params.createClickCase().execute();
    }

    private ClickInfo.PlaybackState buildVideoClickParams(SplashView splashView) {
        // Returns null when the per-position switch is off, so both click paths then pass no
        // playback state.
        if(! SettingsManager.isSwitchOnForPos(splashView.posId,"splashAdIsPassVideoParamToClickChain",0,1)) {
            GDTLogger.i("SplashClickHelper  splash isPassVideoParam wuji switch off，return null");
            return null;
        }
        int videoWidth = splashView.getVideoWidth(), videoHeight = splashView.getVideoHeight();
        long currentVideoPosition = splashView.getCurrentVideoPosition();
        String videoUrl = "";
        String templateId = "";
        // With missing ad info the URL and template id stay empty while the size and position
        // still come from the view.
        if (!isSplashInvalid(splashView)) {
            videoUrl = splashView.splashAdInfo.getVideoUrl();
            templateId = splashView.splashAdInfo.getTemplateId();
        }
        ClickInfo.PlaybackState videoClickParams = new ClickInfo.PlaybackState(false, videoWidth, videoHeight,
                templateId, currentVideoPosition, videoUrl, null);
        GDTLogger.i("SplashClickHelper  videoWidth = " + videoWidth + " videoHeight = " + videoHeight + " currentVideoPosition = " + currentVideoPosition);
        return videoClickParams;
    }

    public void reportButtonLinkedClicked(){
        // Sends only the link report for a linked button click, and only when the view and its ad
        // info are present.
        final SplashView splashView = (this.splashViewRef != null) ? this.splashViewRef.get() : null;
        if (splashView == null) {
            GDTLogger.e("SplashClickHelper reportButtonLinkedClicked splashAdView is null");
            return;
        }
        if (isSplashInvalid(splashView)) {
            GDTLogger.e("SplashClickHelper reportButtonLinkedClicked mSplashAdInfo is null");
            return;
        }
        SplashLinkReporter.report(7010004, splashView.splashAdInfo);
    }
}
