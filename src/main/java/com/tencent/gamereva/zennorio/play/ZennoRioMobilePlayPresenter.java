/*
 * Runs the phone-side cloud game page. It finds or resumes a cloud device through the Rx chain in
 * provideZennoRioDevice, builds a ZennoRioMobileSession around that device in onStartConnect, and
 * turns session callbacks into UI, payment, tracking and settlement steps. mPlayState changes only
 * through changePlayState. subscribe() and stopZennoRio() branch on it, so leaving the page for QQ
 * or WeChat authorization does not tear the session down the way a normal page exit does. After
 * the device is found, onZennoRioConnected, onZennoRioStreaming and onZennoRioError follow the
 * session's lifecycle. Every way of going offline (user action, an error exit code or the 10 s
 * fallback) ends in onZennoRioSessionClose, which scans for the offline record that the settlement
 * page shows.
 */
package com.tencent.gamereva.zennorio.play;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.base.helper.CGBaseHelper;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthHelper;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthListener;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthResult;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.imageloader.adapter.ImageDownloadListener2;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.midassdk.GUMidasEnv;
import com.tencent.gamematrix.gubase.midassdk.GUMidasSdk;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.easypermissions.helper.PermissionHelper;
import com.tencent.gamematrix.gubase.util.helper.OnceAction;
import com.tencent.gamematrix.gubase.util.helper.OnceRunnable;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.PermissionUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.elsavia.ElsaViaLiveData;
import com.tencent.mirora.elsavia.HangDeviceRecord;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.gamereva.zennorio.GmCgCache;
import com.tencent.mirora.zennorio.elsavia.ZennoRioDevice;
import com.tencent.mirora.zennorio.elsavia.ZennoRioOfflineRecord;
import com.tencent.gamereva.zennorio.launcher.ZennoRioCustomizeChannelSpeedUp;
import com.tencent.gamereva.zennorio.launcher.ZennoRioSessionDownloadHelper;
import com.tencent.gamereva.zennorio.launcher.ZennoRioSessionDumpHelper;
import com.tencent.gamereva.zennorio.launcher.ZennoRioSessionRetryHelper;
import com.tencent.gamereva.zennorio.live.streaming.ZennoRioLiveStreamingManager;
import com.tencent.mirora.zennorio.model.ZennoRioBitrate;
import com.tencent.mirora.zennorio.model.ZennoRioError;
import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.gamereva.zennorio.tips.Tips;
import com.tencent.gamereva.zennorio.together.ui.GrabTheBenchResultDialog;
import com.tencent.gamereva.zennorio.v2.UfoZennoRioHelper;
import com.tencent.gamereva.floatwindow.AppFloatWindowManager;
import com.tencent.gamereva.floatwindow.ZennoRioDevicePageFloatWindowHolder;
import com.tencent.gamereva.floatwindow.HangDevicePageFloatWindowHolder;
import com.tencent.mirora.model.bean.AccessTokenRequestBean;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.GamePlayBannerBaseBean;
import com.tencent.mirora.model.bean.WxFaceIdentifyBean;
import com.tencent.gamereva.monitor.Apm;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.auth.pay.MidasParamHolder;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.zennorio.CGSessionState;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;
import com.tencent.gamermm.zennorio.GmCgSdkWrapper;
import com.tencent.gamermm.image.ImageItemWrapperBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.interfaze.ui.OnGamerToastListener;
import com.tencent.gamermm.storage.database.DownFileEntry;
import com.tencent.gamermm.ui.base.PermissionBean;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.widget.CenterImageSpan;
import com.tencent.gamermm.ui.widget.dialog.ZennoRioPermissionDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;
import com.tencent.gamermm.web.jsbridge.JsBridgeHost;
import com.tencent.midas.api.APMidasPayAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter for a cloud game played on a phone. It finds or resumes a cloud device, opens the play
 * session, and reacts to session events such as login, voice, GPS, rotation, bitrate changes and
 * going offline. mPlayState drives what subscribe() and stopZennoRio() do when the page comes and
 * goes.
 */
public class ZennoRioMobilePlayPresenter extends ZennoRioPlayPresenter implements GmCgBizAuthListener {

    /**
     * Per-level cap on how many times showReduceBitrateTips shows its tip. The counters live in
     * mBitrateReduceShowCount and are cleared only when the user picks a level by hand in
     * provideOnBitrateSelectListener. Switching through the tip's own link does not clear them, so
     * a level that keeps being suggested stops after three tips.
     */
    private static final int MAX_BITRATE_REDUCE_MAX_COUNT = 3;

    /**
     * Candidate string stored by onZennoRioConnected and handed to mCmccSpeedUp.start when
     * streaming begins. It is null until the first connection, so the speed-up start depends on
     * the connected callback having run before the streaming callback.
     */
    String mRemoteCandidate;
    /**
     * Delay in ms before provideZennoRioDevice queries devices. Each query reads it and then
     * resets it to 100, so a longer wait set by the constructor, setConnectDelayTime or the
     * QQ-login branch of subscribe applies only to the next query. Example: it is set to 2000, the
     * first query waits 2000 ms, and a retry right after waits 100 ms.
     */
    private long mConnectDelayTime;

    /**
     * Device id saved by stopZennoRio each time play stops. isNewDeviceAllocated compares it with
     * mDeviceId to tell whether the next launch landed on a different device. It starts empty, so
     * before the first stop any non-empty mDeviceId counts as new.
     */
    String mResumeDeviceId = "";
    /**
     * 0: 未开始
     * 1：分配设备并且已开始启动云游戏
     * 2：已经连上云游戏
     * 3：已下线/未分配设备
     * 4: 正在QQ拉起授权库
     * 5: 正在微信拉起授权库
     * 6: 正跳转QQ登录页面
     */
    private int mPlayState = 0;
    /**
     * 记录每一个档位展示的次数
     */
    private SparseIntArray mBitrateReduceShowCount = new SparseIntArray(4);
    /**
     * Makes the remaining-time toast in the speed-up result callback appear at most once for this
     * presenter, even when streaming starts again after a reconnect.
     */
    private boolean mHasShowTimeLeftToast = false;

    private OnceRunnable mLaunchZennoRioAction;

    /**
     * Delayed stop used only in state 5 (WeChat authorization). stopZennoRio posts it for 5 s, and
     * subscribe removes it first thing. Returning from WeChat within that window therefore keeps
     * the running session, and a longer absence stops play. It is created lazily and reused for
     * later departures.
     */
    private OnceRunnable mStopZennoRioAction;
    /**
     * Built on the first connection of a play-together activity and reused on later first
     * connections rather than rebuilt. start() runs the body that shows the seat dialog for
     * activity type 18 and tracks the success event.
     */
    private OnceAction mPlayTogetherOnceAction;

    /**
     * Fallback posted by offlineDevice for 10 s. offlineDevice posts a new one only while this is
     * null. onZennoRioError, when an exit code arrives, and stopZennoRio remove the callback and
     * set this back to null. The runnable does not clear the field itself after it fires.
     */
    Runnable mOfflineTimeout;

    /**
     * Created by onStartConnect when null and set to null only in onPageDestroy. Session events,
     * button clicks and delayed posts can arrive before creation or after destruction, so most
     * users check it for null first. stopPlay stops it but keeps the object, so RetryPlay can
     * restart it.
     */
    ZennoRioMobileSession mZennoRioMobileSession;
    /**
     * Rebuilt by setupRetryHelper on every launch. onZennoRioError hands retryable errors to it,
     * and onZennoRioConnected resets its retry state once a connection succeeds.
     */
    ZennoRioSessionRetryHelper mSessionRetryHelper;

    /**
     * Created at most once, in setupDownloadHelper, and only when the game allows download.
     * stopPlay and onDownloadClick skip all download work while it is null.
     */
    ZennoRioSessionDownloadHelper mSessionDownloadHelper;

    /**
     * Created lazily by the dump toggle in provideOnDumpPerfClickListener. Once it exists it
     * receives every perf sample from onSessionPerfUpdate, and stopPlay ends a dump that is still
     * running.
     */
    ZennoRioSessionDumpHelper mSessionDumpHelper;

    /**
     * Started in onZennoRioStreaming. Stopped in offlineDevice, beforeEnterNoQueueZennoRio and
     * hangDevice.
     */
    ZennoRioCustomizeChannelSpeedUp mCmccSpeedUp;

    /**
     * Carries the device past the config step of provideZennoRioDevice. That step emits the game
     * config, not the device, so the device (possibly null) is parked here and emitted again by
     * the step after it.
     */
    private ZennoRioDevice mZennoRioDeviceForCheck;

    /**
     * Made on first use by getBizAuthHelper, which also registers this presenter as the listener
     * that receives onGmCgBizAuthResult.
     */
    private GmCgBizAuthHelper mBizAuthHelper;

    /**
     * Peak video frame rate seen since onSessionTGPAScene armed sampling. null means no sampling.
     * The scene check sets it to 0, onSessionPerfUpdate raises it, and the 10 s check reads it.
     */
    private Double mMaxFpsCapture;

    /**
     * Latest perf sample from onSessionPerfUpdate. unsubscribe saves its frame width and height
     * when the page is left.
     */
    private GmCgPlayPerfInfo mPlayPerfInfo;

    /**
     * RGB_565 copy of the downloaded 60 fps tutorial picture, shown by the delayed check in
     * onSessionTGPAScene and recycled in onPageDestroy. Readers test for null and isRecycled
     * because the download may still be pending or the page may be gone.
     */
    private Bitmap m60FpsTutorialBitmap;

    /**
     * RGB_565 copy of the 60 fps enter picture, chosen in onZennoRioConfigGot and shown as a toast
     * on the first connection. It is set to null when no URL applies and recycled in
     * onPageDestroy.
     */
    private Bitmap m60FpsEnterBitmap;

    /**
     * Image path that arrived before the session could take it. uploadSessionImage parks it here,
     * onSessionDataChannelConnected tries it again, and a successful send clears it.
     */
    private String mNeedUploadImagePath;

    /**
     * Set false by changePlayState on entering state 5 and true when an auth result arrives while
     * the activity is alive. subscribe relaunches from states 4 and 5 only when this flag and
     * mIsResumed are both true.
     */
    private boolean mIsBizAuthResultFinished;

    /**
     * True between onPageResume and onPagePause. In the auth states, subscribe needs it so that an
     * auth result arriving while the page is hidden does not launch.
     */
    private boolean mIsResumed;

    /**
     * JS commands that the DaoJuCheng page calls to request QQ or WeChat authorization.
     * onGmCgBizAuthResult answers through them with the encrypted token or code when the result is
     * a platform auth.
     */
    private JsBridgeCmd mAuthorizeQQJsCmd;
    private JsBridgeCmd mAuthorizeWXJsCmd;

    public ZennoRioMobilePlayPresenter(long gameId, String gameName, String gameIcon,
                                        String deviceId, String sessionId, long sessionTimeLeft, int realPlayType, int gmcgPlayType,
                                        int iGameActivityType, long connectDelayTime, String gameMatrixId,
                                        String qqOpenId, String qqAccessToken, String qqDelegateCode,
                                        String wxOpenId, String wxAccessToken, String wxDelegateCode, String source, String gmcgPlayExtraInfo) {
        // The base constructor receives a literal 0 after sessionId and gets sessionTimeLeft after
        // iGameActivityType, so the argument order differs from this constructor's own parameter
        // order.
        super(gameId, gameName, gameIcon, deviceId, sessionId, 0, realPlayType, gmcgPlayType, iGameActivityType, sessionTimeLeft,
                gameMatrixId, source, gmcgPlayExtraInfo);
        mDeviceSession = sessionId;
        mQQOpenId = qqOpenId;
        mQQToken = qqAccessToken;
        mWXOpenId = wxOpenId;
        mWXToken = wxAccessToken;
        mQQDelegateCode = qqDelegateCode;
        mWXDelegateCode = wxDelegateCode;
        mConnectDelayTime = connectDelayTime;
        // A Handler built with no arguments binds to the looper of the creating thread. All
        // delayed posts in this class (retry, stop, offline fallback, bot mode) therefore run on
        // that thread, which must have a looper.
        mHandler = new Handler();
        mCmccSpeedUp = new ZennoRioCustomizeChannelSpeedUp();
        GULog.i("ufo", "wxOpenId: " + mWXOpenId + ", mQQOpenId: " + mQQOpenId);
    }

    @Override
    public void subscribe() {
        // The pending 5 s stop from stopZennoRio is cancelled before anything else. A return from
        // WeChat inside that window keeps the existing session instead of tearing it down and
        // launching again.
        if (mStopZennoRioAction != null) {
            GULog.w("ufo", "微信授权回来，取消停止操作");
            mStopZennoRioAction.remove(mHandler);
        }
        // States 0 and 3 launch at once. State 6 relaunches after QQ login with a 2 s device-query
        // delay. States 4 and 5 wait for both resume and the auth result. States 1 and 2 fall
        // through untouched, so resuming while connecting or connected does not start a second
        // launch.
        switch (mPlayState) {
            case 3:
                //继续转到连接上一设备
            case 0:
                launchZennoRio();
                break;
            case 6:
                //恭喜人脸识别完成
                if ((mBizInfo != null && !mBizInfo.bUseV2ZennoRioLogin) ||
                        (mGmCgGameConfigInfo != null && !mGmCgGameConfigInfo.pUseV2ZennoRioLogin)) {
                    // The toast needs either the biz info or the game config to say V2 login is
                    // off. When both are null, or both have V2 on, the relaunch happens without
                    // it.
                    GamerProvider.provideLib().showToastMessage("恭喜完成人脸识别，请您退出并重新进入游戏才能生效!");
                }
                // The next provideZennoRioDevice call consumes this value and resets it to 100, so
                // only the relaunch after QQ login waits the extra 2 s.
                mConnectDelayTime = 2000L;
                launchZennoRio();
                break;
            case 5:
            case 4:
                // subscribe also runs from onGmCgBizAuthResult, so whichever comes last, the page
                // resume or the auth result, triggers the launch. If either is missing, nothing
                // happens until the other one arrives.
                if (mIsResumed && mIsBizAuthResultFinished) {
                    // After WeChat auth the launch is delayed 2 s through a reusable OnceRunnable.
                    // onZennoRioConnected marks it done, and unsubscribe removes it if the page
                    // is left first.
                    if (mPlayState == 5) {
                        GULog.w("ufo", "2s后开始连接云游戏");
                        if (mLaunchZennoRioAction == null) {
                            mLaunchZennoRioAction = new OnceRunnable(true) {
                                @Override
                                public void runOnce() {
                                    launchZennoRio();
                                }
                            };
                        }
                        // The same runnable is posted again on each return. If the page is left
                        // within the 2 s, unsubscribe removes it and no launch happens.
                        mLaunchZennoRioAction.postDelay(mHandler, 2000);
                    } else {
                        // State 4 (QQ authorization) relaunches immediately, without the WeChat
                        // delay.
                        launchZennoRio();
                    }
                }
                break;
        }
    }

