/*
 * Fixed string values for event keys and for the scenes in which a game role gets bound. Each is a
 * compile-time constant, so any comparison with incoming text must match these literals exactly,
 * including case.
 */
package com.tencent.mirora.web;

import androidx.annotation.Keep;

@Keep
public class H5BizEvent {

    public static final String STATE_CLOUD_GAME = "cloud_game";  //云游戏开始游戏（从我的游戏）
    public static final String TEST_APPJOIN_SUCCESS = "test_applysuc"; //云游戏测试资格报名成功
    public static final String ORDER_VIP = "order_vip";  //开通vip成功
    public static final String BIND_ROLE_RES = "bind_role_res"; //绑定游戏角色结果
    public static final String COUPONS_COUNT = "coupons_count"; //活动使用到了的优惠券数目
    public static final String SCENE_RESTART = "restart"; //app重启
    public static final String BIND_ROLE_SCENE_RECORD = "record";//绑定角色scene_关注排行榜
    public static final String BIND_ROLE_SCENE_ATTENTION = "attention";//绑定角色scene_关注玩家
    /**
     * One of the BIND_ROLE_SCENE_ values, but with no description of its own in this group.
     */
    public static final String BIND_ROLE_SCENE_BUBBLE="bubble";

    public static final String BIND_ROLE_SCENE_DETAIL = "detail";//绑定角色scene_结果页回来
    public static final String BIND_ROLE_SCENE_GAME_GIFT_DOWNLOAD = "gift_download";//绑定角色scene_首页游戏礼包
}
