/*
 * Downloads landing page data ahead of a click and caches it as files in the preload directory.
 * doPreload first prunes that directory, then, for each ad object, builds a model and validates
 * its destination info. Unless a file for the same path, page id and version already exists, it
 * requests the url and writes a non-empty 200 response body to a file named by the MD5 of those
 * three values. The directory is never created here, so when it is missing both pruning and
 * downloading are skipped.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.ad.model.AdDestInfo;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.AdFileUtils;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hippy 落地页预加载
 */
public class HippyPageDataPreloader extends ChainPreloader {


    private static final String TAG = "k";

    @Override
    public void doPreload(JSONArray ad, String posId) {
        // When the hippyLpPreloadPageData switch is off for this position nothing runs, not even
        // cache pruning.
        if (!SettingsManager.getSwitch(posId, "hippyLpPreloadPageData", 1, 1)) {
            return;
        }
        // Pruning happens before the empty-array check, so a load with no ads still expires old
        // files.
        trimCacheDir(posId);
        if (JsonUtil2.isEmpty(ad)) {
            return;
        }
        // Each element is handled on its own; optJSONObject yields null for entries that are not
        // objects, and that null goes to preloadObject's empty check.
        for (int i = 0; i < ad.length(); i++) {
            JSONObject adObject = ad.optJSONObject(i);
            preloadObject(adObject, posId);
        }
    }

    /**
     * Returns silently at the first failed condition: empty object, ClickUtil.checkValid(1, model)
     * false, no destination info, an empty url, path, pageId or version, a missing directory, or a
     * file already cached.
     */
    private void preloadObject(JSONObject object, final String posId) {
        if (JsonUtil2.isEmpty(object)) {
            return;
        }
        AdBaseModel model = new AdBaseModel();
        model.fromJson(object);
        if (!ClickUtil.checkValid(1, model)) {
            return;
        }
        AdDestInfo adDestInfo = model.getDestInfo();
        if (adDestInfo == null) {
            return;
        }
        String url = adDestInfo.getUrl();
        String path = adDestInfo.getPath();
        final String pageId = model.getPageId();
        final String version = model.getVersion();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || TextUtils.isEmpty(pageId) || TextUtils.isEmpty(version)) {
            GDTLogger.d(TAG + " illegal destInfo");
            return;
        }
        final File dir = AdFileUtils.getPreloadDir();
        if (dir == null || !dir.exists()) {
            GDTLogger.d(TAG + " hippy preloadDir is not exist");
            return;
        }
        // The cache key uses the destination path, not the url, so two ads sharing path, pageId
        // and version map to one file and only the first is fetched.
        final String fileName = buildFileName(path, pageId, version);
        if (TextUtils.isEmpty(fileName) || isFileExist(dir, fileName)) {
            GDTLogger.d(TAG + " fileName is empty or already exist, fileName = " + fileName);
            return;
        }
        GDTLogger.d(TAG + "update hippy page data file, url = " + url + ", fileName = " + fileName);
        // params is captured by the callback and gains cost_time only before the success event, so
        // the start event is tracked without it.
        final StatParams params = new StatParams();
        params.put("pid", posId);
        params.put("aid", model.getCl());
        params.put("traceid", model.getTraceId());
        params.put("producttype", model.getProductType());
        StatTracer.trackEvent(4003043, 0, params, null);
        // startTime is taken just before submit, and cost_time is computed after writeFile, so it
        // covers both the request and the file write.
        final long startTime = System.currentTimeMillis();
        final PlainRequest plainRequest = new PlainRequest(url, 1, null);
        NetworkClientImpl.getInstance().submit(plainRequest, 2, new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                // Only status 200 with a non-empty body writes a file; other statuses, empty
                // bodies and exceptions leave no file, so the next preload of the same ad requests
                // it again.
                int statusCode = response.getStatusCode();
                if (statusCode == 200) {
                    try {
                        String result = response.getStringContent();
                        if (!TextUtils.isEmpty(result)) {
                            GDTLogger.d("hippy cdn response result: " + result);
                            // The write runs in the network callback, so the file appears
                            // asynchronously, after doPreload has returned.
                            AdFileUtils.writeFile(new File(dir, fileName), result);
                            params.put("cost_time", System.currentTimeMillis() - startTime);
                            StatTracer.trackEvent(4003044, 0, params, null);
                        }
                    } catch (Throwable e) {
                        GDTLogger.e("JSONExceptionWhileParseClickADResponse");
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                GDTLogger.e(getTag() + " cdn response exception");
            }
        });
    }

    /**
     * Three pruning rules in order: delete the whole directory when hippyLpPageDataDeleteAll is
     * on, delete it when its size reaches the limit, otherwise delete only the files older than
     * the expiry time.
     */
    private void trimCacheDir(String posId) {
        File cacheDir = AdFileUtils.getPreloadDir();
        if (cacheDir == null || !cacheDir.exists()) {
            return;
        }
        GDTLogger.d(cacheDir.getAbsolutePath());
        if (SettingsManager.getSwitch(posId, "hippyLpPageDataDeleteAll", 0, 1)) {
            AdFileUtils.delete(cacheDir);
            return;
        }
        // maxSize is in megabytes: the default 5 gives 5 * 1048576 = 5242880 bytes, and the long
        // factor keeps the product from overflowing int.
        int maxSize = SettingsManager.getInt(posId, "hippyLpPageDataMaxDirSize", 5);
        if (AdFileUtils.getDirSize(cacheDir) >= maxSize * (1024L * 1024)) {
            AdFileUtils.delete(cacheDir);
            return;
        }
        List<File> fileList = new ArrayList<>();
        fileList = FileCacheUtil.listFiles(cacheDir.getAbsolutePath(), fileList);
        if (ArrayUtils.isEmpty(fileList)) {
            return;
        }
        long cur = System.currentTimeMillis();
        // expireTime is in hours: the default 12 gives 12 * 3600000 = 43200000 ms, so a file last
        // modified 13 hours ago is deleted and one modified 11 hours ago is kept.
        int expireTime = SettingsManager.getInt(posId, "hippyLpPageDataExpireTime", 12);
        for (File cacheFile : fileList) {
            if (cacheFile == null || cur - cacheFile.lastModified() < expireTime * (60L * 60 * 1000)) {
                continue;
            }
            // File.delete reports failure by returning false, which is ignored; only thrown errors
            // are logged, and the loop moves on to the remaining files.
            try {
                cacheFile.delete();
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
        }
    }

    /**
     * Returns false for an empty name without touching the disk; dir must be non-null because its
     * path is read unconditionally.
     */
    public static boolean isFileExist(File dir, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File preloadFile = new File(dir.getAbsolutePath() + File.separator + fileName);
        if (preloadFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when any part is empty, otherwise the MD5 of the three strings joined with no
     * separator, so the name changes whenever the version does.
     */
    public static String buildFileName(String url, String pageId, String version) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageId) || TextUtils.isEmpty(version)) {
            GDTLogger.d(TAG + " getFileName failed");
            return null;
        }
        return Md5Util.encode(url + pageId + version);
    }

    public static String getTag() {
        return TAG;
    }

}
