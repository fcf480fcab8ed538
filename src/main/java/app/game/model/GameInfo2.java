/*
 * Game record used as a PageModel item, mostly filled from a backend response, with private fields
 * read through getters. It chooses the active cloud configuration from iEnableLease, and that
 * choice drives isCloudPlayable. It also builds tag views from the '|'-separated szGameTags, plus
 * a 60 fps icon when iHighFrame is 1. itemType defaults to 1, the value of TYPE_RECOMMEND_GAME.
 */
package app.game.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import app.base.state.PageModel;
import app.feed.model.GameConfig;
import app.ui.label.BackgroundTextViewFactory;
import app.ui.label.IconViewFactory;

import java.util.ArrayList;
import java.util.List;

public class GameInfo2 implements PageModel {

    /**
     * 搜索
     */
    public static final int TYPE_SEATCHBAR = 0;
    /**
     * 推荐游戏
     */
    public static final int TYPE_RECOMMEND_GAME = 1;

    /**
     * 每日一猜
     */
    public static final int TYPE_DAILY_FIND_GAME = 2;

    /**
     * 推荐达人
     */
    public static final int TYPE_RECOMMEND_PLAYER = 3;

    @GqlSchemeIgnore
    public int itemType = 1;

    private int iUpdateFlag;
    private int i1StarCnt;
    private int i2StarCnt;
    private int i3StarCnt;
    private int i4StarCnt;
    private int i5StarCnt;
    private int iDownloadCnt;
    private String szDeveloper;
    private String szPackageName;
    private String dtGameUpdateTime;
    private String szGameName;
    private String szGameIcon;
    private String szDownloadUrl;
    private String szRecommendPic;
    @GqlSchemeIgnore
    private String szGameDesc;
    @GqlSchemeIgnore
    private String szGameBrief;
    private String szGameTags;
    private int iGameID;
    private String szGameSrcUrl;
    private int iGameStatus;
    private int iGameSize;
    private int iGameRecommend;
    private String szGameVer;
    @GqlSchemeIgnore
    public int iType;
    public String szStartID;
    @GqlSchemeIgnore
    public int iWaterMark;
    @GqlSchemeIgnore
    public int iFreeCnt;
    @GqlSchemeIgnore
    public int iLimitType;
    @GqlSchemeIgnore
    public int iAllowAnchor;
    @GqlSchemeIgnore
    public int iDirection;
    public long iCommonFrameGameID;
    @GqlSchemeIgnore
    public String szGameMatrixID;
    private String dtSpiderTime;
    private String dtCreateTime;
    private String dtRecommendTime;
    @GqlSchemeIgnore
    public List<ContentResponse> changWangBanners;
    @GqlSchemeIgnore
    private String szGamePics;
    public int iSubscribed;
    public int iAllowDownload;
    public int iCloudType;
    public int iGameType;
    public int iChildGuard;
    public int iHotScore;
    public int iHighFrame;
    public int iEnableLease;
    public int iEnableAutoLogin;
    public int iEnableStatus;
    @GqlSchemeIgnore
    public int iEnableZennoRio;
    public int iReserved;

    public GameConfig.TimeGameInfo time_game;


    public static class ActionInfo {
        private int iAction;
        private String iQQ;
        private int iActionValue;
        private int iTargetID;
        private String szNickName;
        private String szHeaderUrl;
    }

    @GqlSchemeIgnore
    public ActionInfo actionInfo;

    /**
     * Client-side display fields with non-null defaults: not from friends, no tags, empty score
     * shown, empty friend star and zero comments.
     */
    @GqlSchemeIgnore
    public Boolean fromFriends = false;
    @GqlSchemeIgnore
    public List<String> tagsArray = new ArrayList<>();
    @GqlSchemeIgnore
    public String score = "";
    @GqlSchemeIgnore
    public Boolean showScore = true;
    @GqlSchemeIgnore
    public String friendStar = "";
    @GqlSchemeIgnore
    public long totalCommentCnt = 0;

    /**
     * iEnableLease 1 selects leaseZennoRioInfo, 0 selects zennoRioInfo, and any other value gives
     * null. The chosen bean may itself be null if the response left it out.
     */
    public ZennoRioConfigBean getActiveCloudConfig() {
        return iEnableLease == 1 ? leaseZennoRioInfo : iEnableLease == 0 ? zennoRioInfo : null;
    }

    public ZennoRioConfigBean zennoRioInfo;
    public ZennoRioConfigBean leaseZennoRioInfo;

    @GqlSchemeIgnore
    public List<TelsaLiaInfo> playMethods;

    public int getHotScore() {
        return iHotScore;
    }

    public int getGameId() {
        return iGameID;
    }

    public String getDownloadUrl() {
        return this.szDownloadUrl;
    }

    public String getGameBrief() {
        return this.szGameBrief;
    }

    public String getGameDesc() {
        return this.szGameDesc;
    }

    public String getGameIcon() {
        return this.szGameIcon;
    }

    public String getGameName() {
        return this.szGameName;
    }

    public String getGameTags() {
        return this.szGameTags;
    }

    /**
     * Builds one BackgroundTextViewFactory view per tag, in splitGameTags order; 'RPG|Idle' gives
     * two views. A high-frame game then gets one extra 46x14 dp icon view at the end. Unlike
     * VersionInfo.buildTagViews, the number of views is not capped.
     */
    public List<View> buildTagViews(Context context) {
        List<View> views = new ArrayList<>();
        for (String tag : splitGameTags()) {
            views.add(new BackgroundTextViewFactory(context, tag).createView());
        }

        if (isHighFrame()) {
            views.add(new IconViewFactory(context,
                    R.mipmap.app_tag_icon_60_fps,
                    DisplayUtil.DP2PX(46), DisplayUtil.DP2PX(14))
                    .createView());
        }

        return views;
    }

    public String[] splitGameTags() {
        // Null or empty szGameTags gives an empty array rather than split's single empty string,
        // so no blank tag is produced.
        return TextUtils.isEmpty(szGameTags) ? new String[0] : szGameTags.split("\\|");
    }

    public int getEnableStatus() {
        return this.iEnableStatus;
    }

    /**
     * True only when an active cloud config exists and reports isPayReward, so an iEnableLease
     * other than 0 or 1 always gives false.
     */
    public boolean isCloudPlayable() {
        ZennoRioConfigBean activeCloud = getActiveCloudConfig();
        return activeCloud != null && activeCloud.isPayReward();
    }

    /**
     * Only the exact value 1 counts as high frame; 0 and every other code do not.
     */
    public boolean isHighFrame() {
        return iHighFrame == 1;
    }
}
