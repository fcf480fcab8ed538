package com.tencent.qqlive.tvkplayer.bridge;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.moduleupdate.factory.ModuleUpdaterFactory;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.thumbplayer.api.ITPModuleLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放器模块动态下发后的加载帮助类
 * 目前根据库名通过moduleupdate模块进行适配
 */
public final class TVKModuleLoadHelper {
    private final static String TAG = "TPModuleU[TVKModuleLoadHelper]";
    /**
     * 当前需要接入更新的库名
     */
    public static final String DOWNLOAD_PROXY_LIBNAME = "DownloadProxy";
    /**
     * Library names are matched as substrings of the requested name, so any name containing
     * "ckguard" selects the ckguard module.
     */
    public static final String CKEYGENERATOR_LIBNAME = "ckeygenerator";
    public static final String CKGUARD_LIBNAME = "ckguard";
    public static final String TPCORE_TVVIDEO_LIBNAME = "TPCore-master";
    /**
     * 当前需要接入更新的模块名
     */
    public static final String DOWNLOAD_PROXY_MODULE = "DownloadProxy";
    public static final String CKEYGENERATOR_MODULE = "ckeygenerator";
    public static final String CKGUARD_MODULE = "ckguard";
    /**
     * Only TPCore differs from its library key: the TPCore-master key maps to module TPCore.
     */
    public static final String TPCORE_TVVIDEO_MODULE = "TPCore";
    /**
     * Keys are library-name fragments and values are module names; the map is filled only in the
     * static block and read only by checkParamValid.
     */
    private static final Map<String, String> mModulesMap;

    /**
     * 库名到模块名的映射
     */
    static {
        mModulesMap = new HashMap<>();
        // 下载模块
        mModulesMap.put(DOWNLOAD_PROXY_LIBNAME, DOWNLOAD_PROXY_LIBNAME);
        // TPCore
        mModulesMap.put(TPCORE_TVVIDEO_LIBNAME, TPCORE_TVVIDEO_MODULE);
        mModulesMap.put(CKEYGENERATOR_LIBNAME, CKEYGENERATOR_LIBNAME);
        mModulesMap.put(CKGUARD_LIBNAME, CKGUARD_LIBNAME);
    }

    /**
     * Static-only helper that cannot be instantiated.
     */
    private TVKModuleLoadHelper() {
    }

    /**
     * 获取库加载引擎
     *
     * @return ITPModuleLoader具体实现类，若动态模块初始化成功则使用动态模块的加载逻辑，否则返回null
     */
    public static ITPModuleLoader getModuleLoader() {
        try {
            // The updater is only probed here; the returned loader looks it up again on every call
            // instead of holding this instance.
            if (ModuleUpdaterFactory.getModuleUpdater(TVKCommParams.getApplicationContext()) != null) {
                return new ITPModuleLoader() {
                    @Override
                    public void loadLibrary(@NonNull String libName, @NonNull String apkSoVer)
                            throws FileNotFoundException {
                        LogUtil2.info(TAG, "getModuleLoader, libName:" + libName);
                        // 分析接入哪个模块更新
                        String moduleName = checkParamValid(libName);
                        // 获取apk中的so版本号
                        LogUtil2.info(TAG, "getModuleLoader, apk so version:" + apkSoVer);
                        // 获取缓存中的so版本号
                        String updateSoVer = null;
                        // A failing version lookup leaves updateSoVer null, which later routes
                        // loading to the packaged library.
                        try {
                            updateSoVer = ModuleUpdaterFactory.getModuleUpdater(
                                    TVKCommParams.getApplicationContext()).getModuleVersion(moduleName);
                        } catch (Exception ex) {
                            LogUtil2.warn(TAG, "getModuleVersion, moduleName:" + moduleName
                                    + ", libName:" + libName);
                        }
                        LogUtil2.info(TAG, "getModuleLoader, updatelib cache so version:"
                                + updateSoVer);
                        // 获取缓存中的so路径
                        String soPath = null;
                        // Only FileNotFoundException is absorbed, leaving soPath null; soPath is
                        // read only on paths where the cached version is usable.
                        try {
                            soPath = ModuleUpdaterFactory.getModuleUpdater(
                                    TVKCommParams.getApplicationContext()).getModulePath(
                                    moduleName, libName);
                        } catch (FileNotFoundException ex) {
                            LogUtil2.warn(TAG, "getModulePath, the library not found, moduleName:"
                                    + moduleName + ", libName:" + libName);
                        }
                        LogUtil2.info(TAG, "getModuleLoader, updatelib cache so path:" + soPath);
                        // version校验
                        if (checkApkSoVer(libName, apkSoVer, updateSoVer, soPath)) {
                            return;
                        }
                        // apk内版本不低于缓存版本时加载原包，否则加载缓存中的so
                        if (TextUtils.isEmpty(updateSoVer) || updateSoVer.contains("0.0.0.0")) {
                            System.loadLibrary(libName);
                            LogUtil2.info(TAG, "load original library:" + libName + " success.");
                        } else {
                            LogUtil2.info(TAG, "version compare:" + apkSoVer + ", updateSoVer:" + updateSoVer);
                            // Ties keep the packaged library, because equal versions compare as 0,
                            // which passes the >= 0 test.
                            if (SdkInfo.compareVersion(apkSoVer, updateSoVer) >= 0) {
                                System.loadLibrary(libName);
                                LogUtil2.info(TAG, "load original library:" + libName + " success.");
                            } else {
                                // Catching Throwable covers the FileNotFoundException rethrown by
                                // loadLibrary(String), an IllegalArgumentException for a null path
                                // and UnsatisfiedLinkError from System.load; all of these fall
                                // back to the packaged library.
                                try {
                                    TVKModuleLoadHelper.loadLibrary(soPath);
                                    LogUtil2.info(TAG, "load path library:" + libName + " success.");
                                } catch (Throwable throwable) {
                                    LogUtil2.error(TAG, throwable);
                                    // 缓存加载失败，使用原包加载
                                    System.loadLibrary(libName);
                                }
                            }
                        }
                    }
                };
            }
        } catch (Exception exception) {
            // Any failure while probing the updater yields no loader, the same result as an absent
            // updater.
            return null;
        }
        return null;
    }