    /**
     * Page-hidden path. It saves the last frame size, cancels a pending delayed launch, and runs
     * stopZennoRio so that play state and session stop follow the page lifecycle.
     */
    @Override
    public void unsubscribe() {
        super.unsubscribe();

        // The frame size is saved only if at least one perf update arrived during this visit.
        if (mPlayPerfInfo != null) {
            UfoZennoRioHelper.saveZennoRioSize(mPlayPerfInfo.pVideoFrameWidth, mPlayPerfInfo.pVideoFrameHeight);
        }

        if (mLaunchZennoRioAction != null) {
            GULog.w("ufo", "离开云游戏页面，取消连接操作");
            mLaunchZennoRioAction.remove(mHandler);
        }

        //退出page的时候需要把云游戏页的生命周期也触发了
        stopZennoRio();
    }

    @Override
    public void setConnectDelayTime(long connectDelayTime) {
        mConnectDelayTime = connectDelayTime;
    }

    @Override
    protected void launchZennoRio() {
        // The retry helper is rebuilt before the base launch so retry counts from an earlier
        // attempt do not carry into the new connection.
        setupRetryHelper();

        super.launchZennoRio();
    }

    private void setupRetryHelper() {
        // The old helper is reset before its reference is dropped, so it does not keep acting on
        // retries of the previous attempt.
        if (mSessionRetryHelper != null) {
            mSessionRetryHelper.resetRetry();
            mSessionRetryHelper = null;
        }

        // The callback passes plain action strings. RetryPlay restarts the existing session after
        // 1 s, RetryExit leaves the page, and any other string is ignored.
        mSessionRetryHelper = ZennoRioSessionRetryHelper.create(mMvpDelegate.queryView().getContext(), action -> {
            switch (action) {
                case "RetryPlay":
                    // The restart waits 1 s and then checks again for a session, because
                    // onPageDestroy may have cleared it in the meantime.
                    mHandler.postDelayed(() -> {
                        if (mZennoRioMobileSession != null) {
                            mZennoRioMobileSession.restart();
                            GULog.i("ufo", "session restart");
                        } else {
                            GULog.w("ufo", "can't restart, mZennoRioSession is null ");
                        }
                    }, 1000);
                    break;
                case "RetryExit":
                    exit();
                    break;
            }
        });
    }

    @Override
    protected final void stopZennoRio() {
        // Remembers the device being left so isNewDeviceAllocated can report whether the next
        // launch got a different one.
        mResumeDeviceId = mDeviceId;

        // The offline fallback is removed so it cannot settle through onZennoRioSessionClose after
        // the page has stopped.
        mHandler.removeCallbacks(mOfflineTimeout);
        mOfflineTimeout = null;

        // During WeChat authorization the stop is deferred 5 s so a quick return keeps the stream.
        // Every other state stops play at once.
        if (mPlayState == 5) {
            GULog.w("ufo", "微信授权离开云游戏页面，5s后断开连接");
            if (mStopZennoRioAction == null) {
                mStopZennoRioAction = new OnceRunnable() {
                    @Override
                    public void runOnce() {
                        GULog.w("ufo", "微信授权离开云游戏页面超过5s, 断开连接");
                        stopPlay();
                    }
                };
            }
            mStopZennoRioAction.postDelay(mHandler, 5000);
        } else {
            stopPlay();
        }
        // Auth states 4, 5 and 6 are kept so subscribe takes the matching branch on return. Any
        // other state becomes 3, which subscribe treats like 0 and uses to launch again.
        if (mPlayState != 4 && mPlayState != 5 && mPlayState != 6) {
            changePlayState(3);
        }
    }

    @Override
    public void onPageResume() {
        mIsResumed = true;
        // The float window manager gets the current screen orientation converted to the
        // game-orientation form, the same kind of value onSessionScreenRotate passes as degree.
        AppFloatWindowManager.get().onGameScreenOrientationRotate(UfoZennoRioHelper.convertGmCgGameOrientation(mMvpDelegate.queryView().provideCurrentScreenOrientation()));
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        mIsResumed = false;
    }

    @Override
    public void onPageStop() {
        // The orientation the page was opened with is restored before the base stop runs, so the
        // next page does not inherit the game's rotation.
        mMvpDelegate.queryView().rotateScreenOrientation(mMvpDelegate.queryView().provideOriginScreenOrientation());
        super.onPageStop();
    }

    @Override
    public void onPageDestroy() {
        // The session is released and set to null here only. Later callbacks see null and skip
        // their session calls.
        if (mZennoRioMobileSession != null) {
            mZennoRioMobileSession.onPageDestroy();
            mZennoRioMobileSession = null;
            GULog.i("ufo", "离开云游戏，释放Session相关资源");
        } else {
            GULog.w("ufo", "mZennoRioMobileSession is null, can't call onPageDestroy");
        }

        // The Midas H5 resources are released only when this game had DaoJuCheng enabled.
        if (mBizInfo != null && mBizInfo.pZennoRioInfo != null && mBizInfo.pZennoRioInfo.isDaoJuChengEnable()) {
            GULog.i("ufo", "释放道聚城使用的米大师资源");
            APMidasPayAPI.H5Release();
        }

        // Both picture copies are recycled. Later readers check isRecycled, so late callbacks skip
        // them instead of drawing recycled bitmaps.
        recycleBitmap(m60FpsEnterBitmap);
        recycleBitmap(m60FpsTutorialBitmap);

        mZennoRioAdHelper.onDestroy();

        super.onPageDestroy();
    }

    @Override
    public void onPageConfigurationChanged() {
        super.onPageConfigurationChanged();
    }

    /**
     * Skips null and already-recycled bitmaps, so calling it twice on the same bitmap does nothing
     * the second time.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Common stop path. It stops the session but keeps the object so a restart stays possible,
     * ends a running perf dump, lets the download helper start a queued download now that play is
     * over, and hides the bubble.
     */
    private void stopPlay() {
        if (mZennoRioMobileSession != null) {
            mZennoRioMobileSession.stop();
        }

        if (mSessionDumpHelper != null && mSessionDumpHelper.isInDumping()) {
            mSessionDumpHelper.stopDump();
        }

        // mBizInfo.pZennoRioInfo is dereferenced without a null check. A helper only exists when
        // setupDownloadHelper ran, and that method read the same field.
        if (mSessionDownloadHelper != null && mBizInfo.pZennoRioInfo.isDownloadEnabled()) {
            mSessionDownloadHelper.triggerDownloadIfNecessary();
        }

        if (mZennoRioPlayViewHolder != null) {
            mZennoRioPlayViewHolder.showBubble(false);
        }
    }

