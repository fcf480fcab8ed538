package com.tencent.xfcg.biz.ui.config;

import java.util.List;

/**
 * banner配置bean
 */
public class GamePlayBannerBaseBean {
    /**
     * Parsed from BannerCommonBean.content with Gson; missing keys keep Java defaults.
     */
    public int iFrameType;  //公告弹出大小， 1=全屏，2=半屏，3=小窗
    public String szImgUrl;     //公告展示的背景图片url
    public String backImgUrl;   //：公告背景为透明的，展示的背景
    public String szGameName;   //游戏名称和游戏id 游戏id 支持多个
    public int iGameID;
    public List<GamePlayBannerGameBean> gameList;   //游戏名称和游戏id 游戏id 支持多个
    public String szPopType;    //公告弹出方式 ，1:游玩前，2:游玩中 (若是游玩前公告支持多选)
    public String subViewLink;  //公告内容的跳转接口，null为不存在跳转链接
    public String txt;          //文本
    public int frequency;       //弹出频率，(分钟)
    public int iUserType; //用户类型，默认为0 ",0=所有用户, 1=主播,2=粉丝,3=主播+粉丝,4=非粉丝,
    //5=非主播+粉丝, 6=以上都不是,7=非主播+非粉丝, 8=非主播+非粉丝+非普通用户"
}
