/*
 * Application entry point that brings up the app's shared services at launch and tears some of
 * them down again. onCreate runs a fixed sequence: framework and logging, then analytics
 * reporting, crash reporting, broadcast receivers and activity lifecycle tracking, then channel
 * resolution, which in turn configures the proxy, the game SDK and payment debugging. Slow or
 * blocking work (star level lookup, decode capability data, background sounds) runs on ThreadUtils
 * worker threads. Channel values and flags are kept in public static fields that other code reads
 * after initChannel has run, and a count of started activities decides when the process is killed.
 */
package com.tencent.mirora;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import com.android.smart.terminal.iptv.aidl_client.IpTvPayment;
import com.bumptech.glide.request.target.ViewTarget;
import com.tdatamaster.tdm.TDataMaster;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gamematrix.gmcg.api.GmCgLogger;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.webrtc.DecodeCapsDetector;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;
import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.DaTongReport.DaTongReportManager;
import com.tencent.mirora.audio.AudioManager;
import com.tencent.mirora.broadcastReceiver.PowerScreenReceiver;
import com.tencent.mirora.pay.PayModule;
import com.tencent.mirora.utils.ApkChannelUtils;
import com.tencent.mirora.utils.JumpUtils;
import com.tencent.gamerevacommon.TVFrameWorkModule;
import com.tencent.gamerevacommon.bussiness.Provide.GmMcHttpServerProvider;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.config.model.GetChannelInfoResp;
import com.tencent.gamerevacommon.bussiness.report.GmMcMonitorBeaconReport;
import com.tencent.gamerevacommon.bussiness.sdk.GmCgSDKConfig;
import com.tencent.gamerevacommon.bussiness.user.IUserStatusListener;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.framework.application.AppManager;
import com.tencent.gamerevacommon.framework.application.NetStatusModule;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;
import com.tencent.gamerevacommon.framework.utils.DataUtil;
import com.tencent.gamerevacommon.framework.utils.HomeReceiverUtil;
import com.tencent.gamerevacommon.framework.utils.ThreadUtils;
import com.tencent.tgpa.tv.TvCertification;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Subclasses MultiDexApplication, so multidex support is installed by the base class during
 * attachBaseContext.
 */
public class UfoTvApplication extends MultiDexApplication {
    private static final String TAG = "[UfoTV][Application]";
    /**
     * Resolved channel name, empty until initChannel assigns it; setHost, initSDK and the KitKat
     * decoder check all compare against it.
     */
    public static String UFO_CHANNEL = "";
    /**
     * Read from manifest meta-data in initChannel; stays empty if no meta-data bundle is found,
     * and may become null if the key is absent.
     */
    public static String PAY_CHANNEL = "";
    public static boolean IS_PLAYER_SUPPORT;
    private static final String BUGLY_ADRESS = "/rqd/async";
    private static final String BUGLY_TV_ID = "YOUR_BUGLY_APP_ID";
    private static final String GMCG_CHANNEL = "GMCG_CHANNEL_ID";

    /**
     * Manifest meta-data flag DETAIL_BACK_KILL, default false when the bundle lacks it.
     */
    public static boolean IS_DETAIL_BACK_KILL = false;
    /**
     * Assigned at the start of onCreate; null before that, so static callers must not use it
     * earlier.
     */
    public static UfoTvApplication INSTANCE;
    private PowerScreenReceiver mPowerScreenReceiver;
    /**
     * Looping background player, created on a worker thread by playAudio and set to null again by
     * its error or completion listener.
     */
    private MediaPlayer mMusic;
    private boolean mUserStop;
    /**
     * Number of activities currently started; onActivityStarted raises it and onActivityStopped
     * lowers it.
     */
    private int mFinalCount;
    /**
     * Volatile because it can be set and read from different threads without other locking.
     */
    private volatile boolean mPlayerInited;
    /**
     * Sends the user to the login screen whenever UserModule reports an expired session;
     * registered in initFrameWork and removed in releaseFrameWork.
     */
    private IUserStatusListener mUserStatusListener = new IUserStatusListener() {
        @Override
        public void onUserExpire() {
            UfoLog.d(TAG, "UfoTvApplication/onUserExpire: ");
            JumpUtils.startLoginActivity();
        }
    };
    /**
     * Result of the last TvCertification lookup; a negative value triggers another attempt in
     * initStarLevel.
     */
    public static int mStartLevel;
    /**
     * Attempts left for the star level lookup; with a start value of 3, at most three lookups run.
     */
    private int mTryObtainCount = 3;
    /**
     * When true, the next onActivityStopped clears it and skips the decrement, so one stop event
     * is not counted.
     */
    public static boolean isUnForeground;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public UfoTvApplication() {
        // The path is built only for the log message below; nothing is created or written at it
        // here.
        String log_path = Environment.getExternalStorageDirectory().getPath() + "/debugtrace0958";
        Log.d("trace", "UfoTvApplication/UfoTvApplication: now begin trace " + log_path);
    }

