package com.tencent.mirora;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.model.GmCgHardwareInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gubase.player.GUVideoPlayer;
import com.tencent.mirora.base.GmMcBaseActivity;
import com.tencent.mirora.ui.activity.GmMcDecodeCapsDetectorActivity;
import com.tencent.mirora.ui.activity.GmMcNetworkSpeedTestActivity;
import com.tencent.mirora.ui.activity.GmMcWebActivity;
import com.tencent.mirora.ui.activity.MessageNotificationActivity;
import com.tencent.mirora.ui.activity.UfoMainActivity;
import com.tencent.gamerevacommon.bussiness.Provide.GmMcHttpServerProvider;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.SpeedModule;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.config.model.BannerGameInfoResp;
import com.tencent.gamerevacommon.bussiness.config.model.GetChannelInfoResp;
import com.tencent.gamerevacommon.bussiness.config.model.ScoreCfg;
import com.tencent.gamerevacommon.bussiness.game.GameRequest;
import com.tencent.gamerevacommon.bussiness.game.model.GameDetailNewResp;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvDialog;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;
import com.tencent.gamerevacommon.framework.utils.DataUtil;
import com.tencent.gamerevacommon.framework.utils.SharedPrefUtil;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.utils.ThreadUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class UfoTVHomePage extends GmMcBaseActivity {
    private static final String TAG = UfoTVHomePage.class.getSimpleName();
    /**
     * Key passed to GUVideoPlayer.initSdk in initPlayer.
     */
    public static final String PLAYER_APP_KEY = "YOUR_PLAYER_APP_KEY";

    public final static String APP_SCHEME = "gamematrix";
    public final static String APP_HOST = "gmcgsdk";
    public final static String APP_PLAYER_PATH = "/play";

    /**
     * Query parameter names read by filter; only the game id is kept, the channel id is just
     * logged.
     */
    public final static String APP_GAME_ID = "iGameID";
    public final static String APP_CHANNEL_ID = "iChannel";

    /**
     * Intent extra keys under which testSpeed hands the game id and raw query to the speed-test
     * activity; the value of DETAIL_GAME_ID begins with a space and is used as is.
     */
    public static final String JUMP_PARAM = "JUMP_PARAM";
    public static final String NEED_CLOUD_GAME = "iNeedZennoRio";
    public static final String DETAIL_GAME_ID = " DETAIL_GAME_ID";
    /**
     * Request code checked in onActivityResult; a result with this code sends the user on to the
     * main activity with the saved route.
     */
    public static final int SPEED_TEST = 4;
    /**
     * Game id from a matching deep link, null when there was none; a non-empty value makes
     * getChannel look up that game before routing.
     */
    private String mGameid;
    /**
     * Encoded query string of the matching deep link, forwarded unchanged to each next activity.
     */
    private String mJumpParam;
    /**
     * Frame rate and resolution of the device profile, filled by getNeedHardwareDetection from the
     * cache or the SDK reply.
     */
    private int mfps;
    private String mResolution;
    /**
     * Kept as a field so that its own button callbacks can dismiss it.
     */
    UfoTvDialog dialog;

    /**
     * Evaluated once when the class loads; the routing methods ask SpeedModule again at each
     * decision instead of reading this.
     */
    public static boolean needOpenAppSpeedTest = SpeedModule.getInstance().needOpenAppSpeedTest();

    public static final String IS_SHOW_PLAYER_TYPE_DIALOG = "IS_SHOW_PLAYER_TYPE_DIALOG";

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected View getLineUpLoadingBarNextFocusView() {
        return null;
    }

    @Override
    protected void loadPageData() {
        // The route must be parsed before the protocol step. Accepting the protocol calls
        // getChannel, which reads mGameid and mJumpParam. A route check that ended the page stops
        // the launch here.
        super.loadPageData();
        checkRoute();
        if (isFinishing()) {
            return;
        }
        initUserProtocol();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Initialisation with the launch intent runs before the base class's onCreate.
        InitUtil.init(getIntent());
        new TrackBuilder("tv_splash", "2").track();
        super.onCreate(savedInstanceState);
        // Login state is read once and reused for both launch reports below.
        boolean isLogin = UserModule.getInstance().isLogin();
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // Encoded query of the launch URI, null without a URI; frame_start carries it as
        // extra_info only when it is non-empty.
        String extra = null;
        if (uri != null) {
            extra = uri.getEncodedQuery();
        }

        UfoLog.i(TAG, "report frame_start: " + extra);
        if (TextUtils.isEmpty(extra)) {
            new TrackBuilder("frame_start", "4")
                    .eventArg("action", isLogin ? "1" : "2")
                    .track();
        } else {
            new TrackBuilder("frame_start", "4")
                    .eventArg("extra_info", extra)
                    .eventArg("action", isLogin ? "1" : "2")
                    .track();
        }

        // Logged-in launches also send a login-result report with page source 2; logged-out
        // launches send none.
        if (isLogin)
            new TrackBuilder("frame_login_result", "4")
                    .eventArg("action", "1").eventArg("page_source", "2").track();
    }

    /**
     * Gate for the rest of the flow: the stored flag under gmmc.key.greed.user.protocol, false by
     * default, decides whether to ask for consent or go straight to getChannel. Consent is stored
     * only from the left button, so until then the dialog appears again on each call, including
     * calls from onNewIntent.
     */
    private void initUserProtocol() {
        Boolean protocol = (Boolean) SharedPrefUtil.get("gmmc.key.greed.user.protocol", false);
        if (!protocol) {
            UfoLog.i(TAG, "initUserProtocol show dialog");
            ViewGroup protocolView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_protocol, null);
            // Each link button opens the matching policy page in the in-app web activity, with the
            // URL from GmMcHttpServerProvider, without dismissing the dialog.
            protocolView.findViewById(R.id.id_btn_license).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    GmMcWebActivity
                            .goWebPage(UfoTVHomePage.this, GmMcHttpServerProvider.get().urlOfTencentSorftWebPage());
                }
            });
            protocolView.findViewById(R.id.id_btn_protection_guidelines).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    GmMcWebActivity.goWebPage(UfoTVHomePage.this, GmMcHttpServerProvider.get().urlOfPrivacyWebPage());
                }
            });
            protocolView.findViewById(R.id.id_btn_children_privacy).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    GmMcWebActivity
                            .goWebPage(UfoTVHomePage.this, GmMcHttpServerProvider.get().urlOfChildPrivacyWebPage());
                }
            });
            protocolView.findViewById(R.id.id_btn_third_party_info).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    GmMcWebActivity
                            .goWebPage(UfoTVHomePage.this, GmMcHttpServerProvider.get().urlOfThirdPartySharedWebPage());
                }
            });
            TextView contentView = protocolView.findViewById(R.id.id_tv_content);
            contentView.setText(getProtocolString());
            // The left button stores consent before dismissing and calling getChannel, so later
            // launches skip the dialog; the right button reports the refusal and kills the app
            // process, leaving the flag unset.
            dialog = new UfoTvDialog(this)
                    .showTitle("腾讯先锋云游戏隐私协议")
                    .showLeftButton("同意并使用", new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            SharedPrefUtil.put("gmmc.key.greed.user.protocol", true);
                            dialog.dismiss();
                            getChannel();
                            new TrackBuilder("frame_popupclick", "1").eventArg("action", "1").eventArg("extra_info", "1").track();
                        }
                    })
                    .showRightButton("不同意并退出", new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            new TrackBuilder("frame_popupclick", "1").eventArg("action", "1").eventArg("extra_info", "2").track();
                            dialog.dismiss();
                            ApplicationUtils.killAppProcess();
                        }
                    })
                    .addCenterView(protocolView);
            dialog.show(1);
            new TrackBuilder("frame_popupshow", "2").eventArg("action", "1").track();
        } else {
            getChannel();
        }
    }

    /**
     * Builds the consent text with six underlined spans. Span bounds are fixed character offsets
     * into the literal, start inclusive and end exclusive, so any change to the wording must
     * recompute all six pairs; the first, 27 to 38, covers indices 27 through 37.
     */
    private SpannableStringBuilder getProtocolString() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("在您使用我们（腾讯）服务前，请您务必审慎阅读、充分理解腾讯软件许可及服务协议、隐私保护指引和儿童隐私保护声明的各条款，了解我们对您个人信息的处理规则。同时，您应该特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。此外，为了提供优质服务，我们会向您申请电话设备信息及存储、麦克风、相机、地理位置权限。如您已详细阅读并同意腾讯软件许可及服务协议、隐私保护指引、儿童隐私保护声明，请点击同意开始使用我们的服务。");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 27, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 46, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 186, 197, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 198, 204, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 205, 213, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * On the isXiaoWoPayChannel channel, a launch without an iaspuserid extra reports frame_end
     * tagged with the last tracked event name and finishes the page, which loadPageData then sees
     * through isFinishing.
     */
    private void checkRoute() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String iaspuserid = intent.getStringExtra("iaspuserid");
        String iaspadsl = intent.getStringExtra("iaspadsl");
        String iaspmac = intent.getStringExtra("iaspmac");
        String iaspip = intent.getStringExtra("iaspip");
        String providerid = intent.getStringExtra("providerid");
        UfoLog.i(TAG, "checkRoute iaspuserid=" + iaspuserid + ", iaspadsl=" + iaspadsl + ", iaspmac=" + iaspmac + ", iaspip=" + iaspip + ", providerid=" + providerid);
        if (ChannelUtils.isXiaoWoPayChannel() && TextUtils.isEmpty(iaspuserid)) {
            String lastEventName = TrackBuilder.LAST_EVENT_NAME;
            new TrackBuilder("frame_end", "4").eventArg("extra_info", lastEventName).track();
            finish();
            return;
        }
        // Other launches cache the five extras, any of which may be null, before the URI is
        // examined.
        CacheModule.getInstance().setXiaoWoPayInfo(new CacheModule.XiaoWoPayInfo(iaspuserid, iaspadsl, iaspmac, iaspip, providerid));
        // Without a URI the route fields are left as they are, null on a fresh page, so routing
        // treats this as a plain launch.
        if (uri == null)
            return;

        filter(uri);
    }

    private void filter(Uri uri) {
        if (uri == null)
            return;
        UfoLog.i(TAG, "uri" + uri.toString());

        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        String gameid = uri.getQueryParameter(APP_GAME_ID);
        String channelid = uri.getQueryParameter(APP_CHANNEL_ID);
        // Kept percent-encoded so later activities receive the query exactly as it arrived.
        String param = uri.getEncodedQuery();
        UfoLog.i(TAG, "uri" + uri.toString() + " scheme=" + scheme + " host=" + host + " path=" + path + " gameid=" + gameid + " channelid=" + channelid + " param: " + param);
        if (APP_SCHEME.equals(scheme)
                && APP_HOST.equals(host)
                && APP_PLAYER_PATH.equals(path)) {
            mGameid = gameid;
            mJumpParam = param;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UfoLog.i(TAG, "onActivityResult requestCode" + requestCode + " resultCode" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only SPEED_TEST is handled, and the result code is ignored: the route goes to the main
        // activity and this page closes.
        if (requestCode == SPEED_TEST) {
            UfoMainActivity.start(this, mGameid, mJumpParam);
            finish();
        }
    }

    /**
     * Fetches channel info and makes the first routing choice. A result whose iStatus is not 1
     * opens the notification page; a null reply or null result falls through to the normal path,
     * the same as status 1. A request error only shows a toast, leaving the page open with no
     * further navigation.
     */
    private void getChannel() {
        UfoLog.d(TAG, "UfoTVHomePage/getChannel: ");
        ConfigModule.getInstance().initChannelInfo(new ITVCallBack<GetChannelInfoResp>() {
            @Override
            public void onSuccess(@Nullable GetChannelInfoResp result) {
                // The QQ group menu switch is refreshed on every success, before the status is
                // checked.
                ConfigModule.getInstance().refreshQQgroupMenuSwitch();
                boolean channelStatusNormal = result != null && result.getResult() != null;
                if (channelStatusNormal && result.getResult().getiStatus() != 1) {
                    MessageNotificationActivity.start(UfoTVHomePage.this);
                } else { // 渠道状态正常，判断是否为直达游戏
                    // With a deep-linked game, its detail decides whether hardware checks can be
                    // skipped; without one, detection runs directly.
                    if (!TextUtils.isEmpty(mGameid)) {
                        // Channel id comes from TVConfig, not from the iChannel query parameter.
                        final String channelId = String.valueOf(TVConfig.getInstance().getChannelID());
                        UfoLog.i(TAG, "getGameNewDetail gameid: " + mGameid + " channleId:" + channelId);

                        GameRequest.getInstance()
                                .getGameNewDetail(mGameid, channelId, new ITVCallBack<GameDetailNewResp>() {
                                    @Override
                                    public void onSuccess(@Nullable GameDetailNewResp result) {
                                        if (result != null && result.getResult() != null) {
                                            UfoLog.i(TAG, "UfoTVHomePage/onSuccess: " + result);
                                            GameDetailNewResp.DeatilGameInfoResult deatilGameInfoResult = result.getResult();
                                            // Only getSupAnonymous() == 1 counts; a null anywhere
                                            // along the chain or any other value sends the game
                                            // through detection.
                                            boolean isSupAnonymous = deatilGameInfoResult != null
                                                    && deatilGameInfoResult.getGame() != null
                                                    && deatilGameInfoResult.getGame().getZennoRioInfo() != null
                                                    && deatilGameInfoResult.getGame().getZennoRioInfo().getSupAnonymous() == 1;
                                            if (isSupAnonymous) {
                                                UfoMainActivity.start(UfoTVHomePage.this, mGameid, mJumpParam);
                                                UfoLog.i(TAG, "getGameNewDetail is SupAnonymous");
                                                UfoTVHomePage.this.finish();
                                            } else {
                                                getNeedHardwareDetection();
                                            }
                                        } else {
                                            // A null detail reply only logs, leaving the page open
                                            // without navigation.
                                            UfoLog.i(TAG, "GameDetailNewResp is null");
                                        }

                                    }

                                    @Override
                                    public void onError(Error error) {
                                        // A failed lookup does not block the launch; it falls back
                                        // to detection.
                                        UfoLog.i(TAG, "UfoTVHomePage/getGameDetail onError: " + error);
                                        getNeedHardwareDetection();
                                    }
                                });
                    } else {
                        getNeedHardwareDetection();
                    }
                }
            }

            @Override
            public void onError(Error error) {
                UfoLog.d(TAG, "UfoTVHomePage/initChannelInfo onError: " + error);
                TVToastUtils.showToastShort(error.getMessage());
            }
        });
    }

    /**
     * Two sources for the device profile. When the cache flag gmmc.key.test.hardware is true,
     * resolution and fps are read back, defaulting to empty and 30, and no decode check runs.
     * Otherwise the SDK is asked by TV brand and OS model; its reply refreshes the cache, and
     * needCheck true routes to the decode-capability detector instead of the speed test or main
     * page. setPlayer runs after routing on both paths.
     */
    private void getNeedHardwareDetection() {


        if (CacheModule.getInstance().getBool("gmmc.key.test.hardware", false)) {
            mResolution = CacheModule.getInstance().getString("gmmc.key.test.resolution", "");
            mfps = CacheModule.getInstance().getInt("gmmc.key.test.fps", 30);
            if (SpeedModule.getInstance().needOpenAppSpeedTest()) {
                testSpeed();
            } else {
                UfoMainActivity.start(UfoTVHomePage.this, mGameid, mJumpParam);
                finish();
            }
            // finish only schedules the close, so this still runs after the next activity has been
            // started.
            setPlayer();
        } else {
            GmCgSdk.createApiService().requestTVHardwareInfo(ApplicationUtils.getTVBrand(),
                            ApplicationUtils.getTVOSModel(), 0, null,
                            new GmCgApiService.GetHardwareInfoResultListener() {
                                @Override
                                public void onResult(boolean needCheck, GmCgHardwareInfo gmCgHardwareInfo, int code) {
                                    UfoLog.i(TAG, "needCheck: " + needCheck);
                                    // A null profile skips all cache writes and keeps the earlier
                                    // mfps and mResolution, yet the needCheck routing below still
                                    // runs.
                                    if (gmCgHardwareInfo != null) {
                                        mfps = gmCgHardwareInfo.fps;
                                        mResolution = gmCgHardwareInfo.resolution;
                                        UfoLog.i(TAG, "bandwidthLimit: " + gmCgHardwareInfo.bandwidthLimit);
                                        // Zero or negative limits are not written, so an earlier
                                        // stored value stays.
                                        if (gmCgHardwareInfo.bandwidthLimit > 0) { // 如果有值，保存到本地
                                            CacheModule.getInstance().save("bandwidthLimit", gmCgHardwareInfo.bandwidthLimit);
                                        }
                                        CacheModule.getInstance().save("gmmc.key.test.resolution", mResolution);
                                        CacheModule.getInstance().save("gmmc.key.test.fps", mfps);
                                        UfoLog.i(TAG, "gmCgHardwareInfo.sound: " + gmCgHardwareInfo.sound);
                                        // The sound flag is only ever set to true here; a later
                                        // reply without sound leaves a stored true in place.
                                        if ("on".equalsIgnoreCase(gmCgHardwareInfo.sound)) { // 是否支持声音，如果不支持，就不打开声音
                                            CacheModule.getInstance().save("gmmc.key.test.hardware.sound", true);
                                        }
                                        UfoLog.i(TAG, "mfps: " + mfps + " mResolution: " + mResolution);
                                    }
                                    if (needCheck) {
                                        GmMcDecodeCapsDetectorActivity.start(UfoTVHomePage.this, mGameid, mJumpParam);
                                        finish();
                                    } else {
                                        if (SpeedModule.getInstance().needOpenAppSpeedTest()) {
                                            testSpeed();
                                        } else {
                                            UfoMainActivity.start(UfoTVHomePage.this, mGameid, mJumpParam);
                                            finish();
                                        }
                                    }
                                    setPlayer();
                                }
                            });
        }

    }

    /**
     * The player SDK starts on a background thread only for OTT channels where config reports
     * player support and the cached sound flag is true, which needs an earlier hardware reply with
     * sound on. The live-switch menu is refreshed in that same case only.
     */
    private void setPlayer() {
        if (ChannelUtils.isOttChannel()) {// 是否OTT渠道 && 是否支持播放器 && 是否支持声音
            if (ConfigProvider.getInstance().getIsSupportPlayer() && CacheModule.getInstance().getBool("gmmc.key.test.hardware.sound", false)) {
                ThreadUtils.getInstance().execute(new Runnable() {
                    public void run() {
                        initPlayer();
                    }
                });
                ConfigModule.getInstance().refreshLiveSwitchMenuSwitch();
            }
        }
    }

    /**
     * Fetches the speed-test score config, opens the speed-test activity with it plus the game id
     * and jump param, then closes. The first entry's szContent is parsed as ScoreCfg JSON; a parse
     * failure or an empty list, where get(0) throws, falls back to ScoreCfg.getDefaultCfg(). A
     * success reply with a null result starts nothing and leaves this page open.
     */
    private void testSpeed() {
        UfoLog.d(TAG, "UfoTVHomePage/getChannel onSuccess: needOpenAppSpeedTest");
        ConfigRequest.getInstance().getBannerSpeedConfig(new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp result) {
                if (result != null && result.getResult() != null) {
                    try {
                        ScoreCfg scoreCfg = new Gson().fromJson(result.getResult().get(0).getSzContent(), ScoreCfg.class);
                        UfoLog.d(TAG, "UfoTVHomePage/getChannel ScoreCfg: " + scoreCfg);
                        Intent intent = new Intent(UfoTVHomePage.this, GmMcNetworkSpeedTestActivity.class);
                        intent.putExtra("GmMcNetworkSpeedTestActivity_scores", scoreCfg);
                        intent.putExtra(DETAIL_GAME_ID, mGameid);
                        intent.putExtra(JUMP_PARAM, mJumpParam);
                        UfoLog.i(TAG, "fps: " + mfps + " mResolution: " + mResolution);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        UfoLog.d(TAG, "UfoTVHomePage/getChannel onSuccess: " + e.getMessage());
                        Intent intent = new Intent(UfoTVHomePage.this, GmMcNetworkSpeedTestActivity.class);
                        intent.putExtra("GmMcNetworkSpeedTestActivity_scores", ScoreCfg.getDefaultCfg());
                        intent.putExtra(DETAIL_GAME_ID, mGameid);
                        intent.putExtra(JUMP_PARAM, mJumpParam);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(@NonNull Error error) {
                // A request error also uses the default scores; the literal keys here equal the
                // values of DETAIL_GAME_ID and JUMP_PARAM, so the receiver gets the same extras as
                // on success.
                Intent intent = new Intent(UfoTVHomePage.this, GmMcNetworkSpeedTestActivity.class);
                intent.putExtra("GmMcNetworkSpeedTestActivity_scores", ScoreCfg.getDefaultCfg());
                intent.putExtra(" DETAIL_GAME_ID", mGameid);
                intent.putExtra("JUMP_PARAM", mJumpParam);
                startActivity(intent);
                finish();
                UfoLog.d(TAG, "UfoTVHomePage/getChannel onError: " + error);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the consent step reruns: checkRoute is not called and getIntent still returns the
        // earlier intent, so the route fields keep their earlier values.
        super.onNewIntent(intent);
        initUserProtocol();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Runs on the ThreadUtils worker started by setPlayer. Debug output is turned off only for
        // release builds, and the application records that the player was initialised after
        // initSdk returns.
        UfoLog.d(TAG, "UfoTvApplication/initPlayer: ");
        if (DataUtil.isReleaseVersion()) {
            GUVideoPlayer.setDebugEnable(false);
        }
        GUVideoPlayer.initSdk(UfoTvApplication.INSTANCE, PLAYER_APP_KEY, "");
        UfoTvApplication.INSTANCE.setPlayerInited(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event goes to EventCollector twice: before dispatch with false, and after
        // with the real handled value, which is also returned.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean bRet = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, bRet, false);
        return bRet;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach EventCollector after the base handling.
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