    /**
     * 校验参数合法性
     * @param libName 动态库名
     * @return 对应模块名
     * @throws FileNotFoundException 不支持的动态库
     */
    private static String checkParamValid(@NonNull String libName) throws FileNotFoundException {
        // An empty name gets an unchecked exception, whereas an unknown name gets
        // FileNotFoundException below.
        if (TextUtils.isEmpty(libName)) {
            throw new IllegalArgumentException("lib is empty");
        }
        String moduleName = null;
        // The first key found inside libName wins. HashMap iteration order is unspecified, which
        // matters only if a name contains more than one key.
        for (Map.Entry<String, String> entry : mModulesMap.entrySet()) {
            if (libName.contains(entry.getKey())) {
                moduleName = entry.getValue();
                break;
            }
        }
        if (TextUtils.isEmpty(moduleName)) {
            throw new FileNotFoundException(libName);
        }
        LogUtil2.info(TAG, "getModuleLoader, moduleName:" + moduleName);
        // 理论不会为空
        String updateModuleName = moduleNameConvert(moduleName);
        if (TextUtils.isEmpty(updateModuleName)) {
            throw new FileNotFoundException(libName);
        }
        LogUtil2.info(TAG, "getModuleLoader, tp module name:" + updateModuleName);
        // Returns the map value, which equals updateModuleName for every current entry.
        return moduleName;
    }

    /**
     * 版本校验
     * @param libName 动态库名
     * @param apkSoVer apk包内版本号
     * @param updateSoVer 缓存中的版本号
     * @param soPath cache内版本对应路径
     * @return 是否已完成加载
     */
    private static boolean checkApkSoVer(@NonNull String libName, @NonNull String apkSoVer,
                                        String updateSoVer, String soPath) {
        if (TextUtils.isEmpty(apkSoVer) || apkSoVer.contains("0.0.0.0")) {
            // apk内版本为空或为0.0.0.0，优先使用缓存加载
            if (TextUtils.isEmpty(updateSoVer) || updateSoVer.contains("0.0.0.0")) {
                // 缓存中版本也为空或为0.0.0.0，使用原包加载
                System.loadLibrary(libName);
                LogUtil2.info(TAG, "load original library:" + libName + " success.");
            } else {
                loadLibrary(soPath);
                LogUtil2.info(TAG, "load path library:" + libName + " success.");
            }
            return true;
        }
        return false;
    }

    /**
     * @param tpModule 模块名
     * @return 更新校验使用的模块名，不支持时返回null
     */
    private static String moduleNameConvert(String tpModule) {
        // Returns null for any name that is not one of the four module constants.
        String updateModuleName = null;
        if (tpModule.equals(DOWNLOAD_PROXY_MODULE)) {
            updateModuleName = DOWNLOAD_PROXY_MODULE;
        } else if (tpModule.equals(TPCORE_TVVIDEO_MODULE)) {
            updateModuleName = TPCORE_TVVIDEO_MODULE;
        } else if (tpModule.equals(CKEYGENERATOR_MODULE)) {
            updateModuleName = CKEYGENERATOR_MODULE;
        } else if (tpModule.equals(CKGUARD_MODULE)) {
            updateModuleName = CKGUARD_MODULE;
        }
        return updateModuleName;
    }

    /**
     * 从指定路径加载动态库
     * @param libName 动态库路径
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static void loadLibrary(String libName) {
        // The argument is a file path, not a library name; System.load takes the full path of the
        // .so file.
        if (TextUtils.isEmpty(libName)) {
            throw new IllegalArgumentException("libName:" + libName);
        }
        File file = new File(libName);
        // A missing path or a directory raises FileNotFoundException even though no throws clause
        // declares it.
        if (!file.exists() || !file.isFile()) {
            throw sneakyThrow(new FileNotFoundException());
        }
        System.load(libName);
    }

    /**
     * 不声明受检异常地抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is rethrown
        // unchanged. The RuntimeException return type only exists so callers can write throw
        // sneakyThrow(...).
        throw (T) throwable;
    }
}
