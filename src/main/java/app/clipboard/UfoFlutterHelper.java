/*
 * Connects a Flutter module to the native Android app through FlutterBoost. Native and Flutter
 * route pushes become Router navigation or a Flutter activity intent. When the engine starts,
 * three method channels answer Dart calls for login data, cloud-game launches and event reporting.
 * The cloud-game handlers pass the Dart MethodChannel.Result down to helper methods, which answer
 * it later from dialog buttons, detector callbacks or allocation listeners rather than at once.
 * All navigation starts from FlutterBoost's current activity, and Flutter pages receive host
 * settings plus a color table that is collected once and cached in a static map.
 */
package app.clipboard;


import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDetectorListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayNetDetector;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgNetDetectionInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.skin.support.content.res.SkinResourcesCompat;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamereva.UfoHelper;
import app.zennorio.allocate.AllocateListener;
import app.zennorio.allocate.ZennoRioQueueManager;
import com.tencent.gamereva.gamespeak.GameSpeakReporter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.zennorio.ZennoRioTokenTimeoutHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.mirora.flutter.UfoFlutterActivity;
import com.tencent.mirora.zennorio.together.ui.GrabTheBenchProgressDialog;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper; setupFlutterBoost has to run before any route push or channel call handled
 * here can take place.
 */
public class UfoFlutterHelper {
    /**
     * Lazily filled cache that maps color resource field names to resolved ARGB values; it is
     * built on the first collectColors call and reused for every later Flutter page intent.
     */
    private static Map<String, Integer> sColors;

    /**
     * Registers two things with FlutterBoost: the delegate it uses for route pushes and the start
     * callback that installs the method channels on its engine. The channel handlers exist only
     * after onStart has run for that engine.
     */
    public static void setupFlutterBoost(Application application) {
        FlutterBoost.instance().setup(application, new FlutterBoostDelegate() {

            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                // A native page push treats the page name as a Router URL and opens it from
                // whichever activity is current.
                Router.build(options.pageName()).go(FlutterBoost.instance().currentActivity());
            }

            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                // A Flutter page push starts a new Flutter container activity whose intent carries
                // the page name plus the host parameters added by generateIntent.
                FlutterBoost.instance().currentActivity().startActivity(generateIntent(options.pageName(), options.arguments()));
            }
        }, new FlutterBoost.Callback() {

            @Override
            public void onStart(FlutterEngine engine) {
                // Channel names must match the names used on the Dart side exactly; with any
                // mismatch, Dart calls find no handler.
                String authChannel = "com.tencent.gamereva/auth";
                new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), authChannel)
                        .setMethodCallHandler((call, result) -> {
                            // The auth provider is fetched again on every call, so each answer
                            // reflects the login state at the moment Dart asks.
                            IAuthProvider provider = GamerProvider.provideAuth();
                            // Method names not listed in this switch fall through without calling
                            // result.
                            switch (call.method) {
                                case "getUserLoginState":
                                    // Login state is encoded as an int: the first provider check
                                    // that matches yields 1, the second yields 2, and no login
                                    // yields 0. A login that matches neither specific check is
                                    // returned as a channel error whose message is the account id.
                                    if (provider.isAlreadyLoginWithQQ()) {
                                        result.success(1);
                                    } else if (provider.isAlreadyLoginWithWX()) {
                                        result.success(2);
                                    } else if (provider.isAlreadyLogin()) {
                                        result.error("unknown login type", provider.getAccountId(), null);
                                    } else {
                                        result.success(0);
                                    }
                                    break;

                                case "getUserId":
                                    result.success(provider.getAccountId());
                                    break;

                                case "getToken":
                                    result.success(provider.getAuthToken());
                                    break;

                                case "getCookies":
                                    result.success(provider.getCookiesForLoginAuth());
                                    break;

                                case "getUserAgent":
                                    // Builds the user agent from a fixed prefix and the app
                                    // version; a version string of 3.2.0 gives
                                    // "Android/Gamer-3.2.0".
                                    result.success("Android/Gamer-" + SystemUtil.getVersion(LibraryHelper.getAppContext()));
                                    break;

                                case "getDeviceId":
                                    result.success(LibraryHelper.getDeviceUUID());
                                    break;

                                case "getRequestId":
                                    result.success(LibraryHelper.getRequestID());
                                    break;
                            }
                        });

