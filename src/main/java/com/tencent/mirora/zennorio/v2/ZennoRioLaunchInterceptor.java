/*
 * Route interceptor that decides how a cloud game route is launched. It first needs a logged-in
 * user and a screen orientation for the game. The orientation comes from a per-key cache, or else
 * from an async launch-detail request whose result is cached and then replayed. routeGame then
 * picks a path from the target host and cg_activity_type: it builds a launch URL for non-game
 * pages, runs the mid-game (type 20) launch with an optional occupation check, or starts the
 * loader directly for types 21, 22 and all others. A static launching flag is shared by all
 * instances and blocks new launches while a request is in flight.
 */
package com.tencent.mirora.zennorio.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.qq.e.adnet.ProductConfig;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.IRouter;
import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteRequest;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Interceptor;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.xfcg.loader.XfCgLoader;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.GameLaunchInfo;
import app.zennorio.queue.ZennoRioOccupationChecker;
import app.zennorio.queue.ZennoRioLaunchParams;
import app.zennorio.queue.ZennoRioQueueHelper;
import app.dalrovia.PluginEnterCallback;
import gamer.common.util.ErrorHandlingSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 云游戏路由的前置拦截器.
 */
@Interceptor("ZennoRioLaunchInterceptor")
public class ZennoRioLaunchInterceptor implements RouteInterceptor {

    /**
     * Static, so one flag covers every interceptor instance; it is true only between the start of
     * the orientation request and its onNext or onError.
     */
    public static boolean launching = false;

    @NonNull
    @Override
    public RouteResponse intercept(Chain chain) {
        // 如果正在拉起云游戏则提示
        if (launching) {
            GamerProvider.provideLib().showToastMessage("正在打开云游戏...");
            // The toast is shown and the chain still gets intercept() instead of process(), so a
            // second tap while the request runs does not route.
            return chain.intercept();
        }

        // 未登录跳登录页面
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            return AppNavigation.interceptWithIntent(chain, AppNavigation.getUrlApi().getLoginUrl());
        }

        // 从路由中提取参数
        Bundle params = chain.getRequest().getExtras();
        // 所有的参数都没有, 需要继续处理
        if (params == null) {
            // With no extras there is no game id to look up, so routeGame runs with direction 0
            // and launchNow false and reaches its final process() call.
            return routeGame(chain, 0, false);
        }

        int activityType = params.getInt("cg_activity_type", 0);
        long gameId = params.getLong("game_id", 0L);
        // Mid-game routes (type 20) are cached by their list tag; all others by the game id as
        // text, e.g. game_id 123 gives key "123" and a missing id gives "0".
        String cacheKey = activityType == 20 ? params.getString("cg_mid_game_list_tag", "") : String.valueOf(gameId);
        // 如果已有缓存则继续处理
        if (ZennoRioQueueHelper.hasScreenOrientation(cacheKey)) {
            System.out.println(StringUtil.format("游戏(%s)已缓存屏幕方向", cacheKey));
            // The flag is cleared here too, so a stale true cannot block a route whose orientation
            // is already cached.
            setLaunching(false);
            // 转屏方向是从前置拦截的转屏方向缓存获取
            return routeGame(chain, ZennoRioQueueHelper.getScreenOrientation(cacheKey), false);
        }

        // 未缓存屏幕方向, 需要先获取
        GULog.i("ufo", StringUtil.format("游戏(%s)未缓存屏幕方向", cacheKey));

