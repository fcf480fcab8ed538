/*
 * Drives a PC cloud game play screen on top of ZennoRioPlayPresenter. subscribe launches the flow,
 * and onStartConnect creates or reuses a single ZennoRioPcSession tied to the view holder's play
 * view; the session then reports back through the connected, streaming, quality-config, error and
 * close callbacks. The session field and mZennoRioPlayViewHolder are shared state that most
 * methods null-check before use, and onZennoRioSessionClose nulls the session so
 * isZennoRioSessionValid reports false afterwards. Mouse operation is always on, while live
 * streaming, native pay, enableDaoJuCheng, the debug panel and perf dump are turned off or
 * answered with a message. The cursor type lives in mSelectedCursorType and is pushed to the
 * session when streaming starts and whenever the virtual key toggles.
 */
package com.tencent.mirora.zennorio.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.midassdk.GUMidasEnv;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.mirora.zennorio.elsavia.ZennoRioDevice;
import com.tencent.mirora.zennorio.model.ZennoRioBitrate;
import com.tencent.mirora.zennorio.model.ZennoRioError;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.zennorio.GmCgSdkWrapper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.List;
import java.util.Locale;

import rx.Observable;

public class ZennoRioPcPlayPresenter extends ZennoRioPlayPresenter {

    /**
     * The one cloud session for this screen: created lazily in onStartConnect, reused if already
     * present, and set back to null only in onZennoRioSessionClose.
     */
    ZennoRioPcSession mZennoRioPcSession;
    /**
     * -1 means no choice yet; provideSelectedCursorType turns it into 1, and the virtual key
     * callback sets it to 2 when enabled or 1 when disabled.
     */
    private int mSelectedCursorType = -1;

    public ZennoRioPcPlayPresenter(long gameId, String bizCode, String gameName, String gameOriID, String gameBundleId,
                                    GmCgDeviceInfo deviceInfo,
                                    int playType, int providerType, int orientation, long identity,
                                    String gameType,
                                    String enterWay, String commonParams) {
        // The literal 1 fills the parent constructor's slot between the bundle id and playType;
        // deviceInfo is not passed up but stored afterwards in the inherited field, where
        // provideZennoRioDevice and onStartConnect read it.
        super(gameId, bizCode, gameName, gameOriID, gameBundleId, 1,
                playType, providerType, orientation, identity, gameType, enterWay, commonParams);
        this.mGmCgDeviceInfo = deviceInfo;
    }

    @Override
    public void subscribe() {
        // Only launches the game; unlike unsubscribe, it does not call the parent method.
        launchZennoRio();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // The parent tears down first, then the session is stopped and the bubble and virtual keys
        // are hidden; both steps are null-guarded, so a call before any connection or a second
        // call does not throw.
        stopZennoRio();
    }

    @Override
    protected void stopZennoRio() {
        if (mZennoRioPcSession != null) {
            mZennoRioPcSession.stop();
        }
        if (mZennoRioPlayViewHolder != null) {
            mZennoRioPlayViewHolder.showBubble(false);
            mZennoRioPlayViewHolder.showVirtual(false);
        }
    }

    @Override
    protected GUMidasEnv getMidasNativeGamePayEnv() {
        return GUMidasEnv.MIDAS_ENV_RELEASE;
    }

    @Override
    protected int provideSelectedCursorType() {
        // Defaults to 1 on first read, so the streaming setup and later reads share one value
        // until bindVirtualKeyAction changes it.
        if (mSelectedCursorType == -1) {
            // 默认光标类型
            mSelectedCursorType = 1;
        }
        return mSelectedCursorType;
    }

    @Override
    protected void onMenuDrawerShow(DialogInterface arg0) {
        super.onMenuDrawerShow(arg0);
        if (mZennoRioPcSession != null) {
            // Hides the in-game soft keyboard while the menu drawer is open.
            mZennoRioPcSession.showKeyboard(false);
        }
    }

