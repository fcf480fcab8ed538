/*
 * Holds one game's recommendation-page data as public fields and derives display values from them
 * on demand. Many getters parse a raw field on first call and cache the result in a transient
 * field. The raw fields include the pipe-separated tags, pictures and languages, the szApkNameVer
 * JSON of APK details and the szExtInfo JSON. Rating, size and play-type helpers feed
 * getTagViewList, which turns flags into tag views. updateApkInfo rewrites the download fields and
 * szApkNameVer from a channel APK record.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.ui.widget.tag.ImageTagBuilder;
import com.tencent.gamermm.ui.widget.tagnew.TextTagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRecommendDetailBean {

    public static final int MOBILE_GAME_TYPE = 0;
    public static final int PC_GAME_TYPE = 1;

    public int iGameID;
    public long iRecommendQQ;
    public long iQQGroup;
    public int iFocusCnt;// 关注数
    public int iVideoCnt;// 发布视频数量
    public String szRecommendPic;// display user_info_show_head_url
    public String szGameName;
    public String szGameIcon;// game_icon
    public String szGameBrief;// short title
    public String szGameCover;
    public long iGameSize;
    public String szGameVer;
    public String szGameDesc;// userSide game_intro
    public String szGameSrcUrl;
    public String szDownloadUrl;
    public String szDownloadPkgName;
    public String szPackageName;
    public int iChannel;
    public String szGameTags;// game_tag
    public String szGameFrom;// home_country
    public String szDeveloper;// developer
    public String szGameLang;
    public String szGameVideo;// movie_url
    public int iEnableScore;
    public int i1StarCnt;
    public int i2StarCnt;
    public int i3StarCnt;
    public int i4StarCnt;
    public int i5StarCnt;
    public RecommenderInfoBean recommenderInfo;
    public int iDownloadCnt;
    public int iHotScore;
    public int iAnchorCnt;
    public int iGuildCnt;
    public int iWalkthroughCnt;
    public int iAllowDownload;//是否允许下载 1 支持下载 2支持预约 3 空都不支持
    public int iReserved;//预约按钮是否已被按下（0 是 -1 负数为预约剩余名额，不可按； 其他未预约）
    public int iFocused;
    public int iReserveCnt;// reserve count
    public int iLaterCnt; //  later count
    public int iLaterCntiOS;
    public int iPlayedCntiOS;
    public int iSubscribeCnt;
    public int iFocusCntiOS;
    public int iSubscribeCntiOS;
    public int iFocusediOS;
    public int iReserveCntiOS;
    public int iSupportCnt;
    public int iGameStatus;
    public int iUpdateFlag;
    public int iUserSideDisplay; //游戏是否在用户态展示（0，没有图标（但是家长或者卖点后台有展示）， 1 ，首页图标，2，仅首页banner，3仅卖点banner， 4，首页banner+卖点；）
    public int iViewCnt; // 游戏页面访问量
    public int iLeaseCntiOS;
    public int iPlayedCnt; // 已玩过
    public String dtCreateTime;// 该游戏在后台创建的时间
    public int iGameRecommend; // 是否推荐到游戏库
    public int iNetGame; //是否是联网游戏，这个可以影响到该游戏的统计页面，比如家长等联网游戏的时长就要比普通游戏多统计 ，客户端敬请注意
    public int iClassID; // 1安卓， 2，iOS, 3PC, 4,fbcloudgame, 5 tencentcloudgame
    public int iGameType; // 0 手游 1 PC
    public int iAllowReserve;

    // 只有fb_zennorio_config/full_mgr/index时才会获取这组字段
    public int iEnableAutoLogin;   // 是否免扫码登录
    public int iHighFrame;         // 是否支持60帧 1是
    public int iBitRateNormal;     // 普清码率
    public int iBitRateHigh;       // 高清码率
    public int iBitRateSuper;      // 超清码率
    public int iDirection;         // 游戏屏幕方向 1横屏 0竖屏
    public int iGravity;           // 1支持重力感应， 0不支持
    public int iChildGuard;        // 是否支持青少年防沉迷， 1支持 0不支持
    public String szTestProductID; // 若该字段不为空代表云游戏内测，需要走内测流程。
    /**
     * Marked transient, so Gson and Java serialization skip these three; the getters below fill
     * them lazily from szApkNameVer, falling back to szDownloadUrl.
     */
    public transient String apkVersionName;
    public transient String packageName;
    public transient String downloadFileMd5;
    public String dtSpiderTime;
    public String dtRecommendTime;// 是否设置的游戏推荐时间
    public ExtInfo extInfo;
    public String szExtInfo;
    public String dtGameVisibleTime;// 何时对用户可见，可记录到数据库。用户首次看到时，弹出推荐提示，比如TOP1游戏
    public UfoBannerCommonBaseBean giftBaseBean;

    public ZennoRioConfigBean zennoRioInfo;
    public ZennoRioConfigBean testZennoRioInfo;

    public int iLeaseEnableAutoLogin; // 支持自动登录，==1表示不需要扫码授权登录
    public ZennoRioConfigBean leaseZennoRioInfo; // 支持放置逻辑
    public String szLeaseDownloadPkgName;

    public long iLiveGameSubscribeCnt; // 游戏预约人数
    public long iLiveGameHotCnt; // 游戏热度
    public String dtGameUpdateTime;

    public UfoBannerCommonBaseBean ufoBannerCommonBaseBean;

    /**
     * True when at least one of ufoBannerCommonBaseBean and giftBaseBean is non-null and its
     * getBanner2List() has an item; false only when both are null or have empty lists.
     */
    public boolean isShowGiftTab() {
        return !((ufoBannerCommonBaseBean == null || ufoBannerCommonBaseBean.getBanner2List().size() < 1)
                && (giftBaseBean == null || giftBaseBean.getBanner2List().size() < 1));
    }

    /**
     * Lazy caches for the getters below; being transient, they are skipped by Gson and Java
     * serialization, so a freshly parsed bean starts with them unset.
     */
    private transient String[] gameTags;

    private transient String[] gamePics;

    private transient List<String> gamePicList;

    private transient String[] gameLanguageGoogle;

    /**
     * Zero doubles as "not yet computed", so a game with no ratings re-sums the star buckets on
     * every call.
     */
    private transient int scoreCount;

    private transient float score;

    private transient String gameSizeMB;

    /**
     * JSON string read for szNewApkMD5, szOriginApkMD5, szPackageName and szVerName; the empty
     * default does not parse, so each getter below takes its fallback until updateApkInfo fills
     * it.
     */
    public String szApkNameVer = "";

    public GameRecommendScoreCommentBean myComment;

    public int iLeaseCnt;

    public int iEnableLease;

    public int iEnableZennoRio;

    public String szGamePics;

    public long getSubscribeCnt() {
        return iLiveGameSubscribeCnt;
    }

    /**
     * Parses szExtInfo on first call and caches it; malformed JSON yields an empty ExtInfo rather
     * than an exception.
     */
    public ExtInfo getExtInfo() {
        if (extInfo == null) {
            try {
                extInfo = JsonUtil.fromJson(szExtInfo, ExtInfo.class);
            } catch (JsonSyntaxException e) {
                extInfo = new ExtInfo();
            }
        }
        return extInfo;
    }

    /**
     * Splits on the pipe character, which must be escaped because | means alternation in a regex;
     * "RPG|Action" gives two entries. szGameTags must be non-null on the first call, and the array
     * is cached after it.
     */
    public String[] getSzGameTags() {
        if (gameTags == null) {
            gameTags = szGameTags.split("\\|");
        }
        return gameTags;
    }

    public void setSzGameTags(String szGameTags) {
        this.szGameTags = szGameTags;
    }

    public void setComment(GameRecommendScoreCommentBean myComment) {
        this.myComment = myComment;
    }

    /**
     * Swaps each pipe for a slash, so "RPG|Action" becomes "RPG/Action"; getGameTagsForVideo pads
     * the slash with spaces instead.
     */
    public String getTagsString() {
        return szGameTags.replace('|', '/');
    }

    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }

    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }

    public String getGameTagsForVideo() {
        return szGameTags.replace("|", " / ");
    }

    public String getSzGameDesc() {
        return szGameDesc;
    }

    public void setSzGameDesc(String szGameDesc) {
        this.szGameDesc = szGameDesc;
    }

    public void setIFocused(int iFocused) {
        this.iFocused = iFocused;
    }

    public void setIReserved(int iReserved) {
        this.iReserved = iReserved;
    }

    /**
     * Same pipe split as the tags; gamePicList copies it into a new ArrayList so callers can add
     * or remove entries, which the fixed-size Arrays.asList view would reject.
     */
    public String[] getSzGamePics() {
        if (gamePics == null) {
            gamePics = szGamePics.split("\\|");
        }
        return gamePics;
    }

    public List<String> gamePicList() {
        if (gamePicList == null) {
            gamePicList = new ArrayList<>(Arrays.asList(getSzGamePics()));
        }
        return gamePicList;
    }

    /**
     * Splits szGameLang on pipes and, when iNeedGoogle is 1, appends one extra label entry.
     * toArray gets the split array as a size hint: with the label it is one slot too small, so a
     * longer array is allocated; without the label the split array is refilled in place. The
     * result is cached.
     */
    public String[] gameLanguageAndGoogle() {
        if (gameLanguageGoogle == null) {
            gameLanguageGoogle = szGameLang.split("\\|");
            List<String> arrList = new ArrayList<>();
            Collections.addAll(arrList, gameLanguageGoogle);
            if (iNeedGoogle == 1) {
                arrList.add("需谷歌框架 \u2B07");
            }
            gameLanguageGoogle = arrList.toArray(gameLanguageGoogle);
        }
        return gameLanguageGoogle;
    }

    /**
     * Treats iGameSize as bytes and formats mebibytes to two decimals in the default locale, e.g.
     * 5242880 gives "5.00MB"; some locales print a comma as the decimal separator. Cached after
     * the first call.
     */
    public String getGameSizeMB() {
        if (gameSizeMB == null) {
            float target = iGameSize / 1024f / 1024f;
            gameSizeMB = String.format(Locale.getDefault(), "%.2f", target) + "MB";
        }
        return gameSizeMB;
    }

    /**
     * Reads szNewApkMD5 from the szApkNameVer JSON. A parse failure or a missing key both throw
     * JSONException and fall back to a value derived from szDownloadUrl. The result is cached once
     * non-null.
     */
    public String getDownloadFileMd5() {
        try {
            if (downloadFileMd5 == null) {
                JSONObject object = new JSONObject(szApkNameVer);
                downloadFileMd5 = object.getString("szNewApkMD5");
            }
        } catch (JSONException e) {
            downloadFileMd5 = StringUtil.getMD5FromUrlEncodeString(szDownloadUrl);
        }
        return downloadFileMd5;
    }

    /**
     * Same JSON lookup for szPackageName; besides a JSON failure, an empty or null value also
     * falls back to the package name derived from szDownloadUrl.
     */
    public String getPackageName() {
        try {
            if (packageName == null) {
                JSONObject object = new JSONObject(szApkNameVer);
                packageName = object.getString("szPackageName");
            }
        } catch (JSONException e) {
            packageName = StringUtil.getPackageNameFromUrl(szDownloadUrl);
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = StringUtil.getPackageNameFromUrl(szDownloadUrl);
        }
        return packageName;
    }

    private transient String originApkMd5;

    /**
     * Unlike the other szApkNameVer getters, this one has no URL fallback: a parse failure or a
     * missing key caches an empty string.
     */
    public String getOriginApkMd5() {
        try {
            if (originApkMd5 == null) {
                JSONObject object = new JSONObject(szApkNameVer);
                originApkMd5 = object.getString("szOriginApkMD5");
            }
        } catch (JSONException e) {
            originApkMd5 = "";
            e.printStackTrace();
        }
        return originApkMd5;
    }

    /**
     * Takes szVerName and drops the last dot-separated segment when it is not all digits:
     * "2.1.0.beta" becomes "2.1.0", while "2.1.0" stays. replace removes every occurrence of the
     * dot plus that segment, not only the final one. A JSON failure uses the version derived from
     * szDownloadUrl, with no trimming.
     */
    public String getApkVersionName() {
        try {
            if (apkVersionName == null) {
                JSONObject object = new JSONObject(szApkNameVer);
                apkVersionName = object.getString("szVerName");
                // 末段不是纯数字时去掉末段
                String[] tmp = apkVersionName.split("\\.");
                String lastStr = tmp[tmp.length - 1];
                if (!TextUtils.isDigitsOnly(lastStr)) {
                    apkVersionName = apkVersionName.replace("." + lastStr, "");
                }
            }
        } catch (JSONException e) {
            apkVersionName = StringUtil.getVersionNameFromUrl(szDownloadUrl);
            e.printStackTrace();
        }
        return apkVersionName;
    }

    public boolean isAllowDownload() {
        return iAllowDownload == 1;
    }

    /**
     * Needs both the download flag and a non-empty URL; isAllowDownload checks the flag alone.
     */
    public boolean isDownloadValid() {
        return iAllowDownload == 1 && StringUtil.notEmpty(szDownloadUrl);
    }

    /**
     * True when either the standard or the lease mode is enabled; getZennoRioInfo decides which
     * config then applies.
     */
    public boolean isZennoRioValid() {
        return iEnableZennoRio == 1 || iEnableLease == 1;
    }

    public boolean isAppointmentValid() {
        return iAllowDownload == 2;
    }

    public boolean isAppointed() {
        return iSubscribed == 1;
    }

    public int iSubscribed;//是否已预约

    /**
     * Sums the five star buckets; the sum is cached only when non-zero.
     */
    public int getScoreCount() {
        if (scoreCount == 0) {
            scoreCount = i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt;
        }
        return scoreCount;
    }

    /**
     * Returns null below five ratings. Stars are weighted 2, 4, 6, 8 and 10 points, giving a
     * 10-point average: 3 five-star and 2 one-star ratings give (30 + 4) / 5 = 6.8. With any
     * rating the average is at least 2, so the cached score is never 0 and is computed once.
     */
    public String getShareScore() {
        if (getScoreCount() < 5) return null;
        if (score == 0 && getScoreCount() != 0) {
            score = (i5StarCnt * 10 + i4StarCnt * 8 + i3StarCnt * 6 + i2StarCnt * 4 + i1StarCnt * 2) / (float) getScoreCount();
        }
        return String.format(Locale.getDefault(), "%.1f", score);
    }

    /**
     * Same formula as getShareScore without the five-rating floor; returns 0 when there are no
     * ratings.
     */
    public float getScoreNumber() {
        if (score == 0 && getScoreCount() != 0) {
            score = (i5StarCnt * 10 + i4StarCnt * 8 + i3StarCnt * 6 + i2StarCnt * 4 + i1StarCnt * 2) / (float) getScoreCount();
        }
        return score;
    }

    /**
     * Below five ratings, returns a fixed placeholder text instead of a number; otherwise returns
     * the one-decimal average from getScoreNumber.
     */
    public String getScore() {
        if (getScoreCount() < 5) return "评价过少";
        return String.format(Locale.getDefault(), "%.1f", getScoreNumber());
    }

    /**
     * Builds the H5 share link through the app router from iGameID and from, passed unchanged.
     */
    public String getShareUrl(String from) {
        return UfoHelper.route().urlOfRecommendGameH5Share(iGameID, from);
    }

    /**
     * Account type 1 returns testZennoRioInfo with no fallback. Type 3 prefers leaseZennoRioInfo
     * and falls back to zennoRioInfo, and every other type does the reverse. The result is null
     * when the chosen fields are null.
     */
    public ZennoRioConfigBean getCorrespondingZennoRioConfig(int accountType) {
        switch (accountType) {
            default: {
                if (zennoRioInfo == null) {
                    return leaseZennoRioInfo;
                }
                return zennoRioInfo;
            }

            case 1: {
                return testZennoRioInfo;
            }

            case 3: {
                if (leaseZennoRioInfo == null) {
                    return zennoRioInfo;
                }
                return leaseZennoRioInfo;
            }
        }
    }

    /**
     * Each enabled config whose iEnableAutoLogin is 0 adds the first label, and an enabled lease
     * config always adds the second. With both modes enabled and no auto-login, the first label
     * appears twice.
     */
    public String getZennoRioPlayTypeLabel() {
        StringBuilder builder = new StringBuilder();
        if (iEnableZennoRio == 1 && zennoRioInfo != null) {
            if (zennoRioInfo.iEnableAutoLogin == 0) {
                builder.append("免号玩").append(" ");
            }
        }

        if (iEnableLease == 1 && leaseZennoRioInfo != null) {
            if (leaseZennoRioInfo.iEnableAutoLogin == 0) {
                builder.append("免号玩").append(" ");
            }
            builder.append("支持放置");
        }

        return builder.toString();
    }

    /**
     * List form of getZennoRioPlayTypeLabel, with the same conditions and order; getTagViewList
     * makes one text tag from each entry.
     */
    public List<String> getZennoRioPlayTypeArray() {
        List<String> array = new ArrayList<>();
        if (iEnableZennoRio == 1 && zennoRioInfo != null) {
            if (zennoRioInfo.iEnableAutoLogin == 0) {
                array.add("免号玩");
            }
        }

        if (iEnableLease == 1 && leaseZennoRioInfo != null) {
            if (leaseZennoRioInfo.iEnableAutoLogin == 0) {
                array.add("免号玩");
            }
            array.add("支持放置");
        }

        return array;
    }

    /**
     * Chooses by iEnableLease: 1 returns the lease config, 0 the standard one, and any other value
     * null. Unlike getCorrespondingZennoRioConfig, it never falls back from one config to the
     * other.
     */
    public ZennoRioConfigBean getZennoRioInfo() {
        if (iEnableLease == 1) {
            return leaseZennoRioInfo;
        } else if (iEnableLease == 0) {
            return zennoRioInfo;
        }
        return null;
    }

    /**
     * Adds tags in a fixed order: the minor-protection image, the 60 fps image, then one text tag
     * per play-type entry. All sizes are converted from dp to pixels.
     */
    public List<View> getTagViewList(Context context) {
        List<View> tagViews = new ArrayList<>();

        // 未成年保护
        if (isNonageProtect()) {
            final ImageTagBuilder tag = new ImageTagBuilder(context, R.mipmap.app_tag_icon_nonage_protect, DisplayUtil.DP2PX(46F), DisplayUtil.DP2PX(14F));
            tagViews.add(tag.build());
        }

        // 60帧
        if (isSupport60Fps()) {
            final ImageTagBuilder tag = new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps, DisplayUtil.DP2PX(47F), DisplayUtil.DP2PX(14F));
            tagViews.add(tag.build());
        }

        List<String> typeArray = getZennoRioPlayTypeArray();
        for (String type : typeArray) {
            final int cornerRadius = DisplayUtil.DP2PX(3F);
            final int textSize = DisplayUtil.DP2PX(10f);
            final TextTagView tag = new TextTagView(context, type)
                    .setTextSize(textSize)
                    .setTextColor(R.color.gu_skin_color_000)
                    .setBackgroundColor(R.color.gu_skin_color_000)
                    .setCornerRadius(cornerRadius);
            tagViews.add(tag.build());
        }

        if (tagViews.size() > 4) {
            // subList returns a view backed by the full list. Five tags (two images, three text)
            // keep both images and the first two text tags.
            tagViews = tagViews.subList(0, 4);
        }

        return tagViews;
    }

    /**
     * False whenever getZennoRioInfo returns null, for example when iEnableLease is neither 0 nor
     * 1.
     */
    public boolean isGiveTime() {
        ZennoRioConfigBean configBean = getZennoRioInfo();
        return configBean != null && configBean.isGiveTime();
    }

    /**
     * A null record changes nothing; the size is taken only when positive and the URL only when
     * non-empty.
     */
    public void updateApkInfo(@Nullable ChannelGameApkInfoBean info) {
        if (info == null) return;

        this.iGameSize = info.iApkSize > 0 ? info.iApkSize : this.iGameSize;
        this.szDownloadUrl = TextUtils.isEmpty(info.szApkUrl) ? this.szDownloadUrl : info.szApkUrl;

        // Collects only non-empty values, under the same keys that the szApkNameVer getters read.
        Map<String, String> apkVer = new HashMap<>();
        if (!TextUtils.isEmpty(info.szNewApkMD5)) {
            apkVer.put("szNewApkMD5", info.szNewApkMD5);
        }

        if (!TextUtils.isEmpty(info.szOriginApkMD5)) {
            apkVer.put("szOriginApkMD5", info.szOriginApkMD5);
        }

        if (!TextUtils.isEmpty(info.szPackageName)) {
            apkVer.put("szPackageName", info.szPackageName);
        }

        if (!TextUtils.isEmpty(info.szVersion)) {
            apkVer.put("szVerName", info.szVersion);
        }

        // If any value is present, the whole JSON string is replaced, so keys missing from info
        // are not carried over from the old string. If none is present, the old string stays.
        if (!apkVer.isEmpty()) {
            this.szApkNameVer = new JSONObject(apkVer).toString();
        }
    }

    /**
     * Recommender profile block; userDisplayInfo nests a second set of display fields.
     */
    public static class RecommenderInfoBean {

        public String szNickName;
        public String szHeaderUrl;
        public boolean iFocusStatus;
        public List<?> newProfile;
        public UserDisplayInfoBean userDisplayInfo;

        public static class UserDisplayInfoBean {

            public String szNickName;
            public String szHeaderUrl;
            public int iWeekActive;
            public long iQQ;
            public List<?> newProfile;
        }
    }
    public int iNeedGoogle;//1为需要google框架，0或空为不需要
}
