/*
 * Static helpers for routing, relaunching the app, looking up a page's source, checking Android
 * versions and syncing server feature switches into storage. getAppConfig fetches config entry
 * 1007 on an IO thread and parses its JSON. It keeps only the entries whose version range includes
 * the running app, then writes changed statuses to the storage that UfoAppConfig reads. For five
 * switches it also posts change events.
 */
package com.tencent.gamereva;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.mirora.model.bean.Type1007;
import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.AppRouteDefine;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class UfoHelper {
    public static AppRouteDefine route() {
        return GamerProvider.provideComm().getUrlProvider(AppRouteDefine.class);
    }

    public static RouteResponse routeIntercept(RouteInterceptor.Chain chain, String url) {
        //用新的url构建跳转intent作为拦截结果
        Context context = chain.getContext();
        // The intent for the replacement URL is built first and then set as the result of the
        // response returned by chain.intercept(), so the redirect target is what the caller
        // receives.
        Intent intent = Router.build(url).getIntent(context);
        RouteResponse response = chain.intercept();
        response.setResult(intent);
        return response;
    }

    /**
     * 全局meta查询接口声明
     */
    public static AppGqlSchemeDefine queryScheme() {
        return GamerProvider.provideComm().getGqlSchemeProvider(AppGqlSchemeDefine.class);
    }

    /**
     * 1. 登出(可选)
     * 2. 打开启动页
     *
     * @param relogin true 先登出
     */
    public static void rebootApp(Context context, boolean relogin) {
        if (relogin) {
            // Logs out before the launch page is built, so the relaunched app starts logged out.
            GamerProvider.provideAuth().logout();
        }

        // NEW_TASK with CLEAR_TASK removes the existing task, so the launch page becomes the only
        // activity. NEW_TASK also lets a non-activity context start it.
        Router.build(route().urlOfLaunchPage(1, ""))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .go(context);
    }

    //1.判断是否是当前登录用户
    public static boolean isLoginUser(String accountId) {
        String loginId = GamerProvider.provideAuth().getAccountId();
        // Compares the ids with equals, so "123" against "123" is true, and a null accountId gives
        // false.
        return loginId.equals(accountId);
    }

    //获取页面的跳转来源,如果是跳转到activity的环境下
    public static String getPageSource(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) return "";
        String res = intent.getStringExtra(Router.getRoutePageSource());
        // Returns "" rather than null when there is no intent or no source extra.
        return !TextUtils.isEmpty(res) ? res : "";
    }

    /**
     * @param fragments fragment_in_activity架构相关的fragments
     */
    public static int getOffscreenPageLimit(Fragment[] fragments) {
        //Android O以下只保留一份实例
        return isBelowO() ? 1 : fragments.length;
    }

    public static boolean isBelowN() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean isBelowO() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /**
     * @param forceReload 为 true 时才更新 grayMask 开关
     */
    @SuppressWarnings("unchecked")
    public static void getAppConfig(final boolean forceReload) {
        // Config id 1007 holds the list of app switches. The work is subscribed on the IO
        // scheduler and nothing moves onNext to the main thread, so the storage writes below run
        // off the UI thread.
        UfoModel.get().req().getIndexConfig(1007)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .subscribe(new CommonRespSubscriber<BannerBean>() {
                    @Override
                    public void onNext(BannerBean config) {
                        if (config == null) return;
                        try {
                            // szContent is a JSON object whose "result" value is read as text and
                            // parsed into Type1007 entries. A missing field throws JSONException,
                            // which is caught at the end.
                            JSONObject jsonObject = new JSONObject(config.getSzContent());
                            String result = jsonObject.getString("result");
                            List<Type1007> configs = JsonUtil.fromJson(result, new TypeToken<List<Type1007>>() {
                            }.getType());
                            String edgeVersion = SystemUtil.getVersion();
                            for (Type1007 appCfg : configs) {
                                GULog.i("ufo", "app 全局开关：" + appCfg);
                                //先判断当前版本是否在配置的版本区间内
                                boolean valid = StringUtil.versionIn(edgeVersion, appCfg.szMinVersion, appCfg.szMaxVersion);
                                // The version check comes first, and entries outside their range
                                // leave any stored value untouched.
                                if (valid) {
                                    // The comparison uses a default that no status takes, so an
                                    // entry is written when nothing is stored for it yet.
                                    int storage = GamerProvider.provideStorage().getIntStorage(null, appCfg.szID, Integer.MIN_VALUE);
                                    //开关有变更就重新存储，grayMask 只在 forceReload 时更新
                                    if (
                                        storage != appCfg.iStatus
                                            && (!UfoAppConfig.GRAY_MASK.equalsIgnoreCase(appCfg.szID) || forceReload)
                                        ) {

                                        //邀请链接
                                        if (UfoAppConfig.INVITE.equalsIgnoreCase(appCfg.szID)) {
                                            // The invitation link is stored together with the
                                            // switch whenever the invite status changes, not only
                                            // when it turns on.
                                            GamerProvider
                                                .provideStorage()
                                                .putStorage(
                                                    null,
                                                    UfoAppConfig.INVITE_LINK,
                                                    appCfg.szInvitationLink
                                                );
                                        }
                                        // For example, if grayMask is stored as 0, the server
                                        // sends 1 and forceReload is false, the condition fails
                                        // and 0 stays. With forceReload true, 1 is written.
                                        GamerProvider.provideStorage().putStorage(null, appCfg.szID, appCfg.iStatus);
                                        // Only these five ids post an "app_config_<id>" event
                                        // carrying the new status. Other switches change silently,
                                        // and UfoAppConfig picks them up on its next storage read.
                                        if (
                                            UfoAppConfig.DAOJU.equalsIgnoreCase(appCfg.szID)
                                                || UfoAppConfig.VIP.equalsIgnoreCase(appCfg.szID)
                                                || UfoAppConfig.HOME_POSITION.equalsIgnoreCase(appCfg.szID)
                                                || UfoAppConfig.CDK.equalsIgnoreCase(appCfg.szID)
                                                || UfoAppConfig.INVITE.equalsIgnoreCase(appCfg.szID)
                                            ) {
                                            //通知开关变更
                                            GamerProvider
                                                .provideLib()
                                                .postEvent(
                                                    UfoAppConfig.getAppConfigEvent(appCfg.szID),
                                                    appCfg.iStatus
                                                );
                                        }
                                    }
                                } else {
                                    // A rejected entry is only logged and produces no storage
                                    // write or event.
                                    GULog.w(
                                        "ufo",
                                        StringUtil.format(
                                            "%s[%s-%s]不在当前版本内",
                                            appCfg.szID,
                                            appCfg.szMinVersion,
                                            appCfg.szMaxVersion,
                                            edgeVersion
                                        )
                                    );
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure stops the loop, so entries already written stay
                            // stored and the remaining ones are skipped.
                            GULog.e("ufo", e.getMessage(), e);
                        }
                    }
                });
    }


}
