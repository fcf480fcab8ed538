/*
 * Aggregates the data for a game's preparation screen: game config, user account, play-time
 * sources, download popup banners, live and ad lists, and start info. Most getters reach through
 * getGame(), which creates an empty game on first use, and then through the game's own lazy
 * getters. So reads on a partly filled graph return defaults instead of throwing, and store
 * placeholder objects as a side effect. isSupport1080Fps and isEnablePopDownload read the fields
 * directly and return false when parts are missing. The play-time helpers combine GamePlayTimeInfo
 * and ZennoRioRemainTime.
 */
package com.tencent.xfcg.biz.util.model;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.xfcg.biz.bean.GameDetailFeiYingDownloadBean;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class PrepareZennoRioGraphBean {
    public PrepareZennoRioGameBean game;
    public PrepareZennoRioUserBean user;

    /**
     * 1-好片触发下标，0-好片触发时间间隔
     */
    public PrepareCloudVideoConfigBean goodVideoIndexConfig;
    public int goodVideoSwitch;

    /**
     * 赠送时长信息
     */
    public GamePlayTimeInfo gamePlayTimeInfo;

    public GameDetailFeiYingDownloadBean app_get_feiying_pkg;

    /**
     * Fills game, user, goodVideoIndexConfig, gamePlayTimeInfo and zennoRioRemainTime;
     * app_get_feiying_pkg, download_pop, the live and ad lists and startInfo stay null.
     */
    public static PrepareZennoRioGraphBean empty() {
        PrepareZennoRioGraphBean graph = new PrepareZennoRioGraphBean();
        graph.game = PrepareZennoRioGameBean.empty();
        graph.user = PrepareZennoRioUserBean.empty();
        graph.goodVideoIndexConfig = new PrepareCloudVideoConfigBean();
        graph.gamePlayTimeInfo = new GamePlayTimeInfo();
        graph.zennoRioRemainTime = new ZennoRioRemainTime();
        return graph;
    }

    /**
     * Every store, config, defaults and bitrate getter below goes through here, so none of them
     * sees a null game.
     */
    public PrepareZennoRioGameBean getGame() {
        if (game == null) {
            game = PrepareZennoRioGameBean.empty();
        }
        return game;
    }

    public PrepareZennoRioUserBean getUser() {
        if (user == null) {
            user = PrepareZennoRioUserBean.empty();
        }
        return user;
    }

    public GameStore getGameStore() {
        return getGame().getGameStore();
    }

    public ZennoRio getZennoRioConfig() {
        return getGame().getZennoRioConfig();
    }

    public DefaultConfig getDefaultConfig() {
        return getGame().getDefaultConfig();
    }

    public Bitrate getBitrate() {
        return getGame().getBitrate();
    }

    public long getGameId() {
        return getGameStore().iGameID;
    }

    public String getGameName() {
        return getGameStore().szGameName;
    }

    public String getGameIcon() {
        return getGameStore().szGameIcon;
    }

    public String getGameTags() {
        return getGameStore().szGameTags;
    }

    public String getGameCover() {
        return getGameStore().szGameCover;
    }

    /**
     * Only 1 counts as protected; 2, the documented "no", and any other value give false.
     */
    public boolean isNonageProtect() {
        return getGameStore().iChildGuard == 1;
    }

    /**
     * The int is boxed into an Integer.
     */
    public Integer getGamePlatform() {
        return getGameStore().iGameType;
    }

    public boolean isVipGame() {
        return getZennoRioConfig().iAllowUserType == 1;
    }

    public boolean isEnableMeasureSpeed() {
        return getDefaultConfig().iCanSpeedUp == 1;
    }

    public boolean isSupport60Fps() {
        return getGameStore().iHighFrame == 1;
    }

    /**
     * Returns false when game or app_game is null, and creates neither.
     */
    public boolean isSupport1080Fps() {
        return game != null && game.app_game != null && game.app_game.is_1080p60 == 1;
    }

    public long getCommonFrameGameId() {
        return getGameStore().iCommonFrameGameID;
    }

    public String getGameMatrixId() {
        return getZennoRioConfig().szGameMatrixID;
    }

    public int getEnableAutoLogin() {
        return getZennoRioConfig().iEnableAutoLogin;
    }

    public boolean isEnableAutoLogin() {
        return getEnableAutoLogin() == 1;
    }

    public boolean isEnableDownload() {
        return getGame().isEnableDownload();
    }

    public boolean isEnableBotDevice() {
        return getZennoRioConfig().isSupportBot();
    }

    public boolean isEnableTimeNotEnoughTips() {
        return getDefaultConfig().iCanPushTimeTip == 1;
    }

    public boolean isEnableKeepLiveTimeTip() {
        return getDefaultConfig().iKeepLiveTimeTip == 1;
    }

    public int getPreLoginType() {
        return getZennoRioConfig().iLoginType;
    }

    public int getLoginDetailType() {
        return getZennoRioConfig().iLoginDetailType;
    }

    public String getDownloadUrl() {
        return getGameStore().szDownloadURL;
    }

    public String getPackageName() {
        return getGameStore().getPackageName();
    }

    public String getApkVersion() {
        return getGameStore().getApkVersion();
    }

    public String getDownloadFileMd5() {
        return getGameStore().getDownloadFileMd5();
    }

    public String getOriginApkMd5() {
        return getGameStore().getOriginApkMd5();
    }

    /**
     * The long is boxed into a Long.
     */
    public Long getGameSize() {
        return getGameStore().iGameSize;
    }

    public String getGameQQAppId() {
        return getZennoRioConfig().szGameQQAppID;
    }

    public String getWechatAppId() {
        return getZennoRioConfig().szGameWXAppID;
    }

    public String getWeChatCallbackUrl() {
        return getZennoRioConfig().szGameWXCBUrl;
    }

    public String getShareScoreLabel() {
        return getGameStore().getShareScoreLabel();
    }

    public String getMoreTimeUrl(int from) {
        return getDefaultConfig().getMoreTimeUrl(from);
    }

    public int getNormalBitrate() {
        return getBitrate().iBitRateNormal;
    }

    public int getHighBitrate() {
        return getBitrate().iBitRateHigh;
    }

    public int getSuperBitrate() {
        return getBitrate().iBitRateSuper;
    }

    /**
     * Any positive iTencent counts, not just 1.
     */
    public boolean isTencentGame() {
        return getGameStore().iTencent > 0;
    }

    /**
     * 是否需要强制离线
     */
    public boolean needLogout() {
        return getGameStore().iForceOffline == 1;
    }

    /**
     * 游戏的windows-方向
     * 0-横屏(默认值) 1-竖屏
     */
    public int getGameOrientation() {
        return getZennoRioConfig().iDirection;
    }

    public int getGameEnableStatus() {
        return getZennoRioConfig().iEnableStatus;
    }

    /**
     * Set by empty() and read by the two play-time helpers below.
     */
    public ZennoRioRemainTime zennoRioRemainTime;

    public boolean isZennoRioTimeServiceInvalid() {
        // True only when both sources are present and both report a nonzero code; if either object
        // is null, the result is false.
        return gamePlayTimeInfo != null && gamePlayTimeInfo.code != 0 && zennoRioRemainTime != null && zennoRioRemainTime.code != 0;
    }

    public long getGamePlayFreeDuration() {
        // Takes the smaller limit: dailyLeft 1800 and totalLeft 600 give 600 seconds; no info
        // gives 0.
        return gamePlayTimeInfo != null ? Math.min(gamePlayTimeInfo.dailyLeft, gamePlayTimeInfo.totalLeft) : 0;
    }

    public long getAccountPlayDuration() {
        return zennoRioRemainTime != null ? zennoRioRemainTime.seconds : 0;
    }

    public List<ZennoRioDownloadBanner> download_pop;

    /**
     * Only the first popup entry is used; null or empty download_pop gives null.
     */
    public String getDownloadBanner(){
        //默认第一个
        if (download_pop == null  || download_pop.size() == 0){
            return null;
        }

        return download_pop.get(0).getDownloadImage();

    }

    public boolean isLauncherDownloadOpen(){
        return download_pop != null && download_pop.size() != 0 && download_pop.get(0).isLauncherDownloadOpen() == 1;

    }
    /**
     * Checks run in order: game and store present, first banner image non-empty, download allowed
     * (iAllowDownload 1), and download URL non-empty. Reading game.gameStore directly avoids
     * creating placeholders.
     */
    public boolean isEnablePopDownload(){
        if (game == null || game.gameStore == null){
            return false;
        }

        if (StringUtil.isEmpty(getDownloadBanner())){
            return false;
        }

        if (!game.isEnableDownload()){
            return false;
        }

        if (StringUtil.isEmpty(game.gameStore.szDownloadURL)){
            return false;
        }

        return true;
    }

    public List<LiveListInfoBean> live_type_list;

    public List<IncentiveAd> adhesive_ad;
    public List<IncentiveAd> incentive_ad;
    public List<IncentiveAd> launch_adhesive_ad;

    /**
     * Live list entry whose content JSON, such as {"type_id":"9"}, is parsed on first use and
     * cached in liveCategoryId.
     */
    public static class LiveListInfoBean {
        private String liveCategoryId;
        public String content; // {"type_id":"9"}

        public String getLiveCategory(){
            if (liveCategoryId != null){
                return liveCategoryId;
            }

            // Content missing or without a brace returns null without caching, so the check
            // repeats on the next call.
            if (content == null || !content.contains("{")){
                return liveCategoryId;
            }
            Type type = new TypeToken<Map<String, Object>>() {}.getType();
            Map<String, Object> data = GsonUtils.fromJson(content, type);
            if (data != null) {
                // Needs a type_id key; its value is stored as text, so "9" gives "9".
                liveCategoryId = data.get("type_id").toString();
            }
            return liveCategoryId;
        }
    }

    public static class IncentiveAd {

        /**
         * content中divideID字段为激励广告id
         */
        public String content;
        /**
         * subtype:1、2、3，1为左下角弹窗激励广告，2为right选项卡激励广告，3为商品货币类激励广告
         */
        public int subType;
        public int id;

        /**
         * The substring test only gates parsing; the divideID value must be a JSON string for the
         * cast to succeed, and content without divideID gives null.
         */
        public String getAdId(){
            if (content != null && content.contains("divideID")) {
                Type type = new TypeToken<Map<String, Object>>() {}.getType();
                Map<String, Object> data = GsonUtils.fromJson(content, type);
                return (String) data.get("divideID");
            }
            return null;
        }
    }

    /**
     * 游戏启动的信息
     */
    public StartGameInfo startInfo;

    public static class StartGameInfo {

        public String start_appid;
        public String start_game_id;
        public String start_openid;
        /**
         * 总可用时间
         */
        public long start_total_available_seconds;
    }



}
