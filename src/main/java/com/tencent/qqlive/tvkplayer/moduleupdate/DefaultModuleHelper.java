/*
 * Implements the update-helper interface in two steps that must run in order. getLastestVersion
 * looks up a module's config URL in the shared moduleUrls map, fetches its remote info through
 * ModuleInfoRequest and caches that info by module name. downloadModule then reads the cached
 * info, downloads the zip into the given directory, checks its MD5 against the config, unzips it
 * and deletes the zip. Calling downloadModule for a module without a prior successful
 * getLastestVersion throws "not found module."
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.moduleupdate.ITVKModuleUpdateHelper;
import com.tencent.qqlive.tvkplayer.tools.utils.ExternalStorageUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DefaultModuleHelper implements ITVKModuleUpdateHelper {
    private static final String TAG = "TPModuleU[TVKDefaultModuleHelper]";
    private Context context;
    /**
     * Held by reference, not copied: TVKModuleUpdaterImpl passes its own map, so modules
     * registered after construction are still found here.
     */
    private final Map<String, String> moduleUrls;

    /**
     * Filled only by getLastestVersion and read only by downloadModule; each helper instance has
     * its own cache.
     */
    private final Map<String, TVKModuleInfo> moduleInfos = new HashMap<>();

    public DefaultModuleHelper(@NonNull Context context,
            @NonNull Map<String, String> moduleUrls) {
        this.context = context;
        this.moduleUrls = moduleUrls;
    }

    /**
     * Here url is a local directory, not a network address; the download address comes from the
     * cached module info, and timeout is passed on to the downloader unchanged.
     */
    @Override
    public void downloadModule(@NonNull String url, @NonNull String tag, int timeout)
            throws Exception {
        LogUtil2.info(TAG, "downloadModule, path:" + url + ", moduleName:" + tag + ", timeoutMs:"
                + timeout);

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("moduleName:" + tag + ", path:" + url);
        }

        boolean bFoundFlag = false;
        TVKModuleInfo moduleInfo = null;
        // Finds the cached info by exact name; the stored value is never null because
        // getLastestVersion only puts a non-null result.
        for (Map.Entry<String, TVKModuleInfo> entry : moduleInfos.entrySet()) {
            if (entry.getKey().equals(tag)) {
                bFoundFlag = true;
                moduleInfo = entry.getValue();
                break;
            }
        }

        if (!bFoundFlag) {
            throw new Exception("not found module.");
        }

        // Builds the zip path inside the target directory without doubling the separator, e.g.
        // "/cache/VideoSdkTemp/m" and "/cache/VideoSdkTemp/m/" both give
        // "/cache/VideoSdkTemp/m/lib.zip".
        final String zipPath =
                url + (url.endsWith(File.separator) ? "lib.zip" : (File.separator + "lib.zip"));
        // Removes a stale zip from an earlier attempt before writing the new download.
        File zipFile = prepareZipFile(zipPath);

        LogUtil2.info(TAG, "zip file download, url:" + moduleInfo.getUrl() + ", zipPath:" + zipPath);
        ModuleDownloader.downloadToFile(moduleInfo.getUrl(), zipFile, timeout);

        LogUtil2.info(TAG, "check zip file md5:" + moduleInfo.getMd5());
        // The comparison ignores case, so upper- and lower-case hex digests from the config both
        // match.
        if (!computeFileMd5(zipPath).equalsIgnoreCase(moduleInfo.getMd5())) {
            throw new Exception("verify md5 error.");
        }

        LogUtil2.info(TAG, "unzip path:" + url);
        // Extracts into the same directory that holds the zip; the zip is deleted only after a
        // successful unzip, so if unzip throws the zip is left behind.
        ExternalStorageUtil.unzip(zipPath, url);

        LogUtil2.info(TAG, "unzip finish.");
        if (new File(zipPath).delete()) {
            LogUtil2.info(TAG, "zipPath delete.");
        }
    }

    /**
     * Throws on empty arguments or an unregistered module and returns null when the remote side
     * has no config. On success it caches the info, overwriting any earlier entry so a later
     * download uses the newest URL and MD5, and returns the remote version.
     */
    @Override
    public String getLastestVersion(@NonNull String moduleName, @NonNull String curVer, @NonNull String platform)
            throws Exception {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(curVer) || TextUtils.isEmpty(
                platform)) {
            throw new IllegalArgumentException(
                    "moduleName:" + moduleName + ", curModuleVer:" + curVer + ", cpuArch:"
                            + platform);
        }

        String moduleUrl = null;
        for (Map.Entry<String, String> entry : moduleUrls.entrySet()) {
            if (entry.getKey().equals(moduleName)) {
                moduleUrl = entry.getValue();
                break;
            }
        }

        if (TextUtils.isEmpty(moduleUrl)) {
            throw new Exception("not found module.");
        }

        ModuleInfoRequest moduleInfoRequester = new ModuleInfoRequest(context);
        TVKModuleInfo moduleInfo = moduleInfoRequester
                .requestModuleInfo(moduleUrl, moduleName, curVer, platform);
        if (moduleInfo == null) {
            LogUtil2.warn(TAG, "remote module no config.");
            return null;
        }

        moduleInfos.put(moduleName, moduleInfo);
        return moduleInfo.getVersion();
    }

    /**
     * Returns the file's digest, or an empty string when the path is missing, is a directory, or
     * hashing throws; errors are printed, not rethrown.
     */
    private static String computeFileMd5(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists() && !file.isDirectory()) {
                return ExternalStorageUtil.getFileMd5(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * An existing file is deleted and recreated empty, and either failure is only logged. A
     * missing file is not created here; the FileOutputStream in ModuleDownloader creates it.
     */
    private File prepareZipFile(String zipPath) throws IOException {
        File file = new File(zipPath);
        if (file.exists()) {
            if (!file.delete()) {
                LogUtil2.info(TAG, "zip file delete err.");
            }

            if (!file.createNewFile()) {
                LogUtil2.info(TAG, "file already exists.");
            }
        }

        return file;
    }
}
