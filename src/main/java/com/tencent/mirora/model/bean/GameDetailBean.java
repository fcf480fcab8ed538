/*
 * Holds one game's detail data as it is deserialized, and turns the raw fields into values the UI
 * can show. The data includes store info, three cloud-run configs, bitrate, and activity, gift and
 * shortcut lists. Most getters read through gameStore and return an empty string, 0, false or null
 * when it is absent. Several derived values are worked out on first call and cached in transient
 * fields: version name, download MD5, package name, score, score count, size text and picture
 * arrays. setChannelApkInfo rewrites the size, the URL and the szApkNameVer JSON that those
 * getters parse, so it must run before them for its values to show.
 */
package com.tencent.mirora.model.bean;

import com.tencent.xfcg.biz.ui.config.BannerCommonBean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.ui.IGameTagIcon;

import app.feed.model.ApkUpdateInfo;
import app.feed.model.GameInfo;
import app.feed.model.GameConfig.TimeGameInfo;
import app.game.model.ContentIdBean;
import app.game.model.GameExtInfo;
import app.game.model.JinGangBean;
import app.game.model.PageFloatAdBean;
import app.tagicon.GameTagIcons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IGameTagIcon so that GameTagIcons can read the boolean flags below when getIconViews
 * builds the tag icons.
 */
public class GameDetailBean implements IGameTagIcon {

    public int                  iFocused;
    public int                  iLiveGameHotCnt;                 // 直播游戏热度
    public int                  iLiveGameSubscribeCnt;
    public int                  iReserved;
    public int                  iSubscribeCnt;
    public int                  iSubscribed;
    public ActivityInfo[]       activityList;
    public ActivityInfo[]       giftList;
    public KingKongInfo[]       kingKongList;
    public BitrateInfo          bitrate;
    public GameStoreInfo        gameStore;
    public ZennoRioInfo        zennoRioInfo;
    public ZennoRioInfo        leaseZennoRioInfo;
    public ZennoRioInfo        testZennoRioInfo;
    public GameScoreCommentBean myComment;
    //the bean have same param with ZennoRio
    public GameExtInfo   extInfo;
    public ApkUpdateInfo channelApkInfo;
    public BannerCommonBean[] floatAdList;
    private PageFloatAdBean mFloatAd;
    public          GameStoreExt gameStoreExt;

    /**
     * The transient fields below are lazily filled caches, marked as not part of the serialized
     * state; once set, most are never recomputed.
     */
    private transient List<String> gamePicList;
    private transient String[]     gamePics;
    private transient String       gameSizeMB;
    /**
     * 0 means the score has not been computed yet; a real average is at least 2 whenever ratings
     * exist, so 0 never clashes with a cached value.
     */
    private transient float        mScore;
    public            long         playTime;
    private transient String       originApkMd5;
    public transient  String       apkVersionName;
    public transient  String       downloadFileMd5;
    public AppGameInfo   app_game;    // 游戏详情信息
    public GameScoreCommentBean score;
    public GameInfo.GameRelation gameRelation;//跟StartID有关
    public int articleCnt;//文章数
    /**
     * 0 means not yet summed; a game with no ratings is re-summed on every call.
     */
    private transient int scoreCount;

    /**
     * main_cover_color	主色调，如 #276e77
     */
    public static class AppGameInfo {
        public String   game_biz_code;
        public int      is_1080p60;
        public int      is_show_battle;
        public String   main_cover_color;
    }

    @Override
    public String toString() {
        // Prints only the counters, lists and nested configs; the transient caches, app_game and
        // the score bean are left out.
        return "Game{" +
                "iFocused=" + iFocused +
                ", iLiveGameHotCnt=" + iLiveGameHotCnt +
                ", iLiveGameSubscribeCnt=" + iLiveGameSubscribeCnt +
                ", iReserved=" + iReserved +
                ", iSubscribeCnt=" + iSubscribeCnt +
                ", iSubscribed=" + iSubscribed +
                ", activityList=" + Arrays.toString(activityList) +
                ", giftList=" + Arrays.toString(giftList) +
                ", kingKongList=" + Arrays.toString(kingKongList) +
                ", bitrate=" + bitrate +
                ", gameStore=" + gameStore +
                ", zennoRioInfo=" + zennoRioInfo +
                ", leaseZennoRioInfo=" + leaseZennoRioInfo +
                ", testZennoRioInfo=" + testZennoRioInfo +
                ", myComment=" + myComment +
                '}';
    }

