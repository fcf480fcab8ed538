/*
 * Holds one game's record for an appointment list and turns parts of it into display data. Most
 * members are plain fields with getters and setters. The derived helpers split a pipe-delimited
 * tag string, build up to four tag views, merge play-method labels, and format the rating and
 * subscriber count as styled spans. The methods that read playMethods use its order:
 * getValidPlayMethodsArray and getEnableStatus look only at the first two entries. getExtInfo
 * parses the raw szExtInfo JSON on first use and then serves the cached object.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class GameAppointmentBean {

    /** The game's place in the appointment list (1 first), set by the list presenter from the page and position. */
    public int order;

    private int iCanPushTimeTip;
    private int iUserSideDisplay;
    private int iBitRateHigh;
    private int iBitRateSuper;
    private int iBitRateNormal;
    private int iCanSpeedUp;
    private int iKeepLiveTimeTip;
    private int iClassID;
    private int iGameType;
    private int iNetGame;
    private int iNeedGoogle;
    private int iGameStatus;
    private int iGameRecommend;
    private int iRecommendQQ;
    private String dtGameUpdateTime;
    private int i5StarCnt;
    private int i4StarCnt;
    private int i3StarCnt;
    private int i2StarCnt;
    private int i1StarCnt;
    private int iDownloadCnt;
    private int iViewCnt;
    private int iSupportCnt;
    private int iFocusCnt;
    private int iAnchorCnt;
    private int iWalkthroughCnt;
    private int iGuildCnt;
    private int iVideoCnt;
    private int iGameSize;
    private int iUpdateFlag;
    private String dtCreateTime;
    private String dtSpiderTime;
    private String dtRecommendTime;
    private String szRecommendPic;
    private String szPackageName;
    private String szGameName;
    private String szGameVer;
    private String szDeveloper;
    private String szGameLang;
    private String szGameTags;
    private String szGameFrom;
    private String szGameSrcUrl;
    private String szDownloadUrl;
    private String szGameIcon;
    private String szApkNameVer;

    /**
     * Raw JSON text that getExtInfo parses into extInfo. It is read only while extInfo is still
     * null, so changing it after the first successful parse has no effect unless extInfo is also
     * cleared.
     */
    public String szExtInfo;

    public int getIGameID() {
        return iGameID;
    }

    public void setIGameID(int iGameID) {
        this.iGameID = iGameID;
    }

    private int iGameID;
    private String szGamePics;
    private String szGameDesc;
    private String dtGameVisibleTime;
    private int iAllowDownload; // 2:预约
    private int iFocusCntiOS;
    private int iChannel;
    private int iLaterCnt;
    private int iLaterCntiOS;
    private int iAllowReserve;// 0.不允许预约 1.允许预约
    private int iEnableScore; // 评分开关
    private String szGameBrief;
    private String szGameVideo;
    private String szTestProductID;
    private int iPlayedCnt;
    private int iPlayedCntiOS;
    private int iReserveCnt;
    private int iReserveCntiOS;
    /**
     * Public and read directly; no accessor in this class wraps it, unlike the iOS variant
     * iSubscribeCntiOS.
     */
    public int iSubscribeCnt;
    /**
     * isAppointed tests this for exactly 1. The field is public and is also reached through
     * getISubscribed and setISubscribed, so both paths read and write the same value.
     */
    public int iSubscribed;
    /**
     * The count shown by getAppointmentCnt. It is a long, so it is compared with the int threshold
     * and formatted without narrowing.
     */
    public long iLiveGameSubscribeCnt;
    public long iLiveGameHotCnt;

    private int iLeaseCnt;
    private int iLeaseCntiOS;
    private int iWeight;
    private int iSubscribeCntiOS;
    private int iPlayedCntTV;
    private String szIosDownloadUrl;
    private int iPubMsgSend;
    private int iTotalSubscribeCnt;
    private String szGameTagBrief;//空 或者 广告词|付费评测|实机视频
    private String szGameCover;// 游戏实厅图片
    private String dtEditSubWeightTime;
    private int iSubscribeWeight;
    private int iTotalValue;//总评分值
    private int iTotalPeople;  //总评分人数
    //预约部分
    private int iSubscribedIOS;
    private int iEnableTest;  //是否开启测试区
    private int iEnableZennoRio; // 开启云游戏
    private int iEnableLease;  //是否开启租赁游戏
    private String szDownloadPkgName;
    private int iEnableAutoLogin; //是否开启云游戏自动登陆
    private String szLeaseDownloadPkgName;
    private int iLeaseEnableAutoLogin;
    private String szMoreTimeUrl;

    public int iChildGuard; //游戏是否需要开启防沉迷 0：不开启 1：开启
    public int iHighFrame; //是否支持60帧模式 0：不支持 1：支持

    /**
     * Ordered list read by getValidPlayMethods, getValidPlayMethodsArray, isGiveTime and
     * getEnableStatus. The last two of these give index 0 and index 1 different roles, so
     * reordering entries changes their results. A null list is treated like an empty one
     * everywhere in this class.
     */
    public List<ZennoRioModeBean> playMethods;

    // 公众畅玩的iFrameGameID
    public long iCommonFrameGameID;


    /**
     * Any value other than exactly 2, including the default 0, gives false.
     */
    public boolean isAppointmentValid() {
        return iAllowDownload == 2;
    }

    /**
     * Marked transient, so Gson skips these by default and Java serialization leaves them out.
     * They are never filled from JSON.
     */
    private transient float score;
    private transient int scoreCount;

    /**
     * Cache behind getExtInfo. It is public, so a caller can set it directly and bypass parsing of
     * szExtInfo.
     */
    public ExtInfo extInfo;

    /**
     * Parses lazily and caches the result. Only the first call that leaves extInfo non-null does
     * any work. If the parse yields null, the field stays null and the next call tries again.
     */
    public ExtInfo getExtInfo() {
        if (extInfo == null) {
            try {
                extInfo = JsonUtil.fromJson(szExtInfo, ExtInfo.class);
            } catch (JsonSyntaxException e) {
                // Only JsonSyntaxException is caught. Malformed JSON leaves an empty ExtInfo in
                // the cache, so later calls stop retrying and return defaults. Any other exception
                // from the parser propagates to the caller.
                extInfo = new ExtInfo();
            }
        }
        return extInfo;
    }

    /**
     * True only for exactly 1. Other values, including the default 0, count as not appointed.
     */
    public boolean isAppointed() {
        return iSubscribed == 1;
    }

    /**
     * A null or empty string yields a zero-length array rather than null, so callers can iterate
     * without a check.
     */
    public String[] getTags() {
        if (TextUtils.isEmpty(szGameTags)) {
            return new String[0];
        }
        // The pipe is escaped because split takes a regex. For example, "RPG|Card" gives ["RPG",
        // "Card"]. String.split drops trailing empty pieces, so "RPG|" gives just ["RPG"].
        return szGameTags.split("\\|");
    }

    /**
     * Returns "" for null or empty input, so the result is never null.
     */
    public String getTagsStr() {
        if (TextUtils.isEmpty(szGameTags)) {
            return "";
        }
        // In the replacement string the backslash escapes the slash, so each pipe becomes a plain
        // "/". For example, "RPG|Card" becomes "RPG/Card".
        return szGameTags.replaceAll("\\|", "\\/");
    }

    /**
     * Builds the tag views in display order: the 60 fps image tag (if any) first, then one text
     * tag per label from getValidPlayMethodsArray. The result is capped at four views.
     */
    public List<View> getTagViewList(Context context) {
        List<View> tagViews = new ArrayList<>();
        if (isSupport60Fps()) { // 支持60帧模式
            // The 47 by 14 dp size is converted to pixels so the image tag matches the screen
            // density.
            View highFrameTag = new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps, DisplayUtil.DP2PX(47), DisplayUtil.DP2PX(14)).build();
            tagViews.add(highFrameTag);
        }
        //玩法方式
        List<String> gameTagsStrArray = getValidPlayMethodsArray();
        // Corner radius and text size are recomputed for every label. They are the same dp
        // conversions each time.
        for (String gameTagsStr : gameTagsStrArray) {
            int corner = DisplayUtil.DP2PX(3);
            int tagsTextSize = DisplayUtil.DP2PX(10);
            View tagsView = new TextTagView(context, gameTagsStr)
                    .setTextSize(tagsTextSize)
                    .setTextColor(R.color.gu_skin_color_000)
                    .setBackgroundColor(R.color.gu_skin_color_000)
                    .setCornerRadius(corner)
                    .build();
            tagViews.add(tagsView);
        }
        // subList returns a view backed by tagViews, not a copy. For example, the 60 fps tag plus
        // five labels gives six views, and only the image tag and the first three labels are kept.
        if (tagViews.size() > 4) {
            return tagViews.subList(0, 4);
        }
        return tagViews;
    }

    public int getTotalSubscribeCnt() {
        return iTotalSubscribeCnt;
    }

    public void setTotalSubscribeCnt(int iTotalSubscribeCnt) {
        this.iTotalSubscribeCnt = iTotalSubscribeCnt;
    }

    public int getIClassID() {
        return iClassID;
    }

    public void setIClassID(int iClassID) {
        this.iClassID = iClassID;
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

    public String getSzGameIcon() {
        return szGameIcon;
    }

    public void setSzGameIcon(String szGameIcon) {
        this.szGameIcon = szGameIcon;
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

    public String getDtGameVisibleTime() {
        return dtGameVisibleTime;
    }

    public void setDtGameVisibleTime(String dtGameVisibleTime) {
        this.dtGameVisibleTime = dtGameVisibleTime;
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

    public void setIUserSideDisplay(int userSideDisplay) {
        iUserSideDisplay = userSideDisplay;
    }

    public int getIFocusCntiOS() {
        return iFocusCntiOS;
    }

    public void setIFocusCntiOS(int iFocusCntiOS) {
        this.iFocusCntiOS = iFocusCntiOS;
    }

    public int getIChannel() {
        return iChannel;
    }

    public void setIChannel(int iChannel) {
        this.iChannel = iChannel;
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

    public void setILaterCntiOS(int iLaterCnt_iOS) {
        this.iLaterCntiOS = iLaterCnt_iOS;
    }

    public int getIAllowReserve() {
        return iAllowReserve;
    }

    public void setIAllowReserve(int iAllowReserve) {
        this.iAllowReserve = iAllowReserve;
    }


    public int getIEnableScore() {
        return iEnableScore;
    }

    public void setIEnableScore(int iEnableScore) {
        this.iEnableScore = iEnableScore;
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

    public int getIWeight() {
        return iWeight;
    }

    public void setIWeight(int iWeight) {
        this.iWeight = iWeight;
    }

    public int getISubscribeCntiOS() {
        return iSubscribeCntiOS;
    }

    public void setISubscribeCntiOS(int iSubscribeCntiOS) {
        this.iSubscribeCntiOS = iSubscribeCntiOS;
    }

    public int getIPlayedCntTV() {
        return iPlayedCntTV;
    }

    public void setIPlayedCntTV(int iPlayedCntTV) {
        this.iPlayedCntTV = iPlayedCntTV;
    }

    public String getSzIosDownloadUrl() {
        return szIosDownloadUrl;
    }

    public void setSzIosDownloadUrl(String szIosDownloadUrl) {
        this.szIosDownloadUrl = szIosDownloadUrl;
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

    public String getSzGameCover() {
        return szGameCover;
    }

    public void setSzGameCover(String szGameCover) {
        this.szGameCover = szGameCover;
    }

    public String getDtEditSubWeightTime() {
        return dtEditSubWeightTime;
    }

    public void setDtEditSubWeightTime(String dtEditSubWeightTime) {
        this.dtEditSubWeightTime = dtEditSubWeightTime;
    }

    public int getISubscribeWeight() {
        return iSubscribeWeight;
    }

    public void setISubscribeWeight(int iSubscribeWeight) {
        this.iSubscribeWeight = iSubscribeWeight;
    }

    public int getITotalValue() {
        return iTotalValue;
    }

    public void setITotalValue(int iTotalValue) {
        this.iTotalValue = iTotalValue;
    }

    public int getITotalPeople() {
        return iTotalPeople;
    }

    public void setITotalPeople(int iTotalPeople) {
        this.iTotalPeople = iTotalPeople;
    }

    public int getISubscribed() {
        return iSubscribed;
    }

    public void setISubscribed(int iSubscribed) {
        this.iSubscribed = iSubscribed;
    }

    public int getISubscribedIOS() {
        return iSubscribedIOS;
    }

    public void setISubscribedIOS(int iSubscribedIOS) {
        this.iSubscribedIOS = iSubscribedIOS;
    }

    public int getIEnableTest() {
        return iEnableTest;
    }

    public void setIEnableTest(int iEnableTest) {
        this.iEnableTest = iEnableTest;
    }

    public int getIEnableZennoRio() {
        return iEnableZennoRio;
    }

    public void setIEnableZennoRio(int iEnableZennoRio) {
        this.iEnableZennoRio = iEnableZennoRio;
    }

    public int getIEnableLease() {
        return iEnableLease;
    }

    public void setIEnableLease(int iEnableLease) {
        this.iEnableLease = iEnableLease;
    }

    public String getSzDownloadPkgName() {
        return szDownloadPkgName;
    }

    public void setSzDownloadPkgName(String szDownloadPkgName) {
        this.szDownloadPkgName = szDownloadPkgName;
    }

    public int getIEnableAutoLogin() {
        return iEnableAutoLogin;
    }

    public void setIEnableAutoLogin(int iEnableAutoLogin) {
        this.iEnableAutoLogin = iEnableAutoLogin;
    }

    public String getSzLeaseDownloadPkgName() {
        return szLeaseDownloadPkgName;
    }

    public void setSzLeaseDownloadPkgName(String szLeaseDownloadPkgName) {
        this.szLeaseDownloadPkgName = szLeaseDownloadPkgName;
    }

    public int getILeaseEnableAutoLogin() {
        return iLeaseEnableAutoLogin;
    }

    public void setILeaseEnableAutoLogin(int iLeaseEnableAutoLogin) {
        this.iLeaseEnableAutoLogin = iLeaseEnableAutoLogin;
    }

    public int getIBitRateNormal() {
        return iBitRateNormal;
    }

    public void setIBitRateNormal(int iBitRateNormal) {
        this.iBitRateNormal = iBitRateNormal;
    }

    public int getIBitRateHigh() {
        return iBitRateHigh;
    }

    public void setIBitRateHigh(int iBitRateHigh) {
        this.iBitRateHigh = iBitRateHigh;
    }

    public int getIBitRateSuper() {
        return iBitRateSuper;
    }

    public void setIBitRateSuper(int iBitRateSuper) {
        this.iBitRateSuper = iBitRateSuper;
    }

    public int getICanSpeedUp() {
        return iCanSpeedUp;
    }

    public void setICanSpeedUp(int iCanSpeedUp) {
        this.iCanSpeedUp = iCanSpeedUp;
    }

    public String getSzMoreTimeUrl() {
        return szMoreTimeUrl;
    }

    public void setSzMoreTimeUrl(String szMoreTimeUrl) {
        this.szMoreTimeUrl = szMoreTimeUrl;
    }

    public int getICanPushTimeTip() {
        return iCanPushTimeTip;
    }

    public void setICanPushTimeTip(int iCanPushTimeTip) {
        this.iCanPushTimeTip = iCanPushTimeTip;
    }

    public int getIKeepLiveTimeTip() {
        return iKeepLiveTimeTip;
    }

    public void setIKeepLiveTimeTip(int iKeepLiveTimeTip) {
        this.iKeepLiveTimeTip = iKeepLiveTimeTip;
    }

    //是否需要开启防沉迷
    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }

    //是否支持60帧
    public boolean isSupport60Fps() {
        // getTagViewList calls this to decide whether the image tag leads the tag row.
        return iHighFrame == 1;
    }

    /**
     * Filters playMethods down to entries whose iCloudType is 2 or 3, keeping their original
     * order. A null list gives an empty, modifiable list.
     */
    public List<ZennoRioModeBean> getValidPlayMethods() {
        List<ZennoRioModeBean> validPlayMethodList = new ArrayList<>();
        if (playMethods == null) {
            return validPlayMethodList;
        }
        for (ZennoRioModeBean bean : playMethods) {
            // Every other cloud type is skipped, so isGiveTime never sees those entries.
            if (!(bean.iCloudType == 2 || bean.iCloudType == 3)) {
                continue;
            }
            validPlayMethodList.add(bean);
        }
        return validPlayMethodList;
    }

    //兼容移动端该游戏所有的玩法
    public List<String> getValidPlayMethodsArray() {
        //拿到前两个玩法数据
        ZennoRioModeBean zennoRioModeBean = null;
        // Merges the label lists of only the first two playMethods entries. Unlike
        // getValidPlayMethods, it does not filter by cloud type, and entries past index 1 are
        // ignored. A null or empty list gives an empty list.
        ZennoRioModeBean leaseGameModeBean = null;
        if (playMethods != null && playMethods.size() > 0) {
            zennoRioModeBean = playMethods.get(0);
        }
        if (playMethods != null && playMethods.size() > 1) {
            leaseGameModeBean = playMethods.get(1);
        }
        List<String> playMethodArray = new ArrayList<>();
        // The first entry's labels go in first, whatever its cloud type.
        if (zennoRioModeBean != null) {
            playMethodArray.addAll(zennoRioModeBean.getZennoRioPlayTypeArray());
        }
        if (leaseGameModeBean != null) {
            // A second entry of type 2 has its labels inserted at the front. For example, first
            // entry type 3 with ["A"] and second entry type 2 with ["B", "C"] gives ["B", "C",
            // "A"]. With any other type for the second entry, the result is ["A", "B", "C"].
            if (leaseGameModeBean.iCloudType == 2) {
                playMethodArray.addAll(0, leaseGameModeBean.getZennoRioPlayTypeArray());
            } else {
                playMethodArray.addAll(leaseGameModeBean.getZennoRioPlayTypeArray());
            }
        }
        return playMethodArray;
    }

    //是否有赠送时长的玩法
    public boolean isGiveTime() {
        // Checks only the entries that getValidPlayMethods keeps (cloud type 2 or 3). It returns
        // true at the first match, so an empty or null playMethods gives false.
        List<ZennoRioModeBean> playMethods = getValidPlayMethods();
        for (ZennoRioModeBean bean : playMethods) {
            if (bean.isGiveTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Average rating rounded to one decimal. DecimalFormat's default rounding is half-even. For
     * example, 47 points from 10 raters gives "4.7", and 10 from 3 gives "3.3".
     */
    public String getScoreNumber() {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // The float cast prevents integer division, which would turn 47 / 10 into 4. The zero
        // check returns "0.0" instead of formatting the infinity or NaN that a float division by
        // zero would produce.
        String p = iTotalPeople != 0 ? decimalFormat.format(iTotalValue / (float) iTotalPeople) : "0.0";
        return p;
    }

    /**
     * Returns styled text for the rating. When there are too few raters, it shows a fixed
     * placeholder at 11 dp. Otherwise it shows the getScoreNumber value at 21 dp, bold and
     * coloured.
     */
    public SpannableStringBuilder getScore() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The minimum rater count comes from the global config at call time, so changing that
        // value changes the output without touching this class.
        if (iTotalPeople < UfoAppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold) {
            String text = "评价过少";
            stringBuilder.append(text);
            // The second argument true makes the size density-independent rather than raw pixels.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
            stringBuilder.setSpan(sizeSpan, 0, stringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }
        String text = getScoreNumber();
        //设置文字大小
        stringBuilder.append(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(21, true);
        stringBuilder.setSpan(sizeSpan, 0, stringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#e95a04"));
        // The colour span ends at text.length() while the other spans end at the builder length.
        // The two are equal because the builder holds only the score text.
        stringBuilder.setSpan(foregroundColorSpan, 0, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        stringBuilder.setSpan(styleSpan, 0, stringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }


    /**
     * Builds the subscriber line: the count, coloured, followed by a fixed suffix. Below the
     * threshold it returns an unstyled placeholder instead.
     */
    public SpannableStringBuilder getAppointmentCnt() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Uses the same config threshold as getScore (iGameScoredShowCountThreshold), so one
        // setting governs both the rating and the subscriber display.
        if (iLiveGameSubscribeCnt < UfoAppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold) {
            String text = "等待更多玩家预约";
            stringBuilder.append(text);
            return stringBuilder;
        }
        // Counts from the threshold up to 9999 are printed in full, for example "5000". Counts of
        // 10000 and above go through formatNumber, for example 12345 gives "1.2" plus the
        // ten-thousands suffix.
        if (iLiveGameSubscribeCnt > 9999) {
            stringBuilder.append(formatNumber(iLiveGameSubscribeCnt));
        } else {
            stringBuilder.append("" + iLiveGameSubscribeCnt);
        }
        // The colour is applied before the suffix is appended. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // span from growing over text added at its end, so only the number is coloured.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#8066E3"));
        stringBuilder.setSpan(foregroundColorSpan, 0, stringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append("人预约");
        return stringBuilder;
    }

    //格式化数字
    private String formatNumber(long number) {
        // Abbreviates in three bands: under 1000 the value is printed as is, under 10000 it is
        // divided by 1000, and otherwise by 10000. Each scaled value gets its own Chinese unit
        // suffix. The "#.#" pattern drops a trailing zero, so 2500 gives "2.5" and 20000 gives
        // "2".
        if (number < 1000) {
            return String.valueOf(number);
        } else if (number < 10000) {
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format((double) number / 1000) + "千";
        } else {
            DecimalFormat df = new DecimalFormat("#.#");
            // Values in the millions still use this branch. For example, 1234567 gives "123.5"
            // with the ten-thousands suffix.
            return df.format((double) number / 10000) + "万";
        }
    }


    //根据玩法取可用状态
    public int getEnableStatus() {
        // Picks one iEnableStatus from playMethods. A null list, an empty list, or one with more
        // than two entries gives 0. A single entry gives its own status, or 0 if that entry is
        // null.
        int tempEnableStatus = 0;
        if (playMethods == null) {
            return tempEnableStatus;
        }
        if (playMethods.size() == 1) {
            ZennoRioModeBean zennoRioModeBean = playMethods.get(0);
            if (zennoRioModeBean != null) {
                return zennoRioModeBean.iEnableStatus;
            } else {
                return tempEnableStatus;
            }
        } else if (playMethods.size() == 2) {
            //玩法相同
            ZennoRioModeBean cloudModeBeanSame = playMethods.get(0);
            ZennoRioModeBean leaseModeBeanSame = playMethods.get(1);
            // When both entries share a cloud type, the first entry's status is used and the
            // second is ignored.
            if (cloudModeBeanSame.iCloudType == leaseModeBeanSame.iCloudType) {
                return cloudModeBeanSame.iEnableStatus;
            }
            //玩法不同
            ZennoRioModeBean cloudModeBeanDiff;
            ZennoRioModeBean leaseModeBeanDiff;
            // When the types differ, a first entry of type 3 wins. Otherwise the second entry's
            // status is returned, whatever its type. For example, [type 2 with status 1, type 3
            // with status 5] returns 5, and [type 3 with status 4, type 2 with status 1] returns
            // 4.
            if (cloudModeBeanSame.iCloudType == 3) {
                cloudModeBeanDiff = cloudModeBeanSame;
                return cloudModeBeanDiff.iEnableStatus;
            } else {
                leaseModeBeanDiff = leaseModeBeanSame;
                return leaseModeBeanDiff.iEnableStatus;
            }
        } else {
            return tempEnableStatus;
        }
    }

}
