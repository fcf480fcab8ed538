package com.tencent.gamematrix.gmcg.api;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameLauncherResult;
import com.tencent.gamematrix.gmcg.api.model.GmCgLivelinkLoginState;

/**
 * 游戏的启动器的回调
 *
 */
public interface GmCgGameLauncherListener {
    /**
     * 拉起小程序的回调
     *
     * @param type 类型
     * @param appid 小程序的 appid
     * @param version 小程序环境
     * @param pageId 页面
     */
    void onJumpToMiniProgram(int type, String appid, int version, String pageId);

    /**
     * 游戏的启动器的启动回调
     *
     * @param result
     */
    void onGameLauncherSuccess(GmCgGameLauncherResult result);

    /**
     * 游戏的启动器的错误回调
     *
     * @param error
     */
    void onGameLauncherError(GmCgError error);

    /**
     * 查询登录态的回调
     *
     * @param state
     */
    default void onQueryLiveLinkLoginState(GmCgLivelinkLoginState state) {

    }
}