        // Set before the request and cleared in both onNext and onError.
        setLaunching(true);
        // 根据游戏id获取游戏的转屏方向
        GamerApi.getInstance().newReq()
                .getLaunchGameDetail(gameId, GamerProvider.providerMonitor().getCompleteChannel())
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<GameLaunchInfo>() {
                    // Runs on the main thread. It caches the direction so the next route for this
                    // key skips the request, then replays the route with launchNow true. This
                    // chain has already returned intercept(), so the launch must navigate itself
                    // and cannot hand back a result intent.
                    @Override
                    public void onNext(GameLaunchInfo m) {
                        setLaunching(false);
                        int naiDirection = m.getZennoRioInfo().iDirection;
                        ZennoRioQueueHelper.saveScreenOrientation(cacheKey, naiDirection);
                        forwardRoute(ZennoRioLaunchInterceptor.this, chain, naiDirection, true);
                    }

                    // No route is replayed on error; clearing the flag only lets the user try
                    // again.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setLaunching(false);
                    }
                });
        // Returns at once, before the request completes; any launch happens later in onNext.
        return chain.intercept();
    }

    /**
     * Returns its argument, so a call can also be used as a value.
     */
    public static boolean setLaunching(boolean launching) {
        ZennoRioLaunchInterceptor.launching = launching;
        return launching;
    }

    /**
     * Static entry point the anonymous subscriber uses to reach routeGame on the enclosing
     * instance.
     */
    public static RouteResponse forwardRoute(ZennoRioLaunchInterceptor interceptor, Chain chain, int direction, boolean launchNow) {
        return interceptor.routeGame(chain, direction, launchNow);
    }

    /**
     * direction is the screen orientation passed to the launch URL or loader. launchNow true
     * navigates at once through Router.go. launchNow false, on the paths that use it, puts the
     * launch Intent on the intercept response instead.
     */
    @NonNull
    public final RouteResponse routeGame(Chain chain, int direction, boolean launchNow) {
        RouteRequest request = chain.getRequest();
        Bundle params = request.getExtras();

        Uri url = request.getUri();
        // The adDebug flag goes into the URL that is logged and passed to startXfCg; the host read
        // below does not depend on it.
        url = url.buildUpon().appendQueryParameter("adDebug", ProductConfig.testAdCgiOn? "1":"0").build();
        String uri = StringUtil.getNotNullString(url.getHost());

        if (params != null) {
            long gameId = params.getLong("game_id", 0L);

            // Defaults to 2 and is used only by the occupation check in the type 20 branch.
            int cgPlayType = params.getInt("cg_play_type", 2);
            int activityType = params.getInt("cg_activity_type", 0);
            String extras = params.getString("cg_mid_game_list_tag", "");
            long midGameId = params.getLong("cg_mid_game_id", 0L);

            // 是否跳过云游戏的占用检查
            boolean skipOwnerCheck = params.getBoolean("skip_owner_check", false);

            // 获取当前的游戏页面入口
            String stringExtra = params.getString("page_source");
            // If page_source is empty, the page source is read under the router's own page-source
            // key.
            if (TextUtils.isEmpty(stringExtra)) {
                stringExtra = params.getString(Router.getRoutePageSource());
            }

            // 目标不是云游戏页面时, 生成启动路由
            if (!uri.contains("native.page.CGNormalPlay") && !uri.contains("native.page.CGElsaViaPlay")) {
                GULog.i("ufo", "路由携带的参数: game id: " + gameId +
                        "cg play type: " + cgPlayType + ", cg activity type: " +
                        activityType + ", page source: " + stringExtra);

                // 既没有设备id也没有设备session时, 生成路由参数
                if (!params.containsKey("device_id") && !params.containsKey("device_session")) {

                    // 拼接启动url
                    ZennoRioLaunchParams cgUrl = ZennoRioLaunchParams.forGame(
                            gameId,
                            direction
                    );
                    String launchUrl = ZennoRioQueueHelper.getLaunchUrl(cgUrl);
                    // If the source is neither a Fragment nor a Context, nothing is opened, but
                    // intercept() is still returned.
                    if (launchNow) {
                        IRouter route = Router.build(launchUrl).pageSource(stringExtra);
                        if (chain.getSource() instanceof Fragment) {
                            route.go((Fragment) chain.getSource());
                        } else if (chain.getSource() instanceof Context) {
                            route.go((Context) chain.getSource());
                        }
                        return chain.intercept();
                    }
                    // The Intent is built from the source and set as the response result, so the
                    // caller starts the launch.
                    Intent intent = Router.build(launchUrl).pageSource(stringExtra).getIntent(chain.getSource());

                    RouteResponse response = chain.intercept();
                    response.setResult(intent);
                    return response;
                }

                // 带有设备id或设备session, 那么继续路由即可
                return chain.process();
            }

            // The mid-game route always uses page source "39" and a singleTask launch, whatever
            // page_source held.
            if (activityType == 20) {
                // 中游场, 需要用全新路由
                ZennoRioLaunchParams cgUrl = ZennoRioLaunchParams.forMidGame(
                        extras,
                        midGameId,
                        direction
                );
                IRouter route = Router.build(ZennoRioQueueHelper.getLaunchUrl(cgUrl)).pageSource("39");
                // With the check skipped, the launchNow and result-intent handling is the same as
                // for non-game targets, plus singleTask.
                if (skipOwnerCheck) {
                    GULog.i("ufo", "跳过云游戏占用检查");
                    if (launchNow) {
                        if (chain.getSource() instanceof Fragment) {
                            route.singleTask().go((Fragment) chain.getSource());
                        } else if (chain.getSource() instanceof Context) {
                            route.singleTask().go((Context) chain.getSource());
                        }
                        return chain.intercept();
                    }

                    Intent intent = route.singleTask().getIntent(chain.getSource());
                    RouteResponse response = chain.intercept();
                    response.setResult(intent);
                    return response;
                } else {
                    // Navigation happens only inside the checkAndSwitch callback, whatever
                    // launchNow is; intercept() is returned before that callback runs.
                    GULog.i("ufo", "补上云游戏占用检查");
                    // skipOwnerCheck为false的时候, 走占用检查
                    ZennoRioOccupationChecker.getInstance().checkAndSwitch(chain.getSource(), gameId, cgPlayType, activityType, () -> {
                        if (chain.getSource() instanceof Fragment) {
                            route.singleTask().go((Fragment) chain.getSource());
                        } else if (chain.getSource() instanceof Context) {
                            route.singleTask().go((Context) chain.getSource());
                        }
                    });
                    return chain.intercept();
                }
            }

            Context context = null;
            if (activityType == 21) {
                params.getString("cg_hero_id", "");
                params.getString("cg_skin_id", "");
                String sliceBizInfo = params.getString("cg_slice_biz_info", "");
                params.getString("cg_slice_display", "");
                params.getString("cg_slice_url", "");
                // 切片玩法必须透传数据
                if (TextUtils.isEmpty(sliceBizInfo)) {
                    GamerProvider.provideLib().showToastMessage("非法数据，启动云游戏失败");
                    GULog.e("ufo", "切片玩法没有透传数据, request uri: " + url);
                    return chain.intercept();
                }
                // Only a Fragment's context or an Activity is accepted here; unlike the default
                // branch, no other ContextThemeWrapper is.
                Object source = chain.getSource();
                if (source instanceof Fragment) {
                    context = ((Fragment) source).getContext();
                } else if (source instanceof Activity) {
                    context = (Context) source;
                }
                if (context != null) {
                    // The whole route URL, with its query and the adDebug flag, is passed to the
                    // loader together with direction.
                    XfCgLoader.startXfCg(context, url.toString(), direction, new PluginEnterCallback());
                } else {
                    GamerProvider.provideLib().showToastMessage("无法启动云游戏");
                }
                return chain.intercept();
            }

            // Type 22 applies the same non-empty cg_slice_biz_info rule and the same launch steps
            // as type 21.
            if (activityType == 22) {
                if (TextUtils.isEmpty(params.getString("cg_slice_biz_info", ""))) {
                    GamerProvider.provideLib().showToastMessage("非法数据，启动云游戏失败");
                    GULog.e("ufo", "切片玩法没有透传数据, request uri: " + url);
                    return chain.intercept();
                }
                Object source = chain.getSource();
                if (source instanceof Fragment) {
                    context = ((Fragment) source).getContext();
                } else if (source instanceof Activity) {
                    context = (Context) source;
                }
                if (context != null) {
                    XfCgLoader.startXfCg(context, url.toString(), direction, new PluginEnterCallback());
                } else {
                    GamerProvider.provideLib().showToastMessage("无法启动云游戏");
                }
                return chain.intercept();
            }

            // 其他玩法直接拉起云游戏
            Object source = chain.getSource();
            // Beyond a Fragment or an Activity, any other ContextThemeWrapper source is also
            // accepted as the launch context.
            if (source instanceof Fragment) {
                context = ((Fragment) source).getContext();
            } else if (source instanceof Activity) {
                context = (Context) source;
            } else if (source instanceof ContextThemeWrapper) {
                context = (ContextThemeWrapper) source;
            }
            if (context != null) {
                XfCgLoader.startXfCg(context, url.toString(), direction, new PluginEnterCallback());
            } else {
                // A source that gives no context only shows a toast; the route still ends with
                // intercept().
                GamerProvider.provideLib().showToastMessage("无法启动云游戏");
            }
            return chain.intercept();
        }

        // 不然直接路由
        return chain.process();
    }
}
