/*
 * Holds one game entry in the appointment ranking as sent by the server, with Android and iOS
 * counters kept in separate fields. Helpers add those counters across platforms and turn flag
 * fields, where 1 means on, into booleans. Others split the pipe-separated tag string, read the
 * planned release time from the JSON in szExtInfo, and build the image tags shown beside a game
 * for a given Context.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.tag.ImageTagBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏预约榜单 列表数据类
 */
public class AppointmentBean {


    public String szGameTags;
    public long iGameID;
    public long iClassID;
    public String szGameName;
    public String szGameCover;
    public String szGameIcon;

    public String szDeveloper;
    public String szPlayType;
    public String szGameFrom;
    public String szGamePics;
    public String szGameDesc;
    public String szGameVer;
    public String szGameSrcUrl;
    public String szGameBrief;

    public int iPlayedCnt;
    public int iLeaseCnt;
    public int iReserveCnt;
    public int iSubscribeCnt;
    public int iSupportCnt;
    public int iFocusCnt;
    public int iViewCnt;
    public int iDownloadCnt;
    public String dtCreateTime;
    public String dtSpiderTime;
    public String dtActionTime;

    public String dtRecommendTime;
    public String dtGameUpdateTime;
    public String dtGameVisibleTime;
    public int iGameStatus;

    public int iUpdateFlag;
    public String szGameMatrixID;
    public int iReserved;

    public int iAllowDownload;

    public int iAllowReserve;
    public String szGameLang;
    public String szIosDownloadUrl;

    public int iPlayedCntiOS;
    public int iLeaseCntiOS;
    public int iSubscribeCntiOS;
    public int iReserveCntiOS; //预约人数 ios
    public int iLaterCnt;
    public int iLaterCntiOS;
    public int iGuildCnt;
    public int iGameSize;

    public int iFocusCntiOS;
    public int iNeedGoogle;
    public String szTestProductID;
    public int iScore;
    public int iEnableScore;
    public int iPubMsgSend;
    public int iGameRecommend;
    public String szRecommendPic;
    public String iRecommendQQ;
    public int i5StarCnt;
    public int i4StarCnt;
    public int i3StarCnt;
    public int i2StarCnt;
    public int i1StarCnt;
    public int iGameType;
    public int iWeight;
    public int iNetGame;

    public int iDirection;
    public int iMobileType;
    public int iHighFrame;//高帧率 0 不支持 1 支持

    public int iChannel;
    public int iVideoCnt;
    public int iWalkthroughCnt;
    public String szGameVideo;
    public String szPackageName;
    public int iAnchorCnt;
    public String szExtInfo;
    public int iFocused;


    public int iSubscribed;
    public int iSubscribedIOS;
    public int iChildGuard;
    public int iFocusediOS;
    public ExtInfo extInfo;

    public int iUserSideDisplay;
    public String szApkNameVer;
    public String szDownloadUrl;

    /**
     * Starting szExtInfo at "" lets getPlanToReleaseTime call equals on it without a null check
     * for objects built through this constructor.
     */
    public AppointmentBean() {
        szExtInfo = "";
    }

    /**
     * Parses szExtInfo through JsonUtil on every call and stores the result in extInfo. Both "{}"
     * and "" skip parsing and give "", as does a parsed object with no downloadInfo.
     */
    public String getPlanToReleaseTime() {
        if (!this.szExtInfo.equals("{}") && !this.szExtInfo.equals(""))
        {
            extInfo = JsonUtil.fromJson(this.szExtInfo, ExtInfo.class);
            if (extInfo.downloadInfo != null)
            {
                return extInfo.downloadInfo.dtPlanToReleaseTime;
            }
        }
        return "";
    }

    public int getIReserved() {
        return iReserved;
    }

    public void setIReserved(int iReserved) {
        this.iReserved = iReserved;
    }

    public String getTag() {
        // The pipe is escaped because replaceAll takes a regex; "a|b" becomes "a/b".
        return szGameTags.replaceAll("\\|", "/");
    }

    /**
     * Adds image tags in a fixed order, nonage protection before 60 fps, each sized in dp
     * converted to pixels. The returned list is cut to its first four entries when longer.
     */
    public List<View> getTagViewList(Context context) {
        List<View> list = new ArrayList<>();
        if (isNonageProtect()) {
            list.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_nonage_protect, DisplayUtil.DP2PX(46), DisplayUtil.DP2PX(14)).build());
        }
        if (isSupport60Fps()) {
            list.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps, DisplayUtil.DP2PX(47), DisplayUtil.DP2PX(14)).build());
        }
        return list.size() > 4 ? list.subList(0,4) : list;
    }

    /**
     * 获取游戏所有平台的关注量
     */
    public int getAllPlatformFocusCnt() {
        // Adds the Android and iOS focus counts.
        return iFocusCnt + iFocusCntiOS;
    }

    /**
     * 获取游戏所有平台的预约量
     */
    public int gatAppPlatformReserveCnt() {
        // Adds the iOS and Android reservation counts into one total.
        return iReserveCntiOS + iReserveCnt;
    }

    /**
     * Only exactly 1 counts as subscribed.
     */
    public boolean isAppointed() {
        return iSubscribed == 1;
    }

    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }

    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }

}