    public static class BitrateInfo {
        public int iBitRateHigh;
        public int iBitRateNormal;
        public int iBitRateSuper;

        @Override
        public String toString() {
            return "BitrateInfo{" +
                    "iBitRateHigh=" + iBitRateHigh +
                    ", iBitRateNormal=" + iBitRateNormal +
                    ", iBitRateSuper=" + iBitRateSuper +
                    '}';
        }
    }

    public static class ActivityInfo implements Serializable {
        public String content;

        @Override
        public String toString() {
            return "ActivityInfo{" +
                    "content='" + content + '\'' +
                    '}';
        }
    }

    public static class KingKongInfo {
        public String szImgUrl;
        public String szUrl;
        public String txt;

        @Override
        public String toString() {
            return "KingKongInfo{" +
                    "szImgUrl='" + szImgUrl + '\'' +
                    ", szUrl='" + szUrl + '\'' +
                    ", txt='" + txt + '\'' +
                    '}';
        }

        /**
         * Only the first ContentIdBean is used: its content string is parsed as JSON into a
         * JinGangBean, and each element of jinGang is copied in order into an array. For example,
         * three parsed entries give an array of length 3. A null or empty input, a null parse
         * result or a missing list gives an empty array rather than null.
         */
        public static KingKongInfo[] parseKingKongList(@Nullable ContentIdBean[] kingkongJson) {
            if (kingkongJson != null && kingkongJson.length > 0) {
                JinGangBean jinGangBean = JsonUtil.fromJson(kingkongJson[0].content, JinGangBean.class);
                if (jinGangBean != null && jinGangBean.jinGang != null) {
                    int size = jinGangBean.jinGang.size();
                    KingKongInfo[] infos = new KingKongInfo[size];
                    for (int i = 0; i < size; i++) {
                        infos[i] = jinGangBean.jinGang.get(i);
                    }
                    return infos;
                }
            }
            return new KingKongInfo[0];
        }
    }

    public static class GameStoreInfo {
        public String dtGameUpdateTime;
        public int i1StarCnt;
        public int i2StarCnt;
        public int i3StarCnt;
        public int i4StarCnt;
        public int i5StarCnt;
        public int iAllowDownload;
        public int iChildGuard;
        public int iEnableScore;
        public long iGameID;
        public long iGameSize;
        public int iGameType;
        public int iHighFrame;
        public int iQQGroup;
        public String szApkNameVer = "";
        public String szDeveloper;
        public String szGameName;
        public String szDownloadURL;
        public String szExtInfo;
        public String szGameBrief;
        public String szGameCover;
        public String szGameDesc;
        public String szGameIcon;
        public String szGamePics;
        public String szGameTags;
        public String szGameVer;
        public String szGameVideo;
        public String dtReleaseTime;
        public int iReleaseTimeDisp;

        @Override
        public String toString() {
            return "GameStoreInfo{" +
                    "dtGameUpdateTime='" + dtGameUpdateTime + '\'' +
                    ", i1StarCnt=" + i1StarCnt +
                    ", i2StarCnt=" + i2StarCnt +
                    ", i3StarCnt=" + i3StarCnt +
                    ", i4StarCnt=" + i4StarCnt +
                    ", i5StarCnt=" + i5StarCnt +
                    ", iAllowDownload=" + iAllowDownload +
                    ", iChildGuard=" + iChildGuard +
                    ", iEnableScore=" + iEnableScore +
                    ", iGameID=" + iGameID +
                    ", iGameSize=" + iGameSize +
                    ", iGameType=" + iGameType +
                    ", iHighFrame=" + iHighFrame +
                    ", iQQGroup=" + iQQGroup +
                    ", szApkNameVer='" + szApkNameVer + '\'' +
                    ", szDeveloper='" + szDeveloper + '\'' +
                    ", szDownloadURL='" + szDownloadURL + '\'' +
                    ", szExtInfo='" + szExtInfo + '\'' +
                    ", szGameBrief='" + szGameBrief + '\'' +
                    ", szGameCover='" + szGameCover + '\'' +
                    ", szGameDesc='" + szGameDesc + '\'' +
                    ", szGameIcon='" + szGameIcon + '\'' +
                    ", szGameName='" + szGameName + '\'' +
                    ", szGamePics='" + szGamePics + '\'' +
                    ", szGameTags='" + szGameTags + '\'' +
                    ", szGameVer='" + szGameVer + '\'' +
                    ", szGameVideo='" + szGameVideo + '\'' +
                    '}';
        }
    }

