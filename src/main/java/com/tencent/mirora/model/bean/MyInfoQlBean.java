/*
 * Groups several results into one object: profile, user and vip info, remaining cloud play time, a
 * prompt, unread messages, reserved and played game lists, and count fields.
 */
package com.tencent.mirora.model.bean;

public class MyInfoQlBean {
    public MyInfoBean myInfo;
    public UserInfoQlBean user;
    public UfoVipBean vipInfo;
    public ElsaViaRestTime myZennoRioPlayTimeRest;
    public NonageProtectConfigBean dialogue;    // 未成年登录返回的提示
    public UnReadMsgQlBean unreadMsg;   // 未读消息 预加载

    public Rows<MyInfoGameBaseBean> userReservedGameList;    //预约游戏，预加载
    public Rows<MyInfoGameBaseBean> userPlayedGameList;
    public int userGameFocusCount;
    public int userGameScoreCount;
    public UserZennoRioInfoBean userGamePlayInfo;      //玩过的云游,预加载
    public int articleFavListSize;    // 我的收藏文章,预加载
}
