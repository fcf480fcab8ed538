/*
 * Holds one game's store listing: star counts, flags, URLs, text fields and the szApkNameVer JSON.
 * The getters for package name, apk version and the two MD5s parse szApkNameVer on demand and
 * cache the result in transient fields. When parsing or a key lookup fails, they fall back to
 * szPackageName, to values derived from szDownloadURL, or to an empty string. Rating getters
 * derive a count and a 10-point score from the star counts. The Parcel constructor and
 * writeToParcel share one fixed field order, and the transient caches are never parceled.
 */
package com.tencent.xfcg.biz.util.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStore implements Parcelable {
    /**
     * 1星的人数
     */
    public int i1StarCnt;
    /**
     * 2星的人数
     */
    public int i2StarCnt;
    /**
     * 3星的人数
     */
    public int i3StarCnt;
    /**
     * 4星的人数
     */
    public int i4StarCnt;
    /**
     * 5星的人数
     */
    public int i5StarCnt;

    /***
     * JSON格式：{
     *      "szPackageName":"xx.yy.zz",
     *      "szVerName":"1.2.3",
     *      [+]"szNewApkMD5":"专享包md5",  微端, 下载包md5
     *      "szOriginApkMD5":"原始包md5",
     * }
     * 示例：{"szPackageName":"com.google.android.youtube","szVerName":"13.27.60","szNewApkMD5":"df8ca26178bd4140099bf758450da7e4","szOriginApkMD5":"df8ca26178bd4140099bf758450da7e4"}
     */
    public String szApkNameVer = "";
    /***
     *  是否允许用户申请外部游戏包体
     */
    public int iAllowDownload;
    /**
     * 儿童防沉迷   1 是   2 否
     */
    public int iChildGuard;
    /**
     * 公共框架GameID   0 无此游戏
     */
    public long iCommonFrameGameID;
    /**
     * 是否强制离线  缺省0 0： 否   1 是
     */
    public int iForceOffline;
    /**
     * GameID
     */
    public long iGameID;
    /**
     * 游戏大小
     */
    public long iGameSize;
    /**
     * 是否支持60帧
     */
    public int iHighFrame;
    /**
     * 直播热度
     */
    public int iLiveGameHotCnt;
    /**
     * 腾讯自研游戏（待开放） 0:非腾讯自研，1：腾讯自研
     */
    public int iTencent;
    /**
     * 1 安卓游戏  2 iOS 游戏 3 webios  4 winpc
     */
    public int iGameType;
    /**
     * 0-无角标，2-预约标签，3-新游标签
     */
    public int iReleaseTimeDisp;
    /**
     * 安装包下载地址
     */
    public String szDownloadURL = "";
    /**
     * 游戏封面
     */
    public String szGameCover = "";
    /**
     * 游戏图标
     */
    public String szGameIcon = "";
    /**
     * 游戏名
     */
    public String szGameName = "";
    /**
     * 游戏标签
     */
    public String szGameTags = "";
    /**
     * 游戏简介
     */
    public String szGameBrief = "";
    /**
     * 包名
     */
    public String szPackageName = "";
    /**
     * 游戏试玩视频地址
     */
    public String szGameVideo = "";
    /**
     * 其他信息配置 用于Android 透传登录参数，启动游戏，填充到Android游戏内进行登录
     * 当前游戏是否支持删档测试
     * 格式如下：{"test_archive_delete":1}
     */
    public String szExtInfo = "";
    /**
     * 游戏上线日期
     */
    public String dtReleaseTime = "";
    /**
     * 游戏更新日期
     */
    public String dtGameUpdateTime = "";
    /**
     * 开发商
     */
    public String szDeveloper = "";
    /**
     * 游戏版本
     */
    public String szGameVer = "";
    /**
     * 1 IOS游戏游戏展示的描述信息
     */
    public String szGameDesc = "";
    /**
     * 2 IOS游戏游戏展示的发行商信息
     */
    public String szPublisher = "";

    /**
     * 是否可预约
     */
    public boolean isAllowAppoint() {
        // Allow-appoint is iAllowDownload 2, while PrepareZennoRioGameBean treats 1 as download
        // enabled; the two values are distinct states.
        return iAllowDownload == 2;
    }

    /**
     * Caches for the JSON getters below; being transient and unparceled, they start empty on a
     * copy and are rebuilt from szApkNameVer, and an empty cached value counts as not cached.
     */
    public transient String mPackageName;
    public transient String mApkVersion;
    public transient String mDownloadFileMd5;
    private transient String mOriginApkMd5;
    /**
     * Below 0.1 means the score has not been computed yet.
     */
    private transient float mTotalScore;
    /**
     * Zero means not yet summed; see getScoreCount.
     */
    private transient int mTotalScoreCount;

    /**
     * Parses szApkNameVer only while the cache is empty. A JSON error or a missing szPackageName
     * key falls back to the plain szPackageName field; for example, szApkNameVer "" gives
     * szPackageName. An empty fallback leaves the cache empty, so the parse is retried on the next
     * call.
     */
    public String getPackageName() {
        try {
            if (TextUtils.isEmpty(mPackageName)) {
                JSONObject jsObj = new JSONObject(szApkNameVer);
                mPackageName = jsObj.getString("szPackageName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mPackageName = szPackageName;
        }
        return mPackageName;
    }

    /**
     * Reads szVerName and drops a final dot-separated part that is not all digits: "13.27.60"
     * stays as it is, while "2.5.0.beta" becomes "2.5.0". On a JSON error or a missing key, the
     * version comes from StringUtil.getVersionNameFromUrl applied to szDownloadURL.
     */
    public String getApkVersion() {
        try {
            if (TextUtils.isEmpty(mApkVersion)) {
                JSONObject jsObj = new JSONObject(szApkNameVer);
                mApkVersion = jsObj.getString("szVerName");
                String[] split = mApkVersion.split("\\.");
                String last = split[split.length - 1];
                if (!TextUtils.isDigitsOnly(last)) {
                    mApkVersion = mApkVersion.replace("." + last, "");
                }
            }
        } catch (JSONException e) {
            mApkVersion = StringUtil.getVersionNameFromUrl(szDownloadURL);
            e.printStackTrace();
        }
        return mApkVersion;
    }

    /**
     * Same cache-then-parse flow for szNewApkMD5; on failure, the value comes from
     * StringUtil.getMD5FromUrlEncodeString over szDownloadURL.
     */
    public String getDownloadFileMd5() {
        try {
            if (TextUtils.isEmpty(mDownloadFileMd5)) {
                JSONObject jsObj = new JSONObject(szApkNameVer);
                mDownloadFileMd5 = jsObj.getString("szNewApkMD5");
            }
        } catch (JSONException e) {
            mDownloadFileMd5 = StringUtil.getMD5FromUrlEncodeString(szDownloadURL);
            e.printStackTrace();
        }
        return mDownloadFileMd5;
    }

    /**
     * Same flow for szOriginApkMD5, but failure yields an empty string, which leaves the cache
     * empty so each later call parses again.
     */
    public String getOriginApkMd5() {
        try {
            if (TextUtils.isEmpty(mOriginApkMd5)) {
                JSONObject jsObj = new JSONObject(szApkNameVer);
                mOriginApkMd5 = jsObj.getString("szOriginApkMD5");
            }
        } catch (JSONException e) {
            mOriginApkMd5 = "";
            e.printStackTrace();
        }
        return mOriginApkMd5;
    }

    /**
     * Sums the five star counts once and keeps a nonzero total, so later changes to the counts are
     * not reflected; a zero total is recomputed on every call.
     */
    public int getScoreCount() {
        if (mTotalScoreCount == 0) {
            mTotalScoreCount = i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt;
        }
        return mTotalScoreCount;
    }

    /**
     * Returns null below five ratings; otherwise returns a mean on a 10-point scale where n stars
     * weigh 2n. For example, three 5-star and two 1-star ratings give (30 + 4) / 5 = 6.8, shown
     * with one decimal as "6.8". The default locale picks the decimal separator, so some locales
     * produce "6,8". Once computed, the score is cached.
     */
    public String getShareScoreLabel() {
        if (getScoreCount() < 5) {
            return null;
        }
        if (mTotalScore < 0.1f && getScoreCount() != 0) {
            //满分评分 * 星星数 / 总数
            mTotalScore = (10 * i5StarCnt + 8 * i4StarCnt + 6 * i3StarCnt + 4 * i2StarCnt + 2 * i1StarCnt) / (getScoreCount() * 1.0f);
        }
        return String.format(Locale.getDefault(), "%.1f", mTotalScore);
    }

    /**
     * Read order must match writeToParcel field by field.
     */
    protected GameStore(Parcel in) {
        i1StarCnt = in.readInt();
        i2StarCnt = in.readInt();
        i3StarCnt = in.readInt();
        i4StarCnt = in.readInt();
        i5StarCnt = in.readInt();
        iAllowDownload = in.readInt();
        iChildGuard = in.readInt();
        // The three long fields, iCommonFrameGameID, iGameID and iGameSize, use readLong here and
        // writeLong below; a type mismatch would misalign every later read.
        iCommonFrameGameID = in.readLong();
        iForceOffline = in.readInt();
        iGameID = in.readLong();
        iGameSize = in.readLong();
        iGameType = in.readInt();
        iHighFrame = in.readInt();
        iTencent = in.readInt();
        szApkNameVer = in.readString();
        szDownloadURL = in.readString();
        szGameCover = in.readString();
        szGameIcon = in.readString();
        szGameName = in.readString();
        szGameTags = in.readString();
        szGameBrief = in.readString();
        szPackageName = in.readString();
        szGameVideo = in.readString();
        szExtInfo = in.readString();
        iLiveGameHotCnt = in.readInt();
        dtReleaseTime = in.readString();
        iReleaseTimeDisp = in.readInt();
        szDeveloper = in.readString();
        szGameVer = in.readString();
        dtGameUpdateTime = in.readString();
        szGameDesc = in.readString();
        szPublisher = in.readString();
    }

    /**
     * Writes every non-transient field in the order the Parcel constructor reads them; a new field
     * must go in at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(i1StarCnt);
        dest.writeInt(i2StarCnt);
        dest.writeInt(i3StarCnt);
        dest.writeInt(i4StarCnt);
        dest.writeInt(i5StarCnt);
        dest.writeInt(iAllowDownload);
        dest.writeInt(iChildGuard);
        dest.writeLong(iCommonFrameGameID);
        dest.writeInt(iForceOffline);
        dest.writeLong(iGameID);
        dest.writeLong(iGameSize);
        dest.writeInt(iGameType);
        dest.writeInt(iHighFrame);
        dest.writeInt(iTencent);
        dest.writeString(szApkNameVer);
        dest.writeString(szDownloadURL);
        dest.writeString(szGameCover);
        dest.writeString(szGameIcon);
        dest.writeString(szGameName);
        dest.writeString(szGameTags);
        dest.writeString(szGameBrief);
        dest.writeString(szPackageName);
        dest.writeString(szGameVideo);
        dest.writeString(szExtInfo);
        dest.writeInt(iLiveGameHotCnt);
        dest.writeString(dtReleaseTime);
        dest.writeInt(iReleaseTimeDisp);
        dest.writeString(szDeveloper);
        dest.writeString(szGameVer);
        dest.writeString(dtGameUpdateTime);
        dest.writeString(szGameDesc);
        dest.writeString(szPublisher);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<GameStore> CREATOR = new Creator<GameStore>() {
        @Override
        public GameStore createFromParcel(Parcel in) {
            return new GameStore(in);
        }

        @Override
        public GameStore[] newArray(int size) {
            return new GameStore[size];
        }
    };

    /**
     * Keeps the field defaults, so text fields start as empty strings rather than null;
     * PrepareZennoRioGameBean uses this constructor for placeholder stores.
     */
    public GameStore() {
    }
}