    @Override
    protected View.OnClickListener provideOnBitrateSelectListener(Object bitrateObj) {
        return v -> {
            // Objects that are not a ZennoRioBitrate make the click do nothing; a disabled bitrate
            // only shows a toast and is neither applied nor tracked.
            if (bitrateObj instanceof ZennoRioBitrate) {
                ZennoRioBitrate bitrate = (ZennoRioBitrate) bitrateObj;
                if (bitrate.isDisable()) {
                    GamerProvider.provideLib().showToastMessage("该画质暂未开放敬请期待！");
                    return;
                }

                // The new bitrate is applied before the track event, and mCurrentZennoRioBitrate
                // is read afterwards; preBName therefore comes from whatever the super call left
                // in that field.
                setZennoRioSessionBitrate(bitrate);
                String preBName = "";
                if (mCurrentZennoRioBitrate != null) {
                    preBName = mCurrentZennoRioBitrate.getName();
                }
                // extra_info joins preBName and the new name with a slash, e.g. "A" and "B" give
                // "A/B"; extra2_info is "0" for a VIP bitrate and "1" otherwise.
                new TrackBuilder("game_float", "1")
                        .eventArg("action", "3")
                        .eventArg("extra_info", preBName + "/" + bitrate.getName())
                        .eventArg("extra2_info", bitrate.isVip() ? "0" : "1")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", mGameMatrixId)
                        .track();
            }
        };
    }

    @Override
    protected View.OnClickListener provideOnRestartGameClickListener() {
        return v -> {
            // With no session there is nothing to restart, so no dialog appears.
            if (mZennoRioPcSession == null) {
                return;
            }

            new GamerCommonDialog.Builder(getContext())
                    .setContentTitle("重启游戏")
                    .setContent("确定游戏卡死，重启游戏吗？")
                    .setMainButton("确定重启", new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(GamerCommonDialog dialog, Object tag) {
                            dialog.dismiss();
                            // The field is read when the button is pressed, not when the dialog
                            // opened, so this restarts whichever session exists at that moment.
                            mZennoRioPcSession.restart();
                        }
                    })
                    .setSubButton("再等等看", new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(GamerCommonDialog dialog, Object tag) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        };
    }

    @Override
    protected void provideOnDebugPanelClickListener() {
        // Debug panel and perf dump both just show the same toast on this screen.
        GamerProvider.provideLib().showToastMessage("PC云游戏暂不支持此功能");
    }

    @Override
    protected void provideOnDumpPerfClickListener() {
        GamerProvider.provideLib().showToastMessage("PC云游戏暂不支持此功能");
    }

    @Override
    protected View.OnClickListener provideOnShowMidasInfoOverlayCheckListener(boolean checked) {
        // Both overlay listeners ignore checked and only show a load-result message.
        return v -> mMvpDelegate.queryView().showLoadResultMsg("暂不支持");
    }

    @Override
    protected View.OnClickListener provideOnShowPerfOverlayCheckListener(boolean checked) {
        return v -> mMvpDelegate.queryView().showLoadResultMsg("暂不支持");
    }

    @Override
    protected void onZennoRioViewHolderInit() {
        int orientation = mMvpDelegate.queryView().provideGameOrientation();
        IStorageProvider storageProvider = GamerProvider.provideStorage();
        // The RTT overlay follows a stored flag read with a null owner and defaulting to true,
        // while perf info and virtual keys start hidden; exit goes through the confirm dialog, but
        // closing the settlement exits directly.
        mZennoRioPlayViewHolder = new ZennoRioPlayViewHolder
                .Builder(mMvpDelegate.queryView().providePlayView(), orientation, mGameId)
                .showRttInfo(storageProvider.getBooleanStorage(null, ".cg.should.show.rtt", true))
                .showPrefInfo(false)
                .showVirtualKey(false)
                .setOnExitClickListener(v -> showOfflineEnsureDialog())
                .setOnCloseSettlementClickListener(v -> exit())
                .build();

        // Seeds the new view holder with the current identity from the SDK wrapper.
        mZennoRioPlayViewHolder.onZennoRioInfoUpdate(GmCgSdkWrapper.getIdentity());
    }

    @Override
    protected Integer provideVirtualKeyLayoutId() {
        return com.tencent.mirora.R.layout.layout_cloud_game_virtual_keyboard;
    }

