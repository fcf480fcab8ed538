/*
 * Describes an app upgrade offered by the server and derives the values the updater needs. The
 * MD5, package name, size and new version name are parsed lazily from the JSON text in
 * szApkNameVer and cached in private fields. When that text cannot be parsed, the MD5, package
 * name and version fall back to values taken from szDownloadUrl. hasUpdateApp compares the
 * installed version with getNewApkVer, and mustUpdateApp adds the forced-upgrade type on top.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级数据类
 */
public class AppUpdateBean {

    public int iApkChannel;
    /**
     * Defaults to the empty string, which is not valid JSON, so if the server omits it each parser
     * throws JSONException and takes its fallback path.
     */
    public String szApkNameVer = "";
    public String szDownloadUrl;
    public int iVerStatus;
    public String szVersion;
    public String szUpgradeDesc;
    public int iUpgradeType;
    public String szLaunchImg;
    public int iVersionID;
    public int iAppFeedBackTaskID;
    public String szTmpChannel;
    public int iNeedLog;
    public Ads szAds;

    private String downloadFileMd5;
    private String packageName;
    private long parsedApkSize;
    private String parsedApkVer;

    public boolean shouldEnableRemoteLog() {
        return iNeedLog > 0;
    }

    public String getDownloadFileMd5() {
        try {
            // The null check is the cache test. After a failed parse, the catch stores the
            // URL-derived value, so later calls skip parsing unless that value was itself null.
            if (downloadFileMd5 == null) {
                JSONObject jsonObject = new JSONObject(szApkNameVer);
                downloadFileMd5 = jsonObject.getString("szNewApkMD5");
            }
        } catch (JSONException e) {
            downloadFileMd5 = StringUtil.getMD5FromUrlEncodeString(szDownloadUrl);
            e.printStackTrace();
        }
        return downloadFileMd5;
    }

    public String getPackageName() {
        try {
            if (packageName == null) {
                JSONObject jsonObject = new JSONObject(szApkNameVer);
                packageName = jsonObject.getString("szPackageName");
            }
        } catch (JSONException e) {
            packageName = StringUtil.getPackageNameFromUrl(szDownloadUrl);
            e.printStackTrace();
        }
        return packageName;
    }

    public long getApkSize() {
        try {
            // Zero doubles as "not yet parsed". A real size of 0, an empty iApkSize or a failed
            // parse therefore triggers a fresh parse on every call, and the size has no URL
            // fallback.
            if (parsedApkSize == 0) {
                JSONObject jsonObject = new JSONObject(szApkNameVer);
                String size = jsonObject.getString("iApkSize");
                if (StringUtil.notEmpty(size)) {
                    parsedApkSize = Long.valueOf(size);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedApkSize;
    }

    public String getNewApkVer() {
        try {
            if (parsedApkVer == null) {
                JSONObject jsonObject = new JSONObject(szApkNameVer);
                parsedApkVer = jsonObject.getString("szVersion");
            }

        } catch (JSONException e) {
            parsedApkVer = StringUtil.getVersionNameFromUrl(szDownloadUrl);
            e.printStackTrace();
        }

        // Runs on every call after both the JSON value and the URL fallback, so an empty result
        // from either source is replaced by szVersion.
        if (StringUtil.isEmpty(parsedApkVer)) {
            // 在 szApkNameVer 里解析不出来新版本号时，使用 szVersion
            parsedApkVer = szVersion;
        }

        return parsedApkVer;
    }

    public Ads getAds() {
        // Stores a new empty Ads in szAds, so callers always get a non-null object whose URLs may
        // still be null.
        if (szAds == null) {
            szAds = new Ads();
        }
        return szAds;
    }

    public boolean hasUpdateApp() {
        String newVer = getNewApkVer();
        String currentVer = SystemUtil.getVersion(GamerProvider.provideLib().getAppContext());
        // A negative comparison is treated as the installed version being older. For example,
        // installed 1.2.0 against offered 1.3.0 reports an update.
        int versionCompare = StringUtil.versionCompare(currentVer, newVer);
        GULog.i("ufo", String.format(Locale.getDefault(), "当前版本%s是否需要升级到%s: %b", currentVer, newVer, versionCompare < 0));
        return versionCompare < 0;
    }

    public boolean mustUpdateApp() {
        // An upgrade is forced only when a newer version exists and iUpgradeType is exactly 1; any
        // other type leaves it optional.
        return hasUpdateApp() && iUpgradeType == 1;
    }


    public static class Ads {
        public String szImgUrl;
        public String szAdsUrl;
    }
}
