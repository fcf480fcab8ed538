/*
 * Manages dynamically updated native-library modules stored under the app cache. Callers register
 * each module's config URL, may toggle online update, then call init once. init deletes cache
 * directories left by other SDK versions, narrows the directories to a per-version subdirectory,
 * runs a ModuleUpdateManager for each registered module and records the resulting info.
 * getModulePath and getModuleVersion require init and read that state, and all of these steps,
 * plus the update callback, synchronize on one lock.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.moduleupdate.ITVKModuleUpdateHelper;
import com.tencent.qqlive.tvkplayer.api.moduleupdate.ITVKModuleUpdater;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.utils.AppInfoUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.CodecUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.ExternalStorageUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TVKModuleUpdaterImpl implements ITVKModuleUpdater {
    private static final String TAG = "TVKPlayer[TVKModuleUpdaterImpl]";

    //在线升级功能总开关
    private boolean onlineUpdateEnabled = true;

    private Context context;

    //模块有关信息
    private Map<String, String> moduleUrls = new ConcurrentHashMap<>();
    /**
     * Maps module name to its current info; init stores a placeholder for modules that failed, and
     * update callbacks replace entries.
     */
    private Map<String, TVKModuleInfo> moduleInfos = new ConcurrentHashMap<>();
    /**
     * Holds the base cache directory until init appends the SDK version; after that it points to
     * the versioned subdirectory.
     */
    private String sdkDir;
    private String sdkTempDir;

    //cpu平台架构信息
    private final String cpuArch;

    //初始化状态
    private int initState = 0;

    //初始化锁
    private final Object lock = new Object();

    //用户升级接口
    private final ITVKModuleUpdateHelper updateHelper;

    private final String decodedKey;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param key     密钥
     */
    public TVKModuleUpdaterImpl(Context context, @NonNull String key) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }

        decodedKey = CodecUtils.decode(key);
        updateHelper = null;
        this.context = context.getApplicationContext();
        cpuArch = getCpuArch();
        LogUtil2.info(TAG, "cpu arch:" + cpuArch);
        this.sdkDir = null;
        this.sdkTempDir = null;
    }

    /**
     * Uses VideoSdk and VideoSdkTemp under the app cache directory. A null helper is replaced by
     * DefaultModuleHelper, which shares this instance's moduleUrls map.
     */
    public TVKModuleUpdaterImpl(Context context, ITVKModuleUpdateHelper updateHelper) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }

        decodedKey = null;
        this.context = context.getApplicationContext();
        cpuArch = getCpuArch();
        LogUtil2.info(TAG, "cpu arch:" + cpuArch);
        this.sdkDir = this.context.getCacheDir() + File.separator + "VideoSdk";
        this.sdkTempDir = this.context.getCacheDir() + File.separator + "VideoSdkTemp";
        if (updateHelper == null) {
            this.updateHelper = new DefaultModuleHelper(this.context, moduleUrls);
        } else {
            this.updateHelper = updateHelper;
        }
    }

    /**
     * 库调用者调用，获取某模块下某个库路径
     *
     * @param moduleName 模块名
     * @param libName    不带后缀的库文件名
     * @return 模块路径
     */
    @Override
    public String getModulePath(String moduleName, String libName) {
        // Looks for "lib" + libName + ".so" (e.g. "foo" gives "libfoo.so") under sdkDir/moduleName
        // for the detected CPU architecture; an empty result is only logged and is still returned.
        synchronized (lock) {
            if (initState == 0) {
                throw new IllegalStateException("not init.");
            }

            String libSoName = "lib" + libName + ".so";
            String moduleDir = sdkDir + File.separator + moduleName;

            String libPath = ExternalStorageUtil.findLibPath(libSoName, cpuArch, new File(moduleDir));
            if (TextUtils.isEmpty(libPath)) {
                LogUtil2.warn(TAG, "getModulePath, moduleName:" + moduleName + ", libName:" + libName
                        + ", libPath:" + libPath);
            } else {
                LogUtil2.info(TAG, "getModulePath, moduleName:" + moduleName + ", libName:" + libName
                        + ", libPath:" + libPath);
            }

            return libPath;
        }
    }

    /**
     * 库调用者调用，获取某模块的版本号
     *
     * @param moduleName 模块名
     * @return 版本号
     */
    @Override
    public String getModuleVersion(String moduleName) throws FileNotFoundException {
        synchronized (lock) {
            if (initState == 0) {
                throw new IllegalStateException("not init.");
            }

            // A module missing from the map, or one stored with an empty version, throws
            // FileNotFoundException carrying the module name.
            TVKModuleInfo tvkModuleInfo = moduleInfos.get(moduleName);
            if (tvkModuleInfo == null || TextUtils.isEmpty(tvkModuleInfo.getVersion())) {
                throw new FileNotFoundException(moduleName);
            }

            LogUtil2.info(TAG, "getModuleVersion, moduleName:" + moduleName + ",module info:"
                    + tvkModuleInfo.toString());

            return tvkModuleInfo.getVersion();
        }
    }

    /**
     * 初始化操作函数，内部用在线升级维护sdk目录
     */
    @Override
    public void init() {
        LogUtil2.info(TAG, "TVKModuleUpdaterImpl init, mLock before acquired");
        synchronized (lock) {
            LogUtil2.info(TAG, "TVKModuleUpdaterImpl init, mLock after acquired");

            //已经在初始化或者初始化过了
            if (initState != 0) {
                return;
            }

            final String sdkVer = SdkInfo.getSdkVersion();
            // The clearing runs before sdkDir gets the version suffix, because both clear methods
            // append sdkVer to the base path themselves.
            if (!TextUtils.isEmpty(sdkDir)) {
                clearSdkDir(sdkVer);
            }

            if (!TextUtils.isEmpty(sdkTempDir)) {
                clearSdkTempDir(sdkVer);
            }

            //设置了解码后的key时，不执行下面的在线升级流程
            if (!TextUtils.isEmpty(decodedKey)) {
                initState = 1;
                return;
            }

            initState = 1;

            // From here on, every module path lives under the current SDK version's subdirectory.
            sdkDir += File.separator + sdkVer;
            sdkTempDir += File.separator + sdkVer;

            // Only modules registered before this call are updated; registrations made after init
            // are never processed by it.
            for (Map.Entry<String, String> entry : moduleUrls.entrySet()) {
                final String moduleName = entry.getKey();
                TVKModuleInfo tvkModuleInfo = null;
                final String moduleDir = sdkDir + File.separator + moduleName;
                final String moduleTempDir = sdkTempDir + File.separator + moduleName;
                try {
                    ModuleUpdateManager moduleUpdater = new ModuleUpdateManager(
                            new ModuleUpdateManager.UpdateCallback() {
                                @Override
                                public void onModuleUpdated(String moduleName,
                                        TVKModuleInfo info) {
                                    LogUtil2.info(TAG, "updateModuleInfo mLock before acquired");
                                    // Java monitors are reentrant, so a callback made on the init
                                    // thread proceeds at once, while one made on another thread
                                    // waits until init releases the lock.
                                    synchronized (lock) {
                                        LogUtil2.info(TAG, "updateModuleInfo mLock after acquired");

                                        moduleInfos.put(moduleName, info);
                                    }
                                }
                            }, moduleDir, moduleTempDir, moduleName, updateHelper);
                    moduleUpdater.checkAndUpdate(cpuArch, onlineUpdateEnabled);
                    tvkModuleInfo = moduleUpdater.getCurrentInfo();
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

                LogUtil2.info(TAG, "init:" + moduleName + (tvkModuleInfo != null ?
                        tvkModuleInfo.toString() : "module info is null."));

                // ConcurrentHashMap rejects null values, so a failed module gets an empty
                // TVKModuleInfo instead of null.
                moduleInfos.put(moduleName,
                        tvkModuleInfo == null ? new TVKModuleInfo() : tvkModuleInfo);
            }
        }
    }

    @Override
    public void registerUpdateService(@NonNull String moduleName, @NonNull String url) {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(url)) {
            throw
                    new IllegalArgumentException("moduleName:" + moduleName + ", moduleUrl:" + url);
        }

        moduleUrls.put(moduleName, url);
    }

    @Override
    public void setOnlineUpdateEnabled(boolean enabled) {
        onlineUpdateEnabled = enabled;
    }

    /**
     * Maps the integer code from AppInfoUtil to an ABI name that defaults to arm64-v8a. For
     * example, 1 gives x86, 2 mips, 3 to 5 armeabi, 6 armeabi-v7a, and 7 keeps arm64-v8a. Codes of
     * 0 or below reach the default branch and give armeabi-v7a, while codes above 7 keep
     * arm64-v8a.
     */
    private static String getCpuArch() {
        int cpuArch = AppInfoUtil.getCpuArch();
        LogUtil2.info(TAG, "getCpuArch, cpu arch:" + cpuArch);

        String arch = "arm64-v8a";
        switch (cpuArch) {
            case 2:
                arch = "mips";
                break;
            case 3:
            case 4:
            case 5:
                arch = "armeabi";
                break;
            case 6:
                arch = "armeabi-v7a";
                break;
            case 7:
                break;
            case 1:
                arch = "x86";
                break;
            default:
                if (cpuArch <= 7) {
                    arch = "armeabi-v7a";
                }
        }
        LogUtil2.info(TAG, "cpu arch:" + arch);
        return arch;
    }

    /**
     * Deletes the whole temp base directory unless it already has a subdirectory for the current
     * SDK version.
     */
    private void clearSdkTempDir(String sdkVer) {
        File sdkTempVer = new File(sdkTempDir + File.separator + sdkVer);
        if (!sdkTempVer.exists()) {
            ExternalStorageUtil.deleteDir(new File(sdkTempDir));
        }
    }

    /**
     * For example, if VideoSdk holds only "V1" and the SDK is now "V2", VideoSdk/V2 is missing, so
     * the whole VideoSdk directory is deleted, including V1.
     */
    private void clearSdkDir(String sdkVer) {
        File sdkVerDir = new File(sdkDir + File.separator + sdkVer);
        if (!sdkVerDir.exists()) {
            ExternalStorageUtil.deleteDir(new File(sdkDir));
        }
    }
}
