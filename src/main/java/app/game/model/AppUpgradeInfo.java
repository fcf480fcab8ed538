/*
 * Describes an available app upgrade and derives the values an updater needs from it. Size, MD5,
 * target version and package name are parsed lazily from the JSON text in szApkNameVer and cached
 * in private fields. On a JSONException, MD5, version and package name fall back to values taken
 * from szDownloadUrl. isUpgradeNeeded compares the running app version with getApkVersion, and
 * isForceUpgrade builds on that result.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppUpgradeInfo
 * <p>
 * 自动升级相关的信息
 */
public class AppUpgradeInfo {
    public int iVersionID;
    public String szVersion;
    public String szDownloadUrl;
    public String szUpgradeDesc;
    public String szApkNameVer = "";
    public int iApkChannel;
    public String szTmpChannel;
    public String szLaunchImg; // 启动图片
    public int iUpgradeType;    // 升级是否强制
    public int iNeedLog;        // 是否需要统计 apk仓库升级下载的效果
    public int iAppFeedBackTaskID;  // 回传的任务ID
    public AdsInfo szAds;
    public int iVerStatus;  // 版本状态

    /**
     * Never returns null: on the first call an empty AdsInfo is created and stored in szAds.
     */
    public AdsInfo getAds() {
        if (szAds == null) {
            szAds = new AdsInfo();
        }
        return szAds;
    }

    private long parsedApkSize; // 目标版本文件大小(字节)

    /**
     * A value of 0 means both unparsed and unknown, so a zero size or a JSON failure makes every
     * call re-read the JSON. A non-numeric iApkSize throws NumberFormatException, which is not
     * caught here.
     */
    public long getParsedApkSize() {
        try {
            if (parsedApkSize == 0) {
                JSONObject json = new JSONObject(szApkNameVer);
                String size = json.getString("iApkSize");
                if (StringUtil.notEmpty(size)) {
                    parsedApkSize = Long.parseLong(size);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedApkSize;
    }

    private String downloadFileMd5;

    /**
     * A JSONException, from bad JSON or a missing szNewApkMD5 key, makes the MD5 come from the
     * download URL instead. Either result is cached.
     */
    public String getDownloadFileMd5() {
        try {
            if (downloadFileMd5 == null) {
                JSONObject json = new JSONObject(szApkNameVer);
                downloadFileMd5 = json.getString("szNewApkMD5");
            }
        } catch (JSONException e) {
            downloadFileMd5 = StringUtil.getMD5FromUrlEncodeString(szDownloadUrl);
            e.printStackTrace();
        }
        return downloadFileMd5;
    }

    private String parsedApkVer;

    /**
     * Resolution order: szVersion from the JSON, else the version derived from the URL when
     * parsing fails, else the plain szVersion field if the result is still empty.
     */
    public String getApkVersion() {
        try {
            if (parsedApkVer == null) {
                JSONObject json = new JSONObject(szApkNameVer);
                parsedApkVer = json.getString("szVersion");
            }
        } catch (JSONException e) {
            parsedApkVer = StringUtil.getVersionNameFromUrl(szDownloadUrl);
            e.printStackTrace();
        }

        if (StringUtil.isEmpty(parsedApkVer)) {
            parsedApkVer = szVersion;
        }
        return parsedApkVer;
    }

    private String packageName;

    public String getPackageName() {
        try {
            if (packageName == null) {
                JSONObject json = new JSONObject(szApkNameVer);
                packageName = json.getString("szPackageName");
            }
        } catch (JSONException e) {
            packageName = StringUtil.getPackageNameFromUrl(szDownloadUrl);
            e.printStackTrace();
        }
        return packageName;
    }


    /**
     * An upgrade is needed only when versionCompare(current, target) is negative. Every call logs
     * the comparison.
     */
    public boolean isUpgradeNeeded() {
        String ver = getApkVersion();
        String currentVer = SystemUtil.getVersion(GamerProvider.provideLib().getAppContext());
        int result = StringUtil.versionCompare(currentVer, ver);
        GULog.i("ufo", String.format(
            Locale.getDefault(),
            "当前版本%s是否需要升级到%s: %b",
            currentVer,
            ver,
            (result < 0)));
        return result < 0;
    }

    /**
     * An iUpgradeType of 1 forces the upgrade only when an upgrade is actually needed.
     */
    public boolean isForceUpgrade() {
        return isUpgradeNeeded() && iUpgradeType == 1;
    }

    /**
     * 是否需要打点上报当前版本的下载行为
     *
     * @return true 需要上报
     */
    public boolean shouldLog() {
        // Any positive value enables reporting, not only 1.
        return iNeedLog > 0;
    }

    public static class AdsInfo {
        public String szImgUrl; // 广告图地址
        public String szAdsUrl; // 广告跳转url
    }
}
