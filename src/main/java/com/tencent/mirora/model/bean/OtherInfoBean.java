/*
 * Aggregates the profile data returned for another user: account info, sign-in info, played and
 * reserved games as Rows pages, youth-mode config, VIP info and cloud-game counts.
 */
package com.tencent.mirora.model.bean;

public class OtherInfoBean {
    public UserInfoQlBean user;//用户信息
    public MyInfoBean myInfo;//签到信息
    public Rows<MyInfoGameBaseBean> userPlayedGameList;//玩过的游戏
    public Rows<MyInfoGameBaseBean> userReservedGameList;//预约游戏
    public NonageProtectConfigBean dialogue;//青少年模式配置
    public UfoVipBean vipInfo;
    public UserZennoRioInfoBean userGamePlayInfo;//用户云游戏信息
    public int userGameFocusCount;//用户关注游戏数(云游戏)
    public int userGameScoreCount;//用户评分游戏数(云游戏)

}