                String zennoRioChannel = "com.tencent.gamereva/cloud_game";
                new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), zennoRioChannel).setMethodCallHandler((call, result) -> {
                    switch (call.method) {
                        case "launchZennoRio":
                            Long gameId = call.argument("gameId");
                            Integer playType = call.argument("playType");
                            // Both arguments are required; if either is missing, an
                            // IllegalArgumentException is thrown out of the handler instead of a
                            // channel error being returned.
                            if (gameId == null || playType == null) {
                                throw new IllegalArgumentException("invalid gameId and type");
                            }
                            // when type=normal, launch common cloud-game. type=elsavia, launch elsavia cloud-game.
                            if (playType == 2) {
                                // playType 2 opens the normal play page with activity type and
                                // platform both fixed at 0. For gameId 42 the URL ends
                                // "game_id=42&cg_play_type=2&cg_activity_type=0&game_platform=0".
                                // A playType other than 2 or 3 opens nothing.
                                Router.build(StringUtil.format("mirora://native.page.CGNormalPlay?game_id=%d&cg_play_type=2&cg_activity_type=%d&game_platform=%d", gameId, 0, 0))
                                        .go(FlutterBoost.instance().currentActivity());
                            } else if (playType == 3) {
                                // playType 3 opens the other play page with only the game id and
                                // the play type in the query.
                                Router.build(StringUtil.format("mirora://native.page.CGElsaViaPlay?game_id=%d&cg_play_type=3", gameId))
                                        .go(FlutterBoost.instance().currentActivity());
                            }
                            break;

                        case "startGameWithShareCode":
                            String shareCode = call.argument("shareCode");
                            Integer iSeatType = call.argument("iSeatType");
                            // A missing iSeatType counts as 0. The result is not answered here; it
                            // goes on to the allocation listener registered inside
                            // startGameWithShareCode.
                            startGameWithShareCode(shareCode, iSeatType != null ? iSeatType : 0, result);
                            break;

                        case "enterGameWithGameID":
                            String gId = call.argument("gameID");
                            String roomSchema = call.argument("roomSchema");
                            String gameIcon = call.argument("gameIcon");
                            String gameName = call.argument("gameName");
                            // gameID arrives as a string and must be all digits. "123" passes;
                            // null, "" or "12a" shows a toast and leaves the handler without
                            // calling result.
                            if (gId == null || gId.isEmpty() || !TextUtils.isDigitsOnly(gId)) {
                                GamerProvider.provideLib().showToastMessage("无效的GameID: " + gId);
                                return;
                            }
                            // Long.parseLong still throws NumberFormatException for a digit string
                            // too long for a long, such as twenty nines.
                            enterGameWithSchema(Long.parseLong(gId), gameName, gameIcon, roomSchema);
                            break;

                        case "gameSpeedTest":
                            Long gmGameId = call.argument("gameId");
                            String speedTestGameName = call.argument("gameName");
                            String speedTestGameIcon = call.argument("gameIcon");
                            String gmMatrixId = call.argument("gameMatrixId");

                            // A missing gameId becomes -1, which is used only in the tracking
                            // arguments; the detector itself is created from gameMatrixId.
                            gameSpeedTest(FlutterBoost.instance().currentActivity(), gmGameId != null ? gmGameId : -1,
                                    speedTestGameName, speedTestGameIcon, gmMatrixId, result);
                            break;
                    }
                });

                String bizMonitorChannel = "com.tencent.gamereva/biz_monitor";
                // Both report cases are fire-and-forget: neither calls result.
                new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), bizMonitorChannel).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        switch (call.method) {
                            case "report":
                                // Arguments that are not a Map are ignored silently; Map arguments
                                // are forwarded whole as the event parameters.
                                if (call.arguments instanceof Map) {
                                    Map params = (Map) call.arguments;
                                    if (TrackBuilder.sShowTrackToast) {
                                        StringBuilder toastMsgBuilder = new StringBuilder();
                                        String eName = (String) params.get("event_name");
                                        if (!TextUtils.isEmpty(eName)) {
                                            toastMsgBuilder.append("event_name").append(": ").append(eName).append(" ");
                                        }
                                        String eType = (String) params.get("event_type");
                                        if (!TextUtils.isEmpty(eType)) {
                                            toastMsgBuilder.append("event_type").append(": ").append(eType).append(" ");
                                        }
                                        for (Object o : params.entrySet()) {
                                            Map.Entry e = (Map.Entry) o;
                                            if (!((String) e.getKey()).equalsIgnoreCase("event_name")
                                                    && !((String) e.getKey()).equalsIgnoreCase("event_type")) {
                                                toastMsgBuilder.append((String) e.getKey()).append(": ").append((String) e.getValue()).append(" ");
                                            }
                                        }
                                    }
                                    // Every report goes out under the same fixed event id and
                                    // event name, with the Dart map as its parameter set.
                                    GamerProvider.providerMonitor().trackTDMEvent(20016,
                                            "ufo_business_data", params);
                                }
                                break;
                            case "reportGameSpeak":
                                if (call.arguments instanceof Map) {
                                    Map map = (Map) call.arguments;
                                    if (TrackBuilder.sShowTrackToast) {
                                        StringBuilder toastMsgBuilder = new StringBuilder();
                                        for (Object o : map.entrySet()) {
                                            Map.Entry e = (Map.Entry) o;
                                            toastMsgBuilder.append((String) e.getKey()).append(": ").append((String) e.getValue()).append(" ");
                                        }
                                    }
                                    // Game-speak reports are passed to GameSpeakReporter
                                    // unchanged.
                                    GameSpeakReporter.report((Map) call.arguments);
                                }
                                break;
                        }
                    }
                });


                engine.getPlugins();

            }
        });
    }

    /**
     * 游戏网络测速
     *
     * @param gameId        游戏id
     * @param gameName      游戏名
     * @param gameIcon      游戏icon
     * @param gameMatrixId  游戏云平台gameMatrixId
     * @param result        跨平台接口返回
     */
    private static void gameSpeedTest(Context context, long gameId, String gameName, String gameIcon,
                                      String gameMatrixId, MethodChannel.Result result) {
        // A new detector is created on each call; it is configured with its listener and started
        // only at the end of the method. The result is answered with 1 when the player may go on
        // (test passed or "continue" chosen) and with 0 when they back out.
        final GmCgPlayNetDetector detector = GmCgSdk.createPlayNetDetector(gameMatrixId);
        // The progress dialog is built up front but shown only if onGmCgDetectorStart reports that
        // detection is needed.
        final GrabTheBenchProgressDialog measureSpeedDialog = new GrabTheBenchProgressDialog.Builder(context)
                .setContent("测速选区中，请稍等").setGameName(gameName).setGameIcon(gameIcon).enableCancel(false)
                .setProgressCancelListener((dialog, obj) -> {
                    dialog.dismiss();
                    GULog.w("ufo", "stop detector!");
                    // The cancel path stops the detector before answering 0, so the test does not
                    // keep running after the player leaves.
                    detector.stopDetector();
                    //点击了取消退出了
                    result.success(0);
                }).build();

        // The anonymous listener keeps the threshold and the need-detect flag between callbacks.
        // The same instance is set again before each restart, so those fields carry over into a
        // retest.
        detector.setPlayDetectorListener(new GmCgPlayDetectorListener() {
            // Latency threshold in whole milliseconds, truncated from the float given at start
            // (80.7 becomes 80). It stays 0 until onGmCgDetectorStart runs and is shown in the
            // result texts.
            int mRttThreshold = 0;
            // Records whether the detector asked for a visible test; the poor-network error dialog
            // is offered only when this is true.
            boolean mNeedDetect = false;

            @Override
            public void onGmCgDetectorStart(boolean needDetect, float rrtThreshold, float byteQuota) {
                GULog.i("ufo", "onGmCgDetectorStart needDetect: " + needDetect + " rrtThreshold = " + rrtThreshold);
                mNeedDetect = needDetect;
                // When no detection is needed, nothing is shown here, and the outcome comes only
                // from the later result or error callback.
                if (mNeedDetect) {
                    SpannableString bottomDescription;

                    mRttThreshold = (int)rrtThreshold;
                    if (mRttThreshold > 0) {
                        String str = "推荐指标: 延迟< 10ms    |    最低要求延迟< " + mRttThreshold + "ms";
                        bottomDescription = new SpannableString(str);
                        // Indexes 10 to 14 cover the "10ms" in the fixed prefix: the
                        // four-character label takes 0-3, the colon 4, a space 5, the
                        // two-character word 6-7, "<" 8 and a space 9.
                        bottomDescription.setSpan(new StyleSpan(Typeface.BOLD), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  // 加粗
                        // The last four characters are bolded to highlight the threshold; with a
                        // threshold of 80 the text ends in "80ms", and exactly that is bold.
                        bottomDescription.setSpan(new StyleSpan(Typeface.BOLD), bottomDescription.length() - 4
                                , bottomDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // A threshold of 0 or below gives an empty bottom description instead of a
                        // text that reads "0ms".
                        bottomDescription = new SpannableString("");
                    }

                    measureSpeedDialog.show();
                    measureSpeedDialog.setBottomDescription(bottomDescription);
                }
            }

            @Override
            public void onGmCgDetectorUpdate(int rate) {
                GULog.i("ufo", "onGmCgDetectorUpdate progress: " + rate);
                // Progress is applied only while the dialog is visible. When detection was not
                // needed the dialog never opened, so updates are only logged.
                if (measureSpeedDialog != null && measureSpeedDialog.isShowing()) {
                    measureSpeedDialog.updateProgress(false, rate);
                } else {
                    GULog.w("ufo", "测试弹窗不在展示中，无法更新进度");
                }
            }

            @Override
            public void onGmCgNetDetectResult(int netQuality, boolean marketAccess, List<GmCgNetDetectionInfo> rspArray) {
                if (measureSpeedDialog != null) {
                    // Progress is forced to 100 and marked final before the result is evaluated.
                    measureSpeedDialog.updateProgress(true, 100);
                }
                GULog.i("ufo", StringUtil.format("测试结果：level = %d, areaSupport = %b", netQuality, marketAccess));
                // With access and a quality other than 1, the high-latency dialog opens (tracked
                // as action 2). Without access, the network dialog opens (action 1) whatever the
                // quality. With access and quality 1, the method answers 1 at once. So (3, true)
                // gives the latency dialog, (1, false) the network dialog and (1, true) a pass.
                if (marketAccess && netQuality != 1) {
                    //延迟偏高
                    String rttHighText = "延迟>" + mRttThreshold + "ms\n";
                    String rttHighDesc = "您的延迟有点高，游戏中会出现卡顿的哟~";
                    showMeasureSpeedResultDialog(context, detector, gameName, gameIcon, rttHighText,
                            rttHighDesc, 2);
                } else if (!marketAccess) {
                    //网络不可用
                    String networkErrorText = "请检查您的网络\n";
                    String networkErrorDesc = "您的网络环境会导致游戏体验不佳";
                    showMeasureSpeedResultDialog(context, detector, gameName, gameIcon, networkErrorText,
                            networkErrorDesc, 1);
                } else {
                    //测速通过
                    result.success(1);
                }
            }


            @Override
            public void onGmCgDetectorError(GmCgError error) {
                GULog.w("ufo", "onGmCgDetectorError error: " + error);
                // Every error is first handed to ZennoRioTokenTimeoutHelper and closes the
                // progress dialog; the error type then picks the message.
                ZennoRioTokenTimeoutHelper.onError(error, false);
                if (measureSpeedDialog != null) {
                    measureSpeedDialog.dismiss();
                }

                // Only the poor-network error offers the retest dialog, and only when detection
                // was requested; this branch shows the failure toast in both cases.
                if (error == GmCgError.ErrorPoorNetworkToAllocDevice) {
                    if (mNeedDetect) {
                        // 显示测试结果
                        // 游戏名称
                        SpannableString gameNameText = new SpannableString(gameName);
                        gameNameText.setSpan(new AbsoluteSizeSpan(14, true),
                                0, gameNameText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // 网络原因
                        String rttInfo = "延迟>" + mRttThreshold + "ms\n";
                        SpannableStringBuilder networkQuality = new SpannableStringBuilder(rttInfo);
                        // total marks where the header ends, so the orange, 16sp and bold spans
                        // cover the header alone.
                        int total = networkQuality.length();
                        networkQuality.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")),
                                0, total, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        networkQuality.setSpan(new AbsoluteSizeSpan(16, true),
                                0, total, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        networkQuality.setSpan(new StyleSpan(Typeface.BOLD),
                                0, total, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The INCLUSIVE_EXCLUSIVE and EXCLUSIVE_EXCLUSIVE spans do not grow over
                        // text appended at their end, so the appended sentence takes only its own
                        // 12sp black spans, set from total onward.
                        networkQuality.append("当前网络不佳，请更换网络或稍后再试");
                        networkQuality.setSpan(new AbsoluteSizeSpan(12, true),
                                total, networkQuality.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        networkQuality.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                                total, networkQuality.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        GmCgPlayDetectorListener listener = this;
                        new GamerCommonDialog.GamerCommonDialogBuilder(context)
                                .setIconUrl(gameIcon)
                                .setLabelText(gameNameText)
                                .setContentText(networkQuality)
                                .setCanceledOnTouchOutside(false)
                                .setAllowBackKey(false)
                                .setMainButton("重新测速", (dia, btn) -> {
                                    dia.dismiss();
                                    // Registers this listener again before restarting, so the new
                                    // run reports into the same state. The retest does not answer
                                    // result; the next result or error callback does.
                                    detector.setPlayDetectorListener(listener);
                                    detector.restartDetector();
                                })
                                .setSubButton("退出", new GamerCommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(GamerCommonDialog dialog, Object btn) {
                                        dialog.dismiss();
                                        // Exit, the cancel listener and the notice click all
                                        // answer 0.
                                        result.success(0);
                                    }
                                })
                                .setCancelListener(new GamerCommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(GamerCommonDialog dialog, Object btn) {
                                        dialog.dismiss();
                                        result.success(0);
                                    }
                                })
                                .setNoticeClickListener((dialog, btn) -> {
                                    dialog.dismiss();
                                    result.success(0);
                                })
                                .setCentered(true)
                                .setCanceledOnTouchOutside(false)
                                .build().show();
                        //上报展示埋点
                        trackMeasureSpeedDialog("game_netspeedshow", "2", 3);
                    }
                    GamerProvider.provideLib().showToastMessage("测速失败：" + error);
                } else if (error == GmCgError.ErrorNoDeviceInAreaToAllocDevice) {
                    GamerProvider.provideLib().showToastMessage("您所在的地域中暂时没有可用设备，请稍后重试");
                } else {
                    String errorMsg;
                    // A request failure gets a fixed message; any other error shows the detail
                    // message from its own GmCgError.
                    if (error == GmCgError.ErrorRequestFail) {
                        errorMsg = "网络连接失败，请联网后重试";
                    } else {
                        errorMsg = error.getDetailErrorMsg();
                    }
                    GamerProvider.provideLib().showToastMessage(errorMsg);
                }
            }

            // Shared builder for both result dialogs. errorMsg becomes an orange, bold 16sp header
            // and errorDesc a 12sp black line below it; actionType is used only for the
            // show-tracking event.
            private void showMeasureSpeedResultDialog(Context context, GmCgPlayNetDetector detector, String gameName,
                                                      String gameIcon, String errorMsg, String errorDesc, int actionType) {
                // 显示测试结果
                //游戏名称
                SpannableString gameNameText = new SpannableString(gameName);
                gameNameText.setSpan(new AbsoluteSizeSpan(14, true),
                        0, gameNameText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //测速结果
                SpannableStringBuilder networkQuality = new SpannableStringBuilder(errorMsg);
                // As in the error dialog, total splits the header spans from the spans of the
                // appended description.
                int total = networkQuality.length();
                networkQuality.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")),
                        0, total, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                networkQuality.setSpan(new AbsoluteSizeSpan(16, true),
                        0, total, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                networkQuality.setSpan(new StyleSpan(Typeface.BOLD),
                        0, total, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                networkQuality.append(errorDesc);
                networkQuality.setSpan(new AbsoluteSizeSpan(12, true),
                        total, networkQuality.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                networkQuality.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                        total, networkQuality.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                new GamerCommonDialog.GamerCommonDialogBuilder(context)
                        .setIconUrl(gameIcon)
                        .setLabelText(gameNameText)
                        .setContentText(networkQuality)
                        .setCanceledOnTouchOutside(false)
                        .setAllowBackKey(false)
                        .setMainButton("重新测速", (dia, btn) -> {
                            dia.dismiss();
                            // Inside this lambda, this refers to the enclosing listener, so the
                            // retest keeps its stored threshold and flag; the retest is tracked as
                            // action 2.
                            detector.setPlayDetectorListener(this);
                            detector.restartDetector();
                            //重新测试埋点
                            trackMeasureSpeedDialog("game_netspeedenter", "1", 2);
                        })
                        .setSubButton("继续游戏", (dia, btn) -> {
                            dia.dismiss();
                            // Continuing answers 1 just as a passed test does and is tracked as
                            // action 1; the cancel and notice paths below answer 0 and track
                            // action 3.
                            result.success(1);
                            //直接启动
                            trackMeasureSpeedDialog("game_netspeedenter", "1", 1);
                        })
                        .setCancelListener((dialog, obj) -> {
                            dialog.dismiss();
                            result.success(0);
                            trackMeasureSpeedDialog("game_netspeedenter", "1", 3);
                        })
                        .setNoticeClickListener((dialog, btn) -> {
                            dialog.dismiss();
                            result.success(0);
                            trackMeasureSpeedDialog("game_netspeedenter", "1", 3);
                        })
                        .setCentered(true)
                        .setCanceledOnTouchOutside(false)
                        .build().show();
                //测速弹窗上报展示埋点
                trackMeasureSpeedDialog("game_netspeedshow", "2", actionType);
            }

            // Each tracking event carries the action code, the numeric game id and the matrix id
            // taken from gameSpeedTest's parameters.
            private void trackMeasureSpeedDialog(String eventName, String eventType, int action) {
                //上报测速弹窗埋点
                TrackBuilder trackBuilder = new TrackBuilder(eventName, eventType);
                // All values are sent as strings, so a missing game id goes out as "-1".
                trackBuilder.eventArg("action", String.valueOf(action))
                        .eventArg("game_id", String.valueOf(gameId))
                        .eventArg("gm_game_id", gameMatrixId)
                        .track();
            }

        });
        // Detection begins only here, after the listener is attached, so every callback finds the
        // dialog and the listener state in place.
        detector.startDetector();
    }

    /**
     * 分享一键分享启动cloudGame的逻辑
     *
     * @param shareCode
     * @param iSeatType
     */
    private static void startGameWithShareCode(String shareCode, int iSeatType, final MethodChannel.Result result) {
        // Maps the seat type to a launch source: 0 gives 17, 1 gives 18, and any other value gives
        // 16. The value is used only in the popup URL.
        int launchSrc;
        if (iSeatType == 0) {
            launchSrc = 17;
        } else if (iSeatType == 1) {
            launchSrc = 18;
        } else {
            launchSrc = 16;
        }
        // The launch chain is given an empty string as the third argument. The Dart side receives
        // a map containing errCode and errMsg.
                        //开始占座
                        ZennoRioQueueManager.getInstance().addAllocateListener(
                                new AllocateListener() {
                                    @Override
                                    public void onAllocated(int status, GmCgAllocateDeviceInfo gmCgAllocateDeviceInfo) {
                                        // Only status 3 answers Dart, with errCode "0" and an
                                        // empty errMsg. Other statuses are ignored, so the result
                                        // stays pending until status 3 or an error arrives.
                                        if (status == 3) {
                                            Map<String, String> ret = new HashMap<>(2);
                                            ret.put("errCode", "0");
                                            ret.put("errMsg", "");
                                            result.success(ret);
                                        }
                                    }

                                    @Override
                                    public void onAllocateError(GmCgError gmCgError, Object ext) {
                                        // Failures also reply through success rather than error,
                                        // so Dart always receives a map and checks errCode, with
                                        // the SDK error code as a string and its message.
                                        GULog.e("ufo", Thread.currentThread().getName() + ": shareCode占座失败");
                                        Map<String, String> ret = new HashMap<>(2);
                                        ret.put("errCode", String.valueOf(gmCgError.getErrorCode()));
                                        ret.put("errMsg", gmCgError.getErrorMsg());
                                        result.success(ret);
                                    }

                                    @Override
                                    public boolean isCancelled() {
                                        return true;
                                    }
                                });
        // The app's share-code launch popup runs the launch checks and starts the allocation.
        Router.build(UfoHelper.route().urlOfZennoRioLaunchPopup(launchSrc, shareCode, ""))
                .go(FlutterBoost.instance().currentActivity());
    }

    /*
    * 通过 schema 进入云游
    * */
    private static void enterGameWithSchema(long gameID, String gameName, String gameIcon, String schema) {
        // Builds the launch popup URL from the game id and the room schema, with fixed middle
        // arguments 2, 0 and 0, and opens it from the current activity.
        String url = UfoHelper.route()
                .urlOfZennoRioLaunchPopup(gameID, 2, 0,
                        0, schema);
        Router.build(url).go(FlutterBoost.instance().currentActivity());
    }

    /**
     * Adds host_config and host_color entries to the params map, so a map passed in by the caller
     * is changed in place; a null map is replaced by a new one.
     */
    public static Intent generateIntent(String url, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        try {
            JSONObject config = new JSONObject();
            // host_config is a JSON string holding env, baseUrl and the main channel from the
            // monitor provider.
            config.put("env", "outer");
            config.put("baseUrl", "https://m.gamer.example");
            config.put("channel", GamerProvider.providerMonitor().getMainChannel());
            params.put("host_config", config.toString());
            // host_color is the cached color table serialized to JSON, for example a "gu_color_1"
            // key mapped to its ARGB int.
            params.put("host_color", JsonUtil.toJson(collectColors()));
        } catch (JSONException e) {
            // A JSONException is only logged; the intent is still built with whichever entries
            // were put before the failure.
            GULog.e("ufo", "pass flutter host config error! ", e);

        }
        // The intent runs on a cached engine that stays alive after the activity closes, uses an
        // opaque background and is built against the current activity.
        return new FlutterBoostActivity.CachedEngineIntentBuilder(UfoFlutterActivity.class)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url(url)
                .urlParams(params)
                .build(FlutterBoost.instance().currentActivity());
    }

    private static Map<String, Integer> collectColors() {
        // The first call scans R.color and fills sColors. Later calls return the same map without
        // scanning again, so colors reflect the skin in effect at that first call.
        if (sColors == null) {
            try {
                // sColors is assigned before the scan, so if reading a field throws, the partly
                // filled map stays cached and is returned from then on.
                sColors = new HashMap<>();
                Field[] declaredFields = R.color.class.getDeclaredFields();
                // Each pattern must match the whole field name: the prefix plus zero to three
                // digits. gu_color_5 and gu_color_120 match; gu_color_1000 and gu_color_red do
                // not. The same holds for gu_skin_color_.
                String colorReg = "gu_color_[0-9]{0,3}";
                String skinColorReg = "gu_skin_color_[0-9]{0,3}";
                Pattern colorPattern = Pattern.compile(colorReg);
                Pattern skinColorPattern = Pattern.compile(skinColorReg);
                for (Field f : declaredFields) {
                    Matcher mc = colorPattern.matcher(f.getName());
                    Matcher mc2 = skinColorPattern.matcher(f.getName());
                    if (mc.matches() || mc2.matches()) {
                        // f.getInt(null) reads the static resource id from R.color, and
                        // SkinResourcesCompat resolves it against the current activity.
                        int skinColor = SkinResourcesCompat.getColor(
                                FlutterBoost.instance().currentActivity(), f.getInt(null));
                        GULog.i("skin", StringUtil.format("%s: %s", f.getName(), Integer.toHexString(skinColor)));
                        // Keys are the resource field names and values are the resolved ARGB ints,
                        // which the log line above prints in hex.
                        sColors.put(f.getName(), skinColor);
                    }
                }

            } catch (IllegalAccessException e) {
                GULog.e("skin", e.getMessage(), e);
            }
        }
        return sColors;
    }
}
