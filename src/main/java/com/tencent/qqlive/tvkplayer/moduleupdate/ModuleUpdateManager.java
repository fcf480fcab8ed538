/*
 * Keeps one native module's .so files current by staging downloads in a cache directory and
 * promoting them into a root directory. checkAndUpdate first runs prepareLocalState, which moves
 * any complete staged download from an earlier run into rootDir and then wipes the cache. Only
 * after that does it read the installed TVKModuleInfo from rootDir. With online update enabled, a
 * background task asks the helper for the latest version, downloads into cacheDir/moduleName when
 * that version is newer, and serializes a new info file into the cache. The task moves the files
 * into place and fires the callback only when nothing was installed; otherwise the staged copy
 * waits for the next checkAndUpdate.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.moduleupdate.ITVKModuleUpdateHelper;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.utils.ExternalStorageUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Module update manager.
 */
public final class ModuleUpdateManager {
    private static final String TAG = "TPModuleU[TVKModuleUpdateMgr]";

    /**
     * File name of the serialized TVKModuleInfo. The cache copy marks a finished download and the
     * rootDir copy marks the installed module.
     */
    private static final String INFONAME = "lib.config";

    /**
     * Root directory of all modules.
     */
    private final String rootDir;

    /**
     * Cache path.
     */
    private final String cacheDir;

    private final String moduleName;

    private final ITVKModuleUpdateHelper updateHelper;

    private final UpdateCallback callback;

    /**
     * Set from the rootDir info file on every checkAndUpdate; the background install never updates
     * it.
     */
    private TVKModuleInfo currentInfo = null;

    public ModuleUpdateManager(@NonNull UpdateCallback callback, @NonNull String rootDir,
                               @NonNull String cacheDir, @NonNull String moduleName,
                               ITVKModuleUpdateHelper helper) throws IOException {
        if (TextUtils.isEmpty(rootDir) || TextUtils.isEmpty(cacheDir)) {
            throw new IllegalArgumentException("TVKModuleMgr, invalid directory.");
        }

        this.callback = callback;
        this.rootDir = rootDir;
        this.cacheDir = cacheDir;
        this.moduleName = moduleName;
        this.updateHelper = helper;

        // Both directories must exist before checkAndUpdate reads or moves anything in them; an
        // IOException here aborts construction.
        ensureDirectory(rootDir);
        ensureDirectory(cacheDir);
    }

