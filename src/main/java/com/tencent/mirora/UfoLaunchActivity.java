/*
 * Runs the app's launch screen. When the remote config fetch ends, checkPrivacyPolicy shows the
 * privacy terms in full, as an update, or not at all, and startMainFlow runs only after acceptance
 * or when the stored version is unchanged. startMainFlow fires background requests for
 * bottom-navigation images and red-dot data and caches config values. It then routes straight to
 * the injected launch URL, asks the server once for a channel deeplink, or shows a third-party ad,
 * a regular ad image or video, a stored launch image or the default screen. The splash ends
 * through a countdown, a skip, an ad tap or upward swipe, or the end of a splash video, and each
 * of these goes through routeToUrl. Rx subscriptions are registered with addSubscription and
 * cleared in onDestroy, which also releases any video player.
 */
package com.tencent.mirora;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.launch.LocalImgBean;
import com.tencent.mirora.launch.LocalListImgBean;
import com.tencent.mirora.launch.LocalResourceStore;
import com.tencent.mirora.model.bean.TestRedDotBaseBean;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.mirora.monitor.Apm;
import com.tencent.mirora.wxapi.HtmlURlSpan;
import com.tencent.gamermm.comm.network.server.CfgBuyChannelGame;
import com.tencent.gamermm.comm.network.server.CfgZennoRioFeature;
import com.tencent.gamermm.comm.network.server.PrivacyLegalConfig;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.core.AppConfig;
import app.core.AppConfigReporter;
import app.storage.CacheManager;
import app.core.AppNavigation;
import app.api.GameApiService;
import app.api.GamerApi;
import app.game.model.BannerConfigBean;
import app.game.model.ChannelInfoBean;
import app.game.model.HomeImageUrls;
import app.game.model.WhiteHostConfig;
import app.channel.ChannelCodes;
import app.download.DownloadUtil;
import app.base.mvvm.HomeTabs;
import ad.splash.SplashAdLauncher;
import app.main.core.startup.StartupTask;
import app.image.GlideHelper;
import app.image.ImageLoader2;
import gamer.lib.common.media.video.UfoPlayer;
import gamer.lib.common.media.video.VideoPlayer;
import gamer.lib.common.media.video.VideoPlayerListener;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;
import gamer.common.util.LoggingSubscriber;
import ui.page.base.BaseTopBarActivity;
import app.text.span.GamerViewHolder;
import app.base.state.PageViewDefaults;

import io.flutter.util.PathUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers this activity with the router. The declared string and int params are the same keys
 * the generated injector copies into launchUrl and fromInner.
 */
@Route(value = "mirora://native.page.UfoLaunch", stringParams = {"launch_url"}, intParams = {"from_inner"})
public class UfoLaunchActivity extends BaseTopBarActivity {

    // Non-zero makes startMainFlow route straight to launchUrl, skipping the splash, the deeplink
    // request and the ABI report; it stays 0 when the extra is absent.
    @InjectParam(keys = "from_inner")
    public int fromInner;

    // Target for skip, for an ad tap without an ad, for a third-party ad that ends without a
    // click, and for the no-deeplink case. It starts as an empty string, which the injector keeps
    // when no extra is given.
    @InjectParam(keys = "launch_url")
    public String launchUrl = "";

    public ImageView splashAdImage;
    public ImageView splashAdLogo;
    public TextView skipTextView;

    // Set in setupContentView; the default-screen branch of showSplashContent compares it with the
    // clock to choose between 2 s and 1 s.
    public Long startTime;              //启动页展示开始时间
    // Rewritten by updateCountdown on each tick so it holds the seconds still left; startCountdown
    // reads it to decide whether to count at all.
    public int countdownSeconds;   //启动页倒计时时间（seconds）

    // Set when the bottom-navigation banner request returns at least one banner; the default
    // screen then uses the shorter 1 s duration.
    public boolean hasBottomBanner = false;
    // Taken before super.onCreate and reported once by startMainFlow when non-null.
    public Long coldStartTime;

    // Created only when a cached splash video is played and null otherwise, which onDestroy checks
    // before stopping it.
    public VideoPlayer videoPlayer;

    // Kept so that a second showPrivacyDialog call made while this dialog is still showing builds
    // nothing new.
    public GamerCommonDialog privacyDialog;
    // Set when the third-party splash ad reports a click; onResume then routes home when the user
    // comes back.
    public boolean clickedSplash;

    // True when the current gesture's ACTION_DOWN landed inside the splash click button; every UP
    // and CANCEL resets it.
    public boolean touchInButton = false;
    // Screen coordinates of the last ACTION_DOWN, compared with the ACTION_UP position to tell a
    // swipe from a tap.
    public float touchRawY;
    public float touchRawX;

    // Set by the position poller when the video is within 600 ms of its end. The poller then stops
    // routing, and onCompletion skips routing, so home is opened only once.
    public boolean videoPlayedToEnd = false;

    // Turns on home-tab red dots before injecting the intent extras. An injection failure is
    // ignored, so the launch screen still opens with whatever field values it holds at that point.
    @Override
    public void initParam() {
        super.initParam();

        HomeTabs.redDotEnabled = true;

        try {
            Router.injectParams(this);
        } catch (Exception e) {
            //ignore
        }
    }

