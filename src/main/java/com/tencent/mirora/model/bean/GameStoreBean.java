/*
 * Holds one game's store data as received, along with display values derived from it and markers
 * for the kind of list row it fills. Raw data arrives through setters or public fields. The
 * derived fields fromFriends, tagsArray, totalCommentCnt, score, showScore and friendStar are
 * filled only by setAddInfo, so they keep their defaults until it runs. getScore, getScoreStars
 * and enoughScoreStars recompute rating values from the five star counts on every call,
 * independent of setAddInfo. getTagViewList turns the pipe-separated tag text and the child-guard
 * and high-frame flags into tag views, and getZennoRioInfo picks one of two config beans by
 * iEnableLease.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;
import com.tencent.gamermm.ui.widget.tag.ImageTagBuilder;
import com.tencent.gamermm.ui.widget.tag.TextTagBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameStoreBean implements IGamerMvpModel {
    /**
     * The default of 1 equals TYPE_RECOMMEND_GAME, so a bean built from data is a game row unless
     * one of the factory methods below sets another kind.
     */
    @GqlSchemeIgnore
    public int itemType = 1;

    /**
     * Row kinds stored in itemType: the three factory methods set 0, 2 and 3, and the field
     * default supplies 1.
     */
    public static final int TYPE_SEATCHBAR = 0;
    public static final int TYPE_RECOMMEND_GAME = 1;
    public static final int TYPE_DAILY_FIND_GAME = 2;
    public static final int TYPE_RECOMMEND_PLAYER = 3;

    /**
     * Set by setAddInfo to true exactly when actionInfo is non-null, and it gates the friendStar
     * switch there.
     */
    @GqlSchemeIgnore
    public Boolean fromFriends = false;

    private String dtSpiderTime;
    private String dtRecommendTime;
    private String dtGameUpdateTime;
    @GqlSchemeIgnore
    private String szGameDesc;
    @GqlSchemeIgnore
    private String szGameBrief;
    @GqlSchemeIgnore
    private String szGamePics;
    private String dtCreateTime;
    private int i5StarCnt;
    private String szGameName;
    private int i2StarCnt;
    private String szDeveloper;
    private int iGameStatus;
    private int i4StarCnt;
    private int i3StarCnt;
    private String szRecommendPic;
    private int iGameRecommend;
    private int iDownloadCnt;
    private int iGameSize;
    private String szGameTags;
    private String szGameVer;
    private String szPackageName;
    private String szGameSrcUrl;
    private int i1StarCnt;

    public int iGameType;
    public int iSubscribed;
    public int iEnableAutoLogin;
    public int iReserved;
    public long iCommonFrameGameID;
    public int iChildGuard;
    public int iHighFrame;

    private int iUpdateFlag;
    @GqlSchemeIgnore
    public int iWaterMark;
    private String szGameIcon;
    private int iGameID;
    @GqlSchemeIgnore
    public int iFreeCnt;
    public int iEnableStatus;

    private String szDownloadUrl;

    @GqlSchemeIgnore
    public int iAllowAnchor;

    @GqlSchemeIgnore
    public List<ZennoRioModeBean> playMethods;

    @GqlSchemeIgnore
    public List<BannerBean> changWangBanners;

    public int iEnableLease;

    public ZennoRioConfigBean zennoRioInfo;

    public ZennoRioConfigBean leaseZennoRioInfo;

    @GqlSchemeIgnore
    public String szGameMatrixID;

    @GqlSchemeIgnore
    public int iType;

    public int iCloudType;

    public int iAllowDownload;

    @GqlSchemeIgnore
    public int iEnableZennoRio;

    /**
     * 获取能租能玩的信息
     */
    public ZennoRioConfigBean getZennoRioInfo() {
        // Only 0 and 1 select a config, so a value such as 2 falls through and returns null, which
        // every caller must handle.
        if (iEnableLease == 1) {
            return leaseZennoRioInfo;
        } else if (iEnableLease == 0) {
            return zennoRioInfo;
        }
        return null;
    }

    /**
     * Filled by setAddInfo with a one-decimal text of twice the mean star rating, or with a
     * too-few-ratings message when fewer than five ratings exist.
     */
    @GqlSchemeIgnore
    public String score = "";
    @GqlSchemeIgnore
    public Boolean showScore = true;
    /**
     * A label for a friend's 5- or 4-star rating, and empty for any other value.
     */
    @GqlSchemeIgnore
    public String friendStar = "";

    /**
     * 动作信息
     */
    @GqlSchemeIgnore
    public ActionInfoBean actionInfo;

    public int iHotScore;

    @GqlSchemeIgnore
    public int iLimitType;

    /**
     * The sum of the five star counts, written by setAddInfo and read by nothing else in this
     * class.
     */
    @GqlSchemeIgnore
    public long totalCommentCnt = 0;

    @GqlSchemeIgnore
    public int iDirection;

    /**
     * The list form of szGameTags, which setAddInfo appends to and never clears.
     */
    @GqlSchemeIgnore
    public List<String> tagsArray = new ArrayList<>();

    /**
     * Returns a blank bean with only itemType set, so every data getter on it returns null or 0.
     */
    public static GameStoreBean getDailyInsertBean() {
        GameStoreBean insetBean = new GameStoreBean();
        insetBean.itemType = TYPE_DAILY_FIND_GAME;
        return insetBean;
    }

    public static GameStoreBean getSearchInsertBean() {
        GameStoreBean insetBean = new GameStoreBean();
        insetBean.itemType = TYPE_SEATCHBAR;
        return insetBean;
    }

    public static GameStoreBean getPlayerInsertBean() {
        GameStoreBean insetBean = new GameStoreBean();
        insetBean.itemType = TYPE_RECOMMEND_PLAYER;
        return insetBean;
    }

    public int getHotScore() {
        return iHotScore;
    }

    public void setHotScore(int iHotScore) {
        this.iHotScore = iHotScore;
    }

    public int getIGameID() {
        return iGameID;
    }

    public void setIGameID(int iGameID) {
        this.iGameID = iGameID;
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

    public String getSzGameBrief() {
        return szGameBrief;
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

    public String getSzGameTags() {
        return szGameTags;
    }

    public void setSzGameTags(String szGameTags) {
        this.szGameTags = szGameTags;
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

    public ActionInfoBean getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfoBean actionInfo) {
        this.actionInfo = actionInfo;
    }

    public int getiEnableStatus() {
        return iEnableStatus;
    }

    public void setiEnableStatus(int iEnableStatus) {
        this.iEnableStatus = iEnableStatus;
    }

    public String[] getSzGameTagsArray() {
        // A null or empty tag string gives an empty array rather than a one-element array holding
        // "".
        if (TextUtils.isEmpty(szGameTags)) {
            return new String[0];
        }
        // The pipe is escaped because split takes a regex, and split drops trailing empty parts,
        // so "RPG||Online|" gives ["RPG", "", "Online"].
        return szGameTags.split("\\|");
    }

    /**
     * An int sum that getScore uses only as its zero guard.
     */
    private int getTotalScoreCount() {
        return i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt;
    }

    public void setAddInfo() {
        // This must come first because the switch below dereferences actionInfo only when
        // fromFriends is true.
        fromFriends = (actionInfo != null);

        String[] array = getSzGameTagsArray();
        // Tags are appended, so a second call to setAddInfo lists each tag twice.
        for (String tags : array) {
            tagsArray.add(tags);
        }

        // The int sum is widened to long here, and the same threshold of 5 is used by
        // enoughScoreStars.
        totalCommentCnt = i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt;
        if (totalCommentCnt >= 5) {
            // The weights 10, 8, 6, 4 and 2 are twice the star value, so with 3 five-star and 2
            // four-star ratings the result is (30 + 16) / 5 = 9.2, shown as "9.2". The default
            // locale may print a comma as the decimal mark.
            score = String.format(Locale.getDefault(), "%.1f", (float) (i5StarCnt * 10 + i4StarCnt * 8 + i3StarCnt * 6 + i2StarCnt * 4 + i1StarCnt * 2) / totalCommentCnt);
            showScore = true;
        } else {
            // The text means too few ratings, and showScore false lets the view hide the number.
            score = "评价过少";
            showScore = false;
        }

        if (fromFriends) {
            // Only 5 and 4 give a label (five stars and four stars), and any other value clears
            // it. When fromFriends is false, friendStar is left as it was.
            switch (actionInfo.getiActionValue()) {
                case 5:
                    friendStar = "五星";
                    break;
                case 4:
                    friendStar = "四星";
                    break;
                default:
                    friendStar = "";
                    break;
            }
        }
    }

    public boolean enoughScoreStars() {
        // Applies the same five-rating threshold as setAddInfo but sums the counts afresh instead
        // of reading totalCommentCnt.
        return (i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt) >= 5;
    }

    public float getScoreStars() {
        // Halves the 0–10 score back to a star scale, for example 9.2 becomes 4.6.
        return getScore() / 2;
    }

    public float getScore() {
        // This weighted sum is computed before the guard, and the guard below returns 0 when there
        // are no ratings, so nothing is divided by zero.
        int starCount = (i1StarCnt * 1 + i2StarCnt * 2 + i3StarCnt * 3 + i4StarCnt * 4 + i5StarCnt * 5);
        if (getTotalScoreCount() <= 0) {
            return 0;
        }

        // Doubling before the float division gives the unrounded form of setAddInfo's score: 3
        // five-star and 2 four-star ratings give starCount 23, and 23 * 2 / 5 = 9.2.
        return ((float) starCount) * 2 / (i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt);
    }

    /**
     * Gives the same result as getSzGameTagsArray and splits the string again on each call.
     */
    public String[] getTags() {
        if (TextUtils.isEmpty(szGameTags)) {
            return new String[0];
        }

        return szGameTags.split("\\|");
    }

    /**
     * Builds a new list on each call: the nonage icon comes first, then one text tag per split tag
     * in string order, then the 60 fps icon. Both icons are 46×14 dp converted to pixels.
     */
    public List<View> getTagViewList(Context context) {
        List<View> viewList = new ArrayList<>();

        if (isNonageProtect()) {
            viewList.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_nonage_protect,
                    DisplayUtil.DP2PX(46.0F), DisplayUtil.DP2PX(14.0F))
                    .build());
        }

        for (String tag : getTags()) {
            viewList.add(new TextTagBuilder(context, tag).build());
        }

        if (isSupport60Fps()) {
            viewList.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps,
                    DisplayUtil.DP2PX(46.0F), DisplayUtil.DP2PX(14.0F)).build());
        }

        return viewList;
    }

    /**
     * 是否支持下载
     */
    public boolean isDownloadValid() {
        // Both conditions must hold, so a non-empty URL with iAllowDownload 0 still counts as not
        // downloadable.
        return iAllowDownload == 1 && StringUtil.notEmpty(szDownloadUrl);
    }

    /**
     * 返回非空的下载链接，不支持或链接空则返回空串
     */
    public String getDownloadUrlIfAllowDownload() {
        return isDownloadValid() ? getSzDownloadUrl() : "";
    }

    public boolean isNonageProtect() {
        // Only the exact value 1 counts, so any other nonzero flag reads as false.
        return iChildGuard == 1;
    }

    public boolean isSupport60Fps() {
        // As with iChildGuard, only 1 enables the 60 fps tag in getTagViewList.
        return iHighFrame == 1;
    }

    public boolean isGiveTime() {
        // Follows the lease choice in getZennoRioInfo; no config counts as false.
        ZennoRioConfigBean zennoRioConfig = getZennoRioInfo();
        return zennoRioConfig != null && zennoRioConfig.isGiveTime();
    }

    /**
     * Holds a friend's action on the game, and setAddInfo reads only its iActionValue.
     */
    public static class ActionInfoBean {
        private String iQQ;
        private int iAction;
        private int iActionValue;
        private int iTargetID;
        private String szHeaderUrl;
        private String szNickName;

        public String getIQQ() {
            return iQQ;
        }

        public void setIQQ(String iQQ) {
            this.iQQ = iQQ;
        }

        public int getIAction() {
            return iAction;
        }

        public void setIAction(int iAction) {
            this.iAction = iAction;
        }

        public int getITargetID() {
            return iTargetID;
        }

        public void setITargetID(int iTargetID) {
            this.iTargetID = iTargetID;
        }

        /**
         * Both accessors read and write the iActionValue field, which is separate from iAction.
         */
        public int getiActionValue() {
            return iActionValue;
        }

        public void setiActionValue(int iActionValue) {
            this.iActionValue = iActionValue;
        }

        public String getSzHeaderUrl() {
            return szHeaderUrl;
        }

        public void setSzHeaderUrl(String szHeaderUrl) {
            this.szHeaderUrl = szHeaderUrl;
        }

        public String getSzNickName() {
            return szNickName;
        }

        public void setSzNickName(String szNickName) {
            this.szNickName = szNickName;
        }
    }
}