    /**
     * 检测模块更新，开启在线更新时在后台查询并下载新版本
     */
    public void checkAndUpdate(String arch, boolean isEnableOnLineUpdate) {
        // Must run before readLocalInfo, so that a download staged by an earlier run is already
        // moved into rootDir and counted as the current version.
        prepareLocalState();

        final TVKModuleInfo curInfo = readLocalInfo();
        currentInfo = curInfo;

        if (!isEnableOnLineUpdate) {
            LogUtil2.info(TAG, "online update disabled.");
            return;
        }

        final String currentVersion = getCurrentVersion(curInfo);

        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Kept when the query throws. A null or empty result from the helper makes
                // isNewerVersion return false, so nothing is downloaded.
                String latestVersion = "V0.0.0.0";
                try {
                    latestVersion = fetchLatestVersion(currentVersion, moduleName, arch);
                } catch (Exception e) {
                    LogUtil2.printException(TAG, e);
                }

                LogUtil2.info(TAG, "current version:" + currentVersion
                        + ", lastest version:" + latestVersion + "， moduleName:" + moduleName + ", cpu arch:" + arch);

                /*
                 * check to update, 当前版本小于最近的版本时下载模块
                 */
                if (isUpdateNeeded(currentVersion, latestVersion)) {
                    try {
                        downloadModule();
                        TVKModuleInfo newInfo = new TVKModuleInfo();
                        newInfo.setArch(arch);
                        newInfo.setModuleName(moduleName);
                        newInfo.setVersion(latestVersion);
                        newInfo.setSdkVersion(SdkInfo.getSdkVersion());
                        LogUtil2.info(TAG, newInfo.toString());
                        // Written only after downloadModule returns, so checkTempDir finds an info
                        // file in the cache only for a download that completed.
                        saveModuleInfo(cacheDir + File.separator + INFONAME, newInfo);

                        //init的时候把模块更新到位
                        //先完成copy再回调，防止回调先于copy执行
                        if (curInfo == null) {
                            // When a version is already installed, nothing is promoted or reported
                            // here; the staged files and info stay in cacheDir until the next
                            // checkAndUpdate moves them.
                            LogUtil2.info(TAG, "init, copyModuleAndCleanUp.");
                            prepareLocalState();
                            UpdateCallback callback = getCallback();
                            if (callback != null) {
                                callback.onModuleUpdated(moduleName, newInfo);
                            }
                        }
                    } catch (Throwable e) {
                        // After a failure the cache may hold a partial download with no info file;
                        // checkTempDir then skips it and clearCacheDir removes it on the next run.
                        LogUtil2.printException(TAG, e);
                    }
                }
            }
        });
    }

    /**
     * Null before the first checkAndUpdate, or when the rootDir info file is missing or
     * unreadable.
     */
    public TVKModuleInfo getCurrentInfo() {
        return currentInfo;
    }

    private String getCurrentVersion(TVKModuleInfo curInfo) {
        String currentVersion = "V0.0.0.0";
        try {
            if (curInfo != null && SdkInfo.compareVersion(SdkInfo.getSdkVersion(), curInfo.getSdkVersion()) == 0) {
                currentVersion = curInfo.getVersion();
            }
        } catch (Exception e) {
            LogUtil2.printException(TAG, e);
        }
        return currentVersion;
    }

    private static void ensureDirectory(String dir) throws IOException {
        File file = new File(dir);
        // An existing directory passes and a missing one is created with its parents. A regular
        // file at the path is deleted and no directory is made in its place. Any false result
        // raises IOException.
        boolean res = file.isFile() ? file.delete() : (file.exists() ? true : file.mkdirs());
        if (!res) {
            throw new IOException("create library cache directory failed.");
        }
    }

    // get lastest version string via the update helper
    private String queryLatestVersion(String currentVersion, String moduleName, String artch) throws Exception {
        // getCurrentVersion can return a stored empty version, so the helper always receives at
        // least the floor value.
        if (TextUtils.isEmpty(currentVersion)) {
            currentVersion = "V0.0.0.0";
        }
        return updateHelper.getLastestVersion(moduleName, currentVersion, artch);
    }

    private String fetchLatestVersion(String soVersion, String tvkModuleName, String arch) throws Exception {
        return queryLatestVersion(soVersion, tvkModuleName, arch);
    }

    private void downloadModule() throws Exception {
        // This is the staging directory that checkTempDir looks for; mkdirs also creates any
        // missing parent, including cacheDir.
        String fileDir = cacheDir + File.separator + moduleName;
        File fileDirLocal = new File(fileDir);
        if (!fileDirLocal.exists() && !fileDirLocal.mkdirs()) {
            LogUtil2.info(TAG, "mkdir failed!.");
        }

        // A failed mkdirs is only logged and the helper still runs; 30 * 1000 = 30000 is passed as
        // its timeout argument.
        updateHelper.downloadModule(fileDir, moduleName, 30 * 1000);
    }

    /**
     * Returns true only when latest is non-empty and either current is empty or compareVersion
     * ranks current below latest. An equal or higher current, or a comparison error, returns
     * false.
     */
    private static boolean isNewerVersion(String currentVersion, String latestVersion) {
        if (TextUtils.isEmpty(latestVersion)) {
            return false;
        }

        if (TextUtils.isEmpty(currentVersion)) {
            return true;
        }

        final int compare;

        try {
            compare = SdkInfo.compareVersion(currentVersion, latestVersion);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (compare < 0) {
            return true;
        } else if (compare > 0) {
            LogUtil2.info(TAG, "checkUpdate, ret > 0.");
        }

        return false;
    }

    private static boolean isUpdateNeeded(String currentVersion, String latestVersion) {
        return isNewerVersion(currentVersion, latestVersion);
    }

    private static void saveModuleInfo(String moduleCache, TVKModuleInfo newInfo) throws IOException {
        writeModuleInfo(moduleCache, newInfo);
    }

    private static void writeModuleInfo(String filepath, TVKModuleInfo newInfo) throws IOException {
        File file = new File(filepath);
        // The file is created if missing and then overwritten with one serialized object, so
        // TVKModuleInfo must be Serializable; errors on close are only printed.
        if (!file.exists()) {
            boolean createResult = file.createNewFile();
            if (!createResult) {
                throw new IOException("create file failed, filename" + filepath);
            }
        }

        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(newInfo);
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }
    }


    private void clearCacheDir() {
        ExternalStorageUtil.deleteRecursively(new File(cacheDir));
    }

    private TVKModuleInfo readLocalInfo() {
        final String confFileName = rootDir + File.separator + INFONAME;
        return readModuleInfo(confFileName);
    }

    /**
     * checkTempDir must run first, because it reads the staged info and files that clearCacheDir
     * deletes next.
     */
    private void prepareLocalState() {
        checkTempDir();
        clearCacheDir();
    }

    /**
     * Returns null for a missing path, a directory, or any failure to open, deserialize or cast
     * the content.
     */
    private static TVKModuleInfo readModuleInfo(String fileName) {
        TVKModuleInfo info = null;
        ObjectInputStream is = null;
        FileInputStream fis = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return null;
            }

            if (file.isDirectory()) {
                return null;
            }

            fis = new FileInputStream(file);
            is = new ObjectInputStream(fis);
            info = (TVKModuleInfo) is.readObject();
        } catch (Exception e) {
            info = null;
        } finally {
            // Closing the ObjectInputStream also closes fis, so fis is closed on its own only when
            // the ObjectInputStream constructor failed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * Promotes a staged download only when both the cache info file and cacheDir/moduleName exist.
     * It first deletes all of rootDir, which removes older versions and the old info file. It then
     * moves the .so files into rootDir/version/arch and renames the info file into rootDir.
     */
    private void checkTempDir() {
        final String confFileName = cacheDir + File.separator + INFONAME;
        final String tempModuleDir = cacheDir + File.separator + moduleName;
        LogUtil2.info(TAG, "checkTempDir, confFileName:" + confFileName + ", tempModuleDir:" + tempModuleDir);

        TVKModuleInfo curInfo = readModuleInfo(confFileName);
        if (curInfo == null) {
            return;
        }
        LogUtil2.info(TAG, "checkTempDir, curInfo:" + curInfo.toString());
        File tempDir = new File(tempModuleDir);
        if (!tempDir.exists() || !tempDir.isDirectory()) {
            return;
        }

        File cacheDirFile = new File(rootDir);
        ExternalStorageUtil.deleteRecursively(cacheDirFile);
        LogUtil2.info(TAG, "checkTempDir, cleanup path:" + rootDir);

        // move so files to target directory.
        String path = rootDir + File.separator + curInfo.getVersion() + File.separator + curInfo.getArch();
        File archDir = new File(path);
        if (!archDir.exists() && !archDir.mkdirs()) {
            LogUtil2.warn(TAG, "archDir create err.");
        }

        // If the move fails, rootDir is left without an info file, so the next readLocalInfo
        // returns null and the module counts as not installed.
        if (!ExternalStorageUtil.moveFiles(tempDir, archDir, ".so")) {
            return;
        }
        LogUtil2.info(TAG, "checkTempDir, move so success.");

        File con = new File(confFileName);
        // A failed rename is only logged. The info file then stays in the cache and is deleted by
        // clearCacheDir, leaving rootDir without one.
        if (!con.renameTo(new File(rootDir + File.separator + INFONAME))) {
            LogUtil2.info(TAG, "checkTempDir, rename!");
        }
        LogUtil2.info(TAG, "checkTempDir, rename config file success.");
    }

    private UpdateCallback getCallback() {
        return callback;
    }

    /**
     * update notify.
     */
    public interface UpdateCallback {
        /**
         * Called on the executor thread, and only after a first install has been moved into
         * rootDir.
         */
        void onModuleUpdated(String name, TVKModuleInfo info);
    }
}
