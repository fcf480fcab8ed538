package com.tencent.mirora.model.bean;

import java.util.List;

/**
 * Banner or popup config for the game-play page; field names differ from the wire keys listed
 * below.
 */
public class GamePlayBannerBaseBean {


    /**
     * String    img_url     图片地址
     * int    i_frame_type    图片类型：1动态图，2文字浮层，3抽奖动画页面，其他正常图片
     * int    i_game_id     对应游戏ID，当是首页时有值
     * String    sz_game_name  游戏名，当是首页时有值
     * String    sz_url      跳转链接
     * String    back_img_url  动画背景图片地址，当是动画页时有值
     * String  txt           文案，当是文字浮层时有值
     * int   i_user_type     用户类型：0所有用户都展示，1只有活跃用户展示，2只有非活跃用户展示
     * String   sz_O2PopName  "H5Auth"授权浮层，"H5DailyBonus"（会员签到-原版）
     * int     frequency   弹框频率:-1每次登录都弹，0仅展示一次，1展示一次后30天内不再展示，2展示一次后60天内不再展示，3展示一次后永久不再展示
     */

    public String szImgUrl;
    public int iFrameType;
    public int iGameID;
    public String szGameName;
    public String szUrl;

    public String backImgUrl;
    public String txt;
    public int iUserType;
    /**
     * Holds the pop type documented as sz_O2PopName.
     */
    public String szPopType;
    /**
     * Values: -1 every login, 0 once, 1 once per 30 days, 2 once per 60 days, 3 never again.
     */
    public int frequency;


    public List<GamePlayBannerGameBean> gameList;

}
