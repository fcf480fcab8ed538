/*
 * Describes one game in a general game list, including ratings, counters, store fields and two
 * cloud-play configs. The getters and helpers turn these raw fields into UI values.
 * getAvailableZennoRioInfo picks which config to use, and isCloudPlayable checks the picked one.
 * createTagViews builds tag views from the high-frame flag and from getBadgeTexts, which depends
 * on iEnableLease and leaseZennoRioInfo.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.feed.model.GameConfig;
import app.ui.label.IconViewFactory;
import app.ui.tag.TagTextViewFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通用游戏列表详细信息
 */
public class SortOneGameBean implements Serializable {


    public long iGameID;
    public int iClassID;
    public int iChannel;
    public int iWeight;
    public int i1StarCnt;
    public int i2StarCnt;
    public int i3StarCnt;
    public int i4StarCnt;
    public int i5StarCnt;
    public float score;
    public int iAnchorCnt;
    public int iVideoCnt;
    public int iFocusCnt;
    public int iFocused;
    public int iFocusedIos;
    public int iFocusCntiOS;
    public int iSubscribeCnt;
    public int iSubscribed;
    public int iSubscribeCntiOS;
    public int iSubscribeWeight;
    public int iTotalPeople;
    public int iTotalValue;
    public int iReserveCnt;
    public int iReserveCntiOS;
    public int iSupportCnt;
    public int iWalkthroughCnt;
    public int iViewCnt;
    public int iDownloadCnt;
    public int iPlayedCnt;
    public int iPlayedCntiOS;
    public int iPlayedCntTV;
    public int iLaterCnt;
    public int iLaterCntiOS;
    public int iNeedGoogle;
    public int iGuildCnt;
    public int iLiveGameHotCnt;
    public int iGameRecommend;
    public int iUserSideDisplay;
    public int iGameStatus;
    public int iNetGame;
    public int iGameType;
    public int iUpdateFlag;
    public int iRecommendQQ;
    public int iAllowDownload;
    public int iAllowReserve;
    public int iPayReward;
    public int iLeaseCnt;
    public int iLeaseCntiOS;
    public int iChildGuard;
    public int iGameSize;
    public long iCommonFrameGameID;
    public String szGameName;
    public String szGameVer;
    public String szGameLang;
    public String szApkNameVer;
    public String szGameTags;
    public String szGameDesc;
    public String szGameBrief;
    public String szGameTagBrief;
    public String szGameIcon;
    public String szPackageName;
    public String szDeveloper;
    public String szGameCover;
    public String szGameFrom;
    public String szDownloadUrl;
    public String szIosDownloadUrl;
    public String szTestProductID;
    public String szGamePics;
    public String szRecommendPic;
    public String szGameSrcUrl;
    public String szGameVideo;
    public String dtEditSubWeightTime;
    public String dtSpiderTime;
    public String dtCreateTime;
    public String dtGameVisibleTime;
    public String dtRecommendTime;
    public String dtGameUpdateTime;
    public int iPubMsgSend;
    public int playState;
    /**
     * Adds the "支持放置" badge only when it is 1 and leaseZennoRioInfo is also set.
     */
    public int iEnableLease;
    public ZennoRioConfigBean leaseZennoRioInfo;
    public int iEnableZennoRio;
    public ZennoRioConfigBean zennoRioInfo;
    /**
     * Only the value 1 counts as high frame rate.
     */
    public int iHighFrame;
    public GameConfig.TimeGameInfo time_game;
    public int iEnableScore;

    /**
     * When both configs exist, the first one with iEnableStatus == 1 wins, checking zennoRioInfo
     * before leaseZennoRioInfo. If neither is enabled, zennoRioInfo is returned anyway. When
     * only one exists it is returned, and when both are null the result is null.
     */
    public ZennoRioConfigBean getAvailableZennoRioInfo() {
        ZennoRioConfigBean available;

        // For example, zennoRioInfo with status 0 and the lease config with status 1 returns the
        // lease config.
        if (zennoRioInfo != null && leaseZennoRioInfo != null) {
            if (zennoRioInfo.iEnableStatus == 1) {
                available = zennoRioInfo;
            } else if (leaseZennoRioInfo.iEnableStatus == 1) {
                available = leaseZennoRioInfo;
            } else {
                available = zennoRioInfo;
            }
        } else {
            // 全为null, 或者二者有一个为null
            available = zennoRioInfo == null ? leaseZennoRioInfo : zennoRioInfo;
        }

        return available;
    }

    /**
     * At most one badge can be produced here, so the list has zero or one entry.
     */
    public List<String> getBadgeTexts() {
        List<String> badgeList = new ArrayList<>();
        if (iEnableLease == 1 && leaseZennoRioInfo != null) {
            badgeList.add("支持放置");
        }
        return badgeList;
    }

    public long getGameId() {
        return iGameID;
    }

    public int getGameType() {
        return iGameType;
    }

    public String getGameBrief() {
        return szGameBrief;
    }

    public String getGameCover() {
        return szGameCover;
    }

    public String getGameIcon(){
        return szGameIcon;
    }

    public String getGameName() {
        return szGameName;
    }

    /**
     * The 60 fps icon comes first, then one styled text tag per badge, with sizes converted from
     * dp to pixels.
     */
    public List<View> createTagViews(Context context) {
        List<View> viewList = new ArrayList<>();
        if(isHighFrameRate()) {
            viewList.add(new IconViewFactory(context, R.mipmap.app_tag_icon_60_fps, DisplayUtil.DP2PX(47.0f), DisplayUtil.DP2PX(14.0f)).createView());
        }
        for (String badge : getBadgeTexts()) {
            int cornerRadius = DisplayUtil.DP2PX(3.0f);
            int textSize = DisplayUtil.DP2PX(10.0f);
            viewList.add(new TagTextViewFactory(context, badge).setTextSize(textSize).setTextColorRes(R.color.gu_color_237)
                    .setBackgroundColorRes(R.color.gu_color_237).setCornerRadius(cornerRadius).createView());
        }
        // The list is capped at four views. subList returns a view backed by the full list, not a
        // copy.
        if(viewList.size() > 4){
            viewList = viewList.subList(0,4);
        }
        return viewList;
    }

    public String getTagsDisplay() {
        // szGameTags must be non-null or a NullPointerException is thrown. For example, "RPG|策略"
        // becomes "RPG/策略".
        return szGameTags.replace("|", "/");
    }

    public boolean isDownloadable() {
        // Only the value 2 means downloadable; any other value, including 1, returns false.
        return iAllowDownload == 2;
    }

    public boolean isCloudPlayable() {
        // Checks only the config chosen by getAvailableZennoRioInfo, and returns false when
        // neither config exists.
        ZennoRioConfigBean info = getAvailableZennoRioInfo();
        return info != null && info.isPayReward();
    }

    public boolean isHighFrameRate() {
        return iHighFrame == 1;
    }
}
