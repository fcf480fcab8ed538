/*
 * Serves WebView resource requests from a local offline cache, and fills that cache ahead of time.
 * startPreload finds or downloads a mapping JSON file for each preload page. parseOfflineJson
 * reads that file on a worker thread and queues downloads for any listed resource whose file is
 * missing. loadMappingFiles rebuilds resourceMap from mapping files, and loadOfflineResponse looks
 * a URL up there, opens the cached file named by its md5 and falls back to the item's cdnUrl.
 * Almost every step sends counters through ReportManager and stat events through reportStat, which
 * starts from preloadConfig, so the ad stored by startPreload shapes later stat events.
 */
package com.qq.e.comm.plugin.velen;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.velen.download.DownloadListener;
import com.qq.e.comm.plugin.velen.download.DownloadManager;
import com.qq.e.comm.plugin.velen.download.DownloadStatus;
import com.qq.e.comm.plugin.velen.download.DownloadSuccess;
import com.qq.e.comm.plugin.velen.download.DownloadTask;
import com.qq.e.comm.plugin.velen.log.VelenLogManager;
import com.qq.e.comm.plugin.velen.report.ReportManager;
import com.qq.e.comm.plugin.velen.report.ReportParams;
import com.qq.e.comm.plugin.velen.thread.ThreadManager;
import com.qq.e.comm.plugin.velen.util.FileUtil2;
import com.qq.e.comm.plugin.velen.util.VelenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class VelenCore {

    /**
     * Cache settings shared by the whole process through static fields. init must run first,
     * because a null cacheDir makes loadOfflineResponse return null and makes startPreload,
     * parseOfflineJson and loadMappingFiles return early.
     */
    public static class VelenCacheConfig {

        private static File cacheDir;
        /**
         * These defaults match the fallbacks init passes to SettingsManager, so the limits are the
         * same whether or not a setting exists.
         */
        private static int maxPublicDirSize = 50;
        private static int maxBusinessDirSize = 10;
        private static int maxAdProfileDirSize = 5;
        /**
         * dirSizeRatio, maxTasks and maxFileSize have no setters and init leaves them alone, so
         * they keep these initial values.
         */
        private static double dirSizeRatio = 0.6;
        private static int maxTasks = 10;
        /**
         * 3 * 1024 * 1024 = 3145728.
         */
        private static long maxFileSize = 3 * 1024 * 1024;

        public static File getCacheDir() {
            return cacheDir;
        }

        public static double getDirSizeRatio() {
            return dirSizeRatio;
        }

        public static int getPublicDirMaxSize() {
            return maxPublicDirSize;
        }

        public static int getBusinessDirMaxSize() {
            return maxBusinessDirSize;
        }

        public static int getAdProfileDirMaxSize() {
            return maxAdProfileDirSize;
        }

        public static long getMaxFileSize() {
            return maxFileSize;
        }

        public static int getMaxTasks() {
            return maxTasks;
        }

        /**
         * Resolves the cache directory and then replaces the three directory limits with settings
         * values, falling back to 50, 10 and 5.
         */
        public static void init(Context context) {
            cacheDir = FileUtil2.getCacheDir(context);
            int publicSize = SettingsManager.getInt("velen_public_dir_max_size", 50);
            setPublicDirMaxSize(publicSize);
            int businessSize = SettingsManager.getInt("velen_business_dir_max_size", 10);
            setBusinessDirMaxSize(businessSize);
            int profileSize = SettingsManager.getInt("velen_ad_profile_dir_max_size", 5);
            setAdProfileDirMaxSize(profileSize);
        }

        public static void setBusinessDirMaxSize(int businessDirMaxSize) {
            VelenCacheConfig.maxBusinessDirSize = businessDirMaxSize;
        }

        public static void setAdProfileDirMaxSize(int adProfileDirMaxSize) {
            VelenCacheConfig.maxAdProfileDirSize = adProfileDirMaxSize;
        }

        public static void setPublicDirMaxSize(int publicDirMaxSize) {
            VelenCacheConfig.maxPublicDirSize = publicDirMaxSize;
        }
    }

    /**
     * Filled by loadMappingFiles and read by loadOfflineResponse. A key is either a Document
     * item's bid as a decimal string or an item's url, and each value is that item's mapping JSON.
     */
    private ConcurrentHashMap<String, JSONObject> resourceMap = new ConcurrentHashMap<>();
    /**
     * Ad JSON from the last startPreload call that got past its checks. reportStat builds every
     * event's base params from it, and parseOfflineJson reads the landing page from it.
     */
    private JSONObject preloadConfig = new JSONObject();

    /**
     * Sends the number of entries in resourceMap as the value of event 8001023, then empties the
     * map. loadMappingFiles calls this first, so each load starts from an empty map.
     */
    public void reportAndClear() {
        ReportManager.getInstance().report(250013);
        ReportParams errorReportParams = new ReportParams.Builder().build();
        reportStat(8001023, resourceMap.size(), errorReportParams);
        resourceMap.clear();
    }

    public void cancelDownloadTasks() {
        // Pending downloads are cancelled only when the velen_support_cancel_task setting says so.
        if (SettingsManager.getBoolean("velen_support_cancel_task", 0, 1)) {
            DownloadManager.getInstance().cancelPendingTasks();
        }
    }

    /**
     * Static accessor that the anonymous runnable in parseOfflineJson uses to read preloadConfig.
     */
    public static JSONObject getPreloadConfig(VelenCore velenCore) {
        return velenCore.preloadConfig;
    }

    /**
     * Static bridge that lets the anonymous listeners and runnable reach the private reportStat.
     */
    public static void sendReport(VelenCore velenCore, int type, int value, ReportParams reportParams) {
        velenCore.reportStat(type, value, reportParams);
    }

    private static volatile VelenCore instance = null;

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static VelenCore getInstance() {
        if (instance == null) {
            synchronized (VelenCore.class) {
                if (instance == null) {
                    instance = new VelenCore();
                }
            }
        }
        return instance;
    }

    public WebResourceResponse loadOfflineResponse(String url) {
        File cacheDir = VelenCacheConfig.getCacheDir();
        // The WebResourceResponse constructor that takes a status code and headers exists only
        // from Lollipop on, so nothing is served below it.
        if (cacheDir == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !VelenUtils.isVelenResource(url)) {
            return null;
        }
        String singleBid = VelenUtils.getQueryParam(url, "_bid");
        JSONObject obj;
        if (!TextUtils.isEmpty(singleBid)) {
            obj = resourceMap.get(singleBid);
        } else {
            obj = resourceMap.get(url);
            if (!JsonUtil2.isValidJson(obj)) {
                // String.replace changes every occurrence of the text, including any inside the
                // query string.
                String fallbackUrl = url.replace("http://", "https://");
                obj = resourceMap.get(fallbackUrl);
            }
        }
        if (!JsonUtil2.isValidJson(obj)) {
            return null;
        }
        String bid = obj.optString("bid");
        String md5 = obj.optString("md5");
        String cdnUrl = obj.optString("cdnUrl");
        String mimeType = obj.optString("mimeType");
        String resourceType = obj.optString("resourceType");
        JSONObject jsonObject = obj.optJSONObject("headers");
        // When the item has no statusCode, the status defaults to 200.
        int statusCode = obj.optInt("statusCode", HttpURLConnection.HTTP_OK);
        // An item with no md5, or with a missing or invalid headers object, is never served and is
        // counted under 250014.
        if (TextUtils.isEmpty(md5) || !JsonUtil2.isValidJson(jsonObject)) {
            ReportManager.getInstance().report(250014);
            return null;
        }
        // The defaults describe the shared md5-named file, with dirType 2 and channel 1. An item
        // with a bid switches to its business file, with dirType 3 and channel 2.
        int dirType = 2;
        int readWriteChannel = 1;
        File file = FileUtil2.getMd5File(cacheDir, md5);
        if (!TextUtils.isEmpty(bid)) {
            dirType = 3;
            readWriteChannel = 2;
            file = FileUtil2.getBusinessFile(cacheDir, bid, md5);
        } else {
            // The placeholder bid goes into the reports, and fetchRemoteResponse refuses an empty
            // bid.
            bid = FileUtil2.DEFAULT_BID;
        }
        ReportManager.getInstance().report(250032);
        reportStat(8001018, 0,
                new ReportParams.Builder()
                        .setDirType(dirType)
                        .setResourceType(resourceType)
                        .setRequestType(readWriteChannel)
                        .build()
        );
        // Copies the item's headers into a map, skipping any key whose value reads as an empty
        // string.
        Map<String, String> headers = new HashMap<>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            String value = jsonObject.optString(key);
            if (!TextUtils.isEmpty(value)) {
                headers.put(key, value);
            }
        }
        String offlineJsonKey = VelenUtils.getQueryParam(url, "offline_json_key");
        WebResourceResponse webResourceResponse = buildFileResponse(file, dirType, resourceType, readWriteChannel
                , offlineJsonKey, mimeType, url, headers, statusCode, bid);
        // A local file that can be served wins. The CDN is tried only when buildFileResponse
        // returned null.
        if (webResourceResponse != null) {
            return webResourceResponse;
        }
        // Fall back to the CDN copy when the local file cannot be served
        if (!TextUtils.isEmpty(cdnUrl)) {
            webResourceResponse = fetchRemoteResponse(cdnUrl, bid, dirType, headers);
        }
        return webResourceResponse;
    }

    /**
     * Prepares the cache for each URL in the ad's velen_preload.preload_page list. When the page's
     * mapping file is not valid, it is downloaded and parsed once the download succeeds; when it
     * is valid, it is parsed at once. Nothing happens if the ad JSON, the page list or the cache
     * directory is missing.
     */
    public void startPreload(JSONObject adJson) {
        if (!JsonUtil2.isValidJson(adJson)) {
            return;
        }
        List<String> preloadPages = VelenPreloadUtil.getPreloadPages(adJson);
        if (preloadPages == null || preloadPages.size() < 1) {
            return;
        }
        File cacheDir = VelenCacheConfig.getCacheDir();
        if (cacheDir == null || !cacheDir.exists()) {
            return;
        }
        // Stored before the loop, so the reports below and the later parseOfflineJson work use
        // this ad's config.
        this.preloadConfig = adJson;
        for (String url : preloadPages) {
            ReportManager.getInstance().report(250027);
            String landingPage = VelenPreloadUtil.getPreloadLandingPage(adJson);
            int landingPageType = VelenUtils.getLandingPageType(landingPage);
            ReportParams reportParams = new ReportParams.Builder().setRequestType(landingPageType).setDirType(1).build();
            reportStat(8001001, 0, reportParams);
            String fileName = FileUtil2.getMappingFileName(url);
            if (TextUtils.isEmpty(fileName)) {
                ReportManager.getInstance().report(250023);
                reportStat(8001003, 0, new ReportParams.Builder().build());
                // This returns from the whole method, so pages after one with an empty mapping
                // name are not preloaded.
                return;
            }
            File mappingFile = FileUtil2.getMappingFile(fileName, cacheDir);
            if (!FileUtil2.isFileValid(mappingFile)) {
                File tmpFile = FileUtil2.getTempFile(cacheDir);
                ReportManager.getInstance().report(250000);
                // dirType 1 marks mapping-file work in the listener's reports. The file is
                // downloaded to a temporary file under the name fileName.
                DownloadTask downloadTask = new DownloadTask(
                        url, fileName, tmpFile, cacheDir, false, 1, 0, new DownloadListener() {
                    @Override
                    public void onStart(long startTime) {
                        ReportParams errorReportParams = new ReportParams.Builder()
                                .setDirType(1).build();
                        sendReport(VelenCore.this, 8001005, 0, errorReportParams);
                    }

                    @Override
                    public void onSuccess(DownloadSuccess success) {
                        // The duration runs from the download's own start time. For example, a
                        // start at 1000 ms and a success at 1450 ms give 450.
                        long costTime = System.currentTimeMillis() - success.getStartTime();
                        ReportParams errorReportParams = new ReportParams.Builder().setDuration(costTime).setDirType(1).setFileSize(success.getFileType()).build();
                        sendReport(VelenCore.this, 8001006, 0, errorReportParams);
                        // The mapping file can be parsed only after it exists, so parsing is
                        // chained onto the download's success.
                        parseOfflineJson(url);
                    }

                    @Override
                    public void onStatus(DownloadStatus status) {
                        long costTime = System.currentTimeMillis() - status.getTimestamp();
                        ReportParams errorReportParams = new ReportParams.Builder().setDuration(costTime).setOriginErrorCode(status.getCode()).setDirType(1).build();
                        sendReport(VelenCore.this, 8001007, 0, errorReportParams);
                        VelenLogManager.error("VelenCore", "download failed, url：" + url);
                    }
                }
                );
                DownloadManager.getInstance().enqueue(downloadTask);

            } else {
                // The mapping file is already valid, so it is parsed now and the page is reported
                // under 8001002.
                parseOfflineJson(url);
                reportStat(8001002, 0, new ReportParams.Builder().setDirType(1).build());
                ReportManager.getInstance().report(250024);
            }
        }
    }

    /**
     * Reads url's mapping JSON on a ThreadManager worker and queues downloads for listed resources
     * whose file is not valid yet. The mapping's bid picks the business directory (dirType 3);
     * with no bid it is the main location (dirType 2). It does not touch resourceMap, which only
     * loadMappingFiles fills.
     */
    public void parseOfflineJson(final String url) {
        final File cacheDir = VelenCacheConfig.getCacheDir();
        if (cacheDir == null) {
            return;
        }
        final String fileName = FileUtil2.getMappingFileName(url);
        ReportManager.getInstance().report(250028);
        // The name is checked on the calling thread, so no work is queued for a url that has no
        // mapping name.
        if (TextUtils.isEmpty(fileName)) {
            ReportManager.getInstance().report(250023);
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance().report(250007);
                long mappingStart = System.currentTimeMillis();
                JSONObject jsonObject = FileUtil2.readMappingJson(url, cacheDir);
                if (JsonUtil2.isValidJson(jsonObject)) {
                    try {
                        long readMappingFileTime = System.currentTimeMillis() - mappingStart;
                        ReportParams reportParams = new ReportParams.Builder().setDuration(readMappingFileTime).build();
                        sendReport(VelenCore.this, 8001012, 0, reportParams);

                        String bid = jsonObject.optString("bid");
                        // Starts empty, so a mapping object that fails validation gives zero
                        // items. A missing mapping key makes getJSONObject throw, and the catch
                        // below logs it.
                        JSONArray itemsArray = JsonArrayUtil.emptyArray();
                        JSONObject mapping = jsonObject.getJSONObject("mapping");
                        if (JsonUtil2.isValidJson(mapping)) {
                            itemsArray = mapping.getJSONArray("items");
                        }
                        boolean hasBid = !TextUtils.isEmpty(bid);
                        File file = hasBid ? FileUtil2.getBidDir(cacheDir, bid) : FileUtil2.getMainFile(cacheDir);
                        int dirType = hasBid ? 3 : 2;
                        long totalSize = VelenUtils.getTotalSize(itemsArray);
                        String landingPage = VelenPreloadUtil.getPreloadLandingPage(getPreloadConfig(VelenCore.this));
                        int landPageType = VelenUtils.getLandingPageType(landingPage);
                        ReportParams reportParams2 = new ReportParams.Builder().setDirType(dirType)
                                .setRequestType(landPageType).setFileSize(totalSize).build();
                        // The item count goes in the value slot of event 8001001, along with the
                        // summed size from getTotalSize.
                        sendReport(VelenCore.this, 8001001, itemsArray.length(), reportParams2);

                        for (int i = 0; i < itemsArray.length(); i++) {
                            ReportManager.getInstance().report(250009, file.getName());
                            JSONObject itemObj = itemsArray.getJSONObject(i);
                            String cdnUrl = itemObj.optString("cdnUrl");
                            String md5 = itemObj.optString("md5");
                            // Holds the item's resourceType, which the download listener reports
                            // as h5_resource_type.
                            String mimeType = itemObj.optString("resourceType");

                            long size = itemObj.optLong("resourceSize");
                            File resourceFile = hasBid ? FileUtil2.getBusinessFile(cacheDir, bid, md5) : FileUtil2.getMd5File(cacheDir, md5);
                            // An item whose file is valid is counted under 8001002. A missing one
                            // is downloaded only when both cdnUrl and md5 are present; otherwise
                            // it is skipped without a report.
                            if (!FileUtil2.isFileValid(resourceFile)) {
                                if (!TextUtils.isEmpty(cdnUrl) && !TextUtils.isEmpty(md5)) {
                                    ReportManager.getInstance().report(250011, file.getName());
                                    // The task is named by md5, the same value loadOfflineResponse
                                    // uses to find the file. size is the item's resourceSize, or 0
                                    // when absent.
                                    DownloadTask task = new DownloadTask(cdnUrl, md5, file, cacheDir, false, dirType, size, new DownloadListener() {
                                        @Override
                                        public void onStart(long startTime) {
                                            ReportParams errorReportParams = new ReportParams.Builder()
                                                    .setDirType(dirType).build();
                                            sendReport(VelenCore.this, 8001005, 0, errorReportParams);
                                        }

                                        @Override
                                        public void onSuccess(DownloadSuccess downloadSuccess) {
                                            long downloadCostTime = System.currentTimeMillis() - downloadSuccess.getStartTime();
                                            ReportParams errorReportParams = new ReportParams.Builder().setDuration(downloadCostTime).setDirType(dirType).setResourceType(mimeType).setFileSize(downloadSuccess.getFileType()).build();
                                            sendReport(VelenCore.this, 8001006, 0, errorReportParams);
                                            VelenLogManager.info("VelenCore", "success");
                                        }

                                        @Override
                                        public void onStatus(DownloadStatus status) {
                                            long downloadCostTime = System.currentTimeMillis() - status.getTimestamp();
                                            ReportParams errorReportParams = new ReportParams.Builder().setDuration(downloadCostTime)
                                                    .setOriginErrorCode(status.getCode()).setDirType(dirType).setResourceType(mimeType).build();
                                            sendReport(VelenCore.this, 8001007, 0, errorReportParams);
                                            VelenLogManager.error("VelenCore", "download failed, url：" + cdnUrl);
                                        }
                                    });
                                    DownloadManager.getInstance().enqueue(task);
                                }
                            } else {
                                ReportManager.getInstance().report(250010, file.getName());
                                ReportParams errorReportParams = new ReportParams.Builder().setDirType(dirType).build();
                                sendReport(VelenCore.this, 8001002, 0, errorReportParams);
                            }
                        }
                    } catch (Exception e) {
                        // An exception from any item ends the loop for all the items after it, and
                        // is only logged.
                        VelenLogManager.error("VelenCore", e.toString());
                    }
                } else {
                    // The mapping could not be read or was invalid, so the failure is reported
                    // with the time spent trying.
                    ReportManager.getInstance().report(250008);
                    long readMappingFileTime = System.currentTimeMillis() - mappingStart;
                    ReportParams errorReportParams = new ReportParams.Builder().setDuration(readMappingFileTime).build();
                    sendReport(VelenCore.this, 8001013, 0, errorReportParams);
                    VelenLogManager.error("VelenCore", fileName + "is empty");
                }
            }
        }, 5);



    }

    /**
     * Rebuilds resourceMap on the calling thread from the given mapping file names. An item with
     * resourceType exactly "Document" and an integer bid is keyed by that bid. For example, bid 42
     * gives the key "42", which a _bid=42 query in loadOfflineResponse matches. Every other item
     * is keyed by its url.
     */
    public void loadMappingFiles(final List<String> fileNames) {
        // This runs before the null checks, so the map is emptied even when nothing can be loaded.
        reportAndClear();
        File cacheDir = VelenCacheConfig.getCacheDir();
        if (cacheDir == null || fileNames == null) {
            return;
        }
        for (final String name : fileNames) {
            ReportManager.getInstance().report(250012);
            long mappingStart = System.currentTimeMillis();
            JSONObject jsonObject = FileUtil2.readMappingJson(name, cacheDir);
            if (JsonUtil2.isValidJson(jsonObject)) {
                String bid = jsonObject.optString("bid");
                // Channel 2 for a mapping with a bid and 1 without, the same split
                // loadOfflineResponse uses.
                int readWriteChannel = !TextUtils.isEmpty(bid) ? 2 : 1;
                long readMappingFileTime = System.currentTimeMillis() - mappingStart;
                reportStat(8001014, 0
                        , new ReportParams.Builder().setDuration(readMappingFileTime).setRequestType(readWriteChannel).build());
                try {
                    JSONObject mapping = jsonObject.getJSONObject("mapping");
                    JSONArray itemsArray = mapping.getJSONArray("items");
                    for (int i = 0; i < itemsArray.length(); i++) {
                        JSONObject itemObj = itemsArray.getJSONObject(i);
                        String type = itemObj.optString("resourceType");
                        int itemBid = itemObj.optInt("bid", -1);
                        if (itemBid != -1 && !TextUtils.isEmpty(type) && type.equals("Document")) {
                            // putIfAbsent keeps the first item stored for a key, so on duplicates
                            // the earlier file or item wins.
                            resourceMap.putIfAbsent(String.valueOf(itemBid), itemObj);
                        } else {
                            String url = itemObj.optString("url");
                            resourceMap.putIfAbsent(url, itemObj);
                        }
                    }
                } catch (Exception e) {
                    // A parse error skips the rest of this file's items but keeps the ones already
                    // added, and the loop moves on to the next file.
                    ReportManager.getInstance().report(250019);
                    e.printStackTrace();
                }
            } else {
                ReportManager.getInstance().report(250018);
                // The unreadable name is classed for the report: 2 for a network URL, 1 for a
                // local one, -1 for anything else.
                int urlType = 2;
                if (!VelenUtils.isNetworkUrl(name)) {
                    if (VelenUtils.isLocalUrl(name)) {
                        urlType = 1;
                    } else {
                        urlType = -1;
                    }
                }
                reportStat(8001015, 0,
                        new ReportParams.Builder().setRequestType(urlType).build()
                );
            }
        }
    }

    /**
     * Opens file as the response body. It returns null when the file is not valid, when
     * FileUtil2.isStreamValid rejects the stream, or when opening throws, and each of these
     * outcomes is reported with dirType. On success the open stream is handed to the response for
     * the WebView to read; on failure it is closed here.
     */
    private WebResourceResponse buildFileResponse(File file, int dirType, String resourceType,
                                                  int requestType, String offlineJsonJey, String mimeType,
                                                  String url, Map<String, String> headers, int statusCode, String bid) {
        WebResourceResponse response = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return response;
        }
        if (!FileUtil2.isFileValid(file)) {
            ReportManager.getInstance().report(250015, bid);
            reportStat(8001017, 0, new ReportParams.Builder()
                    .setOriginErrorCode(2).setDirType(dirType).setFileMode(1).build());
        } else {
            FileInputStream stream = null;
            try {
                // The modification time is updated on each serve. If that fails, it is only logged
                // and the file is still served.
                if (!file.setLastModified(System.currentTimeMillis()))
                    VelenLogManager.info("VelenCore", "setLastModified failed with file:\t" + file.getName());
                stream = new FileInputStream(file);
                if (!FileUtil2.isStreamValid(stream)) {
                    ReportManager.getInstance().report(250033, bid);
                    reportStat(8001009,
                            0,
                            new ReportParams.Builder().setDirType(dirType)
                                    .build()
                    );
                } else {
                    reportStat(8001016,
                            0,
                            new ReportParams.Builder().setDirType(dirType)
                                    .setFileMode(1).setResourceType(resourceType).setRequestType(requestType).build());
                    // An explicit mimeType wins. Otherwise it is guessed from the URL's extension;
                    // for example, "png" gives image/png, and an unknown extension gives null.
                    String type = !TextUtils.isEmpty(mimeType) ? mimeType :
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                    MimeTypeMap.getFileExtensionFromUrl(url));
                    // The charset is always utf-8 and the reason phrase is "success", whatever the
                    // resource is.
                    response = new WebResourceResponse(type, "utf-8", statusCode, "success", headers, stream);
                }
            } catch (Exception e) {
                ReportManager.getInstance().report(250016, bid);
                reportStat(8001017, 0,
                        new ReportParams.Builder().setOriginErrorCode(1).setDirType(dirType).setFileMode(1).build()
                );
                VelenLogManager.error("VelenCore", "failed to new InputStream, " + e.toString());
            }
            if (response != null) {
                ReportManager.getInstance().report(250017, bid);
                reportStat(8001019, 0,
                        new ReportParams.Builder().setDirType(dirType).setResourceType(resourceType).setFileSize(file.length()).build()
                );
            } else if (stream != null) {
                FileUtil2.closeStream(stream);
            }
        }
        return response;
    }

    /**
     * Tries cdnUrl with up to three GET requests and wraps the first 200 reply. It returns null
     * without any request when cdnUrl or bid is empty, headers is null, or the device is below
     * Lollipop. A non-200 reply disconnects and tries again without a report; an exception is
     * logged, and only an exception on the third try reports 8001022. The response carries the
     * mapping item's headers, not the server's.
     */
    private WebResourceResponse fetchRemoteResponse(String cdnUrl, String bid, int dirType, Map<String, String> headers) {
        WebResourceResponse response = null;
        if (TextUtils.isEmpty(cdnUrl) || TextUtils.isEmpty(bid) || headers == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return response;
        }
        InputStream stream = null;
        boolean success = false;
        ReportManager.getInstance().report(250020, bid);
        reportStat(8001020, 0, new ReportParams.Builder().setDirType(dirType).build());
        long startTime = System.currentTimeMillis();
        for (int retryNum = 0; retryNum < 3; retryNum++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(cdnUrl).openConnection();
                connection.setRequestMethod("GET");
                // Asks the server not to compress the body.
                connection.setRequestProperty("Accept-Encoding", "identity");
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    continue;
                } else {
                    stream = connection.getInputStream();
                }
                // The type is guessed from cdnUrl's extension and may be null.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(cdnUrl));
                // Passes on the server's Content-Encoding header, which may be null.
                String encoding = connection.getContentEncoding();
                int code = connection.getResponseCode();
                String message = connection.getResponseMessage();
                response = new WebResourceResponse(type, encoding, code, message, headers, stream);
                ReportManager.getInstance().report(250022, bid);
                long remoteRequestTime = System.currentTimeMillis() - startTime;
                reportStat(8001021, 0, new ReportParams.Builder().setDuration(remoteRequestTime).setDirType(dirType).build());
                success = true;
                break;
            } catch (Exception e) {
                VelenLogManager.error("VelenCore", "error in request cdnUrl, " + e.toString());
                if (retryNum == 2) {
                    ReportManager.getInstance().report(250021, bid);
                    long costTime = System.currentTimeMillis() - startTime;
                    reportStat(8001022, 0, new ReportParams.Builder().setDuration(costTime).setDirType(dirType).build());
                }
            }
        }
        // The stream is closed only when no response took it over.
        if (stream != null && !success) {
            FileUtil2.closeStream(stream);
        }
        return response;
    }

    /**
     * Sends event mid with error as its value, starting from params built from preloadConfig. Each
     * ReportParams field is added only when it is set: numbers count as set at 0 or above, and
     * resourceType when it is not empty. For example, dirType 3 with duration -1 adds
     * velen_file_type=3 and no duration.
     */
    private void reportStat(int mid, int error, ReportParams reportParams) {
        StatParams statParams = VelenUtils.buildStatParams(preloadConfig, null);
        // A null reportParams sends the base params alone.
        if (reportParams == null) {
            StatTracer.trackEvent(mid, error, statParams, null);
            return;
        }
        long duration = reportParams.getDuration();
        if (duration >= 0) {
            statParams.setDuration(duration);
        }
        int originErrorCode = reportParams.getOriginErrorCode();
        if (originErrorCode >= 0) {
            statParams.put("origin_error_code", originErrorCode);
        }
        int dirType = reportParams.getDirType();
        if (dirType >= 0) {
            statParams.put("velen_file_type", dirType);
        }
        int requestType = reportParams.getRequestType();
        if (requestType >= 0) {
            statParams.put("read_write_channel", requestType);
        }
        String resourceType = reportParams.getResourceType();
        if (!TextUtils.isEmpty(resourceType)) {
            statParams.put("h5_resource_type", resourceType);
        }
        int landingPageType = reportParams.getLandingPageType();
        if (landingPageType >= 0) {
            statParams.put("velen_landing_page_type", landingPageType);
        }
        long totalSize = reportParams.getFileSize();
        if (totalSize >= 0) {
            statParams.put("file_size", totalSize);
        }
        StatTracer.trackEvent(mid, error, statParams, null);
    }

}
