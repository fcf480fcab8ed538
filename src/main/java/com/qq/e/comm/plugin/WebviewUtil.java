/*
 * Decides what happens when an in-app web page tries to leave for another app or a non-web URL,
 * and launches, blocks or asks about the jump. interceptWebviewSchema runs three stages in order:
 * a global jump-out block with a scheme allow list, a quick-app check driven by advertiser, ad-id
 * and app-id lists plus the user's click state, and finally a scheme allow or deny list that may
 * raise a confirmation dialog before launchThirdPartySchema fires an ACTION_VIEW intent.
 * judgeAndInterceptFirstJump handles a listener-configured first jump the same way, by dialog or
 * by launching quietly. The two confirmation dialogs share the static dialogShowing flag, so only
 * one is shown at a time. Other helpers set WebView options by reflection, gate downloads, append
 * a custom user agent and report stat events.
 */
package com.qq.e.comm.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.TgWebDownloader;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTarget;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.widget.QuickAppInterceptDialog;
import com.qq.e.comm.plugin.base.ad.clickcomponent.widget.TipDialog;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageCallback;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.ad.services.clk.DeepLinkHelper;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.ExperimentSettings;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AdConfigUtil;
import com.qq.e.comm.plugin.util.ClickIdUtil;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.SystemWindowCheckerBase;
import com.qq.e.comm.plugin.util.SystemWindowCheckerV2;
import com.qq.e.comm.plugin.util.ToastUtil;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.plugin.util.UrlUtils;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.plugin.util.WebDownloadManager;
import com.qq.e.comm.plugin.web.ClickChecker;
import com.qq.e.comm.plugin.web.LinkInterceptListener;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;
import com.qq.e.tg.tangram.action.TADLandingPageListenerHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewUtil {

  /**
   * Shared by showInterceptSchemaDialog and showDialogForInterceptFirst: set after a dialog is
   * shown and cleared by its buttons or cancel, so a second request while one is visible is
   * dropped. Volatile because it is written from dialog callbacks and read from runnables on the
   * UI thread.
   */
  private static volatile boolean dialogShowing;

  /**
   * Passes a null view and listener, so the reward-view branch of launchThirdPartySchema gets no
   * view and buildH5SystemWindow returns null there.
   */
  private static void launchSchema(Context context, String url, JSONObject reportParam) {
    launchThirdPartySchema(context, url, reportParam, null, null);
  }

  /**
   * With a null context the post-jump Activity finish in launchThirdPartySchema never runs.
   */
  private static void launchSchemaQuietly(String url, JSONObject reportParam) {
    launchSchema(null, url, reportParam);
  }

  /**
   * Last toast shown by showQuickAppInterceptToast, kept so the next one can cancel it before
   * showing its own.
   */
  private static Toast toast;
  public static Toast setToast(Toast t) {
    return toast = t;
  }
  public static Toast getToast() {
    return toast;
  }

  /**
   * Time of the last quick-app toast in System.currentTimeMillis terms; 0 means none has been
   * shown yet.
   */
  private static long lastToastTime;

  public static final String KEY_QUICK_APP_DIALOG_SWITCH = "quickAppPageInterceptDialog";
  public static final String KEY_QUICK_APP_INTERCEPT_SWITCH = "enableWebViewJumpOut";
  public static final String QUICK_APP_SCHEMA_WHITE_LIST = "http://hapjs.org/app/;https://hapjs.org/app/;hap://app/";
  private static final String KEY_WEBVIEW_SCHEME_WHITE_LIST = "webViewSchemaWhiteList";
  private static final String KEY_QUICK_APP_APP_ID_BLACK_LIST = "landingPageQuickAppAppIdBlackList";
  private static final String KEY_QUICK_APP_ADVERTISER_WHITE_LIST = "landingPageQuickAppAdvertiserWhiteList";
  private static final String KEY_QUICK_APP_AD_ID_WHITE_LIST = "landingPageQuickAppAdIdWhiteList";
  private static final String KEY_ENABLE_ALERT_WHEN_JUMP_QUICK_APP = "enablePopupInterceptedQuickAppJumpToast";
  private static final String KEY_ALERT_WHEN_JUMP_QUICK_APP_TOAST_TEXT = "interceptedToastText";
  private static final String KEY_ALERT_WHEN_JUMP_QUICK_APP_TOAST_INTERVAL = "interceptedToastInterval";
  private static final String KEY_ALLOW_WEBVIEW_FILE_ACCESS = "allowWebViewFileAccess";
  private static final String KEY_ALLOW_FILE_ACCESS_FROM_FILE_URLS = "allowFileAccessFromFileURLs";
  private static final String KEY_HIT_QUICK_APP_INTERCEPT_WHITE_LIST = "webviewInterceptQuickAppSchemaWhiteList";
  private static final String KEY_ONLY_BID_AD_INTERCEPTED_LIST = "enableOnlyBidAdIntercepted";
  private static final String KEY_ENABLE_WEBVIEW_DOWNLOAD_DIALOG_SWITCH = "webviewDownloadDialogSwitch";
  public static final String KEY_ENABLE_WECHAT_LINK = "wechatSchemeList";
  private static final String KEY_DYNAMIC_LAUNCH_MODE_SWITCH = "dynamicRewardSupportLaunchMode";


  /**
   * Returns true once the confirm dialog is scheduled, not when the user accepts; false tells the
   * caller no dialog will appear, either because the view is null or the switch is off. Only the
   * positive button starts the download.
   */
  public static boolean popupWebViewDownloadDialog(final View view, final String url, final String originUrl, String uuid, String mimeType, long contentLength) {
    if (view == null) {
      GDTLogger.e("popupWebViewDownloadDialog view is null ");
      return false;
    }
    if (!SettingsManager.isEnabled(KEY_ENABLE_WEBVIEW_DOWNLOAD_DIALOG_SWITCH, 1, 1)) {
      return false;
    }
    final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    builder.setTitle("温馨提示").setMessage("是否开始下载？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        GDTLogger.d("WebviewUtil:  allow web custom download submit click");
        startCustomWebDownload(view, url, originUrl, uuid, mimeType, contentLength);
      }
    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        GDTLogger.d("WebviewUtil:  not allow web custom download submit click");
      }
    });

    // The builder is made on the calling thread but shown on the UI thread; a show failure is
    // logged, and true is still returned.
    UiThreadRunner.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          GDTLogger.d("WebviewUtil:   web custom download Dialog show");
          builder.show();
        } catch (Exception e) {
          GDTLogger.e("WebviewUtil:   web custom download Dialog exp", e);
        }
      }
    });

    return true;
  }


  /**
   * On success the view's host Activity is finished when the context is an Activity; nothing is
   * done on failure here.
   */
  public static void startCustomWebDownload(final View view, String url, String originUrl, String uuid, String mimeType, long contentLength) {
    if (view == null) {
      GDTLogger.e("startCustomWebDownload view is null ");
      return;
    }
    WebDownloadManager.getInstance().startDownload(url, originUrl, uuid, mimeType, contentLength, new TgWebDownloader.Callback() {
      @Override
      public void onSuccess() {
        try {
          GDTLogger.d("WebviewUtil: TgWebDownloader.Callback.onSuccess");
          if (view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).finish();
          }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
      }

    });
  }

  /**
   * Reflection lets this accept any settings object with a public setAllowFileAccess(boolean), not
   * only one fixed type. The value comes from a remote switch; any error, including a missing
   * method, is logged and ignored.
   */
  public static void setAllowFileAccess(Object webSettingObj) {
    try {
      if (webSettingObj != null) {
        GDTLogger.i("WebviewUtil: setAllowFileAccess, start");
        Class webSettingCls = webSettingObj.getClass();
        Method method = webSettingCls.getMethod("setAllowFileAccess", boolean.class);
        method.setAccessible(true);
        // The boolean passed is the switch's state, so turning the switch off turns file access
        // off.
        method.invoke(webSettingObj, SettingsManager.isEnabled(KEY_ALLOW_WEBVIEW_FILE_ACCESS, 1, 1));
        GDTLogger.i("WebviewUtil: webSetting invoke setAllowFileAccess success");
      } else {
        GDTLogger.i("WebviewUtil: setAllowFileAccess, webSettingObj is null");
      }
    } catch (Throwable throwable) {
      GDTLogger.e("WebviewUtil: " + throwable.getMessage(), throwable);
      throwable.printStackTrace();
    }
  }

  /**
   * Same reflective pattern as setAllowFileAccess, for setAllowFileAccessFromFileURLs and its own
   * switch.
   */
  public static void setAllowFileAccessFromFileURLs(Object webSettingObj) {
    try {
      if (webSettingObj != null) {
        GDTLogger.i("WebviewUtil: setAllowFileAccessFromFileURLs, start");
        Class webSettingCls = webSettingObj.getClass();
        Method method = webSettingCls.getMethod("setAllowFileAccessFromFileURLs", boolean.class);
        method.setAccessible(true);
        method.invoke(webSettingObj, SettingsManager.isEnabled(KEY_ALLOW_FILE_ACCESS_FROM_FILE_URLS, 1, 1));
        GDTLogger.i("WebviewUtil: webSetting invoke setAllowFileAccessFromFileURLs success");
      } else {
        GDTLogger.i("WebviewUtil: setAllowFileAccessFromFileURLs, webSettingObj is null");
      }
    } catch (Throwable throwable) {
      GDTLogger.e("WebviewUtil: " + throwable.getMessage(), throwable);
      throwable.printStackTrace();
    }
  }

  private static boolean shouldInterceptSchema(String url, String[] schemaList) {
    if (!TextUtils.isEmpty(url) && schemaList != null) {
      String host = Uri.parse(url).getScheme();
      for (String item : schemaList) {
        GDTLogger.d("WebviewUtil:  shouldInterceptSchema schema: " + host + " whiteSchema: " + item);
        if (item.equals(host)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 返回值Pair
   * first表示本次跳转是否由首跳逻辑处理
   * second表示是否拦截本次跳转
   */
  public static Pair<Boolean, Boolean> judgeAndInterceptFirstJump(View view, String schema, JSONObject linkReportParam, LinkInterceptListener interceptListener) {
    // Returns (handled by first-jump logic, block the jump); every early exit returns (false,
    // false) so the caller continues with its normal checks.
    if (!isLaunchModeSwitchOn()) {
      GDTLogger.i("[judgeAndInterceptFirstJump] isLaunchModeSwitch is off");
      return Pair.create(false, false);
    }
    // The listener is required because the launch rules come from its dynamic info object.
    if (view == null || TextUtils.isEmpty(schema) || JsonUtil2.isEmpty(linkReportParam) || interceptListener == null) {
      GDTLogger.i("[judgeAndInterceptFirstJump] params invalid");
      return Pair.create(false, false);
    }
    JSONObject dynamicInfoJO = interceptListener.getDynamicInfo();
    if (JsonUtil2.isEmpty(dynamicInfoJO)) {
      GDTLogger.i("[judgeAndInterceptFirstJump] dynamicInfo is null");
      return Pair.create(false, false);
    }
    try {
      // The key must be present and true; absent and false are logged separately but both leave
      // the jump to the caller.
      if (!JsonUtil2.has(dynamicInfoJO, "needInterceptOnFirstJump")) {
        GDTLogger.i("[judgeAndInterceptFirstJump] not set needInterceptOnFirstJump");
        return Pair.create(false, false);
      }
      if (!JsonUtil2.optBoolean(dynamicInfoJO, "needInterceptOnFirstJump", false)) {
        GDTLogger.i("[judgeAndInterceptFirstJump] don't intercept");
        return Pair.create(false, false);
      }
      // A missing launchMode defaults to 1, the dialog mode.
      int launchMode = dynamicInfoJO.optInt("launchMode", 1);
      GDTLogger.i("[judgeAndInterceptFirstJump] launchMode = " + launchMode);
      // Mode 1 blocks the page's jump and shows a dialog whose confirm button opens the URL
      // itself.
      if (launchMode == 1) {
        Context context = view.getContext();
        showDialogForInterceptFirst(view, context, schema, linkReportParam);
        GDTLogger.i("[judgeAndInterceptFirstJump] show dialog and intercept, url = " + schema);
        return Pair.create(true, true);
      } else if (launchMode == 2) {
        launchSchemaQuietly(schema, linkReportParam);
        GDTLogger.i("[judgeAndInterceptFirstJump] allow to jump, url = " + schema);
        return Pair.create(true, false);
      }
      // Any other mode, for example 3, blocks the jump and shows nothing.
      GDTLogger.i("[judgeAndInterceptFirstJump] intercept only, url = " + schema);
      return Pair.create(true, true);
    } catch (Exception ex) {
      GDTLogger.e("[judgeAndInterceptFirstJump] error", ex);
      return Pair.create(false, false);
    }
  }

  /**
   * Both public report wrappers go through the H5-direct path, which adds deeplink ext data.
   */
  public static void reportEvent(int key, JSONObject exposureMessage) {
    reportH5Direct(key, exposureMessage);
  }

  public static void reportEventWithData(int key, JSONObject exposureMessage, String schema) {
    reportH5DirectWithData(key, exposureMessage, schema);
  }

  /**
   * Reads a semicolon-separated list from settings and matches by prefix; an empty URL or empty
   * config never matches, and errors are logged and count as no match.
   */
  private static boolean matchSchemaWhiteList(String url, String key, String defaultValue) {
    if (TextUtils.isEmpty(url)) {
      GDTLogger.i("WebviewUtil: matchSchema params invalid");
      return false;
    }
    GDTLogger.i(String.format("WebviewUtil: matchSchema key = %s", key));
    try {
      String config = SettingsManager.getString(null, key, defaultValue);
      GDTLogger.i("WebviewUtil: matchSchema config white list = " + config);
      if (!StringUtil.isEmpty(config)) {
        String[] configList = config.split(";");
        for (String item: configList) {
          if (url.startsWith(item)) {
            GDTLogger.i("WebviewUtil: matchSchema match white list");
            return true;
          }
        }
      }
    } catch (Throwable e) {
      GDTLogger.e(e.getMessage());
    }
    GDTLogger.i("WebviewUtil: matchSchema unmatched config list");
    return false;
  }

  /**
   * Returns true when the page must not navigate itself, either because the jump was blocked or
   * because this method took it over; false lets the WebView load the URL normally.
   */
  public static boolean interceptWebviewSchema(View view, String url, JSONObject linkReportParam, LinkInterceptListener interceptListener) {

    // 一：全局跳出拦截
    if (!UrlUtils.isHttpUrl(url)) {
      // Stage one applies only to URLs that UrlUtils does not treat as HTTP.
      GDTLogger.i("WebviewUtil: try intercept all schema : " + url);
      // 全局跳出控制开关
      if (!SettingsManager.isEnabled(KEY_QUICK_APP_INTERCEPT_SWITCH, 1, 1)) {
        // 是否只拦截非合约单的落地页
        boolean onlyBidAdIntercepted = SettingsManager.isEnabled(KEY_ONLY_BID_AD_INTERCEPTED_LIST, 1, 1);
        // Contract ads escape stage one only when the only-bid switch is enabled; for example
        // buyingtype 2 with that switch on sets isContract.
        boolean isContract = false;
        // buyingtype 不为 1 时视为合约广告
        if (onlyBidAdIntercepted && JsonUtil2.optInt(linkReportParam, "buyingtype", 1) != 1) {
          isContract = true;
        }
        // An empty default means no scheme is allowed unless the setting lists some.
        boolean schemeMatch = matchSchemaWhiteList(url, KEY_WEBVIEW_SCHEME_WHITE_LIST, "");
        GDTLogger.i("WebviewUtil: ad isContract = " + isContract + "; schema matched = " + schemeMatch);
        // Blocked only when the ad is not a contract ad and the URL matches no allowed prefix; the
        // report carries the URL as data.
        if (!isContract && !schemeMatch) {
          GDTLogger.i("WebviewUtil: schema not in white list, intercept ");
          reportStatWithData(4008025, linkReportParam, url);
          showQuickAppInterceptToast();
          return true;
        }
      }
    }

    // 二：针对快应用页面的拦截
    if (matchSchemaWhiteList(url, KEY_HIT_QUICK_APP_INTERCEPT_WHITE_LIST, QUICK_APP_SCHEMA_WHITE_LIST)) {
      // Codes from shouldInterceptQuickApp: 1 passes, 2 blocks with a toast, 3 blocks silently.
      int intercept = shouldInterceptQuickApp(url, linkReportParam, interceptListener);
      GDTLogger.i("WebviewUtil: shouldInterceptQuickApp result  : " + intercept);
      if (intercept != 1) {
        GDTLogger.i("WebviewUtil: intercept quick app : " + url);
        if (intercept == 2) {
          showQuickAppInterceptToast();
        }
        return true;
      }
      // Reported only for quick-app URLs that passed the checks.
      reportStat(4008019, linkReportParam);
      // This switch is read with a 0 default, unlike most switches here; when it is on, the dialog
      // takes over the jump and later stages are skipped.
      if (SettingsManager.isEnabled(KEY_QUICK_APP_DIALOG_SWITCH, 0, 1)) {
        GDTLogger.i("WebviewUtil: popupDialog switch open");
        QuickAppInterceptDialog.show(view, url, linkReportParam);
        return true;
      }
    }

    // From here on every path returns true, so this guard is the only way left to let the WebView
    // handle the URL itself.
    if (view == null || TextUtils.isEmpty(url) || UrlUtils.isHttpUrl(url) || !isWebviewControlInterceptOn()) {
      return false;
    }
    Context context = view.getContext();
    // Logged before knowing whether the target can open, so it counts every attempt reaching stage
    // three.
    reportH5DirectWithData(4002001, linkReportParam, url);
    if (DeepLinkHelper.canOpen(context, null, null, url)) {
      try {
        // A one-shot flag in the report params: the first call that sees it true clears it and
        // swallows that jump without launching anything.
        if (JsonUtil2.getBoolean(linkReportParam, "interceptFirstJump")) {
          JsonUtil2.putBoolean(linkReportParam, "interceptFirstJump", false);
          return true;
        }
        // interceptSchema true means ask the user first; false launches at once and passes the
        // view and listener so the reward-view flow can run.
        if (interceptSchema(context, url, linkReportParam)) {
          showInterceptSchemaDialog(context, url, linkReportParam);
        } else {
          launchThirdPartySchema(context, url, linkReportParam, view, interceptListener);
        }
      } catch (Exception e) {
        GDTLogger.e("WebviewUtil: Open third party scheme exception: " + e.getMessage());
        reportH5DirectWithData(4002012, linkReportParam, url);
      }
    } else {
      // A target that cannot be opened is still swallowed, so the WebView does not try to load it.
      reportH5DirectWithData(4002012, linkReportParam, url);
    }
    return true;
  }

  /**
   * 1为放过，2为拦截并提示，3为拦截
   */
  private static int shouldInterceptQuickApp(String url, JSONObject exposureMessage, LinkInterceptListener interceptListener) {
    // The list checks run in this order: advertiser and ad-id allow lists, app-id deny list, click
    // checker, jump_control flag, then click presence and expiry. Empty URL or report params pass
    // with 1.
    if (!TextUtils.isEmpty(url) && !JsonUtil2.isEmpty(exposureMessage)) {
      String advertisersWhiteList = SettingsManager.getString(null, KEY_QUICK_APP_ADVERTISER_WHITE_LIST, "");
      String advertisers = JsonUtil2.getString(exposureMessage, "advertiser_id");
      // 广告主是否命中白名单
      boolean isAdvertisersHit = SettingsManager.containsItem(advertisersWhiteList, advertisers);
      GDTLogger.i("WebviewUtil: shouldInterceptQuickApp:hit advertiser white list ? " + isAdvertisersHit);

      String adIdWhiteList = SettingsManager.getString(null, KEY_QUICK_APP_AD_ID_WHITE_LIST, "");
      String aId = JsonUtil2.getString(exposureMessage, "cl");
      // 广告 id 是否命中白名单
      boolean isAdIdHit = SettingsManager.containsItem(adIdWhiteList, aId);
      GDTLogger.i("WebviewUtil: shouldInterceptQuickApp:hit aId white list ? " + isAdIdHit);

      // 均未命中白名单且 appId 命中黑名单时拦截
      if (!isAdvertisersHit && !isAdIdHit && SettingsManager.isCurrentAppInList(KEY_QUICK_APP_APP_ID_BLACK_LIST, "1107900356,1106776118,1109881326,1107981100,1112100918")) {
        GDTLogger.i("WebviewUtil: shouldInterceptQuickApp:hit config app switch off");
        reportStatWithData(4008025, exposureMessage, url);
        return 2;
      }

      // Without a click checker there is nothing to judge, so the jump is allowed.
      ClickChecker clickChecker = interceptListener != null ? interceptListener.getClickChecker() : null;
      if (clickChecker == null) {
        // 未设置点击检查时放过
        GDTLogger.i("WebviewUtil: shouldInterceptQuickApp clickChecker not set");
        return 1;
      }

      // A missing jump_control object reads as false.
      JSONObject jumpControl = JsonUtil2.getJSONObject(exposureMessage, "jump_control");
      // 允许落地页自动跳转快应用
      if (JsonUtil2.optBoolean(jumpControl, "landingpage_auto_jump_quick_app", false)) {
        GDTLogger.i("WebviewUtil: shouldInterceptQuickApp allow jump");
        reportStat(4008015, exposureMessage);
        return 1;
      }

      // 落地页无点击行为，拦截
      if (!clickChecker.hasClicked()) {
        GDTLogger.i("WebviewUtil: shouldInterceptQuickApp user not click, intercept!");
        reportStat(4008016, exposureMessage);
        return 3;
      }

      // 点击已过期，拦截
      if (clickChecker.isClickExpired()) {
        GDTLogger.i("WebviewUtil: shouldInterceptQuickApp click expired!");
        reportStat(4008017, exposureMessage);
        return 3;
      }

      // Reaching here means the user clicked recently enough; the jump passes.
      reportStat(4008018, exposureMessage);

    } else {
      GDTLogger.i("WebviewUtil: shouldInterceptQuickApp params invalid");
    }
    return 1;
  }

  /**
   * Skipped when the alert switch is off or the previous toast is too recent. The text and
   * interval come from settings.
   */
  public static void showQuickAppInterceptToast() {
    if (!SettingsManager.isEnabled(KEY_ENABLE_ALERT_WHEN_JUMP_QUICK_APP, 1, 1)) {
      return;
    }
    // Example: a last toast at 10000 and now 14000 gives 4000, within the default 5000, so no
    // toast; the first call always passes because lastToastTime is 0.
    if (lastToastTime != 0 && System.currentTimeMillis() - lastToastTime <= SettingsManager.getInt(KEY_ALERT_WHEN_JUMP_QUICK_APP_TOAST_INTERVAL, 5000)) {
      GDTLogger.i("shouldInterceptQuickApp: pop toast interval is too short");
      return;
    }
    // Recorded before the UI runnable runs, so rapid calls are throttled even if the toast has not
    // appeared yet.
    lastToastTime = System.currentTimeMillis();
    UiThreadRunner.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // Cancelling the previous toast keeps only the newest visible.
          if (WebviewUtil.getToast() != null) {
            getToast().cancel();
          }
          setToast(Toast.makeText(GDTADManager.getInstance().getAppContext(), SettingsManager.getString(null,
                  KEY_ALERT_WHEN_JUMP_QUICK_APP_TOAST_TEXT, "为保护您的合法权益，已阻止本次跳转"), Toast.LENGTH_SHORT));
          getToast().show();
        } catch (Throwable throwable) {
          GDTLogger.e("WebviewUtil: ", throwable);
        }
      }
    });

    GDTLogger.i("shouldInterceptQuickApp: pop toast = " + lastToastTime);
  }

  /**
   * Defaults to on; any value other than 1 turns stage three of interceptWebviewSchema off.
   */
  private static boolean isWebviewControlInterceptOn() {
    return ExperimentSettings.getInstance().getInt(null, "webviewControlInterceptLogicSwitch", 1) == 1;
  }

  private static boolean isLaunchModeSwitchOn() {
    return SettingsManager.isEnabled(KEY_DYNAMIC_LAUNCH_MODE_SWITCH, 1, 1);
  }

  private static void reportH5Direct(int eventId, JSONObject message) {
    reportH5DirectWithData(eventId, message, null);
  }

  /**
   * Does nothing for empty report params. Adds deeplink_type 1 and deeplink_scene 2 as ext and
   * reads ad, trace and position ids from cl, traceid and posId.
   */
  private static void reportH5DirectWithData(int eventId, JSONObject message, String data) {
    if (JsonUtil2.isNotEmpty(message)) {
      JSONObject deeplinkParam = new JSONObject();
      try {
        // A JSON failure only loses the ext fields; the event is still tracked.
        deeplinkParam.putOpt("deeplink_type", 1).putOpt("deeplink_scene", 2);
      } catch (JSONException e) {
        GDTLogger.e("WebviewUtil: linkReportForH5Direct error", e);
      }
      StatParams param = new StatParams()
              .setExt(deeplinkParam).setAdId(message.optString("cl"))
              .setTraceId(message.optString("traceid")).setPosId(message.optString("posId"));
      ReportParams reportParams = null;
      // The URL is attached as data only when it is not an HTTP URL.
      if (!TextUtils.isEmpty(data) && !UrlUtils.isHttpUrl(data)) {
        reportParams = new ReportParams();
        reportParams.setData(data);
      }
      StatTracer.trackEvent(eventId, 0, param, reportParams);
    }
  }

  private static void reportStat(int eventId, JSONObject message) {
    reportStatWithData(eventId, message, null);
  }

  /**
   * Like reportH5DirectWithData but without the deeplink ext, and data is attached for any
   * non-empty value, HTTP or not.
   */
  private static void reportStatWithData(int eventId, JSONObject message, String data) {
    if (JsonUtil2.isNotEmpty(message)) {
      StatParams param = new StatParams().setAdId(message.optString("cl"))
              .setTraceId(message.optString("traceid")).setPosId(message.optString("posId"));
      ReportParams reportParams = null;
      if (!TextUtils.isEmpty(data)) {
        reportParams = new ReportParams();
        reportParams.setData(data);
      }
      StatTracer.trackEvent(eventId, 0, param, reportParams);
    }
  }

  /**
   * Returns the value it stores.
   */
  public static boolean setDialogShowing(boolean showing) {
    dialogShowing = showing;
    return showing;
  }

  public static boolean isDialogShowing() {
    return dialogShowing;
  }

  /**
   * Empty text shows nothing; the toast is posted to the UI thread and errors are logged.
   */
  public static void showToast(final String text) {
    if (StringUtil.isEmpty(text)) {
      return;
    }
    UiThreadRunner.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          ToastUtil.showShort(text);
        } catch (Throwable throwable) {
          GDTLogger.e("WebviewUtil:  toastS", throwable);
        }
      }
    });
  }

  /**
   * Returns true when the user must confirm before leaving. Setting webviewInterceptLogicSwitch
   * chooses between allow-list and deny-list modes; a null context or empty URL returns false.
   */
  private static boolean interceptSchema(Context context, String url, JSONObject reportItem) {
    if (StringUtil.isEmpty(url) || context == null) {
      return false;
    }
    // 开关为1时按白名单拦截
    boolean isWhiteList = ExperimentSettings.getInstance().getInt(null, "webviewInterceptLogicSwitch", 0) == 1;
    // Allow-list mode: a listed scheme launches without asking.
    if (isWhiteList) {
      String schemaWhiteList = ExperimentSettings.getInstance().getString(null, "webviewInterceptSchemaWhiteList");
      reportH5DirectWithData(4002007, reportItem, null);
      if (!StringUtil.isEmpty(schemaWhiteList)) {
        boolean isIntercept = shouldInterceptSchema(url, schemaWhiteList.split(";"));
        if (!isIntercept) {
          reportStat(1700001, reportItem);
        } else {
          reportH5DirectWithData(4002008, reportItem, null);
        }
        return !isIntercept;
      } else {
        // An empty allow list makes every scheme need confirmation.
        return true;
      }
    } else {
      // 否则按黑名单拦截
      String schemaBlackList = ExperimentSettings.getInstance().getString(null, "webviewInterceptSchemaBlackList");
      // Deny-list mode: only listed schemes need confirmation, and an empty list means none do.
      if (!StringUtil.isEmpty(schemaBlackList)) {
        boolean isIntercept = shouldInterceptSchema(url, schemaBlackList.split(";"));
        reportH5DirectWithData(4002007, reportItem, null);
        if (isIntercept) {
          reportStat(1700002, reportItem);
        } else {
          reportH5DirectWithData(4002008, reportItem, null);
        }
        return isIntercept;
      }
    }
    // Also reached in deny-list mode with an empty list.
    return false;
  }

  /**
   * Dialog text and button labels come from experiment settings, each falling back to a built-in
   * string when empty.
   */
  private static void showInterceptSchemaDialog(Context context, final String url, final JSONObject exposureMessage) {
    if (context == null || StringUtil.isEmpty(url)) {
      GDTLogger.e("WebviewUtil:  interceptSchemaByDialog invalid context or url");
      return;
    }
    try {
      String title = "温馨提示";
      String msg = ExperimentSettings.getInstance().getString(null, "webviewInterceptSchemaDialogText");
      if (StringUtil.isEmpty(msg)) {
        msg = "即将离开当前应用前往第三方应用或页面";
      }
      String positiveText = ExperimentSettings.getInstance().getString(null, "webviewInterceptSchemaSubmit");
      if (StringUtil.isEmpty(positiveText)) {
        positiveText = "允许打开";
      }
      String negativeText = ExperimentSettings.getInstance().getString(null, "webviewInterceptSchemaCancel");
      if (StringUtil.isEmpty(negativeText)) {
        negativeText = "取消";
      }
      final AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(title).setMessage(msg).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              GDTLogger.d("WebviewUtil:  interceptSchemaByDialog submit click");
              // The flag is cleared before opening so a later dialog is not blocked.
              setDialogShowing(false);
              reportEvent(4002009, exposureMessage);
              openSchema(url, exposureMessage);
            }
          }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              GDTLogger.d("WebviewUtil:  interceptSchemaByDialog onCancel");
              reportEvent(4002017, exposureMessage);
              reportEventWithData(4002012, exposureMessage, url);
              setDialogShowing(false);
            }
          })
          .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              GDTLogger.d("WebviewUtil:  interceptSchemaByDialog cancel click");
              reportEventWithData(4002017, exposureMessage, url);
              reportEventWithData(4002012, exposureMessage, url);
              setDialogShowing(false);
            }
          });
      // The check and set happen together on the UI thread, so two queued requests cannot both
      // show.
      UiThreadRunner.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            GDTLogger.d("WebviewUtil:  interceptSchemaByDialog show");
            if (!isDialogShowing()) {
              builder.show();
              setDialogShowing(true);
            }
          } catch (Exception e) {
            GDTLogger.e("WebviewUtil:  interceptSchemaByDialog show", e);
          }
        }
      });
    } catch (Exception e) {
      GDTLogger.e("WebviewUtil:  interceptSchemaByDialog exception.", e);
    }
  }

  /**
   * Returns (block download, toast text); blocking is the default and is lifted only when
   * ext.sdk_data, a JSON string, has allow_external_download true.
   */
  public static Pair<Boolean, String> interceptWebviewDownload(JSONObject reportItem) {
    try {
      JSONObject exposureData = reportItem;
      String tip;
      boolean intercept = true;

      if (JsonUtil2.isNotEmpty(exposureData)) {
        JSONObject extJO = exposureData.optJSONObject("ext");
        if (JsonUtil2.isNotEmpty(extJO)) {
          String sdkData = extJO.optString("sdk_data");
          if (!TextUtils.isEmpty(sdkData)) {
            // A malformed sdk_data throws here and the method ends with (true, "") below.
            JSONObject sdkDataJO = new JSONObject(sdkData);
            if (JsonUtil2.isNotEmpty(sdkDataJO)) {
              // 广告数据允许外部下载时不拦截
              intercept = !sdkDataJO.optBoolean("allow_external_download", false);
            }
          }
        }
      }
      // Reported only when the download is blocked.
      if (intercept) {
        reportStat(1700003, exposureData);
      }
      tip = ExperimentSettings.getInstance().getString(null, "webviewInterceptDownloadToastText");
      if (StringUtil.isEmpty(tip)) {
        tip = "下载内容未经审核，请通过其他途径下载";
      }
      // The tip is returned even when the download is allowed.
      return new Pair<Boolean, String>(intercept, tip);
    } catch (Exception e) {
      GDTLogger.e("WebviewUtil:  interceptWebviewDownload", e);
    }

    // Reached only after an exception: the download is blocked with an empty tip.
    return new Pair<Boolean, String>(true, "");
  }

  /**
   * Builds a window checker for the jump-out reward view, or null when the params are empty, the
   * view is null or the position is on the forbidden list.
   */
  private static SystemWindowCheckerBase buildH5SystemWindow(final JSONObject exposureMessage, final View view, final View rewardView, final LinkInterceptListener interceptListener) {
    if (JsonUtil2.isEmpty(exposureMessage) || view == null) {
      GDTLogger.e("H5 buildSystemWindow invalid params");
      return null;
    }
    String appId = GDTADManager.getInstance().getAppStatus().getAPPID();
    final String posId = JsonUtil2.getString(exposureMessage, "pos_id");
    if (AdConfigUtil.isHitBlackList(posId, "forbiddenSplashSysWindowChecBlackList")) {
      GDTLogger.i("H5 SystemWindowChecker isHitBlackList not allowed!");
      return null;
    }

    // The click id combines app id, position id and device id and is used both in the ClickInfo
    // and in the reward checks.
    final String clickId = ClickIdUtil.generate(appId, posId, PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getDeviceId());
    final String finalAppId = appId;

    // Whether the reward view may show is computed once here; the two thresholds are per-position
    // settings with defaults 1500 and 6000.
    return SystemWindowCheckerBase.create(
            canShowRewardView(exposureMessage, appId, posId, clickId, interceptListener),
            new ClickInfo.Builder()
                    .setAdInfo(new ClickInfo.AdInfo(clickId, AdType.SPLASH, posId))
                    .setTarget(new ClickTarget(new WeakReference<View>(view)))
                    .build(),
            SettingsManager.getPosInt(posId, "systemWindowShowThresholdH5", 1500),
            SettingsManager.getPosInt(posId, "systemWindowTimeoutThresholdH5", 6 * 1000),
            new SystemWindowCheckerV2.SystemWindowCheckerCallback() {

              @Override
              public void onShow() {
                GDTLogger.i("H5 windowChecker onShow");
                try {
                  // Checked again at show time because the listener's state may have changed since
                  // the checker was built.
                  if (!WebviewUtil.isRewardViewAllowed(exposureMessage, finalAppId, posId, clickId, interceptListener)) {
                    GDTLogger.e("H5 windowChecker onShow can not show reward");
                    return;
                  }
                  final View v = view;
                  if (v == null || rewardView == null) {
                    GDTLogger.e("H5 windowChecker onShow view or rewardView == null");
                    return;
                  }
                  // Posted to the view's thread so the reward view is added to the view hierarchy
                  // there.
                  v.post(new Runnable() {
                    @Override
                    public void run() {
                      ViewParent viewParent = v.getParent();
                      if (viewParent instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) viewParent;

                        Object listenerO = interceptListener != null ? interceptListener.getCallbackTarget() : null;

                        GDTLogger.i("H5 reward dialog show :" + listenerO);

                        if (listenerO instanceof LandingPageCallback) {
                          JSONObject result = JsonUtil2.newObject();

                          JsonUtil2.putBoolean(result, "landingPageLaunchAppDialogOnShow", true);

                          ((LandingPageCallback) listenerO).onEvent(result);

                        }

                        // The reward view is attached to the page view's parent, so it is added
                        // only when that parent is a ViewGroup.
                        ViewUtil.addToParent(rewardView, vg);
                      }
                    }
                  });
                } catch (Throwable throwable) {
                  GDTLogger.e("H5 windowChecker onShow catch error :", throwable);
                }
              }

              // Cancel, confirm and open-app all end the same way: the reward view is removed.
              @Override
              public void onCancel() {
                GDTLogger.i("H5 windowChecker onCancel");
                hideRewardView(view, rewardView);
              }

              @Override
              public void onConfirm() {
                GDTLogger.i("H5 windowChecker onConfirm");
                hideRewardView(view, rewardView);
              }

              @Override
              public void onOpenApp() {
                GDTLogger.i("H5 windowChecker onOpenApp");
                hideRewardView(view, rewardView);
              }
            });
  }

  public static boolean isRewardViewAllowed(
          JSONObject exposureMessage,
          String appId,
          String posId,
          String clickId,
          LinkInterceptListener linkInterceptListener) {
    return canShowRewardView(exposureMessage, appId, posId, clickId, linkInterceptListener);
  }

  /**
   * The view only supplies the thread to post on; a null view means the reward view is not
   * removed.
   */
  public static void hideRewardView(View view, final View rewardView) {
    postHideRewardView(view, rewardView);
  }

  private static void postHideRewardView(View view, final View rewardView) {
    if (view == null) {
      return;
    }
    view.post(new Runnable() {
      @Override
      public void run() {
        ViewUtil.removeFromParent(rewardView);
      }
    });
  }

  /**
   * True only when the server model allows the reward, the app allows it, and the landing page has
   * no reward of its own.
   */
  private static boolean canShowRewardView(
          JSONObject exposureMessage,
          String appId,
          String posId,
          String clickId,
          LinkInterceptListener linkInterceptListener) {
    if (JsonUtil2.isEmpty(exposureMessage) || linkInterceptListener == null) {
      return false;
    }
    AdBaseModel model = new AdBaseModel(appId, posId, clickId, AdType.SPLASH);
    model.initFromJson(exposureMessage);


    // A landing page counts as rewarded if any support flag is true or landingPageRewardLeftTime
    // is above zero.
    JSONObject webViewConfig = JsonUtil2.parseObject(linkInterceptListener.getWebViewConfig());

    boolean isLandingPageReward = false;

    if (JsonUtil2.isNotEmpty(webViewConfig)) {
      boolean supportLandingPageClickReward = JsonUtil2.getBoolean(webViewConfig, "supportLandingPageClickReward");
      boolean supportLandingPageOrderReward = JsonUtil2.getBoolean(webViewConfig, "supportLandingPageOrderReward");
      boolean supportLandingPageOnlyOrderReward = JsonUtil2.getBoolean(webViewConfig, "supportLandingPageOnlyOrderReward");
      int rewardTime = JsonUtil2.getInt(webViewConfig, "landingPageRewardLeftTime");

      GDTLogger.i("H5 canShowRewardView supportClickReward" + supportLandingPageClickReward + " supportLandingPageOrderReward:" + supportLandingPageOrderReward + " supportLandingPageOnlyOrderReward:" + supportLandingPageOnlyOrderReward + " rewardTime:" + rewardTime);

      // Example: landingPageRewardLeftTime 30 with every flag false still marks the page as
      // rewarded, so this returns false.
      if (supportLandingPageClickReward || supportLandingPageOrderReward || supportLandingPageOnlyOrderReward || rewardTime > 0) {
        isLandingPageReward = true;
      }
    }

    boolean isH5ActiveTouchReward = model.isServerRewardAllowed();
    boolean isAppActiveTouchReward = linkInterceptListener.isAppRewardAllowed();

    GDTLogger.i("H5 canShowRewardView serverAllow:" + isH5ActiveTouchReward + " appAllow :" + isAppActiveTouchReward + " isLandingPageRewardAd :" + isLandingPageReward);

    // 服务端与应用均允许，且落地页自身不带激励时才展示
    return isH5ActiveTouchReward && isAppActiveTouchReward && !isLandingPageReward;
  }

  /**
   * Opens without a context or view, so neither the reward view nor the post-jump finish applies.
   */
  public static void openSchema(String url, JSONObject reportItem) {
    launchSchemaQuietly(url, reportItem);
  }

  /**
   * Used by mode 1 of judgeAndInterceptFirstJump. The dialog cannot be dismissed by back or
   * outside touch, so the user must pick a button, and each button clears the shared flag.
   */
  private static void showDialogForInterceptFirst(final View view, final Context context, final String url, final JSONObject exposureMessage) {
    if (view == null || context == null || StringUtil.isEmpty(url)) {
      GDTLogger.e("WebviewUtil:  showDialogForInterceptFirst invalid context or url");
      return;
    }
    try {
      final TipDialog dialog = new TipDialog();
      String title = "温馨提示";
      String msg = SettingsManager.getString(null, "firstJumpInterceptDialogMessage", "即将离开当前应用前往第三方应用或页面");
      // Confirm opens the URL through openSchema; cancel reports two events and leaves the page
      // where it is.
      dialog.setTitle(title).setMessage(msg).setPositiveText("确定").setPositiveListener(new TipDialog.OnButtonClickListener() {
        @Override
        public void onClick(TipDialog att, View v) {
          GDTLogger.d("WebviewUtil:  showDialogForInterceptFirst submit click");
          att.dismiss();
          setDialogShowing(false);
          reportEvent(4002009, exposureMessage);
          openSchema(url, exposureMessage);
        }
      }).setNegativeText("取消").setNegativeListener(new TipDialog.OnButtonClickListener() {
        @Override
        public void onClick(TipDialog att, View v) {
          GDTLogger.d("WebviewUtil:  showDialogForInterceptFirst cancel click");
          att.dismiss();
          setDialogShowing(false);
          reportEvent(4002017, exposureMessage);
          reportEventWithData(4002012, exposureMessage, url);
        }
      }).setCancelable(false).setCanceledOnTouchOutside(false);
      UiThreadRunner.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            GDTLogger.d("WebviewUtil:  showDialogForInterceptFirst show");
            // Shares the flag with showInterceptSchemaDialog, so neither dialog shows while the
            // other is up.
            if (!isDialogShowing()) {
              dialog.show(context, view);
              setDialogShowing(true);
            }
          } catch (Throwable e) {
            GDTLogger.e("WebviewUtil:  showDialogForInterceptFirst show", e);
          }
        }
      });
    } catch (Throwable e) {
      GDTLogger.e("WebviewUtil:  showDialogForInterceptFirst exception.", e);
    }
  }

  /**
   * 在 UA 后追加自定义 UA，开关关闭或未设置自定义 UA 时原样返回
   */
  public static String appendCustomUa(String userAgent) {
    // Example: "Mozilla/5.0" with custom UA "Foo/1" gives "Mozilla/5.0 Foo/1"; any error returns
    // the input unchanged.
    try {
      if (!SettingsManager.isEnabled("enableAppendCustomUa", 1, 1)) {
        GDTLogger.i("disable append custom ua!");
        return userAgent;
      }
      String customUa = GlobalSetting.getCustomUa();
      if (TextUtils.isEmpty(customUa)) {
        return userAgent;
      }
      userAgent += " " + customUa;
      GDTLogger.i("final ua is " + userAgent);
      return userAgent;
    } catch (Throwable e) {
      GDTLogger.e("WebviewUtil: ", e);
      return userAgent;
    }
  }

  /**
   * Each setter is looked up by name on the object's class, so any settings object with these
   * public methods works.
   */
  public static void setupAppCache(Object webSettingObj, String cachePath, long cacheSize) {
    if (webSettingObj == null) {
      GDTLogger.i("WebviewUtil: setupAppCache, webSettingObj is null");
      return;
    }

    try {
      // Each setter has its own try, so a missing method skips only that step; other failures fall
      // to the outer catch and skip the remaining setters.
      final Class webSettingCls = webSettingObj.getClass();
      try {
        Method method = webSettingCls.getMethod("setAppCachePath", String.class);
        method.setAccessible(true);
        method.invoke(webSettingObj, cachePath);
      } catch (NoSuchMethodException e) {

      }
      try {
        Method method = webSettingCls.getMethod("setAppCacheMaxSize", long.class);
        method.setAccessible(true);
        method.invoke(webSettingObj, cacheSize);
      } catch (NoSuchMethodException e) {

      }
      try {
        Method method = webSettingCls.getMethod("setAppCacheEnabled", boolean.class);
        method.setAccessible(true);
        method.invoke(webSettingObj, true);
      } catch (NoSuchMethodException e) {

      }

      // Logged even when some setters were missing.
      GDTLogger.i("WebviewUtil: setupAppCache success");
    } catch (Throwable th) {
      GDTLogger.e("WebviewUtil: setupAppCache: " + th.getMessage(), th);
    }
  }

  /**
   * Launches the URL as an ACTION_VIEW intent from the application context. When the position's
   * switch is on, it first sets up the reward view and window checker; failures, including no app
   * handling the intent, are reported as 4002012.
   */
  private static void launchThirdPartySchema(Context context, String url, JSONObject reportItem, final View view, final LinkInterceptListener linkInterceptListener) {
    if (StringUtil.isEmpty(url)) {
      return;
    }
    try {
      String posId = JsonUtil2.getString(reportItem, "pos_id");

      // This switch defaults to 0, so the reward-view flow runs only for positions where it is
      // enabled.
      if (SettingsManager.isPosEnabled(posId, "openH5ShowRewardView", 0, 1)) {

        WeakReference<View> rewardViewWeakRef = TADLandingPageListenerHolder.getInstance().getJumpoutRewardView();
        final View rewardView = rewardViewWeakRef != null ? rewardViewWeakRef.get() : null;

        // Detached first so it can be re-added to the current page by onShow.
        ViewUtil.removeFromParent(rewardView);

        final SystemWindowCheckerBase windowChecker = buildH5SystemWindow(reportItem, view, rewardView, linkInterceptListener);

        GDTLogger.i("H5 windowChecker build :" + windowChecker);

        boolean checkStarted = false;
        if (windowChecker != null) {
          checkStarted = windowChecker.start();
          GDTLogger.i("H5 windowChecker checkStarted :" + checkStarted);
        }

        final boolean finalStarted = checkStarted;

        GDTLogger.i("H5 windowChecker finalStarted :" + finalStarted);

        // The checker's result is read on an IO thread, so the launch below is not held up by it.
        ExecutorUtil.getIoExecutor().execute(new Runnable() {
          @Override
          public void run() {
            GDTLogger.i("H5 windowChecker in IO :" + finalStarted + " windowChecker :" + windowChecker);

            if (windowChecker != null && finalStarted) {
              // Handed to a LandingPageCallback target, if any, as
              // landingPageLaunchAppDialogResult, then the reward view is removed.
              int result = windowChecker.getResult();

              GDTLogger.i("H5 windowChecker getResult :" + result);

              Object callTarget = linkInterceptListener != null ? linkInterceptListener.getCallbackTarget() : null;

              GDTLogger.i("H5 windowChecker start call :" + callTarget);

              if (callTarget instanceof LandingPageCallback) {
                JSONObject resultJO = JsonUtil2.newObject();

                JsonUtil2.putInt(resultJO, "landingPageLaunchAppDialogResult", result);

                ((LandingPageCallback) callTarget).onEvent(resultJO);

                GDTLogger.i("H5 windowChecker end call :" + resultJO);
              }

              hideRewardView(view, rewardView);
            }
          }
        });

      }

      // 跳转前上报
      ClickReporter.getInstance().report(reportItem, 2, null, url);

      GDTLogger.d("WebviewUtil:  launchThirdPartySchema: " + url);
      // The ClickReporter call above runs before the intent starts.
      Intent intent_one = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // Needed because the intent is started from the application context, not an Activity.
      intent_one.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      GDTADManager.getInstance().getAppContext().startActivity(intent_one);
      reportH5DirectWithData(4002011, reportItem, url);
      // For URLs matching the configured prefixes, the hosting Activity is finished after launch;
      // a null or non-Activity context is left alone.
      if (matchSchemaWhiteList(url, KEY_ENABLE_WECHAT_LINK, "")) {
        if (context instanceof Activity) {
          ((Activity) context).finish();
          GDTLogger.i("WebviewUtil:  KEY_CLOSE_H5_AFTER_JUMP: " + url);
        }
      }
    } catch (Throwable e) {
      // Any failure during launch, including the reward setup, is reported with the URL and
      // otherwise ignored.
      reportH5DirectWithData(4002012, reportItem, url);
      GDTLogger.e("WebviewUtil:  launchThirdPartySchema.", e);
    }
  }
}
