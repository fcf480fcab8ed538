/*
 * Static launch points for cloud-game pages. Each builds a route URL from UfoHelper and navigates
 * with Router, starting from either a Context or a Fragment. Collection, version, normal and hang
 * play each have their own route. The enter methods pick one of the last three by play type. The
 * collection entry is the only one that sets no page source.
 */
package com.tencent.gamereva.zennorio;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tencent.gamereva.UfoHelper;
import com.tencent.gamematrix.gubase.router.Router;

/**
 * 云游戏启动入口
 */
public final class ZennoRioEntry {
    /**
     * 合集页云游戏启动点
     */
    public static void enterCollection(Context context, long gid) {
        Router.build(UfoHelper.route().urlOfCGCollectionQuickPlay(gid)).go(context);
    }

    public static void enterCollection(Fragment fragment, long gid) {
        Router.build(UfoHelper.route().urlOfCGCollectionQuickPlay(gid)).go(fragment);
    }

    /**
     * 版本页云游戏启动点
     */
    public static void enterVersion(Fragment fragment, long gid, String pageSource) {
        Router.build(UfoHelper.route().urlOfCGVersionPlay(gid))
                                .pageSource(pageSource)
                                .go(fragment);
    }

    public static void enterVersion(Context context, long gid, String pageSource) {
        Router.build(UfoHelper.route().urlOfCGVersionPlay(gid))
                .pageSource(pageSource)
                .go(context);
    }

    /**
     * 常规页云游戏启动点
     */
    public static void enterNormal(Context context, long gid, int gameActivityType, String pageSource) {
        // Shorter overload: the platform is fixed at 0.
        enterNormal(context, gid, 0, gameActivityType, pageSource);
    }

    public static void enterNormal(Fragment fragment, long gid, int gamePlatform, int gameActivityType, String pageSource) {
        // The route helper takes the activity type before the platform, the reverse of this
        // method's parameter order.
        Router.build(UfoHelper.route().urlOfCGNormalPlay(gid, gameActivityType, gamePlatform))
                .pageSource(pageSource)
                .go(fragment);
    }

    public static void enterNormal(Context context, long gid, int gamePlatform, int gameActivityType, String pageSource) {
        Router.build(UfoHelper.route().urlOfCGNormalPlay(gid, gameActivityType, gamePlatform)).pageSource(pageSource).go(context);
    }

    public static void enterNormal(Fragment fragment, long gid, int gameActivityType, String pageSource) {
        // Fragment form of the shorter overload; the platform is again 0.
        enterNormal(fragment, gid, 0, gameActivityType, pageSource);
    }

    /**
     * 托管游戏启动点
     */
    public static void enterHang(Context context, long gid, String pageSource) {
        Router.build(UfoHelper.route().urlOfHangPlay(gid)).pageSource(pageSource).go(context);
    }

    public static void enterHang(Fragment fragment, long gid, String pageSource) {
        Router.build(UfoHelper.route().urlOfHangPlay(gid)).pageSource(pageSource).go(fragment);
    }

    /**
     * 按 playType 分发到对应的云游戏启动入口
     */
    public static void enter(Context context, long gid, int gamePlatform, int playType, int activityType, String pageSource) {
        // gamePlatform and activityType are only used for play type 2. Any play type other than 1,
        // 2 or 3 returns without navigating or reporting anything.
        switch (playType) {
            case 1: // 首测服
                enterVersion(context, gid, pageSource);
                break;
            case 2: // 普通服
                enterNormal(context, gid, gamePlatform, activityType, pageSource);
                break;
            case 3: // 挂机服
                enterHang(context, gid, pageSource);
                break;
            default: // 其他暂不处理
        }
    }

    /**
     * 按 playType 分发到对应的云游戏启动入口
     */
    public static void enter(Fragment fragment, long gid, int gamePlatform, int playType, int activityType, String pageSource) {
        // Same mapping as the Context overload, but navigation starts from the fragment.
        switch (playType) {
            case 1: // 首测服
                enterVersion(fragment, gid, pageSource);
                break;
            case 2: // 普通服
                enterNormal(fragment, gid, gamePlatform, activityType, pageSource);
                break;
            case 3: // 挂机服
                enterHang(fragment, gid, pageSource);
                break;
            default: // 其他暂不处理
        }
    }
}