    /**
     * Only handles the end-page image requested from onZennoRioDeviceOffline (source
     * "onDeviceOffline"). With a usable bitmap it shows the 60 fps experience page; otherwise it
     * goes straight to the settlement record.
     */
    @Override
    public void onAd1001EndPageBitmapGot(Bitmap bitmap, String source) {
        // Other sources, such as the onConfigGot request made in onZennoRioConfigGot, are ignored
        // here.
        if ("onDeviceOffline".equals(source)) {
            if (bitmap == null) {
                GULog.i("ufo", "没有下载到结束云游戏配图");
            } else if (bitmap.isRecycled()) {
                GULog.i("ufo", "已下载结束云游戏配图，但已被回收");
            }

            // The "cloud_game_exit_ad" memory flag is set here once the exit page is shown.
            // onZennoRioDeviceOffline checks it so the ad is not requested again for the same
            // offline, and onZennoRioDeviceOnline clears it.
            if (bitmap != null && !bitmap.isRecycled()) {
                String gmGameId = "";
                if (mBizInfo != null && mBizInfo.getZennoRioConfig() != null) {
                    gmGameId = mBizInfo.getZennoRioConfig().szGameMatrixID;
                }

                // An effectively-final copy is needed so the two click lambdas can capture the id.
                String finalGmGameId = gmGameId;
                // The first click handler opens the VIP page, tracks action 1 and exits. The
                // second hides the page, shows the settlement for mZennoRioDevice and tracks
                // action 2.
                mZennoRioPlayViewHolder.show60FpsExperience(bitmap,
                        view -> {
                            ZennoRioDevicePageFloatWindowHolder.showDeviceReleaseFloatWindow(true);
                            Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5VipHome(15), "", true))
                                    .go(mMvpDelegate.queryView().getOwnActivity());
                            track60FpsExperience(mGameId, finalGmGameId, "1");

                            exit();
                        },
                        view -> {
                            mZennoRioPlayViewHolder.hide60FpsExperience();
                            showOfflineRecord(mZennoRioDevice);

                            track60FpsExperience(mGameId, finalGmGameId, "2");
                        });

                GamerProvider.provideStorage().putMemory("cloud_game_exit_ad", true);
                new TrackBuilder("game_viprecharge", "2")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", gmGameId)
                        .eventArg("extra_info", UfoZennoRioHelper.is60FpsDevice(mGmCgDeviceInfo, mDeviceId) ? "2" : "1")
                        .track();

                new TrackBuilder("game_60frameQuit_show", "2")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", gmGameId)
                        .track();
            } else {
                // Without a usable picture the settlement page is shown straight away, with false
                // passed to the release float window instead of the true used by the VIP path.
                ZennoRioDevicePageFloatWindowHolder.showDeviceReleaseFloatWindow(false);
                showOfflineRecord(mZennoRioDevice);
            }
        }
    }

    @Override
    protected Observable<ZennoRioDevice> provideZennoRioDevice(int specifiedDeviceState) {
        // Read then reset: only the first query after a delay is set waits the full value.
        // Example: constructed with 3000, the first query waits 3000 ms and a later rescan waits
        // 100 ms.
        long delayTime = mConnectDelayTime;
        mConnectDelayTime = 100L;
        GULog.i("ufo", "延迟查询设备时间：" + delayTime);

        Observable<List<GmCgDeviceInfo>> devicesObservable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<List<GmCgDeviceInfo>>>() {
                    @Override
                    public Observable<List<GmCgDeviceInfo>> call(Long aLong) {
                        // specifiedDeviceState 2 means offline records only, so the online device
                        // list is replaced by an empty list and the network call is skipped.
                        if (specifiedDeviceState == 2) {
                            GULog.i("ufo", this + " 只查询离线记录，跳过查询在线设备步骤");
                            return Observable.just(new ArrayList<>());
                        } else {
                            GULog.i("ufo", ZennoRioMobilePlayPresenter.this + " 开始查询在线设备");
                            return GmCgApiServiceWrapper.getMyDevicesRx(false);
                        }
                    }
                });

        Observable<ZennoRioDevice> deviceObservable = devicesObservable
                .flatMap(zennoRioDeviceList -> {
                    ZennoRioDevice zennoRioDevice = null;
                    // An online match needs a non-empty mDeviceId. The first listed device with an
                    // equal id is wrapped, cached in GmCgCache and emitted at once. With no match
                    // or an empty list, null goes on to the next step.
                    if (!TextUtils.isEmpty(mDeviceId) && specifiedDeviceState != 2) {
                        for (GmCgDeviceInfo deviceInfo : zennoRioDeviceList) {
                            GULog.i("ufo", this + " 遍历在线设备: " + deviceInfo.getDeviceID() + ", " + deviceInfo.getControlkey());
                            if (deviceInfo.getDeviceID().equals(mDeviceId)) {
                                GULog.i("ufo", this + " 找到在线设备：" + deviceInfo.getDeviceID() + ", " + deviceInfo.getControlkey());
                                zennoRioDevice = new ZennoRioDevice(deviceInfo);
                                GmCgCache.get().put(deviceInfo);
                                return Observable.just(zennoRioDevice);
                            }
                        }
                    } else if (specifiedDeviceState == 2) {
                        GULog.w("ufo", this + " 查询离线记录，不需要查找在线设备：" + mDeviceId + ", " + mDeviceSession);
                    }

                    return Observable.just(zennoRioDevice);
                })
                .flatMap(zennoRioDevice -> {
                    // A device already held as offline short-circuits this step, so rescans after
                    // the first lookup keep showing the same record without asking the server
                    // again.
                    if (mZennoRioDevice != null && mZennoRioDevice.isOffline()) {
                        GULog.i("ufo", this + " 已经缓存的离线记录：" + mZennoRioDevice.getSession());
                        return Observable.just(mZennoRioDevice);
                    }

                    // Offline records are fetched only when a session id is known, no online
                    // device was found and state 1 was not requested. Otherwise the online device,
                    // possibly null, passes through, and a found device also refreshes mBizInfo
                    // for the steps below.
                    if (TextUtils.isEmpty(mDeviceSession) || zennoRioDevice != null || specifiedDeviceState == 1) {
                        if (zennoRioDevice != null) {
                            mBizInfo = UfoZennoRioHelper.getBizInfo(zennoRioDevice.getGmcgDeviceInfo(), zennoRioDevice.getDeviceId());
                        }
                        return Observable.just(zennoRioDevice);
                    } else {
                        // The offline list and the ElsaVia remaining time are fetched together.
                        // The record whose session equals mDeviceSession gets the remaining
                        // seconds attached. With no match the zip emits null.
                        return Observable.zip(mMvpDelegate.queryModel().req().getOfflineDeviceList(mDeviceSession).map(new ResponseConvert<>()),
                                mMvpDelegate.queryModel().req().getElsaViaRestTime().map(new ResponseConvert<>()),
                                (zennoRioOfflineRecords, account) -> {
                                    for (ZennoRioOfflineRecord offlineDeviceRecord : zennoRioOfflineRecords) {
                                        GULog.i("ufo", "遍历离线记录：" + offlineDeviceRecord.session);
                                        if (offlineDeviceRecord.session.equals(mDeviceSession)) {
                                            GULog.i("ufo", "找到离线记录：" + offlineDeviceRecord.session);
                                            ZennoRioDevice offlineDevice = new ZennoRioDevice(offlineDeviceRecord);
                                            // The remaining account seconds travel with the
                                            // device. showOfflineRecord reads them through
                                            // getAccountRestTime for the settlement page.
                                            offlineDevice.setAccountRestTime(account.seconds);
                                            return offlineDevice;
                                        }
                                    }
                                    GULog.w("ufo", "没有找到离线记录：" + mDeviceSession);
                                    return null;
                                });
                    }
                }).flatMap(new Func1<ZennoRioDevice, Observable<GmCgGameConfigInfo>>() {
                    @Override
                    public Observable<GmCgGameConfigInfo> call(ZennoRioDevice device) {
                        GULog.i("ufo", this + " 获取云游戏配置信息");
                        // The device, possibly null, is parked while the next two steps fetch and
                        // store the game config.
                        mZennoRioDeviceForCheck = device;
                        // The game matrix id comes from mBizInfo, which the online branch may have
                        // just refreshed. Without an id, no config is fetched and null flows on.
                        mGameMatrixId = mBizInfo != null && mBizInfo.getZennoRioConfig() != null
                                ? mBizInfo.getZennoRioConfig().szGameMatrixID
                                : "";
                        return TextUtils.isEmpty(mGameMatrixId) ? Observable.just(null) : GmCgApiServiceWrapper.getGmCgGameConfigRx(false, mGameMatrixId);
                    }
                }).flatMap(new Func1<GmCgGameConfigInfo, Observable<ZennoRioDevice>>() {
                    @Override
                    public Observable<ZennoRioDevice> call(GmCgGameConfigInfo gmCgGameConfigInfo) {
                        GULog.i("ufo", this + " 获取云游戏配置信息");
                        // A null config is stored too, replacing any config kept from an earlier
                        // lookup.
                        mGmCgGameConfigInfo = gmCgGameConfigInfo;
                        return Observable.just(mZennoRioDeviceForCheck);
                    }
                }).flatMap(device -> {
                    // Only an online device with native Midas pay (pay type 3) needs an access
                    // token. A failed token request becomes null login info instead of failing the
                    // whole chain. initMidasIfNecessary then turns Midas params off for that null.
                    if (device != null && device.isOnline() && enableMidasNativeGamePay()) {
                        AccessTokenRequestBean bean = new AccessTokenRequestBean(GamerProvider.provideAuth()
                                .getAppId(), GamerProvider.provideAuth()
                                .getAccountId());
                        return mMvpDelegate.queryModel().req().getAccessToken(bean).map(new ResponseConvert<>())
                                .onErrorResumeNext(e -> {
                                    return Observable.just(null);
                                })
                                .map(loginInfo -> {
                                    device.setLoginInfo(loginInfo);
                                    return device;
                                });
                    } else {
                        return Observable.just(device);
                    }
                });

        return deviceObservable;
    }

    @Override
    protected void onZennoRioDeviceOnline(ZennoRioDevice zennoRioDevice) {
        super.onZennoRioDeviceOnline(zennoRioDevice);
        // mBizInfo.pZennoRioInfo is dereferenced here without a null check.
        mZennoRioPlayViewHolder.setupDaoJuCheng(mGameId, mBizInfo.pZennoRioInfo.isDaoJuChengEnable());

        GamerProvider.provideStorage().putMemory("cloud_game_exit_ad", false);
    }

    @Override
    protected void onZennoRioDeviceOffline(ZennoRioDevice zennoRioDevice) {
        super.onZennoRioDeviceOffline(zennoRioDevice);

        // The memory flag separates two cases. If the exit page was already shown, settlement
        // follows directly. Otherwise the ad helper is asked for the end-page picture, which comes
        // back through onAd1001EndPageBitmapGot tagged onDeviceOffline.
        if (GamerProvider.provideStorage().getBooleanMemory("cloud_game_exit_ad", false)) {
            ZennoRioDevicePageFloatWindowHolder.showDeviceReleaseFloatWindow(false);
            showOfflineRecord(zennoRioDevice);
        } else {
            boolean isVip = mBizInfo != null && mBizInfo.isVip();
            boolean is60Fps = UfoZennoRioHelper.is60FpsDevice(mGmCgDeviceInfo, mDeviceId);
            boolean is30Fps = UfoZennoRioHelper.is30FpsDevice(mGmCgDeviceInfo, mDeviceId);
            // The support flags here come from UfoZennoRioHelper with the device id.
            // onZennoRioConfigGot reads the same flags directly from the config.
            boolean support60Fps = UfoZennoRioHelper.support60Fps(mGmCgGameConfigInfo, mDeviceId);
            boolean supportH265 = UfoZennoRioHelper.supportH265(mGmCgGameConfigInfo, mDeviceId);
            GULog.i("ufo", StringUtil.format("onZennoRioDeviceOffline isVip: %b is60Fps: %b is30Fps: %b support60Fps: %b supportH265: %b",
                    isVip, is60Fps, is30Fps, support60Fps, supportH265));

            mZennoRioAdHelper.startAd1001(mMvpDelegate.queryView().getContext(), isVip, is30Fps, is60Fps, support60Fps, supportH265, -1, "onDeviceOffline");
        }
    }

    @Override
    public void onSessionTGPAScene(String pkg, String scene) {
        super.onSessionTGPAScene(pkg, scene);

        // Arms the frame-rate check only for scene 4 of that one package, on a 60 fps device, with
        // a live session.
        if ("4".equals(scene) && pkg.equals("com.tencent.tmgp.sgame") && UfoZennoRioHelper.is60FpsDevice(mGmCgDeviceInfo, mDeviceId) && mZennoRioMobileSession != null) {
            // Setting 0 starts sampling. onSessionPerfUpdate raises the value for 10 s, and then
            // the posted check reads the peak.
            mMaxFpsCapture = 0D;
            mHandler.postDelayed(() -> {
                if (mMaxFpsCapture != null) {
                    // A peak above 40 counts as already running at high frame rate and only logs.
                    // Example: a peak of 58 logs, while a peak of 30 goes on to the tutorial
                    // check.
                    if (mMaxFpsCapture > 40) {
                        GULog.i("ufo", "60帧游戏，当前最大帧率：" + mMaxFpsCapture);
                    } else {
                        // The helper keeps a record per game id. When it reports the tutorial as
                        // already shown, the check ends without showing, saving or tracking
                        // anything.
                        if (UfoZennoRioHelper.hasShown60FpsTutorial(mBizInfo.iGameId)) {
                            GULog.i("ufo", "当天已经弹出过60帧指引");
                            return;
                        }

                        if (m60FpsTutorialBitmap == null) {
                            GULog.w("ufo", "60帧帧率引导配图为空");
                        } else if (m60FpsTutorialBitmap.isRecycled()) {
                            GULog.w("ufo", "60帧帧率引导配图已回收：" + m60FpsTutorialBitmap);
                        }

                        if (m60FpsTutorialBitmap != null && !m60FpsTutorialBitmap.isRecycled()) {
                            mZennoRioPlayViewHolder.show60FpsTutorial(true, m60FpsTutorialBitmap);
                        }

                        // The timestamp and tracking event are recorded even when no tutorial
                        // picture could be shown, so a missing picture still counts as a show.
                        UfoZennoRioHelper.saveShow60FpsTutorialTimeStamp(mBizInfo.iGameId);
                        new TrackBuilder("gamer_fpsinstall_show", "2").track();
                    }
                }
            }, 1000 * 10);
        }
    }

    /**
     * Action 1 is the VIP-page button and action 2 the settlement button, matching the two calls
     * in onAd1001EndPageBitmapGot.
     */
    private void track60FpsExperience(long gameId, String gmGameId, String action) {
        new TrackBuilder("game_60frameQuit_click", "1")
                .eventArg("game_id", String.valueOf(gameId))
                .eventArg("gm_game_id", gmGameId)
                .eventArg("action", action)
                .track();
    }

    private void showOfflineRecord(ZennoRioDevice zennoRioDevice) {
        // The device state is captured once here. Both click handlers pass this snapshot on, not
        // the state at click time.
        final GmCgDeviceState offlineDeviceState = GmCgStateManager.get().getCurDeviceState();
        GULog.i("ufo", "找到离线记录" + mDeviceSession + ", 显示结算页面");
        ElsaViaLiveData.get().postValue(0);
        // The time-not-enough hint on the settlement page depends on the game info allowing it.
        // Missing info hides it.
        boolean showTimeStampGapTip = mBizInfo != null && mBizInfo.pZennoRioInfo != null && mBizInfo.pZennoRioInfo.canTimeNotEnoughTip();
        String gmGameId = mBizInfo != null && mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";
        GULog.i("ufo", "exitCode: " + zennoRioDevice.getOfflineDeviceRecord().exitCode);

        mZennoRioPlayViewHolder.showOfflineRecord(zennoRioDevice.getOfflineDeviceRecord(), mTimeNotEnoughThreshold, zennoRioDevice.getAccountRestTime(), showTimeStampGapTip, gmGameId, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A view tag that is an Integer selects the buy-time type. Any other tag, or none,
                // uses 5.
                int iBuyMinsTimeType = widget.getTag() instanceof Integer ? (int) widget.getTag() : 5;
                goGetMoreTimePage(iBuyMinsTimeType);
                new TrackBuilder("game_getduration_guidance_click", "1")
                        .eventArg("page_source", "3")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", gmGameId)
                        .track();

                exit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(), com.tencent.gamereva.R.color
                        .gamer_color_c301));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZennoRioOfflineRecord offlineDeviceRecord = zennoRioDevice.getOfflineDeviceRecord();
                // Play type 3 goes through deleteHangDeviceRecord with the captured state. Other
                // types first check the overlay permission against the record and then exit.
                if (mGamePlayType == 3) {
                    deleteHangDeviceRecord(true, offlineDeviceRecord, offlineDeviceState);
                } else {
                    //如果管控信息过期了，就需要跳到系统浮窗授权页面
                    goSystemAlertWindowPopupIfDeviceExpire(offlineDeviceRecord, offlineDeviceState);
                    exit();
                }
            }
        });
        // For play type 3 the hang float window keeps a local record of this device. Other types
        // delete the normal device record right away.
        if (mGamePlayType == 3) {
            HangDevicePageFloatWindowHolder.get().setLocalRecord(new HangDeviceRecord(
                    String.valueOf(zennoRioDevice.getDeviceId()),
                    zennoRioDevice.getGameId(),
                    zennoRioDevice.getGameName(),
                    zennoRioDevice.getGameIcon(),
                    zennoRioDevice.getSession(),
                    mMvpDelegate.queryView().provideGameOrientation()), true);
        } else {
            deleteNormalDeviceRecord();
        }
    }

    @Override
    protected boolean enableDaoJuCheng() {
        // Needs both the app-wide switch and the game's own DaoJuCheng flag. A missing biz info or
        // game info disables it.
        return UfoAppConfig.enableDaoJuCheng() && mBizInfo != null && mBizInfo.pZennoRioInfo != null && mBizInfo.pZennoRioInfo.isDaoJuChengEnable();
    }

    @Override
    protected boolean enableMidasNativeGamePay() {
        // Pay type 3 in the game config selects native Midas pay. Without a config it is off.
        return mGmCgGameConfigInfo != null && mGmCgGameConfigInfo.pMidasPayType == 3;
    }

    @Override
    protected GUMidasEnv getMidasNativeGamePayEnv() {
        // Env 0 maps to the test environment and any other value to release. A missing config also
        // means release.
        return mGmCgGameConfigInfo != null ? mGmCgGameConfigInfo.pMidasEnv == 0 ? GUMidasEnv.MIDAS_ENV_TEST : GUMidasEnv.MIDAS_ENV_RELEASE : GUMidasEnv.MIDAS_ENV_RELEASE;
    }

    @Override
    protected void onStartConnect(ZennoRioDevice zennoRioDevice, ZennoRioBizInfo bizInfo) {
        GULog.i("ufo", StringUtil.format("%s onStartConnect %s, %s", this, mDeviceId, mDeviceSession));

        GmCgDeviceInfo deviceInfo = zennoRioDevice.getGmcgDeviceInfo();
        // The session is built only when none exists, so reconnects reuse it until onPageDestroy
        // clears it.
        if (mZennoRioMobileSession == null) {
            // An empty schema in bizInfo falls back to the helper's default schema.
            String gameSchema = StringUtil.isEmpty(bizInfo.pGameSchema) ? UfoZennoRioHelper.getGameSchema() : bizInfo.pGameSchema;
            GULog.i("ufo", this + " create new cloud game mobile session, gameSchema: " + gameSchema + ", mBizInfo: " + mBizInfo.toJson());

            // Scene info has the form ufo|channel|playType. onZennoRioStreaming replaces it with a
            // version ending in |cmccspeedup after a successful speed-up.
            String sceneInfo = "ufo|" + GamerProvider.providerMonitor().getCompleteChannel() + "|" + mGamePlayType;
            ZennoRioConfigBean config = bizInfo.getZennoRioConfig();
            // Auto login in the config gives login type 1. V2 login is enabled only when that is
            // set and bUseV2ZennoRioLogin is also true. A missing config gives 0 and no V2 login.
            int iLoginType = config != null && config.enableAutoLogin() ? 1 : 0;
            mZennoRioMobileSession = new ZennoRioMobileSession.Builder(deviceInfo, mZennoRioPlayViewHolder.getPlaySessionView(),
                    mMvpDelegate.queryView().provideGameOrientation(), mBizInfo.getPackageName(), sceneInfo)
                    .setQQLogin(mQQOpenId, mQQToken, mQQDelegateCode)
                    .setWXLogin(mWXOpenId, mWXToken, mWXDelegateCode)
                    .setSdkType(bizInfo.pGameLoginConfigInfo)
                    .setEnableV2Login(iLoginType != 0 && bizInfo.bUseV2ZennoRioLogin)
                    .setGameSchema(gameSchema)
                    .build();
        }

        // While the state is already 1, a second connect only logs. Midas setup, the download
        // helper and the session start then run once per connecting phase.
        if (mPlayState != 1) {
            GULog.i("ufo", StringUtil.format("%s 当前状态：%d, 开始连接云游戏中", this, mPlayState));
            changePlayState(1);

            // Midas, the download helper and the hang record are set up before startZennoRioPlay,
            // so they are ready before the first session event arrives.
            initMidasIfNecessary(zennoRioDevice.getLoginInfo());
            setupDownloadHelper();

            if (bizInfo.iPlayType == 3) {
                // A missing config gives direction 0 in the hang record.
                int direction = bizInfo.getZennoRioConfig() == null ? 0 : bizInfo.getZennoRioConfig().iDirection;
                HangDeviceRecord localHangRecord = new HangDeviceRecord(String.valueOf(deviceInfo.getDeviceID()), bizInfo.iGameId, bizInfo.getGameName(), bizInfo.getGameIcon(), deviceInfo.getControlkey(), direction);
                GULog.i("ufo", "已分配设备，悬浮窗更新信息：" + localHangRecord);
                HangDevicePageFloatWindowHolder.get().setLocalRecord(localHangRecord, true);
            }

            startZennoRioPlay();
        } else {
            GULog.w("ufo", this + "云游戏已经处于连接状态");
        }
    }

    @Override
    protected boolean isZennoRioSessionValid() {
        return mZennoRioMobileSession != null;
    }

    @Override
    protected boolean supportLiveStreaming(ZennoRioConfigBean configBean) {
        // Live streaming needs the config flag above 0 and a device not created by someone else.
        // An unknown device, with mGmCgDeviceInfo null, counts as the user's own.
        return configBean.iEnableLive > 0 && (mGmCgDeviceInfo == null || !mGmCgDeviceInfo.isCreatedByOther());
    }

    @Override
    protected void onZennoRioViewHolderInit() {
        // The holder and its JS commands are built once. Later calls only refresh the identity
        // info at the end.
        if (mZennoRioPlayViewHolder == null) {
            int gameOrientation = mMvpDelegate.queryView().provideGameOrientation();
            IStorageProvider storageProvider = GamerProvider.provideStorage();
            mZennoRioPlayViewHolder = new ZennoRioPlayViewHolder.Builder(mMvpDelegate.queryView().providePlayView(),
                    gameOrientation, mGameId)
                    .showRttInfo(storageProvider.getBooleanStorage(null, ".cg.should.show.rtt", true))
                    .showPrefInfo(storageProvider.getBooleanStorage(null, ".cg.perf.show.enable", false))
                    .showVirtualKey(false)
                    .setOnExitClickListener(v -> showOfflineEnsureDialog())
                    .setOnCloseSettlementClickListener(v -> {
                        // Closing the settlement page for play type 3 deletes the hang record with
                        // the current device state. Other types simply exit.
                        if (mGamePlayType == 3) {
                            deleteHangDeviceRecord(true, null, GmCgStateManager.get().getCurDeviceState());
                        } else {
                            exit();
                        }
                    })
                    .setOnCloseDaoJuChengClickListener(v -> {
                        mZennoRioPlayViewHolder.showDaoJuChengPage(false);
                        mMvpDelegate.queryView().onDaoJuChengPageShow(false);
                    })
                    .setOnFloatWindowOpenClickListener(v -> {
                        if (!PermissionUtil.checkSettingAlertPermission(getContext())) {
                            PermissionUtil.manageSettingAlertPermission(getContext());
                        }
                    })
                    .build();

            // 道聚城页面调用的 JS 命令
            mZennoRioPlayViewHolder.addJsBridgeCmd("showNavigation", params -> {
                // Returns 1 when the show key is present and applied and 0 when it is missing or
                // the JSON is malformed. A show value of 1 shows the navigation and any other
                // number hides it.
                try {
                    JSONObject json = new JSONObject(params);
                    if (json.has("show")) {
                        int show = json.getInt("show");
                        mZennoRioPlayViewHolder.showDaoJuChengNavigation(show == 1);
                        return 1;
                    }
                    return 0;
                } catch (JSONException e) {
                    GULog.e("ufo", e.getMessage(), e);
                    return 0;
                }
            });
            // Same contract as showNavigation: an enable value of 1 allows back presses, another
            // number blocks them, and a missing key or bad JSON returns 0.
            mZennoRioPlayViewHolder.addJsBridgeCmd("enableBackPressed", params -> {
                try {
                    JSONObject json = new JSONObject(params);
                    if (json.has("enable")) {
                        int enable = json.getInt("enable");
                        mZennoRioPlayViewHolder.enableBackPressed(enable == 1);
                        return 1;
                    }
                    return 0;
                } catch (JSONException e) {
                    GULog.e("ufo", e.getMessage(), e);
                    return 0;
                }
            });

            // The cast requires the owning activity to implement JsBridgeHost. With any other
            // activity, building the command throws ClassCastException.
            mAuthorizeQQJsCmd = new JsBridgeCmd((JsBridgeHost) mMvpDelegate.queryView().getOwnActivity(),
                    mZennoRioPlayViewHolder.getDaoJuChangePage()) {
                @Override
                public void cmdProcess() {
                    // State 4 is set before the auth call, so subscribe waits for the QQ result
                    // when the page comes back.
                    ZennoRioMobilePlayPresenter.this.changePlayState(4);
                    ZennoRioMobilePlayPresenter.this.getBizAuthHelper().doPlatAuthOfQQ();
                }

                @Override
                public String cmdName() {
                    return "authorizeQQ";
                }
            };
            mAuthorizeWXJsCmd = new JsBridgeCmd((JsBridgeHost) mMvpDelegate.queryView().getOwnActivity(),
                    mZennoRioPlayViewHolder.getDaoJuChangePage()) {
                @Override
                public void cmdProcess() {
                    // Entering state 5 also clears mIsBizAuthResultFinished through
                    // changePlayState. The relaunch then needs a fresh WeChat result.
                    ZennoRioMobilePlayPresenter.this.changePlayState(5);
                    ZennoRioMobilePlayPresenter.this.getBizAuthHelper().doPlatAuthOfWx();
                }

                @Override
                public String cmdName() {
                    return "authorizeWX";
                }
            };
            mZennoRioPlayViewHolder.addJsBridgeCmd(mAuthorizeQQJsCmd);
            mZennoRioPlayViewHolder.addJsBridgeCmd(mAuthorizeWXJsCmd);
        }
        mZennoRioPlayViewHolder.onZennoRioInfoUpdate(GmCgSdkWrapper.getIdentity());
    }

    @Override
    protected boolean enableRestartGame() {
        return true;
    }

    private void initMidasIfNecessary(LoginInfoBean loginInfoBean) {
        // Null login info, from a non-Midas device or a failed token request, switches Midas
        // params off and skips SDK init.
        if (loginInfoBean != null) {
            MidasParamHolder.enable(true);
            MidasParamHolder.login(loginInfoBean, mGameMatrixId, mDeviceId);
            GUMidasSdk.setClientProperty(MidasParamHolder.getMidasLinkId());
            if (AccountDataStore.getInstance().isAlreadyLoginWithQQ()) {
                String token = loginInfoBean.pay_token;
                // The QQ pay token arrives encrypted and is decrypted only when it is non-empty.
                // The WeChat branch passes access_token as it is.
                boolean bTokenNeedDecrypt = !TextUtils.isEmpty(token);
                if (bTokenNeedDecrypt) {
                    token = AESUtil.zxDecrypt(token, 1);
                }
                GULog.i("MIDAS_PAY_SDK", "initWithQQ: " + loginInfoBean.openid);
                GUMidasSdk.initWithQQ(mMvpDelegate.queryView().getOwnActivity(),
                        getMidasNativeGamePayEnv(),
                        false,
                        MidasParamHolder.getMidasOfferIdForZennoRio(),
                        loginInfoBean.openid,
                        token,
                        loginInfoBean.pf,
                        loginInfoBean.pfkey,
                        true);
            } else if (AccountDataStore.getInstance().isAlreadyLoginWithWX()) {
                GULog.i("MIDAS_PAY_SDK", "initWithWx: " + loginInfoBean.openid);
                GUMidasSdk.initWithWx(mMvpDelegate.queryView().getOwnActivity(),
                        getMidasNativeGamePayEnv(),
                        false,
                        MidasParamHolder.getMidasOfferIdForZennoRio(),
                        loginInfoBean.openid,
                        loginInfoBean.access_token,
                        true);
            }
        } else {
            MidasParamHolder.enable(false);
        }
    }

    /**
     * mBizInfo.pZennoRioInfo must be non-null here. The helper is created at most once and only
     * when download is enabled. A download already queued and running triggers a warning that play
     * may stutter.
     */
    private void setupDownloadHelper() {
        ZennoRioInfoBean gameInfo = mBizInfo.pZennoRioInfo;
        //必须要支持下载，并且尚未创建下载辅助类时才创建
        if (gameInfo.isDownloadEnabled() && mSessionDownloadHelper == null) {
            mSessionDownloadHelper = ZennoRioSessionDownloadHelper.create(mMvpDelegate.queryView().getContext(),
                    gameInfo.isDownloadEnabled(), gameInfo.iGameID, gameInfo.szGameName, gameInfo.szGameIcon, gameInfo.szDownloadUrl,
                    gameInfo.getPackageName(), gameInfo.getApkVersion(), gameInfo.getDownloadFileMd5(), gameInfo.getOriginApkMd5(), gameInfo.iGameSize);
            if (mSessionDownloadHelper.alreadyInDownloadQueueDownloading()) {
                GamerProvider.provideLib().showToastMessage("下载任务进行中，可能会引起游戏卡顿");
            }
        }
    }

    private void setupDumpHelper() {
        // Created once with the game matrix id from the config, or an empty id when there is no
        // config.
        if (mSessionDumpHelper == null) {
            String gameMatrixId = mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";
            mSessionDumpHelper = ZennoRioSessionDumpHelper.create(getContext(), mGameId, gameMatrixId);
        }
    }

    @Override
    protected View.OnClickListener provideOnBitrateSelectListener(Object data) {
        return v -> {
            if (data instanceof ZennoRioBitrate) {
                ZennoRioBitrate bitrate = (ZennoRioBitrate) data;
                // Disabled levels only show a toast. Nothing is applied and nothing is tracked.
                if (bitrate.isDisable()) {
                    GamerProvider.provideUi().showToast(mMvpDelegate.mView.getOwnActivity(), "该画质暂未开放敬请期待！", Gravity.TOP | Gravity.CENTER_HORIZONTAL, 3000);
                    return;
                }
                if (bitrate.isVip()) {
                    // A VIP level needs iVip equal to 1. Otherwise a dialog offers the VIP page,
                    // and the click ends there without applying or tracking.
                    if (mBizInfo == null || mBizInfo.iVip != 1) {
                        new GamerCommonDialog.Builder(getContext())
                                .enableCanceledOnBackPressed(false)
                                .enableCanceledOnTouchOutside(false)
                                .setLabel("开通会员，畅享超清画质")
                                .setMainButton("开通会员", (dialog, yourData) -> {
                                    dialog.dismiss();
                                    // Keep-alive time is the config's lost-release time minus 10,
                                    // times 1000 ms, or 300000 ms without a config. Example: 130
                                    // gives 120000 ms, which is above 60000, so the text says 2
                                    // minutes. 50 gives 40000 ms, so the text says 40 seconds.
                                    long continueTime = mGmCgGameConfigInfo != null ? (mGmCgGameConfigInfo.pLostReleaseTime - 10) * 1000L : 300000L;
                                    if (mBizInfo != null && mBizInfo.pZennoRioInfo != null && mBizInfo.pZennoRioInfo.canKeepLiveTimeTip()) {
                                        String desc = continueTime > 60000L ? continueTime / 60000L + "分钟内回来，将为您保留云设备～" : continueTime / 1000L + "秒内回来，将为您保留云设备～";
                                        GamerProvider.provideUi().showToast(mMvpDelegate.mView.getOwnActivity(), desc, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 3000);
                                    }
                                    Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5VipHome(9), "", true, false, true)).go(getContext());
                                    exit();
                                }).build().show();
                        return;
                    } else {
                        setZennoRioSessionBitrate(bitrate);
                        // A manual choice clears every per-level tip counter, so reduce-bitrate
                        // tips can appear again up to the cap.
                        clearReduceBitrateShowCount();
                    }
                } else {
                    setZennoRioSessionBitrate(bitrate);
                    clearReduceBitrateShowCount();
                }

                // Read after setting the new bitrate, so the "from" part of the tracking value is
                // whatever setZennoRioSessionBitrate left in mCurrentZennoRioBitrate.
                String bitrateDesc = mCurrentZennoRioBitrate != null ? mCurrentZennoRioBitrate.getName() : "";

                new TrackBuilder("game_float", "1")
                        .eventArg("action", "3")
                        .eventArg("extra_info", bitrateDesc + "/" + bitrate.getName())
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
            // Offered only when the play session exists. Otherwise the click just logs.
            if (mZennoRioMobileSession != null && mZennoRioMobileSession.getGmCgPlaySession() != null) {
                new GamerCommonDialog.Builder(mMvpDelegate.mView.getOwnActivity())
                        .setContentTitle("重启游戏")
                        .setContent("确定游戏卡死，重启游戏吗？")
                        .setMainButton("确定重启", (dialog, yourData) -> {
                            // The loading text switches to restarting now and to loading game data
                            // when the request's callback fires, whatever result it carries.
                            mMvpDelegate.queryView().setZennoRioStartLoadingText(GameLoadState.RESTARTING);
                            mMvpDelegate.queryView().changeConfigDialogData(10, false, false);
                            dialog.dismiss();
                            mZennoRioMobileSession.getGmCgPlaySession().sendRestartGameReq(res -> {
                                mMvpDelegate.queryView().setZennoRioStartLoadingText(GameLoadState.LOADING_GAME_DATA);
                            });

                            new TrackBuilder("reckon_serve_event", "1")
                                    .eventArg("action", "4")
                                    .track();
                        }).setSubButton("再等等看", ((dialog, yourData) -> {
                    dialog.dismiss();

                    new TrackBuilder("reckon_serve_event", "1")
                            .eventArg("action", "5")
                            .track();
                })).build().show();
            } else {
                GULog.w("ufo", "gmcg play mobile session is null, can't restart!");
            }
        };
    }

    @Override
    protected void provideOnDebugPanelClickListener() {
        // Asks the cloud side to toggle its info layer. It needs a live session and play session
        // when the debug panel is used.
        mZennoRioMobileSession.getGmCgPlaySession().sendSwitchInfoLayerReq();
    }

    @Override
    protected void provideOnDumpPerfClickListener() {
        // Each click flips dumping on or off and reports the new state to the holder, creating the
        // helper on first use.
        if (mSessionDumpHelper == null) {
            setupDumpHelper();
        }

        if (mSessionDumpHelper.isInDumping()) {
            mSessionDumpHelper.stopDump();
        } else {
            mSessionDumpHelper.startDump();
        }

        mZennoRioPlayViewHolder.onPerfDumpingUpdate(mSessionDumpHelper.isInDumping());
    }

    @Override
    protected View.OnClickListener provideOnShowMidasInfoOverlayCheckListener(boolean checked) {
        return v -> {
            // Cloud Midas info is requested only when the overlay is switched on. The answer
            // arrives in onSessionMidasInfoGot.
            if (checked && mZennoRioMobileSession != null) {
                mZennoRioMobileSession.obtainCloudMidasInfo();
            }
            mZennoRioPlayViewHolder.enableShowMidasInfoOverlay(checked);
        };
    }

    @Override
    protected View.OnClickListener provideOnShowPerfOverlayCheckListener(boolean checked) {
        return v -> {
            if (mZennoRioMobileSession != null) {
                // Without a session the toggle does nothing on the cloud side.
                mZennoRioMobileSession.showPerfOverlay(checked);
            }
        };
    }

    /**
     * On confirmation it turns bot mode on for the current device through setBotDeviceMode and its
     * retries. Cancel does nothing.
     */
    private void showHangDeviceEnsureDialog() {
        new GamerCommonDialog.Builder(getContext())
                .setLabel("启动放置功能")
                .setContent("启用后，游戏会在云端保持在线，腾讯先锋会根据放置时长扣除您的游戏时长，确认启用放置功能？")
                .setMainButton("确认", (dialog, yourData) -> {
                    GULog.i("ufo", "确认设置设备放置状态");
                    dialog.dismiss();
                    setBotDeviceMode(true);
                }).setSubButton("取消")
                .enableCancelable(false)
                .enableHideNavigation(true)
                .build().show();
    }

    /**
     * Shown when turning bot mode off still fails after all tries. Confirming offlines the device
     * immediately, without the notice dialog.
     */
    public void showCancelBotDeviceModeFailedDialog() {
        new GamerCommonDialog.Builder(getContext())
                .setContent("发生异常，为您自动结算时长")
                .setMainButton("确认", (dialog, yourData) -> {
                    dialog.dismiss();
                    offlineDevice(true, null, null);
                }).enableCancelable(false)
                .enableHideNavigation(true)
                .build().show();
    }

    private void setBotDeviceMode(boolean botEnable) {
        // Starts with 3 tries and a base delay of 500 ms. It needs mGmCgDeviceInfo to be set.
        setBotDeviceMode(500, 3, null, mGmCgDeviceInfo.getDeviceID(), botEnable);
    }

    /**
     * Each failure calls back with 500 ms more delay and one try fewer. Example: try 3 runs at
     * once, then try 2 after 1000 ms, then try 1 after 1500 ms, and a third failure reaches 0 and
     * gives up. onActionResult is treated as the failure path here.
     */
    final void setBotDeviceMode(long delay, int retryTime, final GmCgError error, final String deviceId, final boolean enable) {
        if (retryTime <= 0) {
            mMvpDelegate.queryView().showLoadProgress(false);

            // A failure to enable only shows a toast. A failure to disable shows the dialog that
            // settles the device.
            if (enable) {
                GamerProvider.provideLib().showToastMessage("放置设备失败");
            } else {
                showCancelBotDeviceModeFailedDialog();
            }

            if (error != null) {
                GULog.w("ufo", "放置设备" + deviceId + "为" + enable + "失败，" + error.getErrorCode() + ", " + StringUtil.getNotNullString(error.getErrorMsg())
                        + ", " + StringUtil.getNotNullString(error.getDetailErrorMsg()));
            } else {
                GULog.w("ufo", "放置设备" + deviceId + "为" + enable + "失败");
            }
        } else {
            mMvpDelegate.queryView().showLoadProgress(true);
            GULog.i("ufo", "第" + (3 - retryTime) + "次取消设备" + deviceId + "放置");
            mHandler.postDelayed(() -> {
                GmCgApiServiceWrapper.setBotDeviceMode(deviceId, enable, new GmCgApiService.SetBotDeviceModeActionCallback() {
                    @Override
                    public void onActionSucceed() {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        GULog.i("ufo", "放置设备" + deviceId + "为" + enable + "成功");
                    }

                    @Override
                    public void onActionResult(GmCgError error) {
                        setBotDeviceMode(delay + 500L, retryTime - 1, error, deviceId, enable);
                    }
                });
            }, retryTime >= 3 ? 0 : delay);
        }
    }

    /**
     * Needs mBizInfo.pZennoRioInfo. Installed games only get a toast; games not in the queue are
     * prepared to download after play; finished downloads open the download manager.
     */
    @Override
    protected void onDownloadClick() {
        GULog.i("ufo", "download button click in cloud game play page");
        if (mBizInfo.pZennoRioInfo.isDownloadEnabled() && mSessionDownloadHelper != null) {
            if (mSessionDownloadHelper.alreadyInstalled()) {
                GamerProvider.provideLib().showToastMessage("游戏已安装");
                return;
            }

            DownFileEntry downFileEntry = mSessionDownloadHelper.findInDownloadQueue();
            // Not queued: the download is prepared to start after the game. Queued but unfinished:
            // only a toast. Finished: the download manager opens.
            if (downFileEntry == null) {
                GamerProvider.provideLib().showToastMessage("已加入到下载队列，游戏结束后开始下载");
                mSessionDownloadHelper.prepareForNewDownload();
            } else if (!downFileEntry.finishload) {
                GamerProvider.provideLib().showToastMessage("已加入下载队列");
            } else {
                Router.build(UfoHelper.route().urlOfDownLoadManagerActivity()).go(getContext());
            }
        } else {
            GamerProvider.provideLib().showToastMessage("哎呀，不应该允许下载的");
        }
    }

    @Override
    protected void beforeEnterNoQueueZennoRio() {
        // The device is marked released in the state manager before the free call and whatever its
        // outcome.
        GmCgStateManager.get().onGmCgReleaseDevice();
        // Play type 1 frees the device quietly. On success it deletes the local record that
        // matches the game play type: type 2 uses the normal record and other types the hang
        // record. A failure only logs.
        if (mGmcgPlayType == 1) {
            GULog.i("ufo", "静默释放设备: " + mDeviceId);
            GmCgApiServiceWrapper.freeMyDevice(mDeviceId, false, new GmCgApiService.ActionResultListener() {
                @Override
                public void onActionSucceed() {
                    GULog.i("ufo", "静默释放设备成功：" + mDeviceId);
                    if (mGamePlayType == 2) {
                        deleteNormalDeviceRecord();
                    } else {
                        deleteHangDeviceRecord(false, null, GmCgStateManager.get().getCurDeviceState());
                    }
                }

                @Override
                public void onActionResult(GmCgError err) {
                    GULog.e("ufo", "静默释放设备失败：" + err.getDetailErrorMsg());
                }
            });
        } else {
            GULog.i("ufo", "不计费模式直接下线退出");
        }

        // The stored voice choice for this device id is removed, so restoring voice in
        // onZennoRioStreaming will not switch it back on for the same id.
        GamerProvider.provideStorage().removeStorage(null, getAudioMmkvKey());

        mCmccSpeedUp.stop();

        if (mZennoRioMobileSession != null) {
            // Session listeners are detached so no more callbacks reach this presenter after it
            // leaves.
            mZennoRioMobileSession.cleanSessionListener();
        }
    }

    /**
     * User-started offline. It kicks the session and starts a 10 s timeout, which settles through
     * onZennoRioSessionClose(null) if no exit code arrives first. onZennoRioError removes the
     * timeout when one does.
     */
    @Override
    protected void offlineDevice(boolean offlineImmediately, String title, String content) {
        super.offlineDevice(offlineImmediately, title, content);
        // As in beforeEnterNoQueueZennoRio, the stored voice choice is dropped and the speed-up
        // stopped before the device goes offline.
        GamerProvider.provideStorage().removeStorage(null, getAudioMmkvKey());
        mCmccSpeedUp.stop();

        mMvpDelegate.queryView().showLoadProgress(true);
        if (mZennoRioMobileSession != null) {
            mZennoRioMobileSession.kickOffline();
        }

        // While a fallback is pending, further offline calls do not restart the 10 s window.
        if (mOfflineTimeout == null) {
            GULog.i("ufo", "用户下线，开始计时");
            mOfflineTimeout = () -> {
                GULog.w("ufo", "下线已超出最大等待时间，直接查询离线记录");
                onZennoRioSessionClose(null);
            };
            mHandler.postDelayed(mOfflineTimeout, 1000 * 10);
        }

        GmCgStateManager.get().onGmCgReleaseDevice();

        // A non-immediate offline shows a notice dialog that cannot be cancelled, with the given
        // title and content, and tracks the teenager event.
        if (!offlineImmediately) {
            new GamerCommonDialog.Builder(getContext())
                    .enableCanceledOnBackPressed(false)
                    .enableCancelable(false)
                    .enableCanceledOnTouchOutside(false)
                    .setContentTitle(title)
                    .setContent(content)
                    .setMainButton("我知道了", (dialog, yourData) -> {
                        dialog.dismiss();
                    }).build().show();

            new TrackBuilder("couldgame_teenagers", "2")
                    .eventArg("game_id", String.valueOf(mGameId))
                    .eventArg("gm_game_id", mBizInfo != null && mBizInfo.getZennoRioConfig() != null
                            ? mBizInfo.getZennoRioConfig().szGameMatrixID : "")
                    .track();
        }
    }

    @Override
    public void onSessionPerfUpdate(GmCgPlayPerfInfo perfInfo) {
        super.onSessionPerfUpdate(perfInfo);

        mPlayPerfInfo = perfInfo;

        if (mSessionDumpHelper != null) {
            mSessionDumpHelper.onPerfUpdate(perfInfo);
        }

        // Sampling runs only while the value is non-null and keeps the peak. Example: samples of
        // 30, 55 and 40 leave 55.
        if (mMaxFpsCapture != null && mMaxFpsCapture < perfInfo.pVideoFramerate) {
            mMaxFpsCapture = perfInfo.pVideoFramerate;
            GULog.i("ufo", "游戏大厅场景内，最大帧率: " + mMaxFpsCapture);
        }
    }

    @Override
    public void onSessionVoiceSwitched(boolean open) {
        // Without the mic permission, the two-argument path runs and may ask for it. Closing voice
        // is skipped while live voice is still on, so the session's voice stays available to the
        // stream.
        if (open) {
            // 如果没有打开权限，则请求
            if (ContextCompat.checkSelfPermission(mMvpDelegate.queryView().getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                onSessionVoiceSwitched(true, true);
            } else {
                switchVoiceOnPermissionGrantedInGame(true);
            }
        } else if (!ZennoRioLiveStreamingManager.get().isLiveVoiceSwitchOn()) {
            switchVoiceOnPermissionGrantedInGame(false);
        }

        if (open) {
            new TrackBuilder("ZennoRio_Play_Enable_Voice", "1")
                    .eventArg("game_id", String.valueOf(mGameId))
                    .track();
        }
    }

    @Override
    public void onSessionLivingStreamVoiceSwitched(boolean open) {
        // The living-stream switch always may ask for permission.
        onSessionVoiceSwitched(open, true);
    }

    @Override
    public void onSessionGpsSwitched(boolean open) {
        // Switching GPS from the game may show the missing-permission hint.
        onSessionGpsSwitched(open, true);
    }

    private void onSessionVoiceSwitched(boolean open, boolean requestPermission) {
        // Without a session nothing changes and nothing is stored.
        if (mZennoRioMobileSession == null) return;

        GULog.i("ufo", String.format(Locale.CHINA, "游戏(%d)%s语音", mGameId, open ? "打开" : "关闭"));

        // With the permission, voice opens at once. Without it, only callers passing
        // requestPermission get the request flow, so restoring voice from storage in
        // onZennoRioStreaming never prompts.
        if (open) {
            // 如果已经有权限，则直接打开语音
            if (ContextCompat.checkSelfPermission(mMvpDelegate.queryView().getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                switchVoiceOnPermissionGrantedInLivingStream(true);
            }
            // 请求权限
            else if (requestPermission && ContextCompat.checkSelfPermission(mMvpDelegate.queryView().getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // The explanation tips show only until the system dialog has been requested once,
                // which sets the storage flag further down.
                boolean isShowTips = !GamerProvider.provideStorage().getBooleanStorage(null, "KEY_FIRST_REQUEST_PERMISSION_RECORD_AUDIO", false);
                Activity owerActivity = mMvpDelegate.queryView().getOwnActivity();
                EasyPermissions.requestPermissions(owerActivity, new EasyPermissions.RequestPermissionsListener() {

                    @Override
                    public void beforeRequestPermission(PermissionHelper helper, boolean hasHiddenPermission) {
                        new ZennoRioPermissionDialog.Builder(getContext())
                                .setTitle("游戏内语音权限授权：")
                                .setPermissionList(getPermissionTipsList())
                                .setLeftButton("暂不授权", new ZennoRioPermissionDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(ZennoRioPermissionDialog dialog, Object yourData) {
                                        dialog.dismiss();
                                        GULog.i("EasyPermissions", "暂不授权，直接连接");
                                        mMvpDelegate.queryView().changeConfigDialogData(9, false, null);
                                    }
                                })
                                .setRightButton("同意授权", new ZennoRioPermissionDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(ZennoRioPermissionDialog dialog, Object yourData) {
                                        // When the helper reports a hidden permission, the user is
                                        // sent to the app's system settings page instead of the
                                        // system dialog, and the first-request flag is not set.
                                        if (hasHiddenPermission) {
                                            GULog.i("EasyPermissions", "跳转到应用权限设置");
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", owerActivity.getPackageName(), null));
                                            owerActivity.startActivity(intent);
                                        } else {
                                            GULog.i("EasyPermissions", "系统权限弹窗");
                                            // Request code 2 matches the code given to
                                            // EasyPermissions.requestPermissions below.
                                            helper.directRequestPermissions(2, "android.permission.RECORD_AUDIO");
                                            GamerProvider.provideStorage().putStorage(null, "KEY_FIRST_REQUEST_PERMISSION_RECORD_AUDIO", true);
                                        }
                                        dialog.dismiss();
                                    }
                                }).build().show();
                    }


                    @Override
                    public void onPermissionRequestNotHandled() {
                        GULog.i("EasyPermissions", "暂不授权，直接连接");
                        mMvpDelegate.queryView().changeConfigDialogData(9, false, null);
                    }
                }, isShowTips, 2, Manifest.permission.RECORD_AUDIO);
            }
        } else {
            switchVoiceOnPermissionGrantedInLivingStream(false);
        }
    }

    @Override
    public void onVoicePermissionGranted(boolean granted) {
        GULog.i("ufo", String.format(Locale.CHINA, "语音权限开启状态：" + granted));
        // After a grant, unsubscribe stops play and, outside the auth states, sets state 3. The
        // subscribe 1 s later then launches again with the permission in place.
        if (granted) {
            unsubscribe();
            addSubscription(Observable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(aLong -> subscribe()));
            mMvpDelegate.queryView().changeConfigDialogData(9, false, null);
        }
    }

    private void switchVoiceOnPermissionGrantedInLivingStream(boolean open) {
        GULog.i("ufo", String.format(Locale.CHINA, "直播语音开启状态：" + open));
        if (mZennoRioMobileSession != null) {
            mZennoRioMobileSession.switchOnVoice(open);
        }
        // Only this path saves the choice per device and updates live voice.
        // switchVoiceOnPermissionGrantedInGame changes the session alone.
        GamerProvider.provideStorage().putStorage(null, getAudioMmkvKey(), open);

        mMvpDelegate.queryView().changeConfigDialogData(9, open, null);
        ZennoRioLiveStreamingManager.get().switchOnLiveVoice(open);

        if (open) {
            String gmGameId = mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";
            new TrackBuilder("game_voicebegin", "4")
                    .eventArg("game_id", String.valueOf(mGameId))
                    .eventArg("gm_game_id", gmGameId)
                    .track();
        }
    }

    private void switchVoiceOnPermissionGrantedInGame(boolean open) {
        GULog.i("ufo", String.format(Locale.CHINA, "游戏内语音开启状态：" + open));
        if (mZennoRioMobileSession != null) {
            mZennoRioMobileSession.switchOnVoice(open);
        }

        if (open) {
            String gmGameId = mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";
            new TrackBuilder("game_voicebegin", "4")
                    .eventArg("game_id", String.valueOf(mGameId))
                    .eventArg("gm_game_id", gmGameId)
                    .track();
        }
    }

    private List<PermissionBean> getPermissionTipsList() {
        AppCompatActivity activity = mMvpDelegate.queryView().getOwnActivity();
        // Each entry pairs a description with whether the permission is already granted. Only the
        // microphone is listed.
        List<PermissionBean> permissions = new ArrayList<>();
        permissions.add(new PermissionBean("•【麦克风权限】：用于云游戏直播、语音功能、音频录制等功能",
                EasyPermissions.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)));
        return permissions;
    }

    private void onSessionGpsSwitched(boolean open, boolean withTips) {
        GULog.i("ufo", String.format(Locale.CHINA, "游戏(%d)%s定位", mGameId, open ? "打开" : "关闭"));

        // A missing location permission only shows a hint. GPS is still switched and the choice
        // stored.
        if (withTips && open && ContextCompat.checkSelfPermission(mMvpDelegate.queryView().getContext(), Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mZennoRioPlayViewHolder.showPermissionTips(true, "位置定位服务(LBS)");
        }
        if (mZennoRioMobileSession != null) {
            mZennoRioMobileSession.switchOnGps(open);
        }
        GamerProvider.provideStorage().putStorage(null, getGpsMmkvKey(), open);
    }

    private String getAudioMmkvKey() {
        // Keys have the form deviceId_audio and deviceId_gps, so stored choices are per device.
        // Example: device id d1 gives d1_audio.
        return TextUtils.join("_", new String[]{mDeviceId, "audio"});
    }

    private String getGpsMmkvKey() {
        return TextUtils.join("_", new String[]{mDeviceId, "gps"});
    }

    @Override
    public void onSessionPerfStutterHappen() {
        GULog.i("ufo", "onSessionPerfStutterHappen");
    }

    @Override
    public void onSessionPerfStreamQualityAdjust(boolean isTooLow, GmCgGameStreamQualityCfg gmCgGameStreamQualityCfg) {
        if (isTooLow) {
            GULog.i("ufo", "发生卡顿，自动调节");
        }
        if (gmCgGameStreamQualityCfg != null) {
            GULog.i("ufo", "调节档位：" + gmCgGameStreamQualityCfg.pId + ": " + gmCgGameStreamQualityCfg.pBandwidthMin + "~" + gmCgGameStreamQualityCfg.pBandwidthMax);
        }

        // The suggested level is flagged when a config exists whose quality list does not contain
        // it. With no config it is not flagged. A null cfg passes null, and the tip falls back to
        // the generic network message.
        showReduceBitrateTips(isTooLow, gmCgGameStreamQualityCfg != null ? ZennoRioBitrate.bitrate(gmCgGameStreamQualityCfg,
                mGmCgGameConfigInfo != null && !mGmCgGameConfigInfo.pStreamQualityCfg.contains(gmCgGameStreamQualityCfg)) : null);

        if (mBizInfo != null) {
            String gmGameId = mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";
            new TrackBuilder("game_defshow", "2")
                    .eventArg("game_id", String.valueOf(mGameId))
                    .eventArg("gm_game_id", gmGameId)
                    .track();
        }
    }


    @Override
    public void onSessionSceneCheck(boolean succ, int scene, long interval) {
        CGLog.i("ZennoRioMobilePlayPresenter onGmCgPlayDcEventSceneCheck: " + succ);
    }

    @Override
    public void onSessionScreenRotate(int degree) {
        super.onSessionScreenRotate(degree);

        GULog.w("ufo", "游戏画面方向：" + degree);
        AppFloatWindowManager.get().onGameScreenOrientationRotate(degree);

        int screenOrientation = mMvpDelegate.queryView().provideCurrentScreenOrientation();

        // Degree 1 needs portrait and any other degree needs landscape. Example: landscape screen
        // with degree 1 rotates, portrait with degree 0 rotates, portrait with degree 1 does not.
        boolean needRotate = (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && degree == 1) ||
                (screenOrientation == Configuration.ORIENTATION_PORTRAIT && degree != 1);

        if (mZennoRioMobileSession != null && needRotate) {
            GULog.i("ufo", "屏幕方向" + screenOrientation + "开始旋转");
            mMvpDelegate.queryView().rotateScreenOrientation(UfoZennoRioHelper.convertScreenOrientation(degree));

            // The session gets the new orientation only after the page starts rotating, and only
            // when a rotation was needed.
            mZennoRioMobileSession.setGameOrientation(degree);
            mZennoRioMobileSession.changePlayScreenOrientation(degree);
        } else {
            GULog.w("ufo", "游戏方向和当前屏幕方向一致，不必旋转！" + screenOrientation);
        }
    }

    @Override
    public void onSessionGalleryOpen() {
        String galleryPageUrl = UfoHelper.route().urlOfImageChooserPage(true, 1, 0, false);
        // The request code derived from the chooser URL is what onPageResult matches to pick up
        // the chosen image.
        Router.build(galleryPageUrl).requestCode(Router.getRequestCode(galleryPageUrl))
                .go(mMvpDelegate.queryView().getOwnActivity());
    }

    @Override
    public void onSessionLoginRequest(int serverLoginType) {
        // Without biz info or its config the request is dropped, because the app ids come from the
        // config.
        if (mBizInfo == null || mBizInfo.getZennoRioConfig() == null) {
            return;
        }
        GULog.i("ufo", this + "云游戏中登录");
        ZennoRioConfigBean config = mBizInfo.getZennoRioConfig();
        GmCgBizAuthHelper authHelper = getBizAuthHelper();
        // Type 2 is QQ: delegate auth when the game has its own QQ app id and plain auth
        // otherwise. Type 1 is WeChat delegate auth. The state is set after auth starts, so
        // subscribe waits for the result.
        if (serverLoginType == 2) {
            if (TextUtils.isEmpty(config.szGameQQAppID)) {
                authHelper.doCgAuthOfQQ();
            } else {
                authHelper.doCgDelegateAuthOfQQ(config.szGameQQAppID);
            }
            changePlayState(4);
        } else if (serverLoginType == 1) {
            String wxAppId = config.szGameWXAppID;
            authHelper.doCgDelegateAuthOfWx(wxAppId);
            changePlayState(5);
        } else {
            GamerProvider.provideLib().showToastMessage("无效的登录方式");
        }
    }

    @Override
    public void onSessionQQIntentForward(Intent intent) {
        try {
            // State 6 is set before starting the activity, so returning relaunches through
            // subscribe with the 2 s delay. If no activity handles the intent, the state still
            // stays 6.
            changePlayState(6);
            mMvpDelegate.queryView().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GULog.e("ufo", "open qq intent:", e);
        }
    }

    /**
     * Prefers the openlink as an app deep link and falls back to the jumpUrl in a web page. A
     * failure to start the link is printed and then falls back to the jumpUrl when one is set.
     */
    @Override
    public void onSessionWXFaceIdentify(String faceId) {
        addSubscription(mMvpDelegate.queryModel().req().getWXFaceIdentify(faceId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<WxFaceIdentifyBean>() {
                    @Override
                    public void onNext(WxFaceIdentifyBean bean) {
                        if (bean != null && StringUtil.notEmpty(bean.openlink)) {
                            GULog.i("ufo", "openlink: " + bean.openlink);
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.openlink));
                                // NEW_TASK lets the context start the activity even when it is not
                                // an activity context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                mMvpDelegate.queryView().getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (StringUtil.notEmpty(bean.jumpUrl)) {
                                    GULog.i("ufo", "jumpUrl: " + bean.jumpUrl);
                                    Router.build(UfoHelper.route().urlOfGamerWebPage(bean.jumpUrl, ""))
                                            .go(mMvpDelegate.queryView().getContext());
                                }
                            }
                        } else if (bean != null && StringUtil.notEmpty(bean.jumpUrl)) {
                            GULog.i("ufo", "jumpUrl: " + bean.jumpUrl);
                            Router.build(UfoHelper.route().urlOfGamerWebPage(bean.jumpUrl, ""))
                                    .go(mMvpDelegate.queryView().getContext());
                        }
                    }
                }));
    }

    @Override
    public void onSessionTimeNotEnough(long time, boolean onlyTip) {
        // The threshold is kept for the settlement page, which receives it in showOfflineRecord.
        mTimeNotEnoughThreshold = time;
        showTimeNotEnoughTips(mTimeNotEnoughThreshold);
        // extra_info is empty for play type 1, 0 for type 2 and 1 for any other type.
        new TrackBuilder("game_timelesscaution_show", "2")
                .eventArg("extra_info", mGamePlayType == 1 ? "" :
                        mGamePlayType == 2 ? "0" : "1")
                .eventArg("game_id", String.valueOf(mGameId))
                .eventArg("gm_game_id", String.valueOf(mGameMatrixId))
                .track();
    }

    @Override
    public void onSessionGameRechargeGiveTime(String openId, int count, int battleId, String result) {
        // A count of zero or less shows nothing.
        if (count > 0) {
            GamerProvider.provideLib().showToastMessage(String.format(Locale.getDefault(), "恭喜通过游戏内充值获赠%d小时云游戏时长", count));
        }
    }

    @Override
    public void onGmCgBizAuthResult(GmCgBizAuthResult authResult, String msg) {
        GULog.e("auth", "onGmCgBizAuthResult");

        String finalLoginCode = "";
        int finalLoginType = 0;

        // A null result means auth failed. The message is shown and the QQ credentials and both
        // delegate codes are cleared, while the WeChat open id and token are kept.
        if (authResult == null) {
            GULog.w("ufo", msg);
            GamerProvider.provideLib().showToastMessage(msg);
            mQQOpenId = "";
            mQQToken = "";
            mQQDelegateCode = "";
            mWXDelegateCode = "";
        } else {
            // A platform auth answers the DaoJuCheng JS command and leaves the game login alone:
            // the session still receives type 0 and an empty code below.
            if (authResult.pIsPlatAuth) {
                if (authResult.pChannelType == 2) {
                    GULog.i("auth", "腾讯先锋获取QQ授权");
                    if (mAuthorizeQQJsCmd != null) {
                        String token = !StringUtil.notEmpty(authResult.pQQUserToken) ? "" : AESUtil.zxEncrypt(authResult.pQQUserToken, 1);
                        mAuthorizeQQJsCmd.cmdResult(token);
                    }
                } else if (authResult.pChannelType == 1) {
                    GULog.i("auth", "腾讯先锋获取WX授权");
                    if (mAuthorizeWXJsCmd != null) {
                        String finalWXCode = !StringUtil.notEmpty(authResult.pWeChatFinalCode) ? "" : AESUtil.zxEncrypt(authResult.pWeChatFinalCode, 1);
                        mAuthorizeWXJsCmd.cmdResult(finalWXCode);
                    }
                }
            } else {
                // A game login stores the new credentials and passes the channel type and code to
                // the session. Example: a QQ result sends type 2 with the QQ delegate code, and a
                // WeChat result sends type 1 with the final code.
                if (authResult.pChannelType == 2) {
                    GULog.i("ufo", "qq open id: " + authResult.pQQUserOpenId);
                    mQQOpenId = authResult.pQQUserOpenId;
                    mQQToken = authResult.pQQUserToken;
                    mQQDelegateCode = authResult.pQQDelegateCode;
                    finalLoginCode = mQQDelegateCode;
                } else if (authResult.pChannelType == 1) {
                    mWXDelegateCode = authResult.pWeChatFinalCode;
                    finalLoginCode = mWXDelegateCode;
                }
                finalLoginType = authResult.pChannelType;
            }

            if (mZennoRioMobileSession != null) {
                mZennoRioMobileSession.setZennoRioLoginParam(finalLoginType, finalLoginCode);
            }
        }

        // This is true only while the activity is neither finishing nor destroyed.
        if (!mMvpDelegate.queryView().getOwnActivity().isFinishing() && !mMvpDelegate.queryView().getOwnActivity().isDestroyed()) {
            // The flag is marked before subscribe so the state 4 or 5 branch can launch at once if
            // the page is already resumed.
            mIsBizAuthResultFinished = true;
            subscribe();
        }
    }

    private void resetRetryConnect() {
        if (mSessionRetryHelper != null) {
            mSessionRetryHelper.resetRetry();
        }
    }

    @Override
    protected void onZennoRioConfigGot() {
        super.onZennoRioConfigGot();

        // Falls back to 300 when there is no config. The value later reaches the settlement page.
        mTimeNotEnoughThreshold = mGmCgGameConfigInfo != null ? mGmCgGameConfigInfo.pTimeNotEnoughThreshold : 300L;
        GULog.i("ufo", "time not enough threshold: " + mTimeNotEnoughThreshold);
        boolean is60Fps = UfoZennoRioHelper.is60FpsDevice(mGmCgDeviceInfo, mDeviceId);
        if (mGmCgGameConfigInfo != null) {
            Context context = mMvpDelegate.queryView().getContext();
            String urlToLoad = "";
            // Free 60 fps qualification takes precedence over 60 fps VIP. When neither applies the
            // URL stays empty and the enter picture is cleared.
            if (UfoZennoRioHelper.isFree60FpsQualification(mGmCgDeviceInfo, mDeviceId)) {
                GULog.i("ufo", "是60帧体验资格");
                urlToLoad = mGmCgGameConfigInfo.pLoadingViewCfg.pEnterGamePicture;
            } else if (UfoZennoRioHelper.is60FpsVip(mGmCgDeviceInfo, mDeviceId)) {
                GULog.i("ufo", "是60帧会员");
                urlToLoad = mGmCgGameConfigInfo.pLoadingViewCfg.pEnterGamePictureForVip;
            }

            if (TextUtils.isEmpty(urlToLoad)) {
                m60FpsEnterBitmap = null;
            } else {
                GUImageLoader.get().loadBitmap(context, urlToLoad, new ImageDownloadListener2<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(String url) {
                        GULog.i("ufo", "下载60帧体验配图失败：" + url);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource) {
                        GULog.i("ufo", "下载60帧体验配图成功：" + resource);

                        // Bitmap.copy makes a new bitmap, so the field owns its own pixels, and
                        // onPageDestroy recycles this copy rather than the loader's.
                        m60FpsEnterBitmap = resource.copy(Bitmap.Config.RGB_565, false);
                        return true;
                    }
                });
            }

            // The tutorial picture is loaded only for 60 fps devices whose config names one.
            if (is60Fps && !TextUtils.isEmpty(mGmCgGameConfigInfo.pLoadingViewCfg.pFpsTipPicture)) {
                GUImageLoader.get().loadBitmap(context, mGmCgGameConfigInfo.pLoadingViewCfg.pFpsTipPicture, new ImageDownloadListener2<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(String url) {
                        GULog.i("ufo", "下载60帧帧率引导配图失败：" + url);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource) {
                        GULog.i("ufo", "下载60帧帧率引导配图成功：" + resource);

                        m60FpsTutorialBitmap = resource.copy(Bitmap.Config.RGB_565, false);
                        return true;
                    }
                });
            }

            boolean isVip = mBizInfo != null && mBizInfo.isVip();
            boolean is30Fps = UfoZennoRioHelper.is30FpsDevice(mGmCgDeviceInfo, mDeviceId);
            boolean support60Fps = mGmCgGameConfigInfo.support60Hz();
            boolean supportH265 = mGmCgGameConfigInfo.supportH265();
            GULog.i("ufo", StringUtil.format("onZennoRioConfigGot isVip: %b is60Fps: %b is30Fps: %b support60Fps: %b supportH265: %b",
                    isVip, is60Fps, is30Fps, support60Fps, supportH265));

            // This request is tagged onConfigGot, which onAd1001EndPageBitmapGot ignores.
            mZennoRioAdHelper.startAd1001(mMvpDelegate.queryView().getContext(), isVip, is30Fps, is60Fps, mGmCgGameConfigInfo.support60Hz(), mGmCgGameConfigInfo.supportH265(), -1, "onConfigGot");
        }
    }

    @Override
    public GamePlayBannerBaseBean getRecommendBannerBean(String json) {
        // null or an empty JSON object yields no banner.
        if (json == null || json.equals("{}")) return null;
        return JsonUtil.fromJson2(json, GamePlayBannerBaseBean.class);
    }

    @Override
    protected List<? extends CharSequence> provideLoadingTips() {
        List<CharSequence> tipList = new ArrayList<>();
        // Tip order: the config's loading text, then the VIP overtaking tip, then the base tips.
        if (mBizInfo != null && mBizInfo.getZennoRioConfig() != null && !TextUtils.isEmpty(mBizInfo.getZennoRioConfig().szLoadingDesc))
            tipList.add(mBizInfo.getZennoRioConfig().szLoadingDesc);

        boolean isVipOrExp = UfoZennoRioHelper.isGmcgVipOrExp(mGmCgDeviceInfo);
        int exceedCount = UfoZennoRioHelper.getVipExceedCount();
        int exceedSeconds = UfoZennoRioHelper.getVipExceedSeconds();
        if (isVipOrExp && exceedCount > 0 && exceedSeconds > 0) {
            // A single space holds the centred icon span, and the text is appended after it.
            SpannableStringBuilder vipSpannable = new SpannableStringBuilder(" ");
            Drawable vipIcon = ContextCompat.getDrawable(getContext(), com.tencent.gamereva.R.mipmap.icon_vip_exceed);
            if (vipIcon != null) {
                vipIcon.setBounds(0, 0, DisplayUtil.DP2PX(15), DisplayUtil.DP2PX(12));
                vipSpannable.setSpan(new CenterImageSpan(vipIcon), 0, vipSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            vipSpannable.append("会员特权：已为您超车");
            int start = vipSpannable.length();
            vipSpannable.append(String.valueOf(exceedCount)).append("位");
            vipSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.tencent.gamereva.R.color.gamer_color_c301)), start, vipSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Seconds round up to whole minutes. Example: 61 s shows 2 and 120 s shows 2.
            vipSpannable.append("用户，预计节省").append(String.valueOf((int) Math.ceil((double) exceedSeconds / 60.0))).append("分钟");
            tipList.add(vipSpannable);
            // Reset after building, so one overtaking record yields one tip.
            UfoZennoRioHelper.resetVipExceedInfo();
        }
        tipList.addAll(super.provideLoadingTips());
        return tipList;
    }

    @Override
    protected void onZennoRioConnected(String candidate, boolean connectFisrt) {
        super.onZennoRioConnected(candidate, connectFisrt);

        // State 2 means connected. subscribe then does nothing on resume.
        changePlayState(2);

        if (mLaunchZennoRioAction != null) {
            GULog.w("ufo", "已连接上云游戏，完成PlayZennoRioAction");
            mLaunchZennoRioAction.done();
        }

        mRemoteCandidate = candidate;
        // Example value: codec(config) hwdec(true). The hwdec part is left out when the session
        // has no RTC parameters.
        String propInfo = "codec(" + GmCgSdk.getCodecConfig() + ") ";

        if (mZennoRioMobileSession != null) {
            if (mZennoRioMobileSession.getRtcParameter() != null) {
                propInfo += "hwdec(" + mZennoRioMobileSession.getRtcParameter().isHwDecode() + ")";
            }
        } else {
            GULog.w("ufo", "mZennoRioSession is null at onZennoRioConnected");
        }
        mZennoRioPlayViewHolder.onCodecInfoUpdate(propInfo);

        // A successful connection resets the retry count, so later drops start a fresh retry
        // budget.
        resetRetryConnect();

        // The extras below run only on the first connection, not after reconnects.
        if (connectFisrt) {
            if (UfoZennoRioHelper.isPlayTogether(mGameActivityType)) {
                if (mPlayTogetherOnceAction == null) {
                    mPlayTogetherOnceAction = new OnceAction() {
                        @Override
                        protected boolean run() {
                            // The tracked action is 1 for activity type 16, 2 for type 17 and 3
                            // otherwise. Type 18 also shows the seat dialog first.
                            int action = 3;
                            if (mGameActivityType == 18) {
                                GrabTheBenchResultDialog grabTheBenchResultDialog = new GrabTheBenchResultDialog.Builder(mMvpDelegate.queryView().getContext())
                                        .setHeadIconResId(com.tencent.gamereva.R.mipmap.icon_grab_seat_success)
                                        .setContent("恭喜你，抢座成功\n 准备开黑!")
                                        .setDismissCountdown(3)
                                        .build();
                                grabTheBenchResultDialog.show();
                            }

                            if (mGameActivityType == 16) {
                                action = 1;
                            } else if (mGameActivityType == 17) {
                                action = 2;
                            }

                            new TrackBuilder("game_live_successplay", "4")
                                    .eventArg("action", String.valueOf(action))
                                    .eventArg("extra_info", UfoZennoRioHelper.getLiveUrl())
                                    .eventArg("game_id", String.valueOf(mGameId))
                                    .track();
                            return true;
                        }
                    };
                }
                mPlayTogetherOnceAction.start();
            }

            if (m60FpsEnterBitmap == null) {
                GULog.w("ufo", "60帧进入游戏配图为空");
            } else if (m60FpsEnterBitmap.isRecycled()) {
                GULog.w("ufo", "60帧进入游戏配图已回收：" + m60FpsEnterBitmap);
            }

            if (m60FpsEnterBitmap != null && !m60FpsEnterBitmap.isRecycled()) {
                Context context = mMvpDelegate.queryView().getContext();
                // The toast size is the bitmap scaled to the display density.
                int screenWidth = m60FpsEnterBitmap.getScaledWidth(context.getResources().getDisplayMetrics());
                int screenHeight = m60FpsEnterBitmap.getScaledHeight(context.getResources().getDisplayMetrics());
                ImageView imageView = new ImageView(mMvpDelegate.queryView().getContext());
                imageView.setImageBitmap(m60FpsEnterBitmap);
                GamerProvider.provideUi().showCustomToastImmediately(mMvpDelegate.queryView().getOwnActivity(), imageView,
                        screenWidth, screenHeight, Gravity.CENTER, 3000, null);

                String gmGameId = mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";
                new TrackBuilder("game_60frameStart_show", "2")
                        .eventArg("game_id", String.valueOf(mBizInfo.pZennoRioInfo.iGameID))
                        .eventArg("gm_game_id", gmGameId)
                        .track();
            }
        }
    }

    @Override
    protected void onZennoRioStreaming(boolean hasDataReceived) {
        super.onZennoRioStreaming(hasDataReceived);

        // The fullscreen time is reported only when Apm returns a value.
        Long fullscreenCost = Apm.get().calculateZennoRioPlayFullscreenElapsedTime();
        if (fullscreenCost != null) {
            GamerProvider.providerMonitor().GUMonitorReportPerf("perf.cloud.game.fullscreen.time", new long[]{fullscreenCost}, new String[]{String.valueOf(mGameId), mGameMatrixId});
        }

        ZennoRioConfigBean zennoRioConfigBean = mBizInfo.getZennoRioConfig();

        // Voice and GPS buttons appear only when the config's sensor flags equal 1. Without a
        // config both stay hidden.
        boolean enableVoice = mGmCgGameConfigInfo != null && mGmCgGameConfigInfo.pSensorCfg.pEnableVoice == 1;
        boolean enableGps = mGmCgGameConfigInfo != null && mGmCgGameConfigInfo.pSensorCfg.pEnableGps == 1;

        mZennoRioPlayViewHolder.showStreaming(enableVoice, enableGps, false);

        // QQ登录，提示请勿换号
        int serverLoginType = zennoRioConfigBean != null ? zennoRioConfigBean.iLoginType : 0;
        if (serverLoginType == 1) {
            GamerProvider.provideLib().showToastMessageLongTime("请点击QQ登录体验云游，请勿换号");
        }

        // The result can arrive after the session is gone or no longer streaming, so the callback
        // checks both before acting.
        mCmccSpeedUp.start(getCompSubscription(), mRemoteCandidate, mGameId,
                UfoZennoRioHelper.convertDeprecatedZennoRioType(mGamePlayType),
                new ZennoRioCustomizeChannelSpeedUp.SpeedUpResultListener() {
                    @Override
                    public void onResult(boolean successful, String message) {
                        if (mZennoRioMobileSession == null) {
                            GULog.w("ufo", "mZennoRioSession is null at cmcc speed up on result");
                            return;
                        }

                        if (successful) {
                            String sceneInfo = "ufo|" + GamerProvider.providerMonitor().getCompleteChannel() + "|" + mGamePlayType + "|cmccspeedup";
                            mZennoRioMobileSession.setPlaySceneInfo(sceneInfo);
                        }

                        // Toasts show only while still streaming. For play type 1 with time left,
                        // the remaining-time toast shows once and the speed-up message follows
                        // when it is dismissed. Otherwise a successful message shows directly.
                        if (mZennoRioMobileSession.getCurrentState() == CGSessionState.CGStreaming) {
                            if (mGmcgPlayType == 1 && !mHasShowTimeLeftToast && mSessionTimeLeft > 0) {
                                mHasShowTimeLeftToast = true;

                                GamerProvider.provideUi().showToast(mMvpDelegate.queryView().getOwnActivity(),
                                        "剩余云游戏时间：" + TimeUtil.calcTimeStampGapInMinute(0, mSessionTimeLeft),
                                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 3000, new OnGamerToastListener() {
                                            @Override
                                            public void onDismiss(XToast<?> xToast) {
                                                if (successful) {
                                                    GamerProvider.provideLib().showToastMessage(message);
                                                }
                                                GULog.i("ufo", message);
                                            }
                                        });
                            } else if (successful) {
                                GamerProvider.provideLib().showToastMessage(message);
                                GULog.i("ufo", message);
                            }
                        }
                    }
                });

        // Stored per-device choices are restored with requestPermission false, so no permission
        // dialog appears here.
        if (enableVoice) {
            onSessionVoiceSwitched(GamerProvider.provideStorage().getBooleanStorage(null, getAudioMmkvKey(),
                    false), false);
        }

        if (enableGps) {
            onSessionGpsSwitched(GamerProvider.provideStorage().getBooleanStorage(null, getGpsMmkvKey(),
                    false), false);
        }

        if ("ZennoRioFloatWindow".equals(mPageSource)) {
            new TrackBuilder("game_PIPchange_event", "4")
                    .eventArg("action", "1")
                    .eventArg("game_id", String.valueOf(mGameId))
                    .eventArg("gm_game_id", mGameMatrixId)
                    .track();
        }
    }

    @Override
    protected void onZennoRioQualityConfigGot(List<GmCgGameStreamQualityCfg> qualityCfgList) {
        super.onZennoRioQualityConfigGot(qualityCfgList);

        // Applies the currently chosen level again once the quality list is known, and reports
        // success to the holder.
        if (mZennoRioMobileSession != null && mCurrentZennoRioBitrate != null) {
            boolean success = mZennoRioMobileSession.setPlayStreamQuality(mCurrentZennoRioBitrate.getId());
            mZennoRioPlayViewHolder.onGameStreamQualityChanged(success);
        }
    }

    @Override
    public void onSessionShareWxMiniProgram(String appid, String type, String k1, String voucher, String path) {
        // getBizAuthHelper already creates the helper lazily. This check only avoids the call.
        if (mBizAuthHelper == null) {
            mBizAuthHelper = getBizAuthHelper();
        }
        mBizAuthHelper.doWxJumpMiniProgram(voucher, path);
    }

    @Override
    protected void onZennoRioSessionClose(ZennoRioError error) {
        if (error != null) {
            GULog.e("ufo", "gmcg error happen: " + error);
        } else {
            GULog.w("ufo", "close session caused by offline timeout");
        }
        // The session is stopped but kept, so the offline scan can follow.
        if (mZennoRioMobileSession != null) {
            mZennoRioMobileSession.stop();
        } else {
            GULog.w("ufo", "can't close, mZennoRioSession is null ");
        }
        GULog.i("ufo", "和服务器断开连接，触发结算流程：" + StringUtil.getNotNullString(mGmCgDeviceInfo != null ? mGmCgDeviceInfo.getControlkey()
                : mDeviceSession));
        //断开连接，触发结算流程
        scanZennoRioDevice(2);
    }

    @Override
    protected void onZennoRioError(ZennoRioError errorInfo) {
        GULog.w("ufo", "cloud game error : " + errorInfo);

        // Retryable errors go to the retry helper with network quality 3 and return before the
        // base handler runs.
        if (errorInfo.canRetry() && mSessionRetryHelper != null) {
            mZennoRioPlayViewHolder.showNetworkQuality(3);
            mSessionRetryHelper.doRetry(mZennoRioPlayViewHolder.isLoading(), errorInfo.pErrorCode);
            return;
        } else {
            if ("ZennoRioFloatWindow".equals(mPageSource)) {
                new TrackBuilder("game_PIPchange_event", "4")
                        .eventArg("action", "2")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", mGameMatrixId)
                        .eventArg("extra_info", String.valueOf(errorInfo.pErrorCode))
                        .track();
            }

            switch (errorInfo.pErrorCode) {
                case ErrorServiceTryTimeNoLeft:
                    GmCgStateManager.get().onGmCgReleaseDevice();

                    showNoZennoRioTimeLeftDialog(mBizInfo.getGameName(), "免费时长已用完！");
                    break;
                // An exit code has arrived, so the offline timeout is removed, avoiding a second
                // settlement through onZennoRioSessionClose.
                case ErrorServerClosedAfterUserRelease:
                case ErrorServiceOnLineTimeNoLeft:
                case ErrorServerClosedByPassiveRelease:
                    if (mOfflineTimeout != null) {
                        GULog.i("ufo", "已收到退出码，删除超时设置");
                        mHandler.removeCallbacks(mOfflineTimeout);
                        mOfflineTimeout = null;
                    }

                    GmCgStateManager.get().onGmCgReleaseDevice();

                    onZennoRioSessionClose(errorInfo);
                    break;
                // ErrorServiceNotUse goes to onZennoRioDeviceNotUse without releasing the device
                // in the state manager.
                case ErrorServiceNotUse:
                    onZennoRioDeviceNotUse();
                    break;
                case ErrorKickByRepeatConnectToSameDevice:
                    GmCgStateManager.get().onGmCgReleaseDevice();
                    exit(errorInfo.pErrorMsg);
                    break;
                default:
                    // Any other error shows its code, for example 云游戏连接失败请重新进入(1001), then exits 2
                    // s later with the error message.
                    mZennoRioPlayViewHolder.showExceptionHappen(String.format(Locale.getDefault(), "云游戏连接失败请重新进入(%d)", errorInfo.pErrorCode.getErrorCode()));
                    mHandler.postDelayed(() -> {
                        exit(errorInfo.pErrorMsg);
                    }, 2000);
                    break;
            }
        }
        // The base handler runs after the local handling for every error that was not retried.
        super.onZennoRioError(errorInfo);
    }

    @Override
    protected void onZennoRioSessionClosed() {
    }

    final void hangDevice() {
        mCmccSpeedUp.stop();
        // 画面圆形收缩动画结束后再退出
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View sessionView = mMvpDelegate.queryView().provideSessionView();
            // The circle starts at the view's middle with the view width as radius and shrinks to
            // 0 over 300 ms. At the end the view is hidden and the page exits.
            Animator anim = ViewAnimationUtils.createCircularReveal(sessionView, (sessionView.getLeft() + sessionView.getRight()) / 2,
                    (sessionView.getTop() + sessionView.getBottom()) / 2, sessionView.getWidth(), 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sessionView.setVisibility(View.INVISIBLE);
                    exit();
                }
            });
            anim.setDuration(300);
            anim.start();
        } else {
            exit();
        }
    }

    private void startZennoRioPlay() {
        // Starts the session with this presenter as listener and the default quality configs.
        // Without a session nothing starts.
        if (mZennoRioMobileSession != null)
            mZennoRioMobileSession.start(this, getDefaultGmcgStreamQualityCfgs());
    }

    @Override
    public boolean onSystemBackKeyDown(int keyCode, KeyEvent event) {
        // The holder's own pages get the key first. Then the session takes it while connected,
        // streaming or after quality config. Otherwise the key is consumed only for play type 1.
        if (mZennoRioPlayViewHolder != null && mZennoRioPlayViewHolder.onBackKeyDown()) {
            return true;
        }
        if (mZennoRioMobileSession != null && (mZennoRioMobileSession.getCurrentState() == CGSessionState.CGConnected
                || mZennoRioMobileSession.getCurrentState() == CGSessionState.CGStreaming
                || mZennoRioMobileSession.getCurrentState() == CGSessionState.CGQualityConfigGot)) {
            return mZennoRioMobileSession.onBackKeyDown(keyCode, event);
        }
        return mGmcgPlayType == 1;
    }

    @Override
    public boolean onSystemBackKeyUp(int keyCode, KeyEvent event) {
        if (mZennoRioPlayViewHolder != null && mZennoRioPlayViewHolder.onBackKeyUp()) {
            return true;
        }
        if (mZennoRioMobileSession != null && (mZennoRioMobileSession.getCurrentState() == CGSessionState.CGConnected
                || mZennoRioMobileSession.getCurrentState() == CGSessionState.CGStreaming
                || mZennoRioMobileSession.getCurrentState() == CGSessionState.CGQualityConfigGot)) {
            return mZennoRioMobileSession.onBackKeyUp(keyCode, event);
        }
        return mGmcgPlayType == 1;
    }

    @Override
    protected void setZennoRioSessionBitrate(ZennoRioBitrate bitrate) {
        super.setZennoRioSessionBitrate(bitrate);

        if (mZennoRioMobileSession != null) {
            // The holder is told whether the session accepted the level.
            boolean success = mZennoRioMobileSession.setPlayStreamQuality(bitrate.getId());
            mZennoRioPlayViewHolder.onGameStreamQualityChanged(success);
        }
    }

    @Override
    protected final boolean enableMouseOperation() {
        return false;
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Image chooser results upload the first picked image. Request codes 10103 and 10104 are
        // not passed on, and every other code goes to the auth helper.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.ImageChooser")) {
            GULog.i("ufo", "天刀捏脸获取照片");
            if (data != null) {
                List<ImageItemWrapperBean> dataList = data.getParcelableArrayListExtra("data");
                if (dataList != null && dataList.size() > 0) {
                    String pathToUpload = dataList.get(0).path;
                    GULog.w("ufo", "云游戏上传的图片：" + pathToUpload);
                    uploadSessionImage(pathToUpload);
                } else {
                    GULog.i("ufo", "天刀捏脸没有选择照片");
                }
            }
        } else if (requestCode != 10103 && requestCode != 10104) {
            getBizAuthHelper().onPageResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSessionDataChannelConnected() {
        GULog.i("ufo", "数据通道建立连接，上传天刀捏脸照片");
        // Tries the parked image again once the data channel is up. An empty path only logs.
        uploadSessionImage(mNeedUploadImagePath);
    }

    @Override
    public void loadUrlOrData(String data, String split) {
        if (mZennoRioPlayViewHolder != null) {
            mZennoRioPlayViewHolder.loadUrlOrData(data, split);
        }
    }

    private void uploadSessionImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            GULog.w("ufo", "上传图片是空的");
            return;
        }
        // Sends only while mSessionState is connected or streaming. Otherwise the path is parked,
        // replacing any earlier one.
        if (mZennoRioMobileSession != null &&
                (mSessionState == CGSessionState.CGConnected || mSessionState == CGSessionState.CGStreaming)) {
            GULog.w("ufo", "上传图片到云游戏：" + imagePath);
            mZennoRioMobileSession.sendImage(imagePath);
            mNeedUploadImagePath = null;
        } else {
            GULog.w("ufo", "尚未连接云游戏，保存上传图片");
            mNeedUploadImagePath = imagePath;
        }
    }

    private GmCgBizAuthHelper getBizAuthHelper() {
        if (mBizAuthHelper == null) {
            // The base helper is initialized with the app context before the auth helper is built.
            CGBaseHelper.init(GamerProvider.provideLib().getAppContext());
            mBizAuthHelper = new GmCgBizAuthHelper(mMvpDelegate.queryView().getOwnActivity(), GamerProvider.provideAuth().getQQConnectAppId(), "YOUR_WX_APP_ID");
            mBizAuthHelper.setAuthResultListener(this);
        }
        return mBizAuthHelper;
    }

    protected final boolean isNewDeviceAllocated() {
        // True when the current device differs from the one saved at the last stop, or when no
        // stop has happened yet.
        return !mDeviceId.equals(mResumeDeviceId);
    }

    private void changePlayState(int playState) {
        GULog.i("ufo", "prev cloud game play state: " + mPlayState);
        mPlayState = playState;
        // Entering state 5 clears the auth-finished flag, so subscribe waits for the new WeChat
        // result. State 4 does not clear it.
        if (mPlayState == 5) {
            mIsBizAuthResultFinished = false;
        }
        GULog.i("ufo", "current cloud game play state: " + mPlayState);
    }

    private void showReduceBitrateTips(boolean isTooLow, ZennoRioBitrate bitrate) {
        // With no suggested level the key is -1, so every generic tip shares one counter.
        int id = -1;
        if (bitrate != null) {
            id = bitrate.getId();
        }

        final int key = id;
        String bitrateDesc = bitrate != null ? bitrate.getName() : "没有推荐档位";
        int shownCount = mBitrateReduceShowCount.get(key, 0);
        // Each key is shown at most 3 times. Example: level 2 suggested four times shows tips the
        // first three times, and the fourth call only logs.
        if (shownCount >= MAX_BITRATE_REDUCE_MAX_COUNT) {
            GULog.w("ufo", "该档位" + bitrateDesc + "已经展示" + MAX_BITRATE_REDUCE_MAX_COUNT + "次");
            return;
        }
        final ZennoRioBitrate zennoRioBitrate = bitrate;

        CharSequence tips;

        if (zennoRioBitrate == null) {
            tips = "网络不佳，建议切换优质网络";
        } else {
            GULog.w("ufo", "建议码流：id: " + zennoRioBitrate.getId() + " isMock: " + zennoRioBitrate.isMock());
            SpannableStringBuilder spannableStringBuilder
                    = new SpannableStringBuilder("网络不佳，建议切换『");
            spannableStringBuilder.append(zennoRioBitrate.getName()).append("』  ");
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append("立即切换");
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The filter picks out tips whose Integer payload equals this key. After
                    // invalidating, the next tip shows and the suggested level is applied.
                    mZennoRioPlayViewHolder.invalidateTips(tip -> {
                        return !(tip.payload instanceof Integer) || !tip.payload.equals(key);
                    });
                    mZennoRioPlayViewHolder.showNextBubbleTips();
                    setZennoRioSessionBitrate(zennoRioBitrate);

                    String gmGameId = mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";
                    new TrackBuilder("game_defclick", "1")
                            .eventArg("game_id", String.valueOf(mGameId))
                            .eventArg("gm_game_id", gmGameId)
                            .track();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(getContext(), com.tencent.gamereva.R.color.gamer_color_c01));
                    ds.setUnderlineText(false);
                }
            }, start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tips = spannableStringBuilder;
        }

        // The counter goes up only when a tip is actually shown.
        mBitrateReduceShowCount.put(id, ++shownCount);

        // The tip lasts 5000 ms and carries the key as payload for the click filter above.
        mZennoRioPlayViewHolder.showBubbleTips(Tips.create(
                tips, 5000, key
        ));

        new TrackBuilder("definition_show", "2")
                .eventArg("game_id", String.valueOf(mGameId))
                .eventArg("task_id", String.valueOf(mDeviceId))
                .track();
    }

    private void clearReduceBitrateShowCount() {
        mBitrateReduceShowCount.clear();
    }

    @Override
    public void onSessionMidasInfoGot(String midasConfigs) {
        // Combines cloud, local and config Midas values into one text. The config values read
        // unknown when there is no game config.
        String midasInfo = "米大师信息：\n\n[云端]\n" + midasConfigs + "\n\n[本地]\n" + MidasParamHolder.getMidasParamString()
                + "\n\n[配置]\nmidasEnv: " + (mGmCgGameConfigInfo != null ? mGmCgGameConfigInfo.pMidasEnv : "unknown")
                + " midasPayType: " + (mGmCgGameConfigInfo != null ? mGmCgGameConfigInfo.pMidasPayType : "unknown");
        mZennoRioPlayViewHolder.showMidasInfo(midasInfo);
    }
}