    // The privacy check waits for the remote config fetch to finish, whether it succeeds or not,
    // because it reads the privacy, picture-in-picture and white-host settings from that config.
    @Override
    public void loadPageData() {
        AppConfigReporter.loadAppConfig().fetchConfig(this::checkPrivacyPolicy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Measured before super.onCreate so the base class setup is not counted.
        coldStartTime = Apm.get().calculateColdElapsedTime();
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent that lands in a task where this activity is not the root finishes
        // at once, so the existing task is shown instead of a second launch screen.
        if (isLauncherTaskStarted()) {
            finish();
        }
    }

    @Override
    public boolean forceUpdateConfig() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Subscriptions are cleared before the player is released, so the 300 ms position poller
        // cannot query a released player.
        releaseSubscriptions();
        super.onDestroy();
        // A player that is still playing is stopped first; the player is always released.
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.stop();
            }
            videoPlayer.release();
        }
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    // Business operations are enabled only after the platform policy has been accepted.
    @Override
    public boolean enableBizOperation() {
        return AppConfig.isPlatformPolicyAccepted();
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View inflate) {
        PageViewDefaults.onEmptyWidgetInflate(this, inflate);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View inflate) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, inflate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a click on the third-party splash ad has opened another screen, coming back here
        // routes to home rather than leaving the user on the splash.
        if (clickedSplash) {
            routeToUrl(AppNavigation.getUrlApi().getHomeUrl());
        }
    }

    // Compares the privacy config from the remote config with the last accepted copy, stored as
    // JSON under PlatformPolicyConfigKey. No stored copy means the full dialog, a different
    // iPrivacyLegalVersion means the update dialog, and the same version skips the dialog and
    // starts the main flow. Without a remote config, a stored copy counts as accepted and a
    // missing one falls back to the built-in full text. Any exception, including a parse failure
    // of the stored JSON, also shows the built-in full text.
    private void checkPrivacyPolicy(boolean isSuccess) {
        try {
            // A failed fetch is only logged and does not stop the check.
            if (!isSuccess) {
                GULog.i("privacyLegalTAG", "七彩石配置请求失败");
            }
            IStorageProvider storageProvider = GamerProvider.provideStorage();
            CfgZennoRioFeature zennoRioFeature = AppConfigReporter.loadAppConfig().getObject("zennoRioFeature", CfgZennoRioFeature.class);
            // A missing zennoRioFeature config stores false for both PiP flags rather than
            // leaving older values in place.
            storageProvider.putStorage(null, "enable.pip", zennoRioFeature != null && zennoRioFeature.bEnablePip);
            storageProvider.putStorage(null, "enable.auto.pip.vivo", zennoRioFeature != null && zennoRioFeature.bEnableAutoPipOnVivo);

            PrivacyLegalConfig privacyLegalConfig = AppConfigReporter.loadAppConfig().getObject("privacyLegalConfig", PrivacyLegalConfig.class);
            // When nothing is stored the default "" skips parsing, which leaves
            // localPrivacyLegalConfig null and forces the full dialog.
            String privacyLegalCache = storageProvider.getStringStorage(null, "PlatformPolicyConfigKey", "");
            PrivacyLegalConfig localPrivacyLegalConfig = null;
            if (!privacyLegalCache.isEmpty()) {
                localPrivacyLegalConfig = JsonUtil.fromJson(privacyLegalCache, PrivacyLegalConfig.class);
            }

            if (privacyLegalConfig != null) {
                if (localPrivacyLegalConfig == null) {
                    GULog.i("privacyLegalTAG", " 当前内容:全量");
                    showPrivacyDialog(privacyLegalConfig, true);
                } else {
                    // Versions are compared only for inequality. A stored 3 against a remote 4
                    // shows the update dialog, and so would a remote 2; a stored 4 against a
                    // remote 4 shows no dialog.
                    if (localPrivacyLegalConfig.iPrivacyLegalVersion != privacyLegalConfig.iPrivacyLegalVersion) {
                        GULog.i("privacyLegalTAG", " 当前内容:增量");
                        showPrivacyDialog(privacyLegalConfig, false);
                    } else {
                        GULog.i("privacyLegalTAG", " 没有隐私更新");
                        AppNavigation.syncConfigSwitches(true);
                        startMainFlow();
                        // On the no-dialog paths, as on the agree path, the splash and countdown
                        // start via startMainFlow's own path.
                        EventTracker.enabled = storageProvider.getBooleanStorage(null, "KEY_SHOW_TRACK_TOAST", false);
                    }
                }
            } else {
                GULog.i("privacyLegalTAG", " 七彩石无内容，全量");
                // Only the title and content of the full variant are filled in, so this built-in
                // config can only be shown with full set to true.
                if (localPrivacyLegalConfig == null) {
                    PrivacyLegalConfig oldPrivacyLegalConfig = new PrivacyLegalConfig();
                    oldPrivacyLegalConfig.szPrivacyLegalTitleFull = "温馨提示";
                    oldPrivacyLegalConfig.szPrivacyLegalContentFull = "在您使用我们(星云)服务前，请你务必审慎阅读、充分理解<a href=\"https://terms.example/contract_software.shtml\">星云软件许可及服务协议</a>、<a href=\"https://help.example/v2/help/privacyservice\">《星云游戏隐私保护指引》</a>、<a href=\"https://help.example/v2/help/sdk\">第三方共享信息清单</a>和<a href=\"https://privacy.example/privacy-children.htm\">儿童隐私保护声明</a>的各条款，了解我们对您个人信息的处理规则。同时，您应该特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款，同时，为了提供优质服务，星云游戏会向你申请<a href=\"https://help.example/v2/help/limit\">电话设备信息及存储、麦克风、相机、地理位置权限</a>。如您已详细阅读并同意<a href=\"https://terms.example/contract_software.shtml\">星云软件许可及服务协议</a>、<a href=\"https://help.example/v2/help/privacyservice\">《星云游戏隐私保护指引》</a>、<a href=\"https://help.example/v2/help/sdk\">第三方共享信息清单</a>和<a href=\"https://privacy.example/privacy-children.htm\">儿童隐私保护声明</a>，请点击\"同意\"开始使用我们的服务。";
                    showPrivacyDialog(oldPrivacyLegalConfig, true);
                } else {
                    // No remote config but an accepted copy is stored, so this path is treated
                    // like an unchanged version.
                    AppNavigation.syncConfigSwitches(true);
                    startMainFlow();
                    EventTracker.enabled = storageProvider.getBooleanStorage(null, "KEY_SHOW_TRACK_TOAST", false);
                }
            }
        } catch (Exception e) {
            // 读取七彩石有问题的情况，直接走全量数据展示
            PrivacyLegalConfig oldPrivacyLegalConfig = new PrivacyLegalConfig();
            oldPrivacyLegalConfig.szPrivacyLegalTitleFull = "温馨提示";
            oldPrivacyLegalConfig.szPrivacyLegalContentFull = "在您使用我们(星云)服务前，请你务必审慎阅读、充分理解<a href=\"https://terms.example/contract_software.shtml\">星云软件许可及服务协议</a>、<a href=\"https://help.example/v2/help/privacyservice\">《星云游戏隐私保护指引》</a>、<a href=\"https://help.example/v2/help/sdk\">第三方共享信息清单</a>和<a href=\"https://privacy.example/privacy-children.htm\">儿童隐私保护声明</a>的各条款，了解我们对您个人信息的处理规则。同时，您应该特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款，同时，为了提供优质服务，星云游戏会向你申请<a href=\"https://help.example/v2/help/limit\">电话设备信息及存储、麦克风、相机、地理位置权限</a>。如您已详细阅读并同意<a href=\"https://terms.example/contract_software.shtml\">星云软件许可及服务协议</a>、<a href=\"https://help.example/v2/help/privacyservice\">《星云游戏隐私保护指引》</a>、<a href=\"https://help.example/v2/help/sdk\">第三方共享信息清单</a>和<a href=\"https://privacy.example/privacy-children.htm\">儿童隐私保护声明</a>，请点击\"同意\"开始使用我们的服务。";
            // Shown as full, so agreeing here also starts the StartupTask.
            showPrivacyDialog(oldPrivacyLegalConfig, true);
        }

    }

    // Hides the splash image and the skip text, then builds a non-cancelable dialog from the HTML
    // text. The full flag picks the *Full title and content, otherwise the *Update pair. Refusing,
    // or the cancel listener, closes every activity of the task through finishAffinity; only
    // agreeing continues. Nothing is built while an earlier dialog is still showing.
    public final void showPrivacyDialog(PrivacyLegalConfig config, boolean full) {
        setSplashViewsVisible(false);
        if (privacyDialog == null || !privacyDialog.isShowing()) {
            Spanned contentHtmlText;
            if (full) {
                // Html.fromHtml turns the config's anchor tags into URLSpans, which the loop below
                // replaces.
                contentHtmlText = Html.fromHtml(config.szPrivacyLegalContentFull);
            } else {
                contentHtmlText = Html.fromHtml(config.szPrivacyLegalContentUpdate);
            }
            SpannableStringBuilder htmlBuilder = new SpannableStringBuilder(contentHtmlText);
            // Each URLSpan is swapped for an HtmlURlSpan with the same start, end and flags, and
            // then removed, so every link range keeps exactly one span and link taps go through
            // HtmlURlSpan.
            URLSpan[] urlSpans = htmlBuilder.getSpans(0, contentHtmlText.length(), URLSpan.class);
            for (URLSpan span : urlSpans) {
                htmlBuilder.setSpan(new HtmlURlSpan(this, span.getURL()),
                        htmlBuilder.getSpanStart(span),
                        htmlBuilder.getSpanEnd(span),
                        htmlBuilder.getSpanFlags(span));
                htmlBuilder.removeSpan(span);
            }
            privacyDialog = new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                    .setLabelText(full ? config.szPrivacyLegalTitleFull : config.szPrivacyLegalTitleUpdate)
                    .setContentText(htmlBuilder)
                    .setMainButton("同意并使用", (dialog, tag) -> onPrivacyAgreed(config, full, dialog, tag))
                    .setSubButton("不同意并退出", (dialog, tag) -> onPrivacyRefused(dialog, tag))
                    .setCancelListener(new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(GamerCommonDialog dialog, Object o) {
                            dialog.dismiss();
                            UfoLaunchActivity.this.finishAffinity();
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setStatusBarAdjust(false)
                    .build();

            privacyDialog.show();
            //设置内容文字可点击
            privacyDialog.enableContentLinks();
            //设置文字颜色
            privacyDialog.setContentTextColor(getContext().getResources().getColor(android.R.color.transparent));
        }
    }

    // Stores acceptance, and the accepted config as JSON. That copy becomes the baseline
    // checkPrivacyPolicy compares against on later starts. StartupTask starts only when the full
    // text was accepted. The rest follows the no-dialog order: sync switches, start the main flow,
    // read the tracking flag.
    private void onPrivacyAgreed(PrivacyLegalConfig config, boolean full, GamerCommonDialog dialog, Object o) {
        dialog.dismiss();
        GamerProvider.provideStorage().putStorage(null, "PlatformPolicyKey", Boolean.TRUE);
        GamerProvider.provideStorage().putStorage(null, "PlatformPolicyConfigKey", JsonUtil.toJson(config));
        if (full) {
            new StartupTask((Application) LibraryHelper.getAppContext()).start();
        }
        AppNavigation.syncConfigSwitches(true);
        //合规后启动
        startMainFlow();
        EventTracker.enabled = GamerProvider.provideStorage().getBooleanStorage(null, "KEY_SHOW_TRACK_TOAST", false);
    }

    // Refusing closes all activities of this task, so the app does not continue without
    // acceptance.
    private void onPrivacyRefused(GamerCommonDialog dialog, Object o) {
        dialog.dismiss();
        finishAffinity();
    }

    @Override
    public void setupContentView() {
        // Binds the splash views and records startTime, which the default-screen branch of
        // showSplashContent measures against.
        splashAdImage = findViewById(R.id.splash_ad_img);
        splashAdLogo = findViewById(R.id.splash_ad_logo);
        skipTextView = (TextView) getViewHolder().findView(R.id.id_tv_time2go);
        startTime = System.currentTimeMillis();

        ImageLoader2.getInstance().loadResourceImage(this, R.raw.app_splash_tag, (ImageView) getViewHolder().getView(R.id.splash_tab_iv));
        getViewHolder().setGone(R.id.banner_ids, false);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_launch;
    }

    // Shows the locally stored splash content without a server request. The server refresh calls
    // it when it finishes or fails, which keeps the refresh from repeating.
    public final void showLocalSplashContent() {
        showSplashContent(false);
    }

    // Toggles only the ad image and the skip text; the logo and the other views are left as they
    // are.
    public final void setSplashViewsVisible(boolean show) {
        if (show) {
            splashAdImage.setVisibility(View.VISIBLE);
            skipTextView.setVisibility(View.VISIBLE);
        } else {
            splashAdImage.setVisibility(View.GONE);
            skipTextView.setVisibility(View.GONE);
        }
    }

    // Chooses the screen and its duration in ms. A third-party ad returns early and ends through
    // its own callback. Otherwise the options are a regular ad image or cached video, a stored
    // launch image, or the default screen. The default is 4000 ms; a fixed-length video gets 5000,
    // a video played to its end gets Integer.MAX_VALUE, and the default screen gets 2000 or 1000.
    // loadFromServer matters only when a valid ad exists.
    public final void showSplashContent(boolean loadFromServer) {
        ImageView adImageView = (ImageView) getViewHolder().findView(R.id.splash_ad_img);
        boolean valid = hasValidLaunchAd();
        int durationMs = 4000;

        if (valid) {
            if (loadFromServer) {
                // The refresh calls back into this method with loadFromServer false, so returning
                // here keeps the countdown from starting twice.
                loadLaunchAdsFromServer();
                return;
            }
            // getNextAds picks which stored ad to show. A null or invalid pick falls through to
            // hiding the splash views with the 4 s countdown.
            LocalImgBean bean = LocalResourceStore.get().getNextAds();
            if (bean != null && bean.isValid()) {
                // isScreenAd 1 hands the screen to the third-party ad SDK and returns before any
                // countdown. Its callback routes to launchUrl when the ad ends without a click
                // (false), or sets clickedSplash on a click so that onResume routes home later.
                if (bean.isScreenAd == 1) {
                    //展示第三方广告
                    getViewHolder().getView(R.id.splashad_util).setVisibility(View.VISIBLE);

                    // The tilt option is read per account and defaults to on.
                    boolean enableTiltBool = GamerProvider.provideStorage().getBooleanStorage(GamerProvider.provideAuth().getAccountId(), "key_ams_splash_ad_tilt", true);
                    SplashAdLauncher.INSTANCE.show(UfoLaunchActivity.this, enableTiltBool, (ViewGroup) getViewHolder().getView(R.id.splashad_util), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            if (!aBoolean) {
                                UfoLaunchActivity.navigateToUrl(UfoLaunchActivity.this, AppNavigation.getUrlApi().resolveUrl(UfoLaunchActivity.this.launchUrl));
                            } else {
                                UfoLaunchActivity.setClickedSplash(UfoLaunchActivity.this, aBoolean);
                            }

                            return null;
                        }
                    });
                    return;
                }

                //展示普通启动页广告
                final LocalImgBean finalBean = bean;
                getViewHolder().setGone(R.id.banner_ids, true);
                getViewHolder().setGone(R.id.wifi_view, NetworkUtil.isWifiConnected(this));
                getViewHolder().getItemView().setBackgroundColor(Color.WHITE);
                // The click button and its touch background both depend on whether the ad has a
                // link URL.
                getViewHolder().setGone(R.id.splash_click_btn, !TextUtils.isEmpty(bean.pLaunchLinkUrl));
                getViewHolder().setGone(R.id.splash_click_bg, !TextUtils.isEmpty(bean.pLaunchLinkUrl));
                String videoPath;
                boolean hasLoadVideo = false;
                // A video is used only when isVideoUrl is 1 and the file is already in the
                // download cache. Otherwise the static image is decoded from pLaunchImgPath.
                if (!StringUtil.isEmpty(bean.pVideoUrl) && bean.isVideoUrl == 1) {
                    videoPath = DownloadUtil.getCachedVideoPath(getContext(), bean.pVideoUrl);
                    if (!StringUtil.isEmpty(videoPath)) {
                        playSplashVideo(videoPath);

                        // A videoDuration of "play" lets the video run to its end with no
                        // countdown; any other value cuts the splash to a 5 s countdown.
                        if ("play".equals(bean.videoDuration)) {
                            durationMs = Integer.MAX_VALUE;
                        } else {
                            durationMs = 5000;
                        }
                        hasLoadVideo = true;
                    }

                }
                if (!hasLoadVideo) {
                    // BitmapFactory.decodeFile returns null for a missing or unreadable file,
                    // which leaves the view empty.
                    adImageView.setImageBitmap(BitmapFactory.decodeFile(bean.pLaunchImgPath));
                }

                getViewHolder().getView(R.id.splash_click_btn).setOnClickListener(v -> onSplashClick(finalBean, v));
                getViewHolder().getView(R.id.splash_click_btn).getX();
                getViewHolder().getView(R.id.splash_click_btn).getY();

                // Accepts two gestures on the background. An upward swipe of more than 30 dp and
                // less than 400 dp counts as a click anywhere. Otherwise, a touch counts only if
                // it went down inside the button and moved less than 10 dp on each axis. Every
                // event is consumed, so the background never sees its own click.
                getViewHolder().getView(R.id.splash_click_bg).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            float btnX = getViewHelperForBtnX(UfoLaunchActivity.this).getView(R.id.splash_click_btn).getX();
                            float btnY = getViewHelperForBtnY(UfoLaunchActivity.this).getView(R.id.splash_click_btn).getY();
                            //1.获取图片的宽度和高度
                            int btnwidths = getViewHelperForBtnWidth(UfoLaunchActivity.this).getView(R.id.splash_click_btn).getWidth();
                            int btnheights = getViewHelperForBtnHeight(UfoLaunchActivity.this).getView(R.id.splash_click_btn).getHeight();

                            touchRawY = event.getRawY();
                            touchRawX = event.getRawX();
                            // The inequalities are strict, so a touch exactly on the button's edge
                            // does not count as inside.
                            if (touchRawX > btnX && touchRawX < (btnX + btnwidths) && touchRawY > btnY && touchRawY < (btnY + btnheights)) {
                                touchInButton = true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // The difference is positive only when the finger moved up. At density
                            // 2, going down at y 1500 px and up at y 1300 px gives 200 px, which
                            // lies between 60 px (30 dp) and 800 px (400 dp), so it counts as a
                            // click.
                            if ((touchRawY - event.getRawY()) > DisplayUtil.dip2px(getContext(), 30.0F) && (touchRawY - event.getRawY()) < DisplayUtil.dip2px(getContext(), 400.0F)) {
                                clickSplashAd(UfoLaunchActivity.this, finalBean);
                            } else {
                                if (touchInButton && (Math.abs(touchRawX - event.getRawX()) < DisplayUtil.dip2px(getContext(), 10.0F))
                                        && (Math.abs(touchRawY - event.getRawY()) < DisplayUtil.dip2px(getContext(), 10.0F))) {
                                    clickSplashAd(UfoLaunchActivity.this, finalBean);
                                }
                            }

                            // Reset after every release so that the next gesture must land in the
                            // button again.
                            touchInButton = false;
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            touchInButton = false;
                        }

                        return true;
                    }
                });

                // Skip routes to launchUrl, not to the ad link, and reports action 2; an ad tap
                // reports action 1.
                skipTextView.setOnClickListener(v -> onSkipClick(finalBean, v));
                setSplashViewsVisible(true);
                // One impression is tracked for each regular ad shown, with its link and banner
                // id.
                new EventTracker("frame_advshow", "2")
                        .addParam("extra_info", finalBean.pLaunchLinkUrl).addParam("page_name", "app_adv").addParam("extra2_info", "" + bean.bannerId).track();
            } else {
                GULog.w("ufo", "显示默认启动图");
                setSplashViewsVisible(false);
            }
        } else {
            // With no valid ad, a stored launch image is shown with the default 4 s countdown.
            if (LocalResourceStore.get().hasLaunchImg()) {
                adImageView.setImageBitmap(BitmapFactory.decodeFile(LocalResourceStore.get().getLaunchImg().pLaunchImgPath));
                setSplashViewsVisible(true);
            } else {
                GULog.w("ufo", "显示默认启动图");
                // If less than 1 s has passed since setupContentView and no bottom banner has
                // arrived yet, the default screen waits 2 s, otherwise 1 s. With 1 s,
                // countdownSeconds is 1, and startCountdown routes home at once.
                if (System.currentTimeMillis() - startTime < 1000L && !hasBottomBanner) {
                    durationMs = 2000;
                } else {
                    durationMs = 1000;
                }
                setSplashViewsVisible(false);
            }
        }

        // Integer division: 4000 gives 4, 5000 gives 5, and Integer.MAX_VALUE gives 2147483, which
        // is never counted because that branch shows plain skip text and starts no countdown.
        countdownSeconds = durationMs / 1000;
        skipTextView.setText(String.format(Locale.getDefault(), "跳过 %d", countdownSeconds));
        // A video played to its end closes the splash through the video listener or the poller,
        // not through a timer.
        if (durationMs == Integer.MAX_VALUE) {
            skipTextView.setText(String.format(Locale.getDefault(), "跳过"));
        } else {
            startCountdown();
        }
    }

    private void onSplashClick(LocalImgBean bean, View v) {
        // Routes to the ad's resolved link, or to launchUrl when there is no ad, then tracks a
        // click with action 1.
        if (bean != null) {
            routeToUrl(AppNavigation.getUrlApi().resolveUrl(bean.pLaunchLinkUrl));
        } else {
            routeToUrl(AppNavigation.getUrlApi().resolveUrl(launchUrl));
        }

        new EventTracker("frame_advclick", "1").addParam("action", "1").addParam("page_name", "app_adv").addParam("extra_info", bean.pLaunchLinkUrl)
                .track();
    }

    private void onSkipClick(LocalImgBean bean, View v) {
        // resolveUrl receives launchUrl as it is, so without the extra it resolves the empty
        // default.
        routeToUrl(AppNavigation.getUrlApi().resolveUrl(launchUrl));
        new EventTracker("frame_advclick", "1").addParam("action", "2").addParam("page_name", "app_adv").addParam("extra_info", bean.pLaunchLinkUrl).addParam("extra2_info", "" + bean.bannerId)
                .track();
    }

    // 按服务端配置更新本地启动广告后重新展示
    public final void loadLaunchAdsFromServer() {
        // Requests the start-screen banners for this channel and version. On success, stored ads
        // whose image URL is not among the enabled banners (iEnableStatus 1) are dropped, and the
        // kept ones take the server's isVideoUrl and videoDuration. An empty or missing list
        // clears the stored start ads. After success or error, the local content is shown again.
        String mChannel = GamerProvider.providerMonitor().getMainChannel();
        int channelID = ChannelCodes.channelCode(mChannel);
        addSubscription(GamerProvider.provideComm().newReq(GameApiService.class)
                .getBannerListV2(channelID, mChannel, "android-start-screen", getAppVersionName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseConvert<BannerConfigBean>())
                .subscribe(new ErrorHandlingSubscriber<BannerConfigBean>() {
                    @Override
                    public void onNext(final BannerConfigBean data) {
                        if (data.getStartList() != null && data.getStartList().size() > 0) {
                            LocalListImgBean localListImgBean = LocalResourceStore.get().getLaunchNewAds();
                            List<V1Banner> launchAdList = data.getStartList();
                            Map<String, V1Banner.BannerContent> adMap = new HashMap<>();
                            // Keyed by image URL, so when two enabled banners share an image, the
                            // later one's content wins.
                            Set<String> adUrls = new HashSet<>();
                            for (int i = 0; i < launchAdList.size(); i++) {
                                V1Banner.BannerContent bannerContent = launchAdList.get(i).getBannerContent();
                                if (launchAdList.get(i).getIEnableStatus() == 1) {
                                    adUrls.add(bannerContent.getSzImgUrl());
                                    adMap.put(bannerContent.getSzImgUrl(), bannerContent);
                                }
                            }
                            List<LocalImgBean> delList = new ArrayList<>();
                            if (localListImgBean != null && localListImgBean.mList != null) {
                                for (LocalImgBean bean : localListImgBean.mList) {
                                    if (!adUrls.contains(bean.pLaunchImgUrl)) {
                                        delList.add(bean);
                                    }
                                }
                                // Removal works on the stored list object itself; server ads that
                                // are not yet stored are not added here.
                                localListImgBean.mList.removeAll(delList);
                            }
                            for (LocalImgBean bean : localListImgBean.mList) {
                                if (adMap.containsKey(bean.pLaunchImgUrl)) {
                                    bean.isVideoUrl = adMap.get(bean.pLaunchImgUrl).isVideoUrl;
                                    bean.videoDuration = adMap.get(bean.pLaunchImgUrl).videoDuration;
                                }
                            }
                            LocalResourceStore.get().updateStartAd(localListImgBean);
                        } else {
                            LocalResourceStore.get().updateStartAd(null);
                        }

                        // Re-entering with local data only avoids another server request.
                        UfoLaunchActivity.reloadSplashContent(UfoLaunchActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 如果本地缓存可以展示, 重新展示一次
                        UfoLaunchActivity.reloadSplashContent(UfoLaunchActivity.this);
                    }
                }));
    }

    /**
     * 开始主流程
     */
    public final void startMainFlow() {

        // The four side tasks run first. The bottom-nav and red-dot requests complete
        // asynchronously, while the splash already picks its duration from hasBottomBanner.
        loadBottomNavAd();//获取底部导航的图片广告链接

        //获取小红点显示内容
        loadRedDotInfo();

        //缓存buy channel 配置
        cacheBuyChannelConfig();

        // the web pages' white hosts
        cacheWebWhiteHostConfig();

        // The Long is checked for null before being reported as the launch time.
        if (null != coldStartTime) {
            GULog.i("perf", "上报冷启动耗时: " + coldStartTime);
            GamerProvider.providerMonitor().GUMonitorReportPerf("perf.launch.time", coldStartTime.longValue(), 0L);
        }

        GULog.i("ufo", "track app_in");
        new EventTracker("app_in", "4").track();

        // A non-zero fromInner marks an in-app launch, which goes straight to launchUrl.
        if (fromInner != 0) {
            routeToUrl(AppNavigation.getUrlApi().resolveUrl(launchUrl));
        } else {
            // An empty 64-bit ABI list reports "32" and any other list reports "64"; a null array
            // reports nothing.
            String[] sup_3264_abis = android.os.Build.SUPPORTED_64_BIT_ABIS;
            String result = "64";
            if (sup_3264_abis != null) {
                if (sup_3264_abis.length == 0) {
                    result = "32";
                }
                GamerProvider.providerMonitor().GUMonitorReportAction("action.support.64bit", result, "");
            }
            // The flag is set only by a successful deeplink response. The first start therefore
            // routes by deeplink without a splash, later starts show the splash with a server ad
            // refresh, and after an error the next start asks again.
            if (GamerProvider.provideStorage().getBooleanStorage(null, "key.buy.new.user.url", false)) {
                showSplashContent(true);
            } else {
                addSubscription(GamerApi.getInstance().newReq().getDeeplinkDetail(GamerProvider.providerMonitor().getMainChannel())
                        .map(new ResponseConvert<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<ChannelInfoBean>() {

                            @Override
                            public void onNext(ChannelInfoBean channelInfoBean) {
                                // Stored before routing, so a later start does not ask again,
                                // whether or not a link came back.
                                GamerProvider.provideStorage().putStorage(null, "key.buy.new.user.url", Boolean.TRUE);
                                if (channelInfoBean != null && !TextUtils.isEmpty(channelInfoBean.link)) {
                                    GULog.i("ufo", "配置deeplink: " + channelInfoBean.link);
                                    routeToUrl(AppNavigation.getUrlApi().resolveUrl(channelInfoBean.link));
                                } else {
                                    GULog.i("ufo", "没有配置deeplink");
                                    routeToUrl(AppNavigation.getUrlApi().resolveUrl(launchUrl));
                                }

                            }

                            @Override
                            public void onErrorHappen(HttpRespError error) {
                                // On an HTTP error, the first start goes straight home, skipping
                                // the splash.
                                super.onErrorHappen(error);

                                //进入首页
                                routeToUrl(AppNavigation.getUrlApi().getHomeUrl());
                            }
                        }));
            }
        }
    }

    // Fetches the bottom-navigation banners and keeps the one with the highest iOrder as in-memory
    // image URLs for the home tabs. With equal orders the first one wins, because the comparison
    // is strict. Failures are only logged, and an empty list changes nothing.
    public void loadBottomNavAd() {
        GULog.i("ufo", "checkAdValid: " + "开始执行方法getAppBottomImage");
        String mChannel = GamerProvider.providerMonitor().getMainChannel();

        final int adInterval = 1;
        int channelID = ChannelCodes.channelCode(mChannel);

        addSubscription(GamerApi.getInstance().newReq().getV1BannerList(channelID, mChannel, "android-bottom-nav", getAppVersionName(), adInterval)
                .subscribeOn(Schedulers.io()).map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<V1Banner>>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        GULog.w("ufo", "reportBanner failed, " + error.getMessage());
                    }

                    @Override
                    public void onNext(List<V1Banner> v1Banners) {
                        GULog.i("ufo", "获取底部Image个数: " + v1Banners.size());
                        if (v1Banners.size() > 0) {
                            V1Banner advBeanData = v1Banners.get(0);
                            for (V1Banner iv1banner : v1Banners) {
                                if (iv1banner.getIOrder() > advBeanData.getIOrder()) {
                                    advBeanData = iv1banner;
                                }
                            }

                            GULog.i("ufo", "当前位置ID: " + advBeanData.getIBannerID() + "当前位置最大权重值: " + advBeanData.getIOrder());
                            saveBottomNavImages(advBeanData.getBannerContent());
                            hasBottomBanner = true;
                        }
                    }
                })
        );


    }

    // Drops the last dot-separated part of the version, so "3.12.5" gives "3.12". A version that
    // is empty, has no dot, or has its only dot at index 0 gives "".
    public final String getAppVersionName() {
        String version = SystemUtil.getVersion(LibraryHelper.getAppContext());
        if (!TextUtils.isEmpty(version) && version.lastIndexOf(".") > 0) {
            return version.substring(0, version.lastIndexOf("."));
        }

        return "";
    }

    /**
     * 处理splash点击事件
     */
    public final void onSplashAdClicked(LocalImgBean bean) {
        // Same routing as onSplashClick, reached from the touch listener; its tracking also adds
        // the banner id.
        if (bean != null) {
            routeToUrl(AppNavigation.getUrlApi().resolveUrl(bean.pLaunchLinkUrl));
        } else {
            routeToUrl(AppNavigation.getUrlApi().resolveUrl(launchUrl));
        }

        new EventTracker("frame_advclick", "1").addParam("action", "1").addParam("page_name", "app_adv").addParam("extra_info", bean.pLaunchLinkUrl)
                .addParam("extra2_info", "" + bean.bannerId).track();
    }

    // Each way forward from the launch screen ends here. The route is started and this activity
    // finishes right away, whether or not the router supported the link. An unsupported link falls
    // back to the home page. Each call starts a page, which is why the video paths guard with
    // videoPlayedToEnd.
    public final void routeToUrl(String url) {
        GULog.i("ufo", "启动页跳转地址：" + url);
        Router.build(url)
                .callback(new DefaultRouteCallback(this, "", true) {
                    @Override
                    public void showUnsupportedLink(Uri uri) {
                        //进入首页
                        Router.build(AppNavigation.getUrlApi().getHomeUrl())
                                .go(UfoLaunchActivity.this.getContext());
                    }

                })
                .go(UfoLaunchActivity.this);
        finish();
    }

    // True only when this activity is not the task root and was started with the launcher's MAIN
    // action and LAUNCHER category. Any exception gives false, so the launch screen carries on.
    public final boolean isLauncherTaskStarted() {
        boolean isLauncherTaskStarted = false;
        try {
            Intent intent = getIntent();
            if (intent != null && !isTaskRoot()) {
                final String intentAction = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && TextUtils.equals(Intent.ACTION_MAIN, intentAction)) {
                    isLauncherTaskStarted = true;
                }
            }
        } catch (Exception e) {
            GULog.d("ufo", "check task started exception: " + e.getMessage());
            isLauncherTaskStarted = false;
        }
        GULog.d("ufo", "check task started: " + isLauncherTaskStarted);
        return isLauncherTaskStarted;
    }

    // True when the store has ads and at least one entry in a non-empty list passes isValid. A
    // null or empty list gives false.
    public final boolean hasValidLaunchAd() {
        boolean result = LocalResourceStore.get().hasLaunchAds() && LocalResourceStore.get().getLaunchNewAds().mList != null
                && LocalResourceStore.get().getLaunchNewAds().mList.size() > 0;
        if (result) {
            result = false;
            for (LocalImgBean item : LocalResourceStore.get().getLaunchNewAds().mList) {
                if (item.isValid()) {
                    result = true;
                }
            }
        }
        return result;
    }

    // Starts the countdown only when no valid ad is stored.
    public final void startCountdownIfNoAds() {

        if (hasValidLaunchAd()) {
            return;
        }

        startCountdown();
    }

    // With 2 or more seconds, it emits one tick per second for countdownSeconds ticks, updates the
    // skip label and routes home on completion. With 1 or fewer it routes home at once. For 4 s
    // the label starts at "跳过 4", ticks 0 to 3 map to 3, 2, 1 and 0, the 0 is not shown, and home
    // opens after 4 s.
    public final void startCountdown() {
        if (countdownSeconds > 1) {

            // The home banner image is prefetched only when a countdown will actually run.
            preloadBannerImage();

            // Copied into a final local because the lambda needs it and countdownSeconds changes
            // on each tick.
            final int seconds = countdownSeconds;
            addSubscription(Observable.interval(1, TimeUnit.SECONDS)
                    .take(seconds)
                    .map(t -> updateCountdown(seconds, t))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {

                        @Override
                        public void onCompleted() {
                            //进入首页
                            routeToUrl(AppNavigation.getUrlApi().getHomeUrl());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Ignore
                        }

                        @Override
                        public void onNext(Long t) {
                            // The last tick maps to 0 and is not shown; completion follows right
                            // after.
                            if (t > 0) {
                                skipTextView.setText(String.format(Locale.getDefault(), "跳过 %d", t));
                            }
                        }
                    }));
        } else {
            GULog.w("ufo", "进入下一页");
            //进入首页
            routeToUrl(AppNavigation.getUrlApi().getHomeUrl());
        }
    }

    // 记录剩余秒数，返回要显示的倒计时
    private Long updateCountdown(int seconds, Long elapsed) {
        // For seconds 4 and elapsed 1, countdownSeconds becomes 3 and the label shows 2.
        long total = seconds;
        countdownSeconds = (int) (total - elapsed);
        return total - elapsed - 1L;
    }

    public final void loadRedDotInfo() {
        //没有登录，不出发小红点请求
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            return;
        }

        String mChannel = GamerProvider.providerMonitor().getMainChannel();
        int channelID = ChannelCodes.channelCode(mChannel);
        // The response replaces HomeTabs.redDotBean for the tabs to read; an error leaves the
        // previous value in place.
        addSubscription(GamerApi.getInstance().newReq().getTestRedDotInfo(channelID, mChannel, SystemUtil.getVersion(3))
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<TestRedDotBaseBean>() {

                    @Override
                    public void onNext(TestRedDotBaseBean testRedDotBaseBean) {
                        HomeTabs.redDotBean = testRedDotBaseBean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ignore
                    }
                }));
    }

    // Looks only at the first valid banner of the home list. If that banner has image and link
    // URLs and a front URL, Glide downloads the front image into its cache. The break ends the
    // loop after that first valid entry, whether or not anything was loaded.
    public final void preloadBannerImage() {
        String mChannel = GamerProvider.providerMonitor().getMainChannel();
        int channelID = ChannelCodes.channelCode(mChannel);
        addSubscription(GamerProvider.provideComm().newReq(GameApiService.class)
                .getV1BannerList(channelID, mChannel, "android-home-new", getAppVersionName(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseConvert<List<V1Banner>>())
                .subscribe(new ErrorHandlingSubscriber<List<V1Banner>>() {

                    @Override
                    public void onNext(List<V1Banner> v1Banners) {
                        for (V1Banner iv1banner : v1Banners) {
                            if (!iv1banner.isValid()) {
                                continue;
                            }

                            if (iv1banner.getBannerContent() != null &&
                                    !TextUtils.isEmpty(iv1banner.getBannerContent().getSzImgUrl()) &&
                                    !TextUtils.isEmpty(iv1banner.getBannerContent().getSzUrl())) {
                                V1Banner.BannerContent bannerContent = iv1banner.getBannerContent();
                                if (!TextUtils.isEmpty(bannerContent.szFrontUrl)) {
                                    // Glide's request manager is tied to this activity, so it is
                                    // used only while the activity is alive.
                                    if (SystemUtil.isActivityAlive(UfoLaunchActivity.this)) {
                                        GULog.i("UfoLauncherActivity", "预加载banner=" + bannerContent.szFrontUrl);
                                        GlideHelper.getRequestManager(UfoLaunchActivity.this).downloadOnly()
                                                .load(bannerContent.szFrontUrl)
                                                .submit();
                                    }
                                }
                            }
                            break;
                        }
                    }
                }));
    }

    // Reads the per-channel map from the remote config. Gson's TypeToken keeps the generic Map
    // type for the parse. This channel's entry is stored as JSON, or the stored key is removed
    // when the channel has no entry. A missing map leaves storage untouched.
    @SuppressWarnings("unchecked")
    public final void cacheBuyChannelConfig() {
        Type dataType = new TypeToken<Map<String, CfgBuyChannelGame>>() {
        }.getType();
        Map<String, CfgBuyChannelGame> map = (Map<String, CfgBuyChannelGame>) AppConfigReporter.loadAppConfig().getObjectByType("buyChannelGameConfigs", dataType);
        if (map == null) {
            return;
        }
        CfgBuyChannelGame cfgBuyChannelGame = map.get(GamerProvider.providerMonitor().getMainChannel());
        if (cfgBuyChannelGame != null) {
            GamerProvider.provideStorage().putStorage(null, "buy.channel.game.config", JsonUtil.toJson(cfgBuyChannelGame));
        } else {
            GamerProvider.provideStorage().removeStorage(null, "buy.channel.game.config");
        }
    }

    /**
     * Keeps the remote config's web white hosts where WebViewHelper reads them: in memory for this
     * process, and as JSON in the default cache for the other processes and the next start. A config
     * without them leaves the kept ones as they are.
     */
    public final void cacheWebWhiteHostConfig() {
        WhiteHostConfig whiteHostConfig = AppConfigReporter.loadAppConfig().getObject("webview_url_whitehost", WhiteHostConfig.class);
        if (whiteHostConfig == null) {
            return;
        }
        GamerProvider.provideStorage().putMemory("webview_url_whitehost", whiteHostConfig);
        CacheManager.getInstance().getDefaultCache().putString("webview_url_whitehost", JsonUtil.toJson(whiteHostConfig));
    }

    // Copies the eight active and normal tab icon URLs into a HomeImageUrls kept in memory only. A
    // null content leaves the previous value.
    public final void saveBottomNavImages(@Nullable V1Banner.BannerContent bannerContent) {
        if (bannerContent == null) {
            return;
        }
        HomeImageUrls homeImageUrls = new HomeImageUrls();
        homeImageUrls.recommendActImgUrl = bannerContent.recommendActImgUrl;
        homeImageUrls.recommendImgUrl = bannerContent.recommendImgUrl;
        homeImageUrls.findActImgUrl = bannerContent.findActImgUrl;
        homeImageUrls.findImgUrl = bannerContent.findImgUrl;
        homeImageUrls.testActImgUrl = bannerContent.testActImgUrl;
        homeImageUrls.testImgUrl = bannerContent.testImgUrl;
        homeImageUrls.mineActImgUrl = bannerContent.mineActImgUrl;
        homeImageUrls.mineImgUrl = bannerContent.mineImgUrl;
        GamerProvider.provideStorage().putMemory("KEY_BOTTOM_NAV_IMAGE", homeImageUrls);
    }

    // Creates a muted player in the video container and starts it as soon as it is preparing. A
    // 300 ms poller routes home once the position is within 600 ms of the duration; a 6000 ms
    // video routes at position 5400 ms or later. onCompletion routes only if the poller has not
    // done so already.
    public final void playSplashVideo(String videoPath) {
        videoPlayer = new UfoPlayer(getContext());
        videoPlayer.init();

        FrameLayout frameLayout = (FrameLayout) getViewHolder().findView(R.id.video_ufo_container);
        videoPlayer.setContainer(frameLayout);
        videoPlayer.setMute(true);
        videoPlayer.setPlayerListener(
                new VideoPlayerListener() {
                    //播放完成
                    @Override
                    public void onCompletion() {
                        super.onCompletion();
                        if (!UfoLaunchActivity.isVideoPlayedToEnd(UfoLaunchActivity.this)) {
                            UfoLaunchActivity.navigateToUrl(UfoLaunchActivity.this, AppNavigation.getUrlApi().getHomeUrl());
                        }
                    }

                    //异常情况
                    @Override
                    public void onError() {
                        super.onError();
                    }

                    //准备好
                    @Override
                    public void onVideoPrepared() {
                        super.onVideoPrepared();
                    }

                    @Override
                    public void onVideoPreparing() {
                        super.onVideoPreparing();
                        UfoLaunchActivity.getVideoPlayer(UfoLaunchActivity.this).start();
                    }
                });

        // The poller keeps running after navigation until clearSubscription; the flag keeps
        // routeToUrl from running more than once.
        addSubscription(Observable.interval(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LoggingSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (!UfoLaunchActivity.isVideoPlayedToEnd(UfoLaunchActivity.this)
                                && UfoLaunchActivity.getVideoPlayer(UfoLaunchActivity.this).getCurrentPosition()
                                >= UfoLaunchActivity.getVideoPlayer(UfoLaunchActivity.this).getDuration() - 600L) {
                            GULog.i("splashlog", "goHome");
                            UfoLaunchActivity.setVideoPlayedToEnd(UfoLaunchActivity.this, true);
                            UfoLaunchActivity.navigateToUrl(UfoLaunchActivity.this, AppNavigation.getUrlApi().getHomeUrl());
                        }
                    }
                }));
        // The file is opened last, after the listener is set, so the preparing callback can start
        // playback.
        if (!StringUtil.isEmpty(videoPath)) {
            GULog.i("splashlog", "path=" + PathUtils.getCacheDirectory(UfoLaunchActivity.this));
            videoPlayer.getPlayer().setXYaxis(2);
            videoPlayer.getPlayer().openMediaPlayerByUrl(UfoLaunchActivity.this, videoPath, null, 0L, 0L);
        }
    }

    public final void releaseSubscriptions() {
        clearSubscription();
    }

    // Static accessors let the anonymous listeners above read and write this activity's fields.
    public static VideoPlayer getVideoPlayer(UfoLaunchActivity activity) {
        return activity.videoPlayer;
    }

    public static boolean isVideoPlayedToEnd(UfoLaunchActivity activity) {
        return activity.videoPlayedToEnd;
    }

    public static boolean isTouchInButton(UfoLaunchActivity activity) {
        return activity.touchInButton;
    }

    public static boolean setTouchInButton(UfoLaunchActivity activity, boolean touchInButton) {
        return activity.touchInButton = touchInButton;
    }

    public static boolean setVideoPlayedToEnd(UfoLaunchActivity activity, boolean videoPlayedToEnd) {
        return activity.videoPlayedToEnd = videoPlayedToEnd;
    }

    public static void clickSplashAd(UfoLaunchActivity activity, LocalImgBean finalBean) {
        activity.onSplashAdClicked(finalBean);
    }

    public static void applyBannerContent(UfoLaunchActivity activity, V1Banner.BannerContent bannerContent) {
        activity.saveBottomNavImages(bannerContent);
    }

    public static boolean setHasBottomBanner(UfoLaunchActivity activity, boolean hasBottomBanner) {
        return activity.hasBottomBanner = hasBottomBanner;
    }

    public static TextView getSkipTextView(UfoLaunchActivity activity) {
        return activity.skipTextView;
    }

    public static void reloadSplashContent(UfoLaunchActivity activity) {
        activity.showLocalSplashContent();
    }

    public static void navigateToUrl(UfoLaunchActivity activity, String url) {
        activity.routeToUrl(url);
    }

    public static boolean setClickedSplash(UfoLaunchActivity activity, boolean clickedSplash) {
        return activity.clickedSplash = clickedSplash;
    }

    // All four return the same view holder; the caller picks which of the button's position or
    // size to read.
    public static GamerViewHolder getViewHelperForBtnX(UfoLaunchActivity activity) {
        return activity.getViewHolder();
    }

    public static GamerViewHolder getViewHelperForBtnY(UfoLaunchActivity activity) {
        return activity.getViewHolder();
    }

    public static GamerViewHolder getViewHelperForBtnWidth(UfoLaunchActivity activity) {
        return activity.getViewHolder();
    }

    public static GamerViewHolder getViewHelperForBtnHeight(UfoLaunchActivity activity) {
        return activity.getViewHolder();
    }

    public static float getTouchRawY(UfoLaunchActivity activity) {
        return activity.touchRawY;
    }

    public static float setTouchRawY(UfoLaunchActivity activity, float touchRawY) {
        return activity.touchRawY = touchRawY;
    }

    public static float getTouchRawX(UfoLaunchActivity activity) {
        return activity.touchRawX;
    }

    public static float setTouchRawX(UfoLaunchActivity activity, float touchRawX) {
        return activity.touchRawX = touchRawX;
    }
}
