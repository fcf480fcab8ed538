/*
 * Collects the string keys for stored settings, such as the VIP free-play count, the bubble
 * position and the quality and zone choices. @JvmStatic makes each one available to Java callers
 * as a static getter.
 */
package com.tencent.xfcg.biz.util

object Constants {
    /** 会员免费游玩次数*/
    @JvmStatic
    val KEY_VIP_FREE_COUNT = "KeyVipFreeCount"

    /** 最近一次显示 60FPS 对比的时间戳 */
    @JvmStatic
    val KEY_60FPS_SHOW_COMPARE_TIMESTAMP = "KeyShow60FpsCompareTimestamp"

    /** 信风主机实名认证key*/
    @JvmStatic
    val XF_MASTER_REAL_NAME_AUTH = "realNameAuth"

    /** 广告 1009 提示 Key 前缀 */
    @JvmStatic
    val KEY_AD_1009_TOAST_PREFIX = "KeyAd1009Toast"

    /**
     * 信风气泡静止展示位置
     */
    @JvmStatic
    val KEY_CG_BUBBLE_PREFERRED_GRAVITY = "KeyCGBubblePreferredGravity"


    /**信风游戏页隐藏气泡*/
    @JvmStatic
    val KEY_HIDE_BUBBLE_ON_PLAY = "KeyHideBubbleOnPlay"

    /**画质选择*/
    @JvmStatic
    val KEY_BRIATE_SELECTION = "KeyBriateSelect"

    /**推流大区选择*/
    @JvmStatic
    val KEY_CHOOSE_ZONE = "KeyChooseZone"

}
