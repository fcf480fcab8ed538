/*
 * Switches and limits for cloud game streaming delivered as server config: boolean feature
 * toggles, tiny-window bandwidth bounds, the control centre remote period, entry switches for
 * personal info pages and per-game 60 fps entries. Fields without initializers start as false,
 * zero or null; notchNotSupportGames has none and stays null until data fills it.
 */
package com.tencent.gamermm.comm.network.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CfgZennoRioFeature {
    /**
     * 是否启用游戏代码, 控制旁观进入时的操作.
     */
    public boolean bEnableGameCode;
    /**
     * 是否启用WebRTC Session 保活
     */
    public boolean bEnableWebRTCKeepSession;

    /**
     * 不支持刘海屏的游戏
     */
    public Set<Long> notchNotSupportGames;

    /**
     * 云游戏静默安装
     */
    public boolean bEnableAppSilentDownload = true;

    /**
     * vivo云游戏画中画
     */
    public boolean bEnableAutoPipOnVivo = false;

    /**
     * 串流小窗模式,最小带宽
     */
    public int iTinyWindowBandWidthMin = 300;
    /**
     * 串流小窗模式,最大带宽
     */
    public int iTinyWindowBandWidthMax = 1000;

    //串流画中画 start
    /**
     * 启用云游戏画中画功能
     */
    public boolean bEnablePip;
    /**
     * 开启电视串流只使用硬解码
     * 不影响网页版串流
     */
    public boolean bSrOnlyHwDecode = true;
    //串流画中画 end

    /**
     * 云游戏是否显示进入线路以及该线点击事件
     */
    public boolean bShowIPLocation;

    /**
     * 是否显示用户云游戏时长
     */
    public boolean bShowUserZennoRioPlayedTime;

    /**
     * 是否使用同一OfferId初始化米大师
     */
    public boolean bUseSameOfferIdToInitMidas;

    /**
     * 控制中心远程时段的起止
     */
    public int bCtrlCenterRemoteStart = 19;
    /**
     * Paired with bCtrlCenterRemoteStart to bound the control centre remote period; they start at
     * 19 and 20 and hold ints.
     */
    public int bCtrlCenterRemoteEnd = 20;

    public boolean bEnableMeasureSpeed; //开启云游戏测速功能
    //flutter串流接入 start
    public boolean bEnableQuickResume;//是否开启可靠传输下的快速恢复会话
    public boolean bEnableFlutterLivePlayPage;//云游戏直播能否使用flutter页面
    //flutter串流接入 end

    public boolean bCloseEntryOfPublishGameScore; //是否关闭入口/个人信息/去评分
    public boolean bCloseEntryOfModifyUserNickname; //是否关闭入口/个人信息/淘气昵称
    public boolean bCloseEntryOfModifyUserHead; //是否关闭入口/个人信息/上传头像
    public boolean bEnableEntryOfPersonProtectGameRoleBindInfo; //是否开启入口/个人信息/我的游戏帐号/游戏角色绑定信息
    public boolean bEnableEntryOfPersonProtectUserAuthorityInfo; //是否开启入口/个人信息/我的游戏帐号/游戏用户权限信息
    public boolean bEnableEntryOfPersonProtectCreditScore; //开启入口/个人信息/我的游戏帐号/信用分
     public boolean bEnableEntryOfPersonProtectThirdPartyList; //开启入口/个人信息/我的游戏帐号/第三方授权列表

    /***
     * 60帧联通开关
     */
    public List<Fps60Config> fps60Configs = new ArrayList<Fps60Config>();

      /**
       * Held as a regex string that starts empty rather than null.
       */
      public String szWxMiniProgramIdRegex = "";

    /**
     * 是否检测机器人
     */
    public boolean bEnableBotDevice;

    /**
     * 性能数据上报
     */
    public boolean bEnableReportPerf = false;

    /**
     * One entry of fps60Configs, which starts as an empty list: the game ID it applies to and the
     * URL of its comparison parameters.
     */
    public static class Fps60Config {
        /**
         * 游戏id
         */
        public long iGameID;
        /**
         * 比对参数url
         */
        public String szCompareUrl;
    }
}