    @Override
    public void onCreate() {
        // Starts the named launch timer before any other work, including super.onCreate.
        TimeUtil.beginTimeCalculate("perf.launch.time");
        super.onCreate();

        // Must be set before initStarLevel and initLiteInfo, which both reach this object through
        // INSTANCE.
        INSTANCE = this;

        // 先 initFrameWork，Log及网络相关的模块先初始化。
        initFrameWork();

        // 再初始化埋点上报
        initReport();

        // The crash report server URL is set before initCrashReport so the first report already
        // goes to that host.
        GmMcHttpServerProvider.init(true);
        CrashReport.setServerUrl(GmCgSDKConfig.getDemoServerHost() + BUGLY_ADRESS);
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_TV_ID, false);

        LibraryHelper.init(this);

        // 注意过生命周期的先后顺序
        registerReceiver();
        registerAcLifeCycler();
        // With a null intent the channel can come only from the cache or from the APK manifest.
        initChannel(null);
        // Runs on a worker thread so the reflection calls and the download of decode capability
        // data into the files directory do not hold up onCreate.
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                closeAndroidPDialog();
                DecodeCapsDetector.downloadDetectData(getFilesDir().getPath());
            }
        });
        initLiteInfo();
        initStarLevel();
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Retries on a fresh worker task while the level is negative. Trace: the count goes 3→2
     * (retry), 2→1 (retry), 1→0 (stop), so three lookups at most.
     */
    private void initStarLevel() {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mStartLevel = TvCertification.getStarLevel(INSTANCE);
                UfoLog.i(TAG, "initStarLevel tryObtainCount=" + mTryObtainCount + ", StartLevel=" + mStartLevel);
                mTryObtainCount--;
                if (mStartLevel < 0 && mTryObtainCount >= 1) {
                    initStarLevel();
                }
            }
        });
    }

    public boolean isPlayerInited() {
        return mPlayerInited;
    }

    public void setPlayerInited(boolean playerInited) {
        mPlayerInited = playerInited;
    }

    /**
     * Starts the data-reporting manager and then both sounds; each sound checks its own cached
     * settings, so either one may be skipped.
     */
    public void initLiteInfo() {
        //init 大统计
        DaTongReportManager.getInstance().init(this);
        //开机音
        INSTANCE.playAudio();
        initOpenAppAudio();
    }

    private void initFrameWork() {
        // Framework setup comes first because later steps log through UfoLog and read TVConfig
        // values.
        TVFrameWorkModule.getInstance().initAll(this, ConfigProvider.getInstance());
        UserModule.getInstance().addListener(mUserStatusListener);

    }

    private void releaseFrameWork() {
        UserModule.getInstance().removeListener(mUserStatusListener);
        TVFrameWorkModule.getInstance().release();
    }

    /**
     * Plays only when both the background-voice setting and the hardware-sound flag are true in
     * the cache; with either missing or false, nothing happens.
     */
    public void playAudio() {
        if (CacheModule.getInstance().getBool("VoiceSettingFragement_is_on_off_background_voice_value", false)
                && CacheModule.getInstance().getBool("gmmc.key.test.hardware.sound", false)) {
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mMusic = MediaPlayer.create(ApplicationUtils.getApp(), R.raw.ambience);
                        if (mMusic == null) {
                            UfoLog.e(TAG, "MediaPlayer create error");
                            return;
                        }
                        mUserStop = false;
                        mMusic.start();
                        UfoLog.e(TAG, "MediaPlayer playAudio start");
                        // Volume and looping are applied right after start; looping keeps the
                        // ambience playing until stopAudio or an error.
                        mMusic.setVolume(0.25f, 0.25f);
                        mMusic.setLooping(true);
                        mMusic.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                UfoLog.i(TAG, "MediaPlayer OnError what: " + what + " extra: " + extra);
                                AudioManager.releaseMediaPlayer(mediaPlayer);
                                mMusic = null;
                                return false;
                            }
                        });
                        mMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                UfoLog.i(TAG, "onCompletion");
                                AudioManager.releaseMediaPlayer(mediaPlayer);
                                mMusic = null;
                            }
                        });
                    } catch (Exception e) {
                        UfoLog.e(TAG, e.toString());
                    }
                }
            });
        }
    }

    /**
     * Same gating as playAudio, but it checks the input-voice setting and uses a local one-shot
     * player for the enter-app sound.
     */
    private void initOpenAppAudio() {
        if (CacheModule.getInstance().getBool("VoiceSettingFragement_is_on_off_input_voice_value", false)
                && CacheModule.getInstance().getBool("gmmc.key.test.hardware.sound", false)) {
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaPlayer mediaPlayer = MediaPlayer.create(ApplicationUtils.getApp(), R.raw.enter_app);

                        if (mediaPlayer == null) {
                            UfoLog.e(TAG, "MediaPlayer create error");
                            return;
                        }

                        // The listener is attached before start, so even a very short clip
                        // releases its player when it ends.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                AudioManager.releaseMediaPlayer(mp);
                            }
                        });
                        mediaPlayer.start();
                        UfoLog.e(TAG, "MediaPlayer start");
                        // This one-shot player is not kept in a field and is released when it completes.
                        mediaPlayer.setVolume(0.5f, 0.5f);
                    } catch (Exception e) {
                        UfoLog.e(TAG, e.toString());
                    }
                }
            });
        }
    }

    /**
     * Checks only the hardware-sound flag; any exception from stop, for example when no player was
     * created, is logged and swallowed.
     */
    public void stopAudio() {
        if (CacheModule.getInstance().getBool("gmmc.key.test.hardware.sound", false))
            try {
                UfoLog.e(TAG, "stopAudio");
                mUserStop = true;
                mMusic.stop();
            } catch (Exception e) {
                UfoLog.e(TAG, "stop:" + e.toString());
            }
    }

    private void setHost() {
        // For exactly four channel names this sets JVM-wide HTTPS proxy properties and passes the
        // same host and port to WebRTCSDK; every other channel leaves proxy settings unchanged.
        if ("TVjinnanCUCC".equals(UFO_CHANNEL) || "TVjinnanCUCC2".equals(UFO_CHANNEL)
                || "TVhebeiCUCC".equals(UFO_CHANNEL) || "TVheilongjiangCUCC".equals(UFO_CHANNEL)) {
            System.setProperty("https.proxyType", "4");
            System.setProperty("https.proxySet", "true");
            System.setProperty("https.proxyHost", "203.0.113.10");
            System.setProperty("https.proxyPort", "6443");
            WebRTCSDK.setProxyIpPort("203.0.113.10", 6443);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unRegisterReceiver();

        releaseFrameWork();
    }


    private void initSDK() {
        // Adapts GmCgLogger to UfoLog so SDK logs go through the app's logger; debug messages are
        // written at info level. UFO_CHANNEL must already be assigned, which initChannel ensures.
        GmCgSdk.init(this,
                true, new GmCgLogger() {
                    @Override
                    public void v(String tag, String msg) {
                        UfoLog.v(tag, msg);
                    }

                    @Override
                    public void d(String tag, String msg) {
                        UfoLog.i(tag, msg);
                    }

                    @Override
                    public void i(String tag, String msg) {
                        UfoLog.i(tag, msg);
                    }

                    @Override
                    public void e(String tag, String msg) {
                        UfoLog.e(tag, msg);
                    }

                    @Override
                    public void w(String tag, String msg) {
                        UfoLog.w(tag, msg);
                    }
                }, 2, UFO_CHANNEL
        );
    }

    private void setPayModule() {
        // Enables payment debugging only for non-release builds on a channel that
        // ChannelUtils.isYuXunPayChannel accepts.
        if (!DataUtil.isReleaseVersion()){
            if (ChannelUtils.isYuXunPayChannel()) {
                UfoLog.i(TAG, "setPayModule true");
                IpTvPayment.openDebug(true);
            }
        }
    }

    private void initReport() {
        // Runs after initFrameWork so the TVConfig values below are available.
        GUBaseApi.initUnifyDeviceInfo(false, true, true);
        GUBaseApi.enableGUFirebaseReportByBeacon(true);

        // 大统计
        TDataMaster.getInstance().initialize(this);
        TDataMaster.getInstance().enableDeviceInfo(true);

        GmMcMonitorBeaconReport.getInstance().GUFirebaseInit(getApplicationContext(),
                TVConfig.getInstance().getSDKAppBizNo(), TVConfig.getInstance().getAppChannel(),
                TVConfig.getInstance().getSDKServerChannel(), true);

        UfoLog.i(TAG, "APP id = " + GUBaseApi.getAppBizNo());

        // Beacon reporting starts after the Firebase-style reporter and uses the same biz number
        // and channel.
        GmMcMonitorBeaconReport.getInstance().initBeacon(getApplicationContext(),
                TVConfig.getInstance().getSDKAppBizNo(), TVConfig.getInstance().getAppChannel());
        UfoLog.i(TAG, "init report complete.");
    }

    private void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Kept in a field so unRegisterReceiver can remove the same instance later.
        mPowerScreenReceiver = new PowerScreenReceiver();
        registerReceiver(mPowerScreenReceiver, intentFilter);
        HomeReceiverUtil.registerHomeKeyReceiver(this, new HomeReceiverUtil.HomeKeyListener() {
            @Override
            public void homeKey() {
                //防止未启动app出现异常
                if (AppManager.getInstance().currentActivity() == null || AppManager.getInstance().currentActivity().getClass() == null) {
                    ApplicationUtils.killAppProcess();
                } else {
                    if (!TextUtils.equals(AppManager.getInstance().currentActivity().getClass().getSimpleName(), "PlayerContainerActivity")) {
                        ApplicationUtils.killAppProcess();
                    }
                }

            }
        });
    }

    private void unRegisterReceiver() {
        // Guarded because registerReceiver may never have run, leaving the field null.
        if (mPowerScreenReceiver != null) {
            unregisterReceiver(mPowerScreenReceiver);
        }
        HomeReceiverUtil.unregisterHomeKeyReceiver(this);
    }

    /**
     * android P禁止反射弹窗处理
     */
    private static void closeAndroidPDialog() {
        try {
            // Resolves the hidden PackageParser$Package constructor and makes it accessible; any
            // failure is printed and ignored.
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Separate try block so a failure in the first block does not stop this one; it marks the
        // hidden-API warning as already shown on the current ActivityThread.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 多渠道打包接入
     *
     * @param intent 可为空，缓存中没有渠道号时从中读取渠道号
     */
    public synchronized void initChannel(@Nullable Intent intent) {
        // Order of sources: cache first, then the intent extra only when the cache is empty, then
        // the APK channel when both are empty.
        String channel = CacheModule.getInstance().getString(GMCG_CHANNEL, "");
        if (TextUtils.isEmpty(channel) && intent != null) {
            channel = intent.getStringExtra(GMCG_CHANNEL);
        } else {
            UfoLog.d(TAG, "UfoTvApplication/initChannel: has read channel from cache " + channel);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = ApkChannelUtils.getChannel();
            UfoLog.d(TAG, "UfoTvApplication/initChannel: has read channel from manifest " + channel);
        } else {
            // Any non-empty channel from the cache or the intent is saved back to the cache, so
            // later launches find it there first.
            CacheModule.getInstance().save(GMCG_CHANNEL, channel);
            UfoLog.d(TAG, "UfoTvApplication/initChannel: has read channel from intent " + channel);
        }
        UFO_CHANNEL = channel;
        Bundle metaDataBundle = ApplicationUtils.getMetaDataBundle();
        if (metaDataBundle != null) {
            PAY_CHANNEL = metaDataBundle.getString("PAY_CHANNEL");
            IS_DETAIL_BACK_KILL = metaDataBundle.getBoolean("DETAIL_BACK_KILL", false);
            IS_PLAYER_SUPPORT = metaDataBundle.getBoolean("IS_PLAYER_SUPPORT", false);
        }
        UfoLog.i(TAG, "UfoTvApplication/initChannel: UFO_CHANNEL = " + UFO_CHANNEL
                + ",PAY_CHANNEL = " + PAY_CHANNEL
                + ",IS_DETAIL_BACK_KILL = " + IS_DETAIL_BACK_KILL
                + ",IS_PLAYER_SUPPORT = " + IS_PLAYER_SUPPORT
        );
        if (!TextUtils.isEmpty(channel)) {
            CrashReport.setAppChannel(this, channel);
        }
        CrashReport.setAppVersion(this, TVConfig.getInstance().getVersionName());
        // setHost and initSDK run after UFO_CHANNEL is assigned because both read it.
        setHost();
        initSDK();

        // Only for channel TVottdangbei on API level 19: creates an AVC decoder once and releases
        // it right away; an IOException is printed and startup goes on.
        if ("TVottdangbei".equals(UFO_CHANNEL) && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            try {
                MediaCodec mediaCodec = MediaCodec.createDecoderByType("video/avc");
                mediaCodec.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The private no-arg initChannel below is a different overload; it starts the channel info
        // request after the payment setup.
        PayModule.getInstance().checkServiceNumber();
        setPayModule();
        initChannel();
        initWhiteList();
    }

    private void initChannel() {
        // The callbacks are empty, so this class ignores both the result and any error of the
        // request.
        ConfigModule.getInstance().initChannelInfo(new ITVCallBack<GetChannelInfoResp>() {
            @Override
            public void onSuccess(@Nullable GetChannelInfoResp data) {

            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

            }
        });
    }

    private void initWhiteList() {
        // Starts the whitelist check; its result and errors are not handled here.
        ConfigModule.getInstance().isWhiteList(new ITVCallBack<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean data) {
            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        UfoLog.d(TAG, "UfoTvApplication/onLowMemory: ");
        // Forwards to the framework module so its components can release memory.
        TVFrameWorkModule.getInstance().lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        UfoLog.d(TAG, "UfoTvApplication/onTrimMemory: " + level);
        // Passes the platform trim level through unchanged.
        TVFrameWorkModule.getInstance().trimMemory(level);
    }

    public void registerAcLifeCycler() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.d(TAG, activity.getClass().getSimpleName() + ": onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d(TAG, activity.getClass().getSimpleName() + ": onActivityStarted");
                mFinalCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d(TAG, activity.getClass().getSimpleName() + ": onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d(TAG, activity.getClass().getSimpleName() + ": onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d(TAG, activity.getClass().getSimpleName() + ": onActivityStopped");
                // A set isUnForeground absorbs one stop without touching the count. Trace: A
                // starts (1), B starts (2), A stops (1), B stops (0) → network receiver
                // unregistered and process killed.
                if (isUnForeground) {
                    isUnForeground = false;
                    return;
                }
                mFinalCount--;
                if (mFinalCount == 0) {
                    UfoLog.i(TAG, "app进入后台");
                    NetStatusModule.getInstance().unregisterNetworkChangeReceiverIfNecessary();
                    ApplicationUtils.killAppProcess();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                Log.d(TAG, activity.getClass().getSimpleName() + ": onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d(TAG, activity.getClass().getSimpleName() + ": onActivityDestroyed");
            }
        });
    }
}
