/*
 * Holds one game entry from a list as public fields, with helpers that derive display data from
 * them. The lease and cloud flags decide which config getZennoRioInfo returns, which play-type
 * labels are built, and the cloud type, 3 for lease and 2 otherwise. Those labels join the
 * child-guard and 60 fps icons in a tag view list capped at four. The pipe-separated tag string is
 * reshaped for display, and extInfo is parsed lazily from szExtInfo.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.tag.ImageTagBuilder;
import com.tencent.gamermm.ui.widget.tagnew.TextTagView;

import java.util.ArrayList;
import java.util.List;

public class GameListBean {
    public int iBitRateNormal;
    public int iBitRateHigh;
    public int iBitRateSuper;
    public int iChannel;
    public int iGameID;	//游戏Id
    public int iGameType;
    public int iClassID; // 游戏分类
    public int iGuildCnt;
    public int iVideoCnt;
    public int iLaterCnt;
    public int iAnchorCnt;
    public int iWalkthroughCnt;
    public int iSupportCnt;
    public int iUserSideDisplay;
    public int iSubscribed;
    public int iSubscribeCnt;
    public int iSubscribeCntiOS;
    public int iSubscribeWeight;
    public int iDownloadCnt;
    public int iFocusCnt;
    public int iFocusCntiOS;
    public long iRecommendQQ;
    public int iLeaseCnt;
    public int iLeaseCntiOS;
    public int iReserveCnt;
    public int iReserveCntiOS;
    public int iTotalPeople;
    public int iTotalSubscribeCnt;
    public int iLaterCntiOS;
    public int iTotalValue;
    public String dtGameUpdateTime;
    public String dtGameVisibleTime;
    public String dtRecommendTime;
    public String dtSpiderTime;
    public String dtEditSubWeightTime;
    public String szTestProductID; //试玩appid
    public int iEnableStatus;
    public String szGameFrom;//游戏来源
    public int iAllowReserve; // 是否支持添加预约
    public int iEnableTest; //是否可试玩
    public int iNetGame; //是否网络游戏
    public int iNeedGoogle; //是否需要谷歌
    public String szGameTagBrief; //游戏标签名  head告警语
    public int iHighFrame; //高帧
    public long iCommonFrameGameID;
    public int iChildGuard; //未成年保护标签
    public int iDirection; //横、竖屏 0竖屏；1横屏
    public int iGameRecommend; //游戏推荐状态：1推荐游戏，2普通游戏
    public int bgColor;
    public int iCanSpeedUp;//可加速
    public String szGameSrcUrl; // 游戏专区
    public String szGameVer;
    public long iLiveGameSubscribeCnt;
    public long iLiveGameHotCnt;
    public int iPayReward;
    public int iPubMsgSend;
    public int iGameStatus;	//游戏状态，0草稿，1正常，2删除
    public int iEnableZennoRio;//标识是否云游戏
    public ZennoRioConfigBean zennoRioInfo;//云游戏详情
    public int playState;
    public int iKeepLiveTimeTip; // 离开等待页是否开启安抚浮层,1打开,其他关闭
    public String szGamePics;	//游戏截图url列表，前2个为大图，其余为小图
    public String szGameDesc;	//游戏描述（预留）
    public String szGameLang;	//游戏语言范围（预留）
    public int iGameSize;	    //游戏包大小	单位M
    public String szGameVideo;
    public String szGameCover;
    public String szGameBrief;//游戏简介
    public String szGameName;	//游戏名称
    public String szGameIcon;	//游戏图标url
    public String szGameTags;//用"|"隔开
    public String szDeveloper; //开发者
    public String szDownloadUrl; //游戏下载地址
    public String szDownloadPkgName; // 微端游戏包名
    public String szApkNameVer;
    public String szPackageName;
    public int i5StarCnt;//五星数
    public int i4StarCnt;//四星数
    public int i3StarCnt;//三星数
    public int i2StarCnt;//二星数
    public int i1StarCnt;//一星数
    public int iPlayedCnt;
    public int iViewCnt;
    public int iWeight;  //权重
    public int iHotScore;//热度值
    public int iEnableScore;//游戏计分 0不计分 1计分
    public String szIosDownloadUrl; //iOS游戏下载地址
    public String szMoreTimeUrl; //白名单用户加时页面URL
    /**
     * Stays null until getExtInfo fills it from szExtInfo, unless it is set directly.
     */
    public ExtInfo extInfo;
    public String szExtInfo;

    public String dtCreateTime;

    public int iPlayedCntiOS;
    public int iPlayedCntTV; //tv在线人数

    public String szRecommendPic;

    public int iLeaseEnableAutoLogin;  //是否支持免号玩
    public int iUpdateFlag/*可更新类型 1最新迭代 2继续迭代列表*/;
    public int iCanPushTimeTip; //进入游戏页是否需要推送，赠送时长提醒
    public String activityTitle; //活动入口标题
    public String activityType; //活动入口类型：1新人福利，2回归拉新，3好友邀请 可组合
    public int iEnableLease; //标识是否租赁
    public int iEnableAutoLogin; //是否支持免号玩
    public int iAllowDownload; //是否支持下载
    public String szLeaseDownloadPkgName;
    public ZennoRioConfigBean leaseZennoRioInfo;

    public boolean isAppointmentValid() {
        return iAllowDownload == 2;
    }

    public boolean isAppointed() {
        return iSubscribed == 1;
    }

    public ExtInfo getExtInfo() {
        // Parsing runs only while the cached object is null; a malformed string is replaced by a
        // default ExtInfo, so later calls skip parsing.
        if (extInfo == null) {
            try {
                extInfo = JsonUtil.fromJson(szExtInfo, ExtInfo.class);
            } catch (JsonSyntaxException e) {
                extInfo = new ExtInfo();
            }
        }
        return extInfo;
    }
    public int getCloudType(){
        // Lease-enabled games map to 3, the lease type that
        // GameFavoriteBean.getCorrespondingZennoRioConfig tests for; every other flag value maps
        // to 2.
        if (iEnableLease != 1){
            return 2;
        }
        return 3;
    }

    public String getSzGameTags() {
        // szGameTags must be non-null here; e.g. "RPG|Card" becomes "RPG/Card". The pipe is
        // escaped because replaceAll takes a regex.
        return szGameTags.replaceAll("\\|", "/");
    }

    /**
     * Keeps at most three tags: the first two joined by "/", the third only if the result stays
     * within 11 chars; e.g. "RPG|War|SLG" → "RPG/War/SLG" (7+1+3 fits), while "RPG|Card|SLG"
     * → "RPG/Card" (8+1+3 does not).
     */
    public String getShortTags() {
        String shortTags = szGameTags;
        // A string with no pipe, including null or a single tag, is returned unchanged.
        if (shortTags != null && shortTags.contains("|")) {
            String[] tags = shortTags.split("\\|");
            if (tags != null) {
                StringBuffer stringBuffer = new StringBuffer();
                // Tags after the third are ignored; the first two are always kept whatever their
                // length.
                int len = Math.min(3, tags.length);
                for (int i = 0; i < len; i++) {
                    if (i == 2) {
                        if ((stringBuffer.length() + 1 + tags[i].length()) <= 11) {
                            stringBuffer.append("/");
                            stringBuffer.append(tags[i]);
                        }
                    } else {
                        stringBuffer.append(tags[i]);
                        // The slash follows only the first tag, so with exactly two tags "A|B"
                        // gives "A/B" with no trailing separator; the third tag brings its own
                        // slash.
                        if (i == 0) {
                            stringBuffer.append("/");
                        }
                    }
                }
                shortTags = stringBuffer.toString();
            }
        }
        return shortTags;
    }

    public List<String> getZennoRioPlayTypeArray() {
        List<String> data = new ArrayList<>();
        // Each config is checked only when its flag is 1 and it is non-null. The auto-login flag
        // is read from the config itself, unlike GameFavoriteBean, which reads its own field.
        if (iEnableZennoRio == 1 && zennoRioInfo != null) {
            boolean support_free = zennoRioInfo.iEnableAutoLogin == 0;//是否支持免号
            if (support_free) {
                data.add("免号玩");
            }
        }
        if (iEnableLease == 1 && leaseZennoRioInfo != null) {
            boolean support_free = leaseZennoRioInfo.iEnableAutoLogin == 0;//是否支持免号
            if (support_free) {
                data.add("免号玩");
            }
            // Every active lease config adds the placement label, whatever its auto-login setting.
            data.add("支持放置");
        }
        return data;
    }

    /*
     * 标签视图列表，最多4个
     */
    public List<View> getTagViewList(Context context) {
        List<View> views = new ArrayList<>();
        // Icons come first, child guard then 60 fps. The play-type labels follow as text tags with
        // 10 dp text and 3 dp corners.
        if (isNonageProtect()) {
            views.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_nonage_protect, DisplayUtil.DP2PX(46), DisplayUtil.DP2PX(14)).build());
        }

        if (isSupport60Fps()) {
            views.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps, DisplayUtil.DP2PX(47), DisplayUtil.DP2PX(14)).build());
        }
        List<String> tags = getZennoRioPlayTypeArray();
        for (String tag : tags) {
            float radius = 3f;
            int textSize = DisplayUtil.DP2PX(10);
            views.add(new TextTagView(context, tag)
                    .setTextSize(textSize)
                    .setTextColor(R.color.gu_skin_color_000)
                    .setBackgroundColor(R.color.gu_skin_color_000)
                    .setCornerRadius(DisplayUtil.DP2PX(radius))
                    .build());
        }
        // Anything past four is cut with subList, which returns a view backed by the list rather
        // than a copy; e.g. two icons and three labels yield both icons and the first two labels.
        return views.size() > 4 ? views.subList(0, 4) : views;
    }

    public ZennoRioConfigBean getZennoRioInfo() {
        // Lease takes priority over cloud when both flags are 1; null comes back when neither flag
        // is 1.
        if (iEnableLease == 1) {
            return leaseZennoRioInfo;
        }
        if (iEnableZennoRio == 1) {
            return zennoRioInfo;
        }
        return null;
    }

    public boolean isGiveTime() {
        ZennoRioConfigBean zennoRioInfo = getZennoRioInfo();
        // False when no config is active.
        return zennoRioInfo != null && zennoRioInfo.isGiveTime();
    }

    /*
     * 是否未成年保护
     */
    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }

    /*
     * 是否支持60帧
     */
    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }

}
