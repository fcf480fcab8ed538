/*
 * Holds one game's server-supplied details and derives display and download values from them.
 * Several getters parse the JSON text in szApkNameVer once, keep the result in a transient cache
 * field, and fall back to another field or a URL-derived value when parsing fails or the key is
 * absent. updateApkInfo overwrites the download fields and clears those caches, so the next getter
 * call parses the rebuilt JSON. Most flag getters map an int field to a boolean where only 1 means
 * on. Rating getters sum the five star counts and turn them into a one-decimal score label.
 */
package com.tencent.mirora.zennorio.model;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;

import app.core.AppNavigation;
import app.feed.model.ApkUpdateInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ZennoRioInfoBean {
    // game basic info
    public long iGameID;
    public String szPackageName;
    public String szGameName;
    public int iGameType;
    public String szGameIcon;
    public long iGameSize;
    public String szDownloadUrl;
    /**
     * JSON text whose keys szOriginApkMD5, szNewApkMD5, szPackageName and szVerName are read by
     * getOriginApkMd5, getDownloadFileMd5, getPackageName and getApkVersion, and rewritten by
     * updateApkInfo.
     */
    public String szApkNameVer;
    public String szGameCover;
    public String szGameTags;
    public int iEnableLease;
    public int iEnableZennoRio;
    public int iTencent;
    public int iEnableTest;
    public int iCommonFrameGameID;
    // 是否开启未成年保护，0-关闭，1-开启
    public int iChildGuard;
    // 是否支持60帧，0-不支持，1-支持
    public int iHighFrame;
    // 是否允许下载
    public int iAllowDownload;
    public int iBitRateNormal;
    public int iBitRateHigh;
    public int iBitRateSuper;
    public int iFocused; // 是否关注游戏 0否1是
    // 是否允许测速，0-不允许，1-允许
    public int iCanSpeedUp;
    // 是否提示时间不足
    public int iCanPushTimeTip;
    public int iKeepLiveTimeTip;

    /**
     * May be null; isDaoJuChengEnable checks for null before reading iPopShow.
     */
    public BindDaojuDetailBean bindDaojuDetailObj;

    public String szMoreTimeUrl;
    //强制下线 1是 0否
    public int iForceOffline;

    /**
     * One of these three configs is picked by getCorrespondingZennoRioConfig according to play
     * type; any of them may be null.
     */
    public ZennoRioConfigBean testZennoRioInfo;
    public ZennoRioConfigBean zennoRioInfo;
    public ZennoRioConfigBean leaseZennoRioInfo;
    /**
     * Summed by getScoreCount and weighted by getShareScoreLabel.
     */
    public int i1StarCnt;
    public int i2StarCnt;
    public int i3StarCnt;
    public int i4StarCnt;
    public int i5StarCnt;

    /**
     * Lazily filled caches, transient so default Java serialization leaves them out; an empty
     * value counts as not cached, so it is recomputed on the next call.
     */
    private transient String mApkVersion;
    private transient int mTotalScoreCount;
    private transient float mTotalScore;
    private transient String mPackageName;
    private transient String mDownloadFileMd5;
    private transient String mOriginApkMd5;


    /**
     * 是否允许下载
     *
     * @return true 允许 false 不允许
     */
    public boolean isAllowDownload() {
        return iAllowDownload == 1;
    }

    /**
     * 是否强制下线
     *
     * @return true 强制下线 false 不下线
     */
    public boolean needLogout() {
        return iForceOffline == 1;
    }

    /**
     * 获取游戏包文件MD5
     */
    public String getOriginApkMd5() {
        try {
            if (TextUtils.isEmpty(mOriginApkMd5)) {
                JSONObject jsonObject = new JSONObject(szApkNameVer);
                // getString throws JSONException when the key is missing, which lands in the catch
                // and stores ""; because "" is treated as not cached, every later call parses
                // again.
                mOriginApkMd5 = jsonObject.getString("szOriginApkMD5");
            }
        } catch (JSONException | NullPointerException e) {
            mOriginApkMd5 = "";
            e.printStackTrace();
        }

        return mOriginApkMd5;
    }


    /**
     * 获取下载文件的MD5
     */
    public String getDownloadFileMd5() {
        try {
            if (TextUtils.isEmpty(mDownloadFileMd5)) {
                JSONObject jsonObject = new JSONObject(szApkNameVer);
                mDownloadFileMd5 = jsonObject.getString("szNewApkMD5");
            }
        } catch (JSONException | NullPointerException e) {
            // On failure the MD5 is taken from the download URL through StringUtil instead of the
            // JSON.
            mDownloadFileMd5 = StringUtil.getMD5FromUrlEncodeString(szDownloadUrl);
            e.printStackTrace();
        }

        return mDownloadFileMd5;
    }

    /**
     * 获取包名
     */
    public String getPackageName() {
        try {
            if (TextUtils.isEmpty(mPackageName)) {
                JSONObject jsonObject = new JSONObject(szApkNameVer);
                mPackageName = jsonObject.getString("szPackageName");
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            // Falls back to the plain szPackageName field, which may itself be null.
            mPackageName = szPackageName;
        }

        return mPackageName;
    }

    public int getScoreCount() {
        // Zero means not yet computed, so when all five counts are zero the sum is redone on every
        // call; counts 1, 0, 2, 0, 3 give 6.
        if (mTotalScoreCount == 0)
            mTotalScoreCount = i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt;
        return mTotalScoreCount;
    }

    public String getShareScoreLabel() {
        // With fewer than five ratings no label is shown and null is returned.
        if (getScoreCount() < 5) {
            return null;
        } else if (mTotalScore < 0.1F && getScoreCount() != 0) {
            // Stars are weighted 2, 4, 6, 8, 10 onto a ten-point scale: three 5-star and two
            // 1-star ratings give (30 + 4) / 5 = 6.8. The result stays cached unless below 0.1, so
            // star counts changed later are not reflected.
            float tempScore = (i5StarCnt * 10 + i4StarCnt * 8 + i3StarCnt * 6 + i2StarCnt * 4 + i1StarCnt * 2) / (float) getScoreCount();
            mTotalScore = tempScore;
        }


        // One decimal place, with the decimal separator of the default locale, so 6.8 may print as
        // "6,8".
        return String.format(Locale.getDefault(), "%.1f", mTotalScore);


    }


    public ZennoRioConfigBean getCorrespondingZennoRioConfig(int playType) {
        // Type 1 returns the test config with no fallback; type 3 prefers the lease config and
        // falls back to the normal one; every other type prefers the normal config and falls back
        // to the lease one.
        switch (playType) {
            case 1:
                return testZennoRioInfo;
            case 3:
                if (leaseZennoRioInfo == null) {
                    return zennoRioInfo;
                }
                return leaseZennoRioInfo;
            default:
                if (zennoRioInfo == null) {
                    return leaseZennoRioInfo;
                }
                return zennoRioInfo;
        }
    }

    public boolean canMeasureSpeed() {
        return iCanSpeedUp == 1;
    }

    public boolean canTimeNotEnoughTip() {
        return iCanPushTimeTip == 1;
    }

    /**
     * 支持60帧
     */
    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }

    /**
     * 是否开启未成年人防御
     */
    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }


    public boolean canKeepLiveTimeTip() {
        return iKeepLiveTimeTip == 1;
    }

    /**
     * 道具成是否开启 true=开启，false=关闭
     */
    public boolean isDaoJuChengEnable() {
        return bindDaojuDetailObj != null && bindDaojuDetailObj.iPopShow == 1;
    }

    /**
     * 游戏是否可以下载：开关和资源都正常的时候才算是可以下载
     */
    public boolean isDownloadEnabled() {
        return isAllowDownload() && StringUtil.notEmpty(szDownloadUrl);
    }

    /**
     * 是否收藏游戏
     */
    public boolean isCollected() {
        return iFocused == 1;
    }


    /**
     * 游戏版本号
     */
    public String getApkVersion() {
        try {
            if (TextUtils.isEmpty(mApkVersion)) {
                // The last dot-separated segment is dropped unless it is all digits: "1.2.3"
                // stays, "1.2.3.beta" becomes "1.2.3".
                mApkVersion = new JSONObject(szApkNameVer).getString("szVerName");
                String[] split = mApkVersion.split("\\.");
                String endFix = split[split.length - 1];
                if (TextUtils.isDigitsOnly(endFix)) {
                    mApkVersion = mApkVersion;
                } else {
                    mApkVersion = mApkVersion.replace("." + endFix, "");
                }
            }
        } catch (JSONException | NullPointerException e) {
            // On failure the version is read from the download URL through StringUtil.
            mApkVersion = StringUtil.getVersionNameFromUrl(szDownloadUrl);
            e.printStackTrace();
        }

        return mApkVersion;
    }

    /**
     * 获取更多时长地址
     */
    public String getMoreTimeUrl(int from) {
        // Only vip-home URLs get the caller's source appended, e.g. from = 2 adds "from=2" to the
        // resolved URL's query; any other URL is only resolved.
        if (!TextUtils.isEmpty(szMoreTimeUrl) && szMoreTimeUrl.contains("/v2/vip/home")) {
            return Uri.parse(AppNavigation.getUrlApi().resolveUrl(szMoreTimeUrl)).buildUpon()
                    .appendQueryParameter("from", String.valueOf(from))
                    .build().toString();
        }
        return AppNavigation.getUrlApi().resolveUrl(szMoreTimeUrl);
    }

    /**
     * 更新可变的游戏包相关信息
     */
    public void updateApkInfo(@Nullable ApkUpdateInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        // Non-positive sizes and empty URLs keep the current values, and empty MD5, package or
        // version inputs add no key to the map.
        iGameSize = apkInfo.iApkSize <= 0 ? iGameSize : apkInfo.iApkSize;
        szDownloadUrl = TextUtils.isEmpty(apkInfo.szApkUrl) ? szDownloadUrl : apkInfo.szApkUrl;
        Map<String, String> jsonMap = new HashMap<>();
        if (!TextUtils.isEmpty(apkInfo.szNewApkMD5)) {
            jsonMap.put("szNewApkMD5", apkInfo.szNewApkMD5);
        }
        if (!TextUtils.isEmpty(apkInfo.szOriginApkMD5)) {
            jsonMap.put("szOriginApkMD5", apkInfo.szOriginApkMD5);
        }
        if (!TextUtils.isEmpty(apkInfo.szPackageName)) {
            jsonMap.put("szPackageName", apkInfo.szPackageName);
        }
        if (!TextUtils.isEmpty(apkInfo.szVersion)) {
            jsonMap.put("szVerName", apkInfo.szVersion);
        }
        // When any key is present, szApkNameVer is rebuilt from only the non-empty fields, so keys
        // that were not supplied are lost. The cached MD5s, package name and version are then
        // cleared so the getters read the new values.
        if (!jsonMap.isEmpty()) {
            szApkNameVer = new JSONObject(jsonMap).toString();
            mOriginApkMd5 = null;
            mDownloadFileMd5 = null;
            mPackageName = null;
            mApkVersion = null;
        }
    }
}