    @Override
    protected boolean supportLiveStreaming(ZennoRioConfigBean gameConfig) {
        return false;
    }

    /**
     * Marked final, so subclasses cannot switch mouse operation off.
     */
    @Override
    protected final boolean enableMouseOperation() {
        return true;
    }

    @Override
    protected boolean enableRestartGame() {
        return true;
    }

    @Override
    protected boolean enableMidasNativeGamePay() {
        return false;
    }

    @Override
    protected boolean enableDaoJuCheng() {
        return false;
    }

    @Override
    protected Observable<ZennoRioDevice> provideZennoRioDevice(int providerType) {
        if (mGmCgDeviceInfo == null) {
            // A missing device info yields a stream that emits null rather than an error, so
            // consumers must handle a null device.
            return Observable.just(null);
        }
        return Observable.just(new ZennoRioDevice(mGmCgDeviceInfo));
    }

    @Override
    public void onPageDestroy() {
        // The session is told first, then the parent destroys the page.
        if (mZennoRioPcSession != null) {
            mZennoRioPcSession.onPageDestroy();
        }

        super.onPageDestroy();
    }

    /**
     * Page results, voice permission and URL loading are ignored on this screen.
     */
    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onVoicePermissionGranted(boolean granted) {
    }

    @Override
    public boolean onSystemBackKeyDown(int arg0, KeyEvent arg1) {
        // Back key down is consumed with no action; key up is also consumed and always opens the
        // exit confirmation instead of leaving at once.
        return true;
    }

    @Override
    public boolean onSystemBackKeyUp(int arg0, KeyEvent arg1) {
        showOfflineEnsureDialog();
        return true;
    }

    @Override
    public void loadUrlOrData(String url, String encodedData) {
    }

    /**
     * Unlike onZennoRioQualityConfigGot, this dereferences the session and view holder without
     * null checks, so it expects a started session and an initialised view holder.
     */
    @Override
    protected void setZennoRioSessionBitrate(ZennoRioBitrate zennoRioBitrate) {
        super.setZennoRioSessionBitrate(zennoRioBitrate);
        // The session returns the config it actually applied for the bitrate id, and that result,
        // not the requested bitrate, is what the view holder shows.
        GmCgGameStreamQualityCfg gmCgGameStreamQualityCfg = mZennoRioPcSession.setPlayStreamQuality(zennoRioBitrate.getId());
        mZennoRioPlayViewHolder.onGameStreamQualityChanged(gmCgGameStreamQualityCfg);
    }

    @Override
    public void onSessionPerfStreamQualityAdjust(boolean adjust,
                                                 GmCgGameStreamQualityCfg gameStreamQuality) {
        // Automatic quality adjustment is only logged; neither the flag nor the config is acted
        // on.
        GULog.w("ufo", "pc cloud game not support  stream quality adjust");
    }

    @Override
    public void onSessionPlaySoftKeyboardShow(boolean show) {
        if (mZennoRioPlayViewHolder != null) {
            // While the soft keyboard is up, the shortcut, mouse and touch keys are hidden; when
            // it closes, shortcuts return only if the per-account setting (default true) allows,
            // and the touch/mouse mode is restored from the session's current cursor type.
            mZennoRioPlayViewHolder.activeVirtualKeyboard(show);
            if (show) {
                mZennoRioPlayViewHolder.showVirtualShortcuts(false);
                mZennoRioPlayViewHolder.showMouseKey(false);
                mZennoRioPlayViewHolder.showTouchKey(false);
            } else {
                if (GamerProvider.provideStorage()
                        .getBooleanStorage(GamerProvider.provideAuth().getAccountId(),
                                "KEY_SHOULD_SHOW_VIRTUAL_SHORTCUTS", true)) {
                    mZennoRioPlayViewHolder.showVirtualShortcuts(true);
                }

                if (mZennoRioPcSession != null) {
                    mZennoRioPlayViewHolder.showTouchMouseMode(mZennoRioPcSession.getCursorType());
                }
            }
        }
    }

