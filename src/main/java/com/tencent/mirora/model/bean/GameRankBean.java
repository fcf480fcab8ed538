/*
 * Holds one game's listing data as plain public fields with matching getters and setters, plus a
 * few helpers that turn those fields into display values. Most of the logic reads the playMethods
 * list: getValidPlayMethods and isGiveTime filter it by cloud type, while getValidPlayMethodsArray
 * and getEnableStatus look only at its first two entries. getValidPlayMethodsArray feeds
 * getTagViewList, which builds a capped row of tag views. getScore and getScoreNumber turn the
 * private rating totals into a styled average. getHot formats the live heat count, and getExtInfo
 * parses the szExtInfo JSON lazily and caches the result in extInfo.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamermm.ui.widget.tag.ImageTagBuilder;
import com.tencent.gamermm.ui.widget.tagnew.TextTagView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GameRankBean {

    /**
     * Cache for the parsed form of szExtInfo, filled on the first getExtInfo call; because it is
     * public, a value assigned here directly is returned as-is and the JSON string is then never
     * parsed.
     */
    public ExtInfo extInfo;
    public int iGameID;
    public int iClassID;
    public int iAllowReserve;
    public int iWeight;
    //订阅权重
    public int iSubscribeWeight;
    public int iEnableScore;
    public int iGameType;
    //游戏类型,0=单机,1=网络游戏,2= 云小游(无需下载),5=可以玩的安卓原生app
    public int iNetGame;
    //预约的游戏云是否需要Google服务
    public int iNeedGoogle;
    public int iAllowDownload;
    public long iCommonFrameGameID;

    //用户侧是否展示;0=不展示,1=展示,2=仅金典展示
    public int iUserSideDisplay;
    //前台游戏状态隐藏/正常/下线,0=隐藏,1=正常,2=下线，如果隐藏,就不展示
    public int iGameStatus;
    public int iGameRecommend;
    //QQ推荐浮标位置，如果不推荐，就不显示, 0=不展示, 1=展示第一
    public int iRecommendQQ;

    public int i5StarCnt;
    public int i4StarCnt;
    public int i3StarCnt;
    public int i2StarCnt;
    public int i1StarCnt;
    //安卓下载次数
    public int iDownloadCnt;
    public int iViewCnt;
    public int iSupportCnt;
    //Android关注数
    public int iFocusCnt;
    //iOS关注数
    public int iFocusCntiOS;
    //Android预约数
    public int iReserveCnt;
    //iOS预约数
    public int iReserveCntiOS;
    //Android订阅(实际上是预约)
    public int iSubscribeCnt;
    //iOS订阅
    public int iSubscribeCntiOS;
    //Android稍后玩
    public int iLaterCnt;
    //iOS稍后玩
    public int iLaterCntiOS;
    //Android玩过
    public int iPlayedCnt;
    //iOS玩过
    public int iPlayedCntiOS;
    //Android TV 玩过
    public int iPlayedCntTV;
    public int iLeaseCnt;
    public int iLeaseCntiOS;
    public int iAnchorCnt;
    public int iWalkthroughCnt;
    public int iVideoCnt;
    //参战公会
    public int iGuildCnt;
    //游戏大小(单位：M),仅供参考
    public int iGameSize;
    //是否启动游戏时更新
    public int iUpdateFlag;
    public int iSubscribed;
    public int iHotScore;
    public int iPayReward;

    /**
     * Sum of all rating values; getScoreNumber divides it by iTotalPeople to get the average.
     */
    private int iTotalValue;
    /**
     * Number of people who rated; getScoreNumber uses it as the divisor, and getScore compares it
     * with the configured minimum before showing any number.
     */
    private int iTotalPeople;
    public float iGameScore;

    public String dtCreateTime;
    public String dtSpiderTime;
    public String dtRecommendTime;
    public String dtGameUpdateTime;
    public String dtGameVisibleTime;
    public String dtEditSubWeightTime;
    public String szGameBrief;
    public String szGameVideo;
    public String szTestProductID;
    public String szRecommendPic;
    public String szPackageName;

    public String szGameName;
    public String szGameVer;
    public String szDeveloper;
    public String szGameLang;
    public String szGameTags;
    public String szGameFrom;
    public String szGameSrcUrl;
    public String szDownloadUrl;
    public String szIosDownloadUrl;
    public String szGameIcon;
    public String szGameCover;
    public String szApkNameVer;
    public String szGamePics;
    public String szGameDesc;
    //0原生，1HTML5, 2闪屏
    public int iChannel;
    public int iPubMsgSend;
    //游戏标签总结
    public String szGameTagBrief;
    /**
     * Each helper below treats a null list as empty; getValidPlayMethodsArray and getEnableStatus
     * depend on the element order, because they read only indexes 0 and 1.
     */
    public List<ZennoRioModeBean> playMethods;

    /**
     * Raw JSON text that getExtInfo parses into an ExtInfo and caches in extInfo.
     */
    public String szExtInfo;

    /**
     * 排序
     */
    public int order;

    /**
     * Parses only while extInfo is null, so later calls return the cached object even if szExtInfo
     * has changed since.
     */
    public ExtInfo getExtInfo() {
        if (extInfo == null) {
            try {
                // Syntax errors are caught so a malformed string yields an empty ExtInfo instead
                // of an exception reaching the caller.
                extInfo = JsonUtil.fromJson(szExtInfo, ExtInfo.class);
            } catch (JsonSyntaxException e) {
                extInfo = new ExtInfo();
            }
        }
        return extInfo;
    }

    /**
     * Only the exact value 1 counts as subscribed; 0, 2 or any other value returns false.
     */
    public boolean isAppointed() {
        return iSubscribed == 1;
    }

    /**
     * Builds a fresh list on every call, so callers may change it freely, and returns an empty
     * list rather than null when playMethods is null.
     */
    public List<ZennoRioModeBean> getValidPlayMethods() {
        List<ZennoRioModeBean> list = new ArrayList<>();
        if (playMethods == null) {
            return list;
        }
        for (ZennoRioModeBean zennoRioMode : playMethods) {
            // Entries with any cloud type other than 2 or 3 are left out, and the rest keep their
            // original order.
            if (zennoRioMode.iCloudType == 2 || zennoRioMode.iCloudType == 3) {
                list.add(zennoRioMode);
            }
        }
        return list;
    }

    /**
     * Unlike getValidPlayMethods, this does not filter by cloud type; it takes the play-type
     * strings of at most the first two entries and drops the rest.
     */
    public List<String> getValidPlayMethodsArray() {
        // The size checks guard against a list with zero or one entry, so a missing slot becomes
        // null and is skipped below.
        ZennoRioModeBean firstMode = playMethods != null && playMethods.size() > 0 ? playMethods.get(0) : null;
        ZennoRioModeBean secondMode = playMethods != null && playMethods.size() > 1 ? playMethods.get(1) : null;

        List<String> list = new ArrayList<>();
        if (firstMode != null) {
            list.addAll(firstMode.getZennoRioPlayTypeArray());
        }
        if (secondMode != null) {
            // A second entry of cloud type 2 has its strings placed ahead of the first entry's.
            // For example, first [A] and second [B, C] of type 2 give [B, C, A]; for any other
            // type the result is [A, B, C].
            if (secondMode.iCloudType == 2) {
                list.addAll(0, secondMode.getZennoRioPlayTypeArray());
            } else {
                list.addAll(secondMode.getZennoRioPlayTypeArray());
            }
        }
        return list;
    }


    /**
     * 获取游戏试玩状态
     */
    public int getEnableStatus() {
        // A null playMethods counts as empty, as in getValidPlayMethods and
        // getValidPlayMethodsArray.
        if (playMethods == null) {
            return 0;
        }
        // With a single entry, its own status is used, and a null element yields 0.
        if (playMethods.size() == 1) {
            ZennoRioModeBean firstMode = playMethods.get(0);
            return firstMode != null ? firstMode.iEnableStatus : 0;

        } else if (playMethods.size() == 2) {
            ZennoRioModeBean firstMode = playMethods.get(0);
            ZennoRioModeBean secondMode = playMethods.get(1);
            // With two entries of equal cloud type, the first entry wins.
            if (firstMode.iCloudType == secondMode.iCloudType) {
                return firstMode.iEnableStatus;
            } else {
                // With two entries of different cloud types, the entry of type 3 is preferred. If
                // the first is not type 3, the second's status is returned whatever its own type.
                return firstMode.iCloudType == 3 ? firstMode.iEnableStatus : secondMode.iEnableStatus;
            }
        }
        // Reached for an empty list or for three or more entries, both of which report status 0.
        return 0;
    }

    public int getIGameID() {
        return iGameID;
    }

    public void setIGameID(int iGameID) {
        this.iGameID = iGameID;
    }

    public int getIClassID() {
        return iClassID;
    }

    public void setIClassID(int iClassID) {
        this.iClassID = iClassID;
    }

    public int getIAllowReserve() {
        return iAllowReserve;
    }

    public void setIAllowReserve(int iAllowReserve) {
        this.iAllowReserve = iAllowReserve;
    }

    public int getIWeight() {
        return iWeight;
    }

    public void setIWeight(int iWeight) {
        this.iWeight = iWeight;
    }

    public int getISubscribeWeight() {
        return iSubscribeWeight;
    }

    public void setISubscribeWeight(int iSubscribeWeight) {
        this.iSubscribeWeight = iSubscribeWeight;
    }

    public int getIEnableScore() {
        return iEnableScore;
    }

    public void setIEnableScore(int iEnableScore) {
        this.iEnableScore = iEnableScore;
    }

    public int getIGameType() {
        return iGameType;
    }

    public void setIGameType(int iGameType) {
        this.iGameType = iGameType;
    }

    public int getINetGame() {
        return iNetGame;
    }

    public void setINetGame(int iNetGame) {
        this.iNetGame = iNetGame;
    }

    public int getINeedGoogle() {
        return iNeedGoogle;
    }

    public void setINeedGoogle(int iNeedGoogle) {
        this.iNeedGoogle = iNeedGoogle;
    }

    public int getIAllowDownload() {
        return iAllowDownload;
    }

    public void setIAllowDownload(int iAllowDownload) {
        this.iAllowDownload = iAllowDownload;
    }

    public int getIUserSideDisplay() {
        return iUserSideDisplay;
    }

    public void setIUserSideDisplay(int iUserSideDisplay) {
        this.iUserSideDisplay = iUserSideDisplay;
    }

    public int getIGameStatus() {
        return iGameStatus;
    }

    public void setIGameStatus(int iGameStatus) {
        this.iGameStatus = iGameStatus;
    }

    public int getIGameRecommend() {
        return iGameRecommend;
    }

    public void setIGameRecommend(int iGameRecommend) {
        this.iGameRecommend = iGameRecommend;
    }

    public int getIRecommendQQ() {
        return iRecommendQQ;
    }

    public void setIRecommendQQ(int iRecommendQQ) {
        this.iRecommendQQ = iRecommendQQ;
    }

    public int getI5StarCnt() {
        return i5StarCnt;
    }

    public void setI5StarCnt(int i5StarCnt) {
        this.i5StarCnt = i5StarCnt;
    }

    public int getI4StarCnt() {
        return i4StarCnt;
    }

    public void setI4StarCnt(int i4StarCnt) {
        this.i4StarCnt = i4StarCnt;
    }

    public int getI3StarCnt() {
        return i3StarCnt;
    }

    public void setI3StarCnt(int i3StarCnt) {
        this.i3StarCnt = i3StarCnt;
    }

    public int getI2StarCnt() {
        return i2StarCnt;
    }

    public void setI2StarCnt(int i2StarCnt) {
        this.i2StarCnt = i2StarCnt;
    }

    public int getI1StarCnt() {
        return i1StarCnt;
    }

    public void setI1StarCnt(int i1StarCnt) {
        this.i1StarCnt = i1StarCnt;
    }

    public int getIDownloadCnt() {
        return iDownloadCnt;
    }

    public void setIDownloadCnt(int iDownloadCnt) {
        this.iDownloadCnt = iDownloadCnt;
    }

    public int getIViewCnt() {
        return iViewCnt;
    }

    public void setIViewCnt(int iViewCnt) {
        this.iViewCnt = iViewCnt;
    }

    public int getISupportCnt() {
        return iSupportCnt;
    }

    public void setISupportCnt(int iSupportCnt) {
        this.iSupportCnt = iSupportCnt;
    }

    public int getIFocusCnt() {
        return iFocusCnt;
    }

    public void setIFocusCnt(int iFocusCnt) {
        this.iFocusCnt = iFocusCnt;
    }

    public int getIFocusCntiOS() {
        return iFocusCntiOS;
    }

    public void setIFocusCntiOS(int iFocusCntiOS) {
        this.iFocusCntiOS = iFocusCntiOS;
    }

    public int getIReserveCnt() {
        return iReserveCnt;
    }

    public void setIReserveCnt(int iReserveCnt) {
        this.iReserveCnt = iReserveCnt;
    }

    public int getIReserveCntiOS() {
        return iReserveCntiOS;
    }

    public void setIReserveCntiOS(int iReserveCntiOS) {
        this.iReserveCntiOS = iReserveCntiOS;
    }

    public int getISubscribeCnt() {
        return iSubscribeCnt;
    }

    public void setISubscribeCnt(int iSubscribeCnt) {
        this.iSubscribeCnt = iSubscribeCnt;
    }

    public int getISubscribeCntiOS() {
        return iSubscribeCntiOS;
    }

    public void setISubscribeCntiOS(int iSubscribeCntiOS) {
        this.iSubscribeCntiOS = iSubscribeCntiOS;
    }

    public int getILaterCnt() {
        return iLaterCnt;
    }

    public void setILaterCnt(int iLaterCnt) {
        this.iLaterCnt = iLaterCnt;
    }

    public int getILaterCntiOS() {
        return iLaterCntiOS;
    }

    public void setILaterCntiOS(int iLaterCntiOS) {
        this.iLaterCntiOS = iLaterCntiOS;
    }

    public int getIPlayedCnt() {
        return iPlayedCnt;
    }

    public void setIPlayedCnt(int iPlayedCnt) {
        this.iPlayedCnt = iPlayedCnt;
    }

    public int getIPlayedCntiOS() {
        return iPlayedCntiOS;
    }

    public void setIPlayedCntiOS(int iPlayedCntiOS) {
        this.iPlayedCntiOS = iPlayedCntiOS;
    }

    public int getIPlayedCntTV() {
        return iPlayedCntTV;
    }

    public void setIPlayedCntTV(int iPlayedCntTV) {
        this.iPlayedCntTV = iPlayedCntTV;
    }

    public int getILeaseCnt() {
        return iLeaseCnt;
    }

    public void setILeaseCnt(int iLeaseCnt) {
        this.iLeaseCnt = iLeaseCnt;
    }

    public int getILeaseCntiOS() {
        return iLeaseCntiOS;
    }

    public void setILeaseCntiOS(int iLeaseCntiOS) {
        this.iLeaseCntiOS = iLeaseCntiOS;
    }

    public int getIAnchorCnt() {
        return iAnchorCnt;
    }

    public void setIAnchorCnt(int iAnchorCnt) {
        this.iAnchorCnt = iAnchorCnt;
    }

    public int getIWalkthroughCnt() {
        return iWalkthroughCnt;
    }

    public void setIWalkthroughCnt(int iWalkthroughCnt) {
        this.iWalkthroughCnt = iWalkthroughCnt;
    }

    public int getIVideoCnt() {
        return iVideoCnt;
    }

    public void setIVideoCnt(int iVideoCnt) {
        this.iVideoCnt = iVideoCnt;
    }

    public int getIGuildCnt() {
        return iGuildCnt;
    }

    public void setIGuildCnt(int iGuildCnt) {
        this.iGuildCnt = iGuildCnt;
    }

    public int getIGameSize() {
        return iGameSize;
    }

    public void setIGameSize(int iGameSize) {
        this.iGameSize = iGameSize;
    }

    public int getIUpdateFlag() {
        return iUpdateFlag;
    }

    public void setIUpdateFlag(int iUpdateFlag) {
        this.iUpdateFlag = iUpdateFlag;
    }

    public String getDtCreateTime() {
        return dtCreateTime;
    }

    public void setDtCreateTime(String dtCreateTime) {
        this.dtCreateTime = dtCreateTime;
    }

    public String getDtSpiderTime() {
        return dtSpiderTime;
    }

    public void setDtSpiderTime(String dtSpiderTime) {
        this.dtSpiderTime = dtSpiderTime;
    }

    public String getDtRecommendTime() {
        return dtRecommendTime;
    }

    public void setDtRecommendTime(String dtRecommendTime) {
        this.dtRecommendTime = dtRecommendTime;
    }

    public String getDtGameUpdateTime() {
        return dtGameUpdateTime;
    }

    public void setDtGameUpdateTime(String dtGameUpdateTime) {
        this.dtGameUpdateTime = dtGameUpdateTime;
    }

    public String getDtGameVisibleTime() {
        return dtGameVisibleTime;
    }

    public void setDtGameVisibleTime(String dtGameVisibleTime) {
        this.dtGameVisibleTime = dtGameVisibleTime;
    }

    public String getDtEditSubWeightTime() {
        return dtEditSubWeightTime;
    }

    public void setDtEditSubWeightTime(String dtEditSubWeightTime) {
        this.dtEditSubWeightTime = dtEditSubWeightTime;
    }

    public String getSzGameBrief() {
        return szGameBrief;
    }

    public void setSzGameBrief(String szGameBrief) {
        this.szGameBrief = szGameBrief;
    }

    public String getSzGameVideo() {
        return szGameVideo;
    }

    public void setSzGameVideo(String szGameVideo) {
        this.szGameVideo = szGameVideo;
    }

    public String getSzTestProductID() {
        return szTestProductID;
    }

    public void setSzTestProductID(String szTestProductID) {
        this.szTestProductID = szTestProductID;
    }

    public String getSzRecommendPic() {
        return szRecommendPic;
    }

    public void setSzRecommendPic(String szRecommendPic) {
        this.szRecommendPic = szRecommendPic;
    }

    public String getSzPackageName() {
        return szPackageName;
    }

    public void setSzPackageName(String szPackageName) {
        this.szPackageName = szPackageName;
    }

    public String getSzGameName() {
        return szGameName;
    }

    public void setSzGameName(String szGameName) {
        this.szGameName = szGameName;
    }

    public String getSzGameVer() {
        return szGameVer;
    }

    public void setSzGameVer(String szGameVer) {
        this.szGameVer = szGameVer;
    }

    public String getSzDeveloper() {
        return szDeveloper;
    }

    public void setSzDeveloper(String szDeveloper) {
        this.szDeveloper = szDeveloper;
    }

    public String getSzGameLang() {
        return szGameLang;
    }

    public void setSzGameLang(String szGameLang) {
        this.szGameLang = szGameLang;
    }

    public String getSzGameTags() {
        return szGameTags;
    }

    public void setSzGameTags(String szGameTags) {
        this.szGameTags = szGameTags;
    }

    public String getSzGameFrom() {
        return szGameFrom;
    }

    public void setSzGameFrom(String szGameFrom) {
        this.szGameFrom = szGameFrom;
    }

    public String getSzGameSrcUrl() {
        return szGameSrcUrl;
    }

    public void setSzGameSrcUrl(String szGameSrcUrl) {
        this.szGameSrcUrl = szGameSrcUrl;
    }

    public String getSzDownloadUrl() {
        return szDownloadUrl;
    }

    public void setSzDownloadUrl(String szDownloadUrl) {
        this.szDownloadUrl = szDownloadUrl;
    }

    public String getSzIosDownloadUrl() {
        return szIosDownloadUrl;
    }

    public void setSzIosDownloadUrl(String szIosDownloadUrl) {
        this.szIosDownloadUrl = szIosDownloadUrl;
    }

    public String getSzGameIcon() {
        return szGameIcon;
    }

    public void setSzGameIcon(String szGameIcon) {
        this.szGameIcon = szGameIcon;
    }

    public String getSzGameCover() {
        return szGameCover;
    }

    public void setSzGameCover(String szGameCover) {
        this.szGameCover = szGameCover;
    }

    public String getSzApkNameVer() {
        return szApkNameVer;
    }

    public void setSzApkNameVer(String szApkNameVer) {
        this.szApkNameVer = szApkNameVer;
    }

    public String getSzGamePics() {
        return szGamePics;
    }

    public void setSzGamePics(String szGamePics) {
        this.szGamePics = szGamePics;
    }

    public String getSzGameDesc() {
        return szGameDesc;
    }

    public void setSzGameDesc(String szGameDesc) {
        this.szGameDesc = szGameDesc;
    }

    public int getIChannel() {
        return iChannel;
    }

    public void setIChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    public int getIPubMsgSend() {
        return iPubMsgSend;
    }

    public void setIPubMsgSend(int iPubMsgSend) {
        this.iPubMsgSend = iPubMsgSend;
    }

    public String getSzGameTagBrief() {
        return szGameTagBrief;
    }

    public void setSzGameTagBrief(String szGameTagBrief) {
        this.szGameTagBrief = szGameTagBrief;
    }


    public int getIGravity() {
        return iGravity;
    }

    public void setIGravity(int iGravity) {
        this.iGravity = iGravity;
    }

    public int iGravity;  // 是否重力感应

    public List<ZennoRioModeBean> getPlayMethods() {
        return playMethods;
    }

    public void setPlayMethods(List<ZennoRioModeBean> playMethods) {
        this.playMethods = playMethods;
    }

    /**
     * Splits on a literal pipe; String.split drops trailing empty strings, so "a|b|" gives [a, b].
     * Null or empty input gives an empty array, not null.
     */
    public String[] getTags() {
        return TextUtils.isEmpty(szGameTags) ? new String[]{} : szGameTags.split("\\|");
    }

    /**
     * The replacement "\\/" becomes a plain slash once the replacement escape is applied, so "a|b"
     * becomes "a/b"; null or empty input gives "".
     */
    public String getTagsStr() {
        return TextUtils.isEmpty(szGameTags) ? "" : szGameTags.replaceAll("\\|", "\\/");
    }


    public int getIBillbWeekID() {
        return iBillbWeekID;
    }

    public void setIBillbWeekID(int iBillbWeekID) {
        this.iBillbWeekID = iBillbWeekID;
    }

    public int getIRatio() {
        return iRatio;
    }

    public void setIRatio(int iRatio) {
        this.iRatio = iRatio;
    }

    /**
     * 是否赠送时间
     */
    public boolean isGiveTime() {
        // Checks only the entries of cloud type 2 or 3 from getValidPlayMethods, so a matching
        // entry of another cloud type does not make this true.
        List<ZennoRioModeBean> modeBeans = getValidPlayMethods();
        for (ZennoRioModeBean modeBean : modeBeans) {
            if (modeBean.isGiveTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否未成年保护
     */
    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }

    /**
     * Besides this flag, the same value decides whether getTagViewList adds the image tag ahead of
     * the text tags.
     */
    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }

    //60帧
    public int iHighFrame;

    public int iRatio;
    /**
     * 上榜的第几周
     */
    public int iBillbWeekID;

    public int iChildGuard;

    private transient float score;
    private transient int scoreCount;

    /**
     * Average rating to one decimal place. For example, iTotalValue 37 and iTotalPeople 5 give
     * 7.4, formatted as "7.4". A zero count returns "0.0" instead of dividing by zero.
     */
    public String getScoreNumber() {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return iTotalPeople != 0 ? decimalFormat.format((float) iTotalValue / iTotalPeople) : "0.0";
    }

    /**
     * Returns either a small notice or the styled average, and never both.
     */
    public SpannableStringBuilder getScore() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // When fewer people have rated than the global threshold, only the notice is shown, at 11
        // dp (the true flag makes the size dip), so a score backed by too few ratings is never
        // displayed.
        if (iTotalPeople < UfoAppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold) {
            spannableStringBuilder.append("评价过少");
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(11, true), 0
                    , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        }
        // Large orange bold text; each span covers the whole string, which at this point holds
        // only the average.
        spannableStringBuilder.append(getScoreNumber());
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(21, true), 0
                , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0
                , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Shows the heat number with its label at 1000 or above, and a welcome line below that.
     */
    public SpannableStringBuilder getHot() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (iLiveGameHotCnt >= 1000) {
            // Values from 1000 to 9999 are shown as plain digits, such as "5321". Above 9999
            // formatNumber shortens them, so 12345 becomes 1.2345 and prints as "1.2万".
            spannableStringBuilder.append(iLiveGameHotCnt > 9999 ? formatNumber(iLiveGameHotCnt) : "" + iLiveGameHotCnt);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0
                    , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appended after the colour span is set, and because the span is exclusive at both
            // ends, this label keeps the default colour while only the number is orange.
            spannableStringBuilder.append("热度");
        } else {
            spannableStringBuilder.append("初来乍到～欢迎试玩");
        }
        return spannableStringBuilder;
    }

    /**
     * 游戏热度
     */
    public long iLiveGameHotCnt;

    /**
     * 订阅游戏人数（预约游戏用户）
     */
    public long iLiveGameSubscribeCnt;

    /**
     * Scales by thousand or ten-thousand and keeps at most one decimal with "#.#". For example,
     * 2500 gives "2.5千", and 12000 gives "1.2万" with no trailing zero. Values under 1000 are
     * returned unchanged.
     */
    private String formatNumber(long value) {
        if (value < 1000) {
            return String.valueOf(value);
        } else if (value < 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(value / 1000d) + "千";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(value / 10000d) + "万";
        }
    }

    /**
     * Builds a fresh tag list, adding the 60 fps image tag first when that flag is set and then
     * one text tag per string from getValidPlayMethodsArray, in that order.
     */
    public List<View> getTagViewList(Context context) {
        ArrayList<View> result = new ArrayList<>();
        // The image tag is sized to 47 by 14 dp after conversion to pixels, and being added first
        // it is never the one cut by the four-tag limit.
        if (isSupport60Fps()) {
            result.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps,
                    DisplayUtil.DP2PX(47), DisplayUtil.DP2PX(14)).build());
        }
        List<String> validPlayMethods = getValidPlayMethodsArray();
        // getValidPlayMethodsArray never returns null, so the null check only guards the empty
        // case; an empty list yields no text tags.
        if (validPlayMethods != null && validPlayMethods.size() > 0) {
            for (String playMethod : validPlayMethods) {
                // Sizes are converted from dp to pixels on each pass, giving 3 dp corners and 10
                // dp text for every tag.
                int cornerSize = DisplayUtil.DP2PX(3);
                int textSize = DisplayUtil.DP2PX(10);

                result.add(new TextTagView(context, playMethod)
                        .setTextSize(textSize).setTextColor(R.color.gu_skin_color_000)
                        .setBackgroundColor(R.color.gu_skin_color_000).setCornerRadius(cornerSize).build());

            }
        }
        // At most four views are returned, and anything past the fourth is dropped. The subList is
        // a view over this method's own new list, so it is not shared with other callers.
        return result.size() > 4 ? result.subList(0, 4) : result;
    }
}
