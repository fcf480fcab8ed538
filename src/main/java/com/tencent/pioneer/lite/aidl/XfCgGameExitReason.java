package com.tencent.pioneer.lite.aidl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能描述:退出原因
 */
@Retention(RetentionPolicy.SOURCE)
public @interface XfCgGameExitReason {
    /**
     * 菜单退出
     */
    String GAME_EXIT_BY_MENU = "用户通过菜单退出";
    /**
     * 加载界面退出
     */
    String GAME_EXIT_BY_LOADING_VIEW = "用户通过加载界面退出按钮退出";
    /**
     * 云游戏错误
     */
    String GAME_EXIT_BY_ERROR = "云游戏错误退出";
    /**
     * 时长不足
     */
    String GAME_EXIT_BY_TIME_NOT_ENOUGH = "时长不足退出";
    /**
     * 远程
     */
    String GAME_EXIT_BY_REMOTE = "远程游戏关闭退出";
}