    public static class ZennoRioInfo {
        public int iAdvancedAccountLimitTime;
        public int iAllowUserType;
        public int iCloudType;
        public int iDirection;
        public int iEnableAutoLogin;
        public int iEnableStatus;
        public int iGravity;
        public int iLoginDetailType;
        public int iLoginType;
        public int iPayReward;
        public String szDouYuGameCode;
        public String szGameMatrixID;
        public String szGameQQAppID;
        public String szGameWXAppID;
        public String szGameWXCBUrl;
        public String szLoadingDesc;
        public TimeGameInfo time_game;
        public String szExtInfo;
        private transient GameExtInfo mExtInfo;

        /**
         * Parses szExtInfo once and keeps the result; if parseFromJson returns null, the parse is
         * tried again on the next call.
         */
        public GameExtInfo getParsedExtInfo() {
            if (mExtInfo == null) {
                mExtInfo = GameExtInfo.parseFromJson(szExtInfo);
            }
            return mExtInfo;
        }


        @Override
        public String toString() {
            return "ZennoRioInfo{" +
                    "iAdvancedAccountLimitTime=" + iAdvancedAccountLimitTime +
                    ", iAllowUserType=" + iAllowUserType +
                    ", iCloudType=" + iCloudType +
                    ", iDirection=" + iDirection +
                    ", iEnableAutoLogin=" + iEnableAutoLogin +
                    ", iEnableStatus=" + iEnableStatus +
                    ", iGravity=" + iGravity +
                    ", iLoginDetailType=" + iLoginDetailType +
                    ", iLoginType=" + iLoginType +
                    ", iPayReward=" + iPayReward +
                    ", szDouYuGameCode='" + szDouYuGameCode + '\'' +
                    ", szGameMatrixID='" + szGameMatrixID + '\'' +
                    ", szGameQQAppID='" + szGameQQAppID + '\'' +
                    ", szGameWXAppID='" + szGameWXAppID + '\'' +
                    ", szGameWXCBUrl='" + szGameWXCBUrl + '\'' +
                    ", szLoadingDesc='" + szLoadingDesc + '\'' +
                    '}';
        }
    }

    /**
     * 游戏视频
     */
    public String getGameVideo() {
        // Unlike getGameTags, a present gameStore with a null video field returns null, not "".
        if (gameStore == null) return "";
        return gameStore.szGameVideo;
    }

    /**
     * 用/分割的标签
     */
    public String getGameTags() {
        if (gameStore == null || gameStore.szGameTags == null) return "";
        // Turns the pipe-separated tag string into slash-separated text, e.g. "a|b|c" becomes
        // "a/b/c".
        return gameStore.szGameTags.replace("|", "/");
    }

    /**
     * 是否充许下载
     */
    public boolean isDownloadAllowed(){
        if (gameStore == null) return false;
        // Only the value 1 counts; the value 2 is reported separately by isDownloadAllowedMode2.
        return gameStore.iAllowDownload == 1;
    }

    /**
     * 是否充许下载（mode2）
     */
    public boolean isDownloadAllowedMode2(){
        if (gameStore == null) return false;
        return gameStore.iAllowDownload == 2;
    }

    /**
     * 整合结果、是否允许下载
     *
     * 注意、跟isDownloadAllowed 不等价
     */
    public boolean isDownloadable(){
        if (gameStore == null) return false;
        // Stricter than isDownloadAllowed: it also needs a non-empty download URL, and the mode 2
        // value 2 gives false here.
        return gameStore.iAllowDownload == 1 && StringUtil.notEmpty(getDownloadUrl());
    }

    /**
     * 覆盖渠道包信息
     */
    public void setApkNameVer(String apkNameVer) {
        // Each channel override setter does nothing when gameStore is null, so the values are lost
        // rather than stored elsewhere.
        if (gameStore != null) {
            gameStore.szApkNameVer = apkNameVer;
        }
    }

    /**
     * 覆盖渠道包信息
     */
    public void setDownloadUrl(String downloadUrl) {
        if (gameStore != null) {
            gameStore.szDownloadURL = downloadUrl;
        }
    }

    /**
     * 覆盖渠道包信息
     */
    public void setGameSize(long gameSize) {
        if (gameStore != null) {
            gameStore.iGameSize = gameSize;
        }
    }