    @Override
    protected void onStartConnect(ZennoRioDevice device, ZennoRioBizInfo bizInfo) {
        if (mZennoRioPcSession == null) {
            // Built only once and needs the view holder from onZennoRioViewHolderInit; a later
            // connect reuses the same session and just calls start again with the default quality
            // configs.
            mZennoRioPcSession = new ZennoRioPcSession(mGmCgDeviceInfo,
                    mZennoRioPlayViewHolder.getPlaySessionView());
        }
        mZennoRioPcSession.start(this, getDefaultGmcgStreamQualityCfgs());
    }

    @Override
    protected boolean isZennoRioSessionValid() {
        // Valid here means only that a session object exists, not that it is connected or
        // streaming.
        return mZennoRioPcSession != null;
    }

    private void bindVirtualKeyAction() {
        // The toggle maps enable to cursor type 2 and disable to 1, stores it so
        // provideSelectedCursorType returns it later, and sends it to the session at once.
        mZennoRioPlayViewHolder.bindVirtualKey(mZennoRioPcSession, (key, enable) -> {
            mSelectedCursorType = enable ? 2 : 1;
            mZennoRioPcSession.setCursorType(mSelectedCursorType);
        });
    }

    /**
     * Keys are bound only after the connection exists, because binding needs a live
     * mZennoRioPcSession.
     */
    @Override
    protected void onZennoRioConnected(String sessionID, boolean isFinish) {
        super.onZennoRioConnected(sessionID, isFinish);
        bindVirtualKeyAction();
    }

    /**
     * This reads mZennoRioPcSession without a check before the null check further down, so
     * streaming expects a session to exist.
     */
    @Override
    protected void onZennoRioStreaming(boolean isFinish) {
        super.onZennoRioStreaming(isFinish);

        String userId = GamerProvider.provideAuth().getAccountId();
        // Once streaming begins, the loading state is cleared, virtual controls are shown, and the
        // session and view holder both get the same cursor type (1 if never toggled).
        mZennoRioPlayViewHolder.showStreaming(false, false, true);
        mZennoRioPlayViewHolder.showVirtual(true);
        mZennoRioPcSession.setCursorType(provideSelectedCursorType());
        mZennoRioPlayViewHolder.showTouchMouseMode(provideSelectedCursorType());
        mZennoRioPlayViewHolder.showVirtualShortcuts(
                GamerProvider.provideStorage().getBooleanStorage(userId,
                        "KEY_SHOULD_SHOW_VIRTUAL_SHORTCUTS",
                        true));

        if (mZennoRioPcSession != null) {
            // Every streaming start scales mouse movement by 1.2 and turns on the large cursor
            // style.
            mZennoRioPcSession.setMoveSensitivity(1.2f);
            mZennoRioPcSession.useHugeCursorStyle(true);
        }
    }

    @Override
    protected void onZennoRioQualityConfigGot(List<GmCgGameStreamQualityCfg> cfgs) {
        super.onZennoRioQualityConfigGot(cfgs);

        // The saved bitrate is applied once the quality list arrives. This relies on
        // mCurrentZennoRioBitrate having been set by super.onZennoRioQualityConfigGot.
        if (mZennoRioPcSession != null) {
            GmCgGameStreamQualityCfg gmCgGameStreamQualityCfg = mZennoRioPcSession
                    .setPlayStreamQuality(mCurrentZennoRioBitrate.getId());
            mZennoRioPlayViewHolder.onGameStreamQualityChanged(gmCgGameStreamQualityCfg);
        }
    }

    @Override
    protected void onZennoRioSessionClose(ZennoRioError error) {
        if (error != null) {
            // A null error means the close had no error code and is logged as an offline timeout.
            GULog.e("ufo", "gmcg error happen: " + error);
        } else {
            GULog.w("ufo", "close session caused by offline timeout");
        }

        // The session is nulled after stop so isZennoRioSessionValid() turns false and later
        // callbacks skip it; exit() runs even when no session exists.
        if (mZennoRioPcSession != null) {
            mZennoRioPcSession.stop();
            mZennoRioPcSession = null;
            GULog.i("ufo", "close session , set mZennoRioSession to null");
        } else {
            GULog.w("ufo", "can't close, mZennoRioSession is null ");
        }
        exit();
    }

