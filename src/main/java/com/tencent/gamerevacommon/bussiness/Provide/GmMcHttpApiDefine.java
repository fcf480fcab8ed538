package com.tencent.gamerevacommon.bussiness.Provide;

/**
 * Arguments go into the pattern through String.format exactly as given, with no URL encoding, so a
 * szLocation or tk that contains & or spaces changes the query that results. The fixed szText=全部
 * in urlOfGetGameList is sent unencoded too. The two ApiDefUrl entries carry their own host, so
 * they ignore both the configured server host and the system-property override. Methods with no
 * parameters return the same string for a given scheme and host.
 */
public interface GmMcHttpApiDefine {

    // --------------------------------------------------------------------------------------------------------------------
    // 前后台 通用配置项 - 开始
    // -------------------------------------------------------------------------------------------------------------------
    /**
     * 游戏列表
     */
    @ApiDefPath("/user/zennorio/tvgamelist?iChannel=%s&iPageNum=%s" +
            "&iPageSize=%s&iType=%s" +
            "&szText=全部")
    String urlOfGetGameList(int iChannel, int iPageNum, int iPageSize, int iType);

    /**
     * 游戏墙
     */
    @ApiDefPath("/graph/tv/GetGameCollList")
    String urlofGetGameCollPics();

    /**
     * 游戏列表banner
     */
    @ApiDefPath("/graph/tv/GetGameListBanner")
    String urlOfGameListBanner();

    /**
     * 广告栏
     */
    @ApiDefPath("/v1/banner/list?iChannel=%s&szLocation=%s")
    String urlOfGetBannerList(int iChannel, String szLocation);

    /**
     * 获取最新版本信息
     */
    @ApiDefPath("/graph/tv/GetLatestVersion")
    String urlOfGetLatestVersion();

    /**
     * 获取用户指定游戏（可登陆/可体验）详情
     */
    @ApiDefPath("/graph/tv/GetGameDetail")
    String urlOfGetGameNewDetail();


    /**
     * 获取设备登录的token
     */
    @ApiDefPath("/v1/auth/getcode")
    String urlOfGetLoginCode();

    /**
     * 通过设备登录 获取到的token 来获取用户信息
     */
    @ApiDefPath("/v1/auth/GetAccessToken?tk=%s")
    String urlOfGetOpenID(String tk);

    /**
     * 匿名登录
     */
    @ApiDefPath("/v1/auth/login/Guest")
    String urlofPostAnonymousUin();

    /**
     * 获取用户信息
     */
    @ApiDefPath("/graph/tv/center/GetUserInfo")
    String urlOfGetUserInfo();

    /**
     * 获取当前登录用户最近玩过的游戏列表
     */
    @ApiDefPath("/graph/tv/GetPlayedGame")
    String urlOfGetUserPlayListNew();

    /**
     * 获取用户VIP信息
     */
    @ApiDefPath("/user/zennorio/getvipinfo")
    String urlOfGetUserVipInfo();

    /**
     * 获取Vip可购买列表
     */
    @ApiDefPath("/user/zennorio/getvippaylist")
    String urlOfGetVipPayList();

    /**
     * 获取地址
     */
    @ApiDefPath("/user/address/get")
    String urlOfGetUserAddress();

    /**
     *  判断登录地址
     */
    @ApiDefPath("/v1/childguard/JudgeLogin")
    String urlOfGetVerifiedAddress();

    /**
     *  获取防沉迷开关
     */
    @ApiDefPath("/v1/indexconfig/detail?iType=1007")
    String urlOfGetVerifiedSwitch();

    /**
     * 退出登录
     */
    @ApiDefPath("/v1/user/reportExecute")
    String urlOfPostHeartBeatReportExecute();

    // --------------------------------------------------------------------------------------------------------------------
    // 用户中心面板 配置项 - 开始
    // -------------------------------------------------------------------------------------------------------------------
    /**
     * 获取用户游戏时长记录
     */
    @ApiDefPath("/v1/cloudgame/GetUserTimeLogs")
    String urlOfGetUserPlayTimeList();

    /**
     * 获取用户游戏剩余时间
     */
    @ApiDefPath("/v1/cloudgame/GetPlayTimeRest")
    String urlOfGetUserRestPlayTime();

    /**
     * TV免费游戏时长播放时长
     */
    @ApiDefPath("/v1/tv/channel/GetTVDailyFreeTime")
    String urlOfGetTVDailyFreeTime();

