/*
 * Collects a game's display and launch attributes from several response types into one mutable,
 * Serializable record with public fields. Each static factory builds a blank instance and copies
 * only the fields its source offers; every other field keeps its Java default (null, 0 or false).
 * The predicates read back what the factories stored: two scan the szType tag list and isVipGame
 * checks iAllowUserType. Instances have no shared or static state beyond the constant log tag.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListRespNew;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerGameInfo implements Serializable {
    /**
     * Log tag passed to UfoLog by the factories that log the QQ-login flag.
     */
    public static final String TAG = "BannerGameInfo";

    /**
     * 游戏id
     */
    public String iGameID;

    /**
     * Set from the source's matrix id by most factories; the GameListBannerContent.Game factory
     * leaves it null.
     */
    public String szGameMatrixID;

    /**
     * 游戏名字
     */
    public String szGameName;

    /**
     * 游戏描述
     */
    public String szDesc;
    /**
     * Every factory fills this from the source's game icon, not from a banner image.
     */
    public String szImgUrl;
    /**
     * No factory in this class assigns szUrl, so it stays null unless a caller sets it.
     */
    public String szUrl;

    /**
     * Holds the play pictures as one string, from a getter or from the source's toTVPlayPics
     * conversion.
     */
    public String szTVPlayPics;

    /**
     * 高清主机版游戏
     */
    public int iTencent;

    /**
     * 是否强制角标 对应新的角标样式
     */
    public int iForceOffline;

    /**
     * 游戏格式化后类型
     */
    public List<String> szType;


    /**
     * 开游戏按钮右侧dispatch文字
     */
    public String txt;

    /**
     * 0,免费
     * 1,需要vip
     */
    public int iFree;

    /**
     * 允许游戏类型
     * 0,普通的
     * 1,vip游戏
     * 2,同步
     * 3,vip同步游戏
     */
    public int iAllowUserType;

    /**
     * 是否支持匿名登录
     */
    public int iSupAnonymous;

    /**
     * 是否支持QQ登录
     */
    public int isSupportQQLogin;

    /**
     * 是否允许免费体验 0 不允许 其他 允许
     */
    public int iEnableStatus;

    /**
     * 旋转方向 0,横屏;1,竖屏; 2: 自适应横屏或竖屏; 3: 强制横屏以竖屏游戏画面展示
     */
    public int iDirection;

    /**
     * TV游戏引导媒体类型
     */
    public int iTVGuideType;

    /**
     * 启动加载引导 0 无引导 1 有引导
     */
    public int iEnableGuide;

    /**
     * 游戏引导图
     */
    public String szGuideImgList;

    /**
     * 匿名玩耍的使用时长
     */
    public int iAnonymousTime;

    /**
     * Not assigned by any factory here, so it is false unless a caller sets it.
     */
    public boolean shouldUseTextureView;

    /**
     * Only the two play-list factories fill this map; the other factories leave it null.
     */
    public Map<String, String> tvLoadingGuideMap;
    public String szAdType;
    public long limitTime;

    public ArrayList<GameDetailNewResp.TVAdvancedGuide> szTVAdvancedGuide;

    // gfn tv云游戏轮播图
    public String playBackgroundPic;

    public int iCollectionID;

    /**
     * 角标类型
     */
    public int cornerMark;

    /**
     * Returns true as soon as one tag equals the remote-control literal exactly. A null szType
     * also returns true, while an empty list returns false. Example: ["手柄", "遥控器"] gives true; []
     * gives false.
     */
    public boolean isRemoteControlGame() {
        boolean isVirtualKeyGame = false;
        if (szType != null) {
            for (String type : szType) {
                if ("遥控器".equals(type)) {
                    isVirtualKeyGame = true;
                    break;
                }
            }
        } else {
            isVirtualKeyGame = true;
        }
        return isVirtualKeyGame;
    }

    /**
     * Uses the same scan and null rule as isRemoteControlGame, but matches the two-player literal.
     * Example: a null szType returns true, and ["遥控器"] returns false.
     */
    public boolean isDoubleGame() {
        boolean isDoubleGame = false;
        if (szType != null) {
            for (String type : szType) {
                if ("支持双人游戏".equals(type)) {
                    isDoubleGame = true;
                    break;
                }
            }
        } else {
            isDoubleGame = true;
        }
        return isDoubleGame;
    }

    /**
     * Concatenates the elements in list order with no separator, so an empty list yields "". A
     * null element is appended as the text "null".
     */
    public static String mergeString(List<String> arrays) {
        String s = "";
        for (String array : arrays) {
            s += array;
        }
        return s;
    }

    /**
     * 用于通过游戏ID， 去查询游戏详情时使用
     */
    public boolean isUseCloud;

    /**
     * 是否是白名单游戏
     */
    public boolean isWhitelistGame;

    /**
     * 游戏是否在用户的支持列表中
     */
    public boolean isInBussList;

    public boolean isSkipRttTest; // 快捷启动，跳过RTT测试
    public boolean isCollectorGame; // 是否为收藏游戏

    /**
     * Dereferences gameInfo without a check, so the argument must be non-null. The peripheral
     * value is converted to the szType tag list through GameDetailResult.TVGamePeripheralToSzType.
     */
    public static BannerGameInfo createFromGameInfo(GetUserPlayListResp.GameInfo gameInfo) {
        BannerGameInfo bannerGameInfo = new BannerGameInfo();
        bannerGameInfo.szGameName = gameInfo.getGameName();
        bannerGameInfo.szGameMatrixID = gameInfo.getGameMatrixId();
        // String concatenation turns the numeric id into text, for example 123 becomes "123".
        bannerGameInfo.iGameID = "" + gameInfo.getGameId();
        bannerGameInfo.szImgUrl = gameInfo.getGameIcon();
        bannerGameInfo.szTVPlayPics = gameInfo.getTVPlayPics();
        bannerGameInfo.szType = GameDetailResp.GameDetailResult.TVGamePeripheralToSzType(gameInfo.getControlType());
        bannerGameInfo.iTencent = gameInfo.getiTencent();
        bannerGameInfo.iForceOffline = gameInfo.getiForceOffline();
        bannerGameInfo.iDirection = gameInfo.getiDirection();
        bannerGameInfo.tvLoadingGuideMap = gameInfo.toTVLoadingGuideMap();
        return bannerGameInfo;
    }

    /**
     * Checks two blocks separately, gameStore and zennoRio, so either may fill while the other is
     * skipped. A null argument or a null game returns a blank instance. If only gameStore is
     * present, szType stays null, and both tag predicates then return true.
     */
    public static BannerGameInfo createFromGameInfo(GetUserPlayListRespNew.GameList gameInfo) {
        BannerGameInfo bannerGameInfo = new BannerGameInfo();
        if (gameInfo != null && gameInfo.game != null && gameInfo.game.gameStore != null) {
            bannerGameInfo.szGameName = gameInfo.game.gameStore.mGameName;
            bannerGameInfo.iTencent = gameInfo.game.gameStore.iTencent;
            bannerGameInfo.iForceOffline = gameInfo.game.gameStore.iForceOffline;
            bannerGameInfo.iGameID = "" + gameInfo.game.gameStore.mGameId;
            bannerGameInfo.szImgUrl = gameInfo.game.gameStore.mGameIcon;
        }
        if (gameInfo != null && gameInfo.game != null && gameInfo.game.zennoRio != null) {
            bannerGameInfo.szGameMatrixID = gameInfo.game.zennoRio.mGameMatrixId;
            bannerGameInfo.szTVPlayPics = gameInfo.game.zennoRio.toTVPlayPics();
            bannerGameInfo.szType = GameDetailResp.GameDetailResult.TVGamePeripheralToSzType(gameInfo.game.zennoRio.mControlType);
            bannerGameInfo.iDirection = gameInfo.game.zennoRio.iDirection;
            bannerGameInfo.tvLoadingGuideMap = gameInfo.game.zennoRio.toTVLoadingGuideMap();
            // Only this factory and the GameInfo factory copy iEnableStatus; the detail factories
            // leave it 0.
            bannerGameInfo.iEnableStatus = gameInfo.game.zennoRio.iEnableStatus;
            bannerGameInfo.iEnableGuide = gameInfo.game.zennoRio.iEnableGuide;
            bannerGameInfo.szGuideImgList = gameInfo.game.zennoRio.szGuideImgList;

            bannerGameInfo.playBackgroundPic = gameInfo.game.zennoRio.toTVPlayBackgroundPic();
            bannerGameInfo.isSupportQQLogin = gameInfo.game.zennoRio.toSupportQQLogin();
            // Logs the converted flag so its value after mapping shows up in the logs.
            UfoLog.i(TAG, "createFromGameInfo isSupportQQLogin: " + bannerGameInfo.isSupportQQLogin);
            // Whitelist status is true only when the limit type is exactly 1; any other value
            // gives false.
            bannerGameInfo.isWhitelistGame = gameInfo.game.zennoRio.getiLimitType() == 1;
            bannerGameInfo.isInBussList = gameInfo.game.zennoRio.isIs_in_whitelist();
        }
        return bannerGameInfo;
    }

    /**
     * Null-safe, and copies only the name, id and icon. The id is assigned as returned with no
     * string conversion, so a null id stays null.
     */
    public static BannerGameInfo createFromGameInfo(GameListBannerContent.Game gameInfo) {
        BannerGameInfo bannerGameInfo = new BannerGameInfo();
        if (gameInfo != null) {
            bannerGameInfo.szGameName = gameInfo.getSzGameName();
            bannerGameInfo.iGameID = gameInfo.getiGameID();
            bannerGameInfo.szImgUrl = gameInfo.getSzGameIcon();
        }
        return bannerGameInfo;
    }

    /**
     * Requires a non-null gameInfo. This is one of the factories that sets iAllowUserType, so
     * isVipGame reflects the source here.
     */
    public static BannerGameInfo createFromGameInfo(GameInfo gameInfo) {
        BannerGameInfo bannerGameInfo = new BannerGameInfo();
        bannerGameInfo.szGameName = gameInfo.getSzGameName();
        bannerGameInfo.szGameMatrixID = gameInfo.getSzGameMatrixID();
        bannerGameInfo.iGameID = "" + gameInfo.getGameID();
        bannerGameInfo.szImgUrl = gameInfo.getSzGameIcon();
        bannerGameInfo.iAllowUserType = gameInfo.getAllowUserType();
        bannerGameInfo.iEnableStatus = gameInfo.getEnableStatus();
        bannerGameInfo.szType = GameDetailResp.GameDetailResult.TVGamePeripheralToSzType(gameInfo.getSzTVGamePeripheral());
        bannerGameInfo.iTencent = gameInfo.getiTencent();
        bannerGameInfo.iForceOffline = gameInfo.getiForceOffline();
        return bannerGameInfo;
    }

    /**
     * Requires a non-null gameDetail. Unlike the play-list factories it sets neither
     * tvLoadingGuideMap nor iEnableStatus.
     */
    public static BannerGameInfo createFromGameDetail(GameDetailResp.GameDetailResult gameDetail) {
        BannerGameInfo bannerGameInfo = new BannerGameInfo();
        bannerGameInfo.szGameName = gameDetail.getSzGameName();
        bannerGameInfo.szGameMatrixID = gameDetail.getSzGameMatrixID();
        bannerGameInfo.iGameID = "" + gameDetail.getiGameID();
        bannerGameInfo.szImgUrl = gameDetail.getSzGameIcon();
        bannerGameInfo.iAllowUserType = gameDetail.getiAllowUserType();
        bannerGameInfo.szType = GameDetailResp.GameDetailResult.TVGamePeripheralToSzType(gameDetail.getSzTVGamePeripheral());
        bannerGameInfo.szTVPlayPics = gameDetail.getSzTVPlayPics();
        bannerGameInfo.iTencent = gameDetail.getiTencent();
        bannerGameInfo.iForceOffline = gameDetail.getiForceOffline();
        bannerGameInfo.iEnableGuide = gameDetail.getiEnableGuide();
        bannerGameInfo.szGuideImgList = gameDetail.getSzGuideImgList();
        bannerGameInfo.iDirection = gameDetail.getiDirection();
        return bannerGameInfo;
    }

    /**
     * Returns a blank instance when the detail or its game is null. The store and zennoRio blocks
     * are filled independently, the same way as in the play-list factory.
     */
    public static BannerGameInfo createFromGameDetail(GameDetailNewResp.DeatilGameInfoResult gameDetail) {
        BannerGameInfo bannerGameInfo = new BannerGameInfo();

        if (gameDetail == null || gameDetail.getGame() == null) {
            return bannerGameInfo;
        }

        if (gameDetail.getGame().getGameStore() != null) {
            bannerGameInfo.szGameName = gameDetail.getGame().getGameStore().getSzGameName();
            bannerGameInfo.iGameID = "" + gameDetail.getGame().getGameStore().getGameID();
            bannerGameInfo.szImgUrl = gameDetail.getGame().getGameStore().getSzGameIcon();
            bannerGameInfo.iTencent = gameDetail.getGame().getGameStore().getiTencent();
            bannerGameInfo.iForceOffline = gameDetail.getGame().getGameStore().getForceOffline();
        }

        if (gameDetail.getGame().getZennoRioInfo() != null) {
            bannerGameInfo.szGameMatrixID = gameDetail.getGame().getZennoRioInfo().getSzGameMatrixID();
            bannerGameInfo.iAllowUserType = gameDetail.getGame().getZennoRioInfo().getAllowUserType();
            bannerGameInfo.szType = GameDetailResp.GameDetailResult.TVGamePeripheralToSzType(gameDetail.getGame().getZennoRioInfo().getSzTVGamePeripheral());
            bannerGameInfo.szTVPlayPics = gameDetail.getGame().getZennoRioInfo().toTVPlayPics();
            bannerGameInfo.iEnableGuide = gameDetail.getGame().getZennoRioInfo().getEnableGuide();
            bannerGameInfo.szGuideImgList = gameDetail.getGame().getZennoRioInfo().getSzGuideImgList();
            bannerGameInfo.iDirection = gameDetail.getGame().getZennoRioInfo().getDirection();
            bannerGameInfo.iSupAnonymous = gameDetail.getGame().getZennoRioInfo().getSupAnonymous();
            bannerGameInfo.isSupportQQLogin = gameDetail.getGame().getZennoRioInfo().getSupQQLogin();
            UfoLog.i(TAG, "createFromGameDetail isSupportQQLogin:" + bannerGameInfo.isSupportQQLogin);
        }
        return bannerGameInfo;
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields; the int fields are wrapped in quotes like the
        // strings.
        return "BannerGameInfo{" +
                "szType=" + szType +
                ", iGameID='" + iGameID + '\'' +
                ", szGameMatrixID='" + szGameMatrixID + '\'' +
                ", szGameName='" + szGameName + '\'' +
                ", szDesc='" + szDesc + '\'' +
                ", szImgUrl='" + szImgUrl + '\'' +
                ", iTencent='" + iTencent + '\'' +
                ", iForceOffline='" + iForceOffline + '\'' +
                ", iAllowUserType=" + iAllowUserType +
                '}';
    }

    /**
     * True only for the value 1. Value 3, documented on the field as a VIP sync game, returns
     * false, and so does 0 when no factory set the field.
     */
    public boolean isVipGame() {
        return iAllowUserType == 1;
    }
}