    @Override
    protected void onZennoRioError(ZennoRioError error) {
        // Server closes and online time running out end the session and exit at once; trial time
        // running out releases the device and shows the time-left dialog instead of exiting; a
        // repeat connection to the same device is only logged. Every case still reaches
        // super.onZennoRioError below.
        switch (error.pErrorCode) {
            case ErrorServerClosedByPassiveRelease:
            case ErrorServerClosedAfterUserRelease:
            case ErrorServiceOnLineTimeNoLeft:
                onZennoRioSessionClose(error);
                break;
            case ErrorServiceTryTimeNoLeft:
                GmCgStateManager.get().onGmCgReleaseDevice();
                showNoZennoRioTimeLeftDialog(mBizInfo.getGameName(), "免费时长已用完！");
                break;
            case ErrorKickByRepeatConnectToSameDevice:
                GULog.w("ufo", "ErrorKickByRepeatConnectToSameDevice");
                break;
            case ErrorParamsWrong:
                // Wrong parameters are handed to onZennoRioDeviceNotUse rather than shown as a
                // connection failure.
                onZennoRioDeviceNotUse();
                break;
            default:
                // Any other code shows a failure message with the numeric code, e.g. code 1001
                // ends in "(1001)", then exits with the error message 2000 ms later via mHandler.
                mZennoRioPlayViewHolder.showExceptionHappen(String.format(Locale.getDefault(),
                        "云游戏连接失败请重新进入(%d)", error.pErrorCode.getErrorCode()));
                mHandler.postDelayed(() -> exit(error.pErrorMsg), 2000L);
                break;
        }
        super.onZennoRioError(error);
    }

    @Override
    protected void offlineDevice(boolean isSilent, String title, String text) {
        // The parent runs first; the session's listeners are then cleared before the kick so that
        // no further session callbacks arrive here.
        super.offlineDevice(isSilent, title, text);
        if (mZennoRioPcSession != null) {
            mZennoRioPcSession.cleanSessionListener();
            mZennoRioPcSession.kickOffline();
        }

        // Releasing the device and scheduling record deletion happen on both the silent and the
        // dialog path.
        GmCgStateManager.get().onGmCgReleaseDevice();
        deleteOfflineRecordSilently();
        if (isSilent) {
            exit();
        } else {
            // The dialog cannot be dismissed by back, outside touch or cancel, so its button is
            // the only way to exit; a tracking event follows, with an empty matrix id when biz
            // info or its config is missing.
            new GamerCommonDialog.Builder(getContext())
                    .enableCanceledOnBackPressed(false)
                    .enableCancelable(false)
                    .enableCanceledOnTouchOutside(false)
                    .setContentTitle(title)
                    .setContent(text)
                    .setMainButton("我知道了", (dialog, tag) -> {
                        dialog.dismiss();
                        exit();
                    })
                    .build()
                    .show();
            // 青少年游戏时间管理
            new TrackBuilder("couldgame_teenagers", "2")
                    .eventArg("game_id", String.valueOf(mGameId))
                    .eventArg("gm_game_id",
                            (mBizInfo == null || mBizInfo.getZennoRioConfig() == null) ? "" : mBizInfo.getZennoRioConfig().szGameMatrixID)
                    .track();
        }
    }

    private void deleteOfflineRecordSilently() {
        // Deletion runs 2000 ms later on mHandler: play type 2 deletes the normal device record,
        // any other type deletes the hang record using the device state read when the delayed task
        // runs, not when it is posted.
        mHandler.postDelayed(() -> {
            if (mGamePlayType == 2) {
                deleteNormalDeviceRecord();
            } else {
                deleteHangDeviceRecord(false, null, GmCgStateManager.get().getCurDeviceState());
            }
        }, 2000L);

        // Listeners are cleared right away, before the delayed deletion runs.
        if (mZennoRioPcSession != null) {
            mZennoRioPcSession.cleanSessionListener();
        }
    }
}