    /**
     * 查询用户年龄
     */
    @ApiDefPath("/v1/childguard/queryAge")
    String urlOfGetUserAge();


    // --------------------------------------------------------------------------------------------------------------------
    // 通用 配置项 - 结束
    // -------------------------------------------------------------------------------------------------------------------


    // --------------------------------------------------------------------------------------------------------------------
    // 前台 用户中心面板 配置项 - 开始
    // -------------------------------------------------------------------------------------------------------------------
    /**
     *    获取指定TV盒子频道tag的信息
     */
    @ApiDefPath("/v1/tv/channel/getbychanneltag")
    String urlOfGetChannelInfo();


    /**
     * 消息列表
     */
    @ApiDefPath("/v1/msg/GetMsgList")
    String urlofPostMsgList();

    /**
     * 获取消息未读数
     */
    @ApiDefPath("/v1/msg/GetMsgNum")
    String urlofPostMsgNum();

    /**
     * 游戏循环播放页 首帧请求
     */
    @ApiDefPath("/v1/action/GamePlayed")
    String urlOfPostFirstRender();

    /**
     * 心跳上报
     */
    @ApiDefPath("/v1/user/heartbeatProxy")
    String urlOfPostHeatBeat();
    // --------------------------------------------------------------------------------------------------------------------
    // 通用 配置项 - 开始
    // -------------------------------------------------------------------------------------------------------------------

    /**
     * 获取线上的兑换码兑换接口
     */
    @ApiDefPath("/v2/tv/service_cdkgy")
    String urlOfCDKEY();

    /**
     * 获取关于我们地址
     */
    @ApiDefPath("/v1/tv/GetAboutUSConf")
    String urlOfGetAboutUs();

    /**
     * 获取帮助文档地址
     */
    @ApiDefPath("/v1/tv/help/docs")
    String urlOfGetHelpInfo();

    /**
     * 获取联系我们地址
     */
    @ApiDefPath("/v1/tv/GetContactUSConf")
    String urlOfGetContactUs();

    /**
     * 获取运营商电话
     */
    @ApiDefPath("/v1/tv/GetOperatorServiceNumber")
    String urlOfGetOperatorServiceNumber();

    /**
     * 购买VIP文档地址
     */
    @ApiDefPath("/v1/tv/GetBuyVIPDocsConf")
    String urlOfGetBuyVipDocs();

    /**
     * 前台意见反馈
     */
    @ApiDefPath("/v1/tv/helper/Feedback")
    String urlofpostFeedBackInfo();

    /**
     * 前台反馈表单信息
     */
    @ApiDefPath("/graph/tv/helper/GetFeedbackInfo")
    String urlofGetFeedBackInfo();

    /**
     * 获取剩余播放时间
     */
    @ApiDefPath("/v1/cloudgame/GetUserGameInterval")
    String urlOfGetGamePalyTimeRemain();

    /**
     * 注销页
     */
    @ApiDefPath("/v2/account/cancellation/")
    String urlofCancellation();

    /**
     * 儿童隐私政策地址
     */
    @ApiDefUrl("privacy.qq.com/privacy-children.htm")
    String urlOfChildPrivacyWebPage();

    /**
     * 隐私政策地址
     */
    @ApiDefPath("/v2/tv/service_page")
    String urlOfPrivacyWebPage();


    /**
     * 腾讯软件许可及服务协议访问地址
     */
    @ApiDefUrl("game.qq.com/contract_software.shtml")
    String urlOfTencentSorftWebPage();

    /**
     * 第三方共享信息访问地址
     */
    @ApiDefPath("/v2/tv/tv_sdk")
    String urlOfThirdPartySharedWebPage();

    /**
     * 游戏session：校验session是否失效
     * get 方法
     * return data{
     *     'token':'',            // 游戏用户的token
     * }
     * return msg{
     *     success                // 成功
     *     token_expired          // 游戏用户的token 失效，请用户重新登陆进行授权
     * }
     */
    @ApiDefPath("/v2/api/session/check_token")
    String urlOfCheckToken();

    /**
     * stoken 创建、刷新
     * post{
     *     'service_ticket': ''   // stoken
     * }
     * return data{
     *     'token':'',            // 游戏用户的token,也就是后续调用接口的用户身份 odid
     * }
     * return msg{
     *     success                // 成功
     * }
     */
    @ApiDefPath("/v2/api/session/create_token")
    String urlOfCreateToken();
}