    /**
     * Overrides store fields only where the channel package supplies a value. A null argument
     * changes nothing.
     */
    public void setChannelApkInfo(@Nullable ApkUpdateInfo ai) {
        if (ai == null) {
            return;
        }
        // A non-positive channel size keeps the current size by writing it back unchanged; the URL
        // works the same way when the channel URL is empty.
        setGameSize(ai.iApkSize > 0 ? ai.iApkSize : getGameSize());
        setDownloadUrl(TextUtils.isEmpty(ai.szApkUrl) ? getDownloadUrl() : ai.szApkUrl);
        // Builds the JSON that getDownloadFileMd5, getPackageName and getApkVersionName later
        // read; szVersion is stored under the key szVerName, which is what getApkVersionName looks
        // up.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(ai.szNewApkMD5)) {
            map.put("szNewApkMD5", ai.szNewApkMD5);
        }
        if (!TextUtils.isEmpty(ai.szOriginApkMD5)) {
            map.put("szOriginApkMD5", ai.szOriginApkMD5);
        }
        if (!TextUtils.isEmpty(ai.szPackageName)) {
            map.put("szPackageName", ai.szPackageName);
        }
        if (!TextUtils.isEmpty(ai.szVersion)) {
            map.put("szVerName", ai.szVersion);
        }
        // If all four channel strings are empty, the existing szApkNameVer is left as it was.
        if (!map.isEmpty()) {
            setApkNameVer(new JSONObject(map).toString());
        }
    }

    /**
     * 返回所有封面信息
     */
    public List<String> getGamePicList() {
        if (gamePicList == null) {
            if (getGamePics() != null) {
                // Copies into a new ArrayList so callers can change the list without touching the
                // cached gamePics array; the list is cached too, so one built while there were no
                // pictures stays empty.
                gamePicList = new ArrayList<>(Arrays.asList(getGamePics()));
            } else {
                gamePicList = new ArrayList<>();
            }
        }

        return gamePicList;
    }

    /**
     * 包名版本
     */
    public String getApkNameVer() {
        if (gameStore == null) return "";
        return gameStore.szApkNameVer;
    }

    /**
     * 版本名
     */
    public String getApkVersionName() {
        try {
            if (apkVersionName == null) {
                // A null or empty szApkNameVer is passed as "", which org.json rejects with
                // JSONException, so the URL fallback below handles it along with invalid JSON and
                // a missing key.
                JSONObject apkNameVer = new JSONObject(getApkNameVer() == null ? "" : getApkNameVer());
                apkVersionName = apkNameVer.getString("szVerName");//私有的渠道包字段,如：1.0.210.25
                //删除后缀（渠道包后缀）
                String[] versionNames = apkVersionName.split("\\.");
                String lastVersionName = versionNames[versionNames.length - 1];
                apkVersionName = TextUtils.isDigitsOnly(lastVersionName) ? apkVersionName : apkVersionName.replace("." + lastVersionName, "");
            }
        } catch (JSONException e) {
            apkVersionName = StringUtil.getVersionNameFromUrl(getDownloadUrl());
            e.printStackTrace();
        }
        // Never returns null, and because "" is cached, the lookup runs at most once per instance.
        if (apkVersionName == null) apkVersionName = "";
        return apkVersionName;
    }

    /**
     * Sums the counts fresh on each call, unlike getScoreCount, which caches the same sum.
     */
    public int getTotalStarCount() {
        if (gameStore != null) {
            return gameStore.i1StarCnt
                    + gameStore.i2StarCnt
                    + gameStore.i3StarCnt
                    + gameStore.i4StarCnt
                    + gameStore.i5StarCnt;
        }
        return 0;
    }

    /**
     * BASE、TEST、LEASE
     */
    public ZennoRioInfo getZennoRioInfoByType(int cloudType) {
        // Type 1 returns the test config with no fallback and may be null. Type 3 prefers the
        // lease config and falls back to the base one. Any other type prefers the base config and
        // falls back to lease. For example, type 0 with only a lease config returns the lease
        // config.
        switch (cloudType) {
            case 1://TEST
                return testZennoRioInfo;
            case 3://LEASE
                return leaseZennoRioInfo == null ? zennoRioInfo : leaseZennoRioInfo;
            default:
                return zennoRioInfo == null ? leaseZennoRioInfo : zennoRioInfo;
        }
    }

    /**
     * matrixId
     */
    public String getGameMatrixId(int cloudType, String defMatId) {
        ZennoRioInfo zennoRioInfo = getZennoRioInfoByType(cloudType);
        // The default is used only when no config exists for the type; a config with a null matrix
        // ID still returns null.
        return zennoRioInfo != null ? zennoRioInfo.szGameMatrixID : defMatId;
    }


    /**
     * 下载文件MD5
     */
    public String getDownloadFileMd5() {
        // Reads szNewApkMD5 from the szApkNameVer JSON. When that fails, it asks StringUtil for an
        // MD5 taken from the download URL. A non-null result is cached.
        try {
            if (downloadFileMd5 == null) {
                JSONObject apkNameVer = new JSONObject(getApkNameVer() == null ? "" : getApkNameVer());
                downloadFileMd5 = apkNameVer.getString("szNewApkMD5");
            }
        } catch (JSONException e) {
            downloadFileMd5 = StringUtil.getMD5FromUrlEncodeString(getDownloadUrl());
        }
        return downloadFileMd5;
    }

    public String getDownloadUrl() {
        if (gameStore == null) return "";
        return gameStore.szDownloadURL;
    }

    /**
     * 开头10位
     */
    public String getGameUpdateDate() {
        if (gameStore == null) return "";
        // Keeps at most the first ten characters of the update time string; shorter strings are
        // returned whole.
        if (gameStore.dtGameUpdateTime.length() > 10) {
            return gameStore.dtGameUpdateTime.substring(0, 10);
        }
        return gameStore.dtGameUpdateTime;
    }

    /**
     * 是否未成年人保护
     */
    @Override
    public boolean isNonageProtect() {
        if (gameStore == null) return false;
        return gameStore.iChildGuard == 1;
    }

    /**
     * 是否支持1080
     */
    @Override
    public boolean isSuppor1080() {
        // This flag comes from app_game, while isSupport60Fps reads iHighFrame from gameStore, so
        // the two can disagree.
        if (app_game == null) return false;
        return app_game.is_1080p60 == 1;
    }

    /**
     * 是否支持60帧
     */
    @Override
    public boolean isSupport60Fps() {
        if (gameStore == null) return false;
        return gameStore.iHighFrame == 1;
    }

    @Override
    public boolean isSupportBot() {
        // Looks only at the base config, not the lease or test configs, and goes through the
        // cached ext-info parse.
        if (zennoRioInfo == null) return false;
        return zennoRioInfo.getParsedExtInfo().isCloudHangUpSupported();
    }

    @Override
    public boolean isVipGame() {
        if (zennoRioInfo == null) return false;
        // Only the value 1 of iAllowUserType marks a VIP game.
        return zennoRioInfo.iAllowUserType == 1;
    }

    /**
     * 特权
     */
    @Override
    public boolean isSvipGame() {
        // Decided only by a non-empty startID on gameRelation, independent of the store and cloud
        // configs.
        return gameRelation != null && !StringUtil.isEmpty(gameRelation.startID);
    }

    /**
     * AppGameInfo对象判断
     * 主颜色
     */
    public int getMainCoverColor() {
        // Accepts only strings longer than 6 characters that start with "#". A 7-character
        // "#RRGGBB" value gets an "ff" alpha prefix so it is fully opaque, e.g. "#276e77" becomes
        // "#ff276e77". Longer strings go to Color.parseColor as they are. A missing value, a short
        // value, no "#" or a parse exception gives the default color.
        String defColoStr = "#ff276e77";
        if (app_game != null && app_game.main_cover_color != null && app_game.main_cover_color.length() > 6) {
            try {
                if (app_game.main_cover_color.startsWith("#")) {
                    if (app_game.main_cover_color.length() == 7) {
                        return Color.parseColor("#ff" + app_game.main_cover_color.substring(1));
                    }
                    return Color.parseColor(app_game.main_cover_color);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return Color.parseColor(defColoStr);
            }
        }
        return Color.parseColor(defColoStr);
    }

    public long getGameSize() {
        if (gameStore == null) return 0;
        return gameStore.iGameSize;
    }

    /**
     * 以MB为单位的游戏大小
     */
    public String getGameSizeMB() {
        if (gameSizeMB == null) {
            // Converts bytes to mebibytes with two decimals, e.g. 5242880 bytes gives "5.00MB".
            // The default locale may use a comma separator. The text is cached, so a later
            // setGameSize does not change it.
            float sizeMB = getGameSize() / (1024f * 1024f);
            gameSizeMB = String.format(Locale.getDefault(), "%.2f", sizeMB) + "MB";
        }
        return gameSizeMB;
    }

    public long getGameId() {
        if (gameStore == null) return 0;
        return gameStore.iGameID;
    }

    public long getQQGroup() {
        if (gameStore == null) return 0;
        // Widens the stored int group number to long.
        return gameStore.iQQGroup;
    }


    public transient String packageName;

    /**
     * Tries szPackageName from the szApkNameVer JSON first. When parsing fails, or it yields an
     * empty name, the package name is taken from the download URL. An empty result is not kept, so
     * the lookup repeats on the next call.
     */
    public String getPackageName() {
        try {
            if (packageName == null) {
                JSONObject apkNameVer = new JSONObject(getApkNameVer() == null ? "" : getApkNameVer());
                packageName = apkNameVer.getString("szPackageName");
            }
        } catch (JSONException e) {
            packageName = StringUtil.getPackageNameFromUrl(getDownloadUrl());
            e.printStackTrace();
        }
        if ( TextUtils.isEmpty(packageName) ) {
            packageName = StringUtil.getPackageNameFromUrl(getDownloadUrl());
        }
        return packageName;
    }

    public String getScoreText() {
        int scoreCount = getScoreCount();
        // With fewer than 5 ratings, a fixed "too few ratings" text is shown instead of a number.
        if (scoreCount < 5) {
            return "评价过少";
        }
        // Formats the 0–10 score to one decimal place using the default locale.
        return String.format(Locale.getDefault(), "%.1f", getScore());
    }

    public int getScoreCount() {
        if (gameStore == null) return 0;
        if (scoreCount == 0) {
            scoreCount = gameStore.i1StarCnt
                    + gameStore.i2StarCnt
                    + gameStore.i3StarCnt
                    + gameStore.i4StarCnt
                    + gameStore.i5StarCnt;
        }
        return scoreCount;
    }

    public float getScore() {
        // Maps 1–5 stars to 2–10 points and averages them over all ratings, e.g. one 5-star and
        // one 3-star rating give (10 + 6) / 2 = 8.0. A non-zero count means gameStore is present,
        // so the field reads cannot hit null.
        if (mScore == 0 && getScoreCount() != 0) {
            mScore = (float) (gameStore.i1StarCnt * 2
                    + gameStore.i2StarCnt * 4
                    + gameStore.i3StarCnt * 6
                    + gameStore.i4StarCnt * 8
                    + gameStore.i5StarCnt * 10)
                    / (float) getScoreCount();
        }
        return mScore;
    }

    /**
     * 开发商
     */
    public String getDeveloper() {
        if (gameStore == null) return "";
        return gameStore.szDeveloper;
    }

    public String getExtInfo() {
        if (gameStore == null) return "";
        return gameStore.szExtInfo;
    }

    /**
     * 游戏介绍
     */
    public String getGameDesc() {
        if (gameStore == null) return "";
        return gameStore.szGameDesc;
    }

    /**
     * 游戏图标
     */
    public String getGameIcon() {
        if (gameStore == null) return "";
        return gameStore.szGameIcon;
    }

    /**
     * 游戏名
     */
    public String getGameName() {
        if (gameStore == null) return "";
        return gameStore.szGameName;
    }

    /**
     * 封面图
     */
    public String getGameCover() {
        if (gameStore == null) return "";
        return gameStore.szGameCover;
    }


    /**
     * 详情图
     */
    public String[] getGamePics() {
        if (gameStore == null) return null;
        // Returns null, not an empty array, when there are no pictures; getGamePicList turns that
        // into an empty list.
        if (TextUtils.isEmpty(gameStore.szGamePics)) return null;

        if (gamePics == null && gameStore.szGamePics != null) {
            // "|" must be escaped because split takes a regex, so "a.jpg|b.jpg" yields two
            // entries; the array is cached after the first split.
            gamePics = gameStore.szGamePics.split("\\|");//这里要前置转义符
        }
        return gamePics;
    }

    /**
     * 最新versionName
     */
    public String getGameVer() {
        if (gameStore == null) return "";
        return gameStore.szGameVer;
    }

    /**
     * 游戏是否为免登录游戏
     */
    @Override
    public boolean isFreeAccountGame() {
        // Fixed to false for detail beans, whatever the loaded data says.
        return false;
    }

    /**
     * 是否显示未成年人保护
     */
    @Override
    public boolean isEnableNonageProtectShow() {
        // Always true, so the nonage-protection tag is allowed, while isNonageProtect decides
        // whether it applies.
        return true;
    }

    @Override
    public List getIconViews(Context context) {
        // Hands this bean to GameTagIcons, which reads the flag methods above to build the icon
        // views for the given context.
        return GameTagIcons.buildTagIcons(this, context);
    }
}
