/*
 * Serializable per-game app settings, mostly integer switches for the x86 login and stream path,
 * plus an offer id and a business code, with no logic of its own;
 * PrepareZennoRioGraphBean.isSupport1080Fps treats is_1080p60 as on only when it equals 1.
 */
package com.tencent.xfcg.biz.util.model;

import java.io.Serializable;

public class GameAppGame implements Serializable {
    public String android_offer_id;
    /**
     * VPlus用户，登录方式
     * 0为老通道，1为新通道
     */
    public int x86_use_data_channel_login;
    /**
     * VPlus用户，登录取拉流信息返回参数
     * 0为启动回包，1为登录回包
     */
    public int x86_waitcallback;
    /**
     * VPlus用户，是否需要手动获取分区信息
     */
    public int x86_needarea;
    /**
     * VPlus用户，游戏对显示设置的偏好
     */
    public int x86_display;
    /**
     * VPlus用户，游戏对流传输设置的偏好
     */
    public int x86_stream;
    /**
     * 是否自动登录
     */
    public int x86_autologin;
    public int is_ios_login;
    /**
     * 通行证信息透传
     * 0=关闭，1=开启
     */
    public int pass_through_account;
    /**
     * 1080p 60帧
     */
    public int is_1080p60;
    public String game_biz_code;
}
