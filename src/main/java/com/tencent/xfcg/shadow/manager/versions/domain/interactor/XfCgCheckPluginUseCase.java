/*
 * Decides on each run which cloud-game plugin the host should install, load or download. execute
 * first asks the remote API for the latest plugin version and a set of versions that force an
 * upgrade. It then asks the repository for the installed plugin and picks one path: a local debug
 * zip, a forced upgrade, an installed plugin whose recorded host version matches, or the plugin
 * zip bundled in host assets, which is extracted, checked against an expected MD5 and installed.
 * Remote lookups go through fetchLatestPlugin, whose repository callbacks report download
 * progress, a found version or a saved download. An AtomicBoolean keeps runs from overlapping; it
 * is cleared either inside a path or later by the fetchLatestPlugin callbacks, while the static
 * PLUGIN_STATE records the download stage across instances.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.interactor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.shadow.core.common.Logger;
import com.tencent.shadow.core.common.LoggerFactory;
import com.tencent.shadow.core.manager.installplugin.InstalledPlugin;
import com.tencent.shadow.core.manager.installplugin.PluginConfig;
import com.tencent.shadow.core.utils.Md5;
import com.tencent.xfcg.lm.shared.HostAssets;
import com.tencent.xfcg.lm.shared.XfCgApiService;
import com.tencent.xfcg.lm.shared.XfCgApiServiceProxy;
import com.tencent.xfcg.lm.shared.XfCgLoaderException;
import com.tencent.xfcg.shadow.PluginUtil;
import com.tencent.xfcg.shadow.manager.XfCgPluginManager;
import com.tencent.xfcg.shadow.manager.versions.domain.entity.PluginConfigJson;
import com.tencent.xfcg.shadow.manager.versions.domain.repository.XfCgPluginDataSource;
import com.tencent.xfcg.shadow.manager.versions.domain.repository.XfCgPluginRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the UseCase contract; the actual install, load and update work is delegated to the
 * Callback, and this class only decides which of those to request.
 */
public class XfCgCheckPluginUseCase implements UseCase<XfCgCheckPluginInput, XfCgCheckPluginUseCase.Callback> {

    private static final Logger logger = LoggerFactory.getLogger(XfCgCheckPluginUseCase.class);

    public static final int PLUGIN_STATE_NULL = 0;
    public static final int PLUGIN_STATE_DOWNLOAD = 1;
    public static final int PLUGIN_STATE_DOWNLOAD_FINISH = 2;
    /**
     * Static and mutable, so shared by every instance: set to DOWNLOAD when fetchLatestPlugin
     * starts, to DOWNLOAD_FINISH when a version is found or saved, and back to NULL when an
     * already loaded plugin is reported.
     */
    public static int PLUGIN_STATE = PLUGIN_STATE_NULL;
    /**
     * Plugin versions that force an upgrade when the installed plugin is older; replaced from the
     * "updateVersion" entry of each latest-version response, and left as it was when that entry is
     * absent.
     */
    public Set<String> pluginUpdateSet = new HashSet<>();

    /**
     * Install and config calls return null on failure, and execute treats a null InstalledPlugin
     * as a failed install; getPluginConfig reads a zip's config without installing it.
     */
    public interface Callback {

        InstalledPlugin onPluginRequireInstall(String pluginZipPath);

        void onPluginError(XfCgLoaderException error);

        void onPluginLoaded(InstalledPlugin loadedPlugin);

        void onPluginRequireLoad(InstalledPlugin installedPlugin);

        public void onPluginRequireUpdate(String pluginZipPath);

        public void onNoPlugin();

        void onLasterPluginDownload(int percent);

        PluginConfig getPluginConfig(String pluginZipPath);
    }

    /**
     * Receives the latest plugin version, or null when the request fails or its response cannot be
     * read.
     */
    public interface PluginVersionCallBack {
        void onPluginVersion(String pluginVersion);
    }

    /**
     * Preferences file holding the host version for which a plugin was last installed and the
     * per-version forced-upgrade flags.
     */
    private static final String PREF_XFCG = "xfcg";
    private static final String PREF_XFCG_KEY_PLUGIN_VERSION = "plugin_version"; // 记录当前宿主插件版本

    /**
     * Used as a prefix: the stored key is this string followed by a version, e.g.
     * "plugin_version_has_upload1.2.0".
     */
    private static final String PREF_XFCG_KEY_VERSION_HAS_UPLOAD = "plugin_version_has_upload";

    private static final String DIR_XFCG = "xfcg";
    private static final String DIR_PLUGINS = "plugins";
    /**
     * Plugin zip bundled in the host's assets, copied out by extractPluginFileFromAssets before it
     * can be installed.
     */
    private static final String ASSETS_PLUGIN = "cloud-game-plugin.zip";
    /**
     * JSON asset whose "plugin_md5" field is the expected checksum of the bundled zip.
     */
    private static final String ASSETS_XFCG_VERSION_INFO = "xfcg-version.info";

    private final XfCgPluginRepository mPluginRepository;
    /**
     * Set from outside through setLoadedPlugin; execute reports it as loaded only while the
     * manager also says the requested partKey is loaded.
     */
    private InstalledPlugin mLoadedPlugin = null;

    public void setLoadedPlugin(InstalledPlugin loadedPlugin) {
        this.mLoadedPlugin = loadedPlugin;
    }

    public InstalledPlugin getLoadedPlugin() {
        return mLoadedPlugin;
    }

    public XfCgCheckPluginUseCase(XfCgPluginRepository repository) {
        this.mPluginRepository = repository;
    }

    /**
     * True from the start of execute until a path finishes or hands over to fetchLatestPlugin,
     * whose found and saved callbacks clear it.
     */
    private final AtomicBoolean mExecuting = new AtomicBoolean(false);

    @Override
    public void execute(final XfCgCheckPluginInput input, final Callback callback) {

        // The plain read returns early without contention; the compareAndSet below still lets only
        // one caller win when two pass this check together.
        if (mExecuting.get()) {
            logger.info(this + " 正在执行中...");
            return;
        }

        if (!mExecuting.compareAndSet(false, true)) {
            logger.info(this + " 无法更新为执行中状态");
            return;
        }

        final XfCgPluginManager pluginManager = input.pluginManager;
        final Context context = pluginManager.getContext();
        final String partKey = input.partKey;
        logger.info(this + " 开始执行 partKey=" + partKey);


        // Short-circuit: nothing is queried or installed when the remembered plugin is still
        // loaded.
        if (mLoadedPlugin != null && pluginManager.isPluginLoaded(partKey)) {
            PLUGIN_STATE = PLUGIN_STATE_NULL;
            logger.info("已加载插件(" + this.mLoadedPlugin.UUID_NickName + ", " + this.mLoadedPlugin.UUID + ")");
            mExecuting.set(false);
            if (callback != null) {
                callback.onPluginLoaded(mLoadedPlugin);
            }
            return;
        }

        final String appVersion = SystemUtil.getVersion(pluginManager.getContext());

        // Passes the fixed string "0.0.0" as the plugin version rather than the installed one; all
        // decisions happen inside this callback, so execute returns before they are made.
        getLastPluginVersion(appVersion, "0.0.0", new PluginVersionCallBack() {
            @Override
            public void onPluginVersion(String pluginVersion) {
                logger.info(appVersion + "升级插件=" + pluginUpdateSet);
                mPluginRepository.getInstallPlugin(pluginManager, (installed, pInstalledPlugin) -> {
                    /*
                     * 当前宿主版本号
                     */

                    final String hostVersion = SystemUtil.getVersion(pluginManager.getContext());
                    // A non-empty localPluginZipPath takes priority over both the installed and
                    // the bundled plugin.
                    final boolean hasLocalPlugin = !TextUtils.isEmpty(input.localPluginZipPath);
                    /*
                     * 已安装插件判断
                     */
                    if (installed && pInstalledPlugin != null) {
                        /*
                         * 检测是否有本地插件
                         */
                        if (hasLocalPlugin) {
                            logger.info("已安装插件版本:" + pInstalledPlugin.UUID + ", 使用本地调试插件: " + input.localPluginZipPath);
                            // Installs the debug zip and stops; no load, remote query or host
                            // version record follows.
                            final InstalledPlugin localPlugin = callback.onPluginRequireInstall(input.localPluginZipPath);
                            if (localPlugin != null) {
                                logger.info("本地调试插件安装成功: (" + localPlugin.UUID_NickName + ", " + localPlugin.UUID + ")");
                            } else {
                                logger.warn("本地调试插件安装失败: " + input.localPluginZipPath);
                            }
                            mExecuting.set(false);
                            return;
                        }
                        // Host version recorded at the last successful install, or "" when none
                        // was recorded.
                        final String pluginHostVersion = getPluginHostVersion(context);
                        final String installPluginVersion = pInstalledPlugin.UUID_NickName;
                        logger.info("当前插件版本: " + installPluginVersion + " 最新插件版本:" + pluginVersion);
                        // Forced upgrade needs all three conditions: e.g. installed "1.0.3",
                        // latest "1.1.0" listed in pluginUpdateSet, compareVersion gives a
                        // negative result, so the plugin is deleted and the remote one fetched.
                        if (null != installPluginVersion && pluginUpdateSet.contains(pluginVersion) && PluginUtil.compareVersion(installPluginVersion, pluginVersion) < 0) {
                            //当前插件低于更新插件版本，需要强制升级
                            logger.info("需要强制升级插件");
                            pluginManager.deleteInstalledPlugin(pInstalledPlugin.UUID);
                            // The flag is not cleared here; the fetchLatestPlugin callbacks clear
                            // it.
                            fetchLatestPlugin(pluginManager, hostVersion, callback);
                            putPluginHostVersion(context, hostVersion);
                            return;
                        }
                        /*
                         * 已安装当前宿主插件
                         */
                        if (TextUtils.equals(pluginHostVersion, hostVersion)) {
                            logger.info("宿主版本:" + hostVersion + " Assets中的插件已安装查询, 准备卸载之前的插件");
                            //当前宿主插件已安装, 删除其他插件
                            deletePreviousPlugins(pluginManager, pInstalledPlugin);
                            //启动插件版本查询
                            logger.info("查询宿主版本: " + hostVersion + "下的最新版本插件");
                            fetchLatestPlugin(pluginManager, hostVersion, callback);
                        }
                        /*
                         * 未安装当前宿主插件， 已安装的宿主插件版本不一致
                         */
                        else {
                            logger.info("未安装当前宿主" + hostVersion + "插件，已安装的宿主插件版本为" + pluginHostVersion);
                            //如果已存在当前宿主的插件文件, 删除
                            File assetFile = getAssetsPluginFile(context, hostVersion);
                            if (assetFile.exists()) {
                                logger.warn("异常情况，存在当前宿主" + hostVersion + "中的插件文件, 删除");
                                if (!assetFile.delete()) {
                                    logger.warn("异常情况，无法删除插件文件:" + assetFile);
                                }
                            }
                            //插件导出可能失败, 容错
                            if (extractPluginFileFromAssets(assetFile)) {
                                //检查当前宿主的Assets中包含的插件是否正确
                                final String xfcgPluginMd5 = getXfCgPluginMd5();
                                final String assestPluginMd5 = Md5.md5File(assetFile);
                                logger.info("未安装当前宿主" + hostVersion + "插件, 期望插件md5: " + xfcgPluginMd5 + ", 实际插件md5: " + assestPluginMd5);
                                // The check is skipped when the expected MD5 is empty, which
                                // getXfCgPluginMd5 returns on a missing asset, bad JSON or a
                                // missing key.
                                if (!TextUtils.isEmpty(xfcgPluginMd5) && !TextUtils.equals(xfcgPluginMd5, assestPluginMd5)) {
                                    mExecuting.set(false);
                                    callback.onPluginError(XfCgLoaderException.md5Error(xfcgPluginMd5, assestPluginMd5));
                                    return;
                                }

                                final PluginConfigJson curAssetPlugin = new PluginConfigJson(pluginManager.getConfigJson(assetFile));
                                logger.info("宿主Assets中的插件: " + curAssetPlugin.UUID_NickName + ", " + curAssetPlugin.UUID);
                                logger.info("已安装的插件: " + pInstalledPlugin.UUID_NickName + ", " + pInstalledPlugin.UUID);
                                // A difference in either UUID or nickname means the bundled plugin
                                // is not the installed one and must be installed.
                                if (!TextUtils.equals(curAssetPlugin.UUID, pInstalledPlugin.UUID) || !TextUtils.equals(curAssetPlugin.UUID_NickName, pInstalledPlugin.UUID_NickName)) {
                                    logger.info("宿主Assets中的插件和已安装的插件不一致, 需要安装宿主插件: " + assetFile);
                                    // Clearing the flag before the install callback lets another
                                    // execute call proceed while the callback runs.
                                    mExecuting.set(false);
                                    //安装当前宿主插件
                                    InstalledPlugin curAssetPluginInstalled = callback.onPluginRequireInstall(assetFile.getAbsolutePath());
                                    if (curAssetPluginInstalled != null) {
                                        //安装完成, 存储本地
                                        putPluginHostVersion(context, hostVersion);
                                        //删除插件压缩包
                                        boolean deleted = assetFile.delete();
                                        logger.info("宿主插件完成，插件版本: " + curAssetPluginInstalled.UUID_NickName + ", 对应宿主版本: " + hostVersion + ", 删除宿主Assets插件包: " + deleted);
                                    } else {
                                        logger.warn("宿主插件安装失败！！");
                                    }
                                } else {
                                    // Same plugin already installed: record the host version, drop
                                    // the zip and go on to the remote query; returning here leaves
                                    // the flag to the fetch callbacks.
                                    putPluginHostVersion(context, hostVersion);
                                    boolean deleted = assetFile.delete();
                                    logger.warn("宿主Assets中的插件和已安装的插件一致, 跳过安装, 更新插件生效的宿主版本: " + hostVersion +
                                            ", 删除宿主Assets插件包: " + deleted +
                                            ", 卸载前安装的插件版本");
                                    deletePreviousPlugins(pluginManager, pInstalledPlugin);
                                    fetchLatestPlugin(pluginManager, hostVersion, callback);
                                    return;
                                }
                                mExecuting.set(false);
                            } else {
                                // Extraction failed, so no host version is recorded and the next
                                // run tries the bundled zip again.
                                logger.error("异常情况，无法安装当前宿主" + hostVersion + "的Assets插件");
                                //只能查询了
                                fetchLatestPlugin(pluginManager, hostVersion, callback);
                            }
                        }
                        //已安装插件判断 END
                    }
                    /*
                     * 未安装过插件
                     */
                    else {
                        logger.info(hostVersion + "没有安装过插件");
                        // Cleared at once for this whole path; only a later fetchLatestPlugin can
                        // set state through its callbacks.
                        mExecuting.set(false);
                        // 检测是否有本地插件
                        if (hasLocalPlugin) {
                            logger.warn("未安装插件, 使用本地调试插件: " + input.localPluginZipPath);
                            // The install result is not checked here; the debug zip is never
                            // recorded as the host plugin.
                            callback.onPluginRequireInstall(input.localPluginZipPath);
                        } else {
                            /*
                             * 从Assets中安装当前宿主插件(可能会耗时操作)
                             */
                            File curAssetsPluginFile = getAssetsPluginFile(context, hostVersion);
                            logger.info("从宿主Assets中抽取插件到" + curAssetsPluginFile);
                            if (curAssetsPluginFile.exists()) {
                                if (!curAssetsPluginFile.delete()) {
                                    logger.warn("异常情况，无法删除插件文件:" + curAssetsPluginFile);
                                }
                            }
                            //插件导出可能失败, 容错
                            if (extractPluginFileFromAssets(curAssetsPluginFile)) {
                                // The extracted zip's config is read before installing so its
                                // nickname version can be compared with the latest version.
                                PluginConfig pluginConfig = callback.getPluginConfig(curAssetsPluginFile.getAbsolutePath());
                                logger.info("pluginConfig: " + pluginConfig);
                                if (pluginConfig != null) {
                                    //当前插件版本号
                                    String installPluginVersion = pluginConfig.UUID_NickName;
                                    logger.info("当前插件版本: " + installPluginVersion + " 最新插件版本:" + pluginVersion);
                                    // Adds a per-version flag to the forced-upgrade test: bundled
                                    // "1.0.0", latest "1.2.0" in the set and no flag yet, so the
                                    // remote plugin is fetched and the flag for "1.2.0" is set; a
                                    // later run with the same answer installs the bundled zip
                                    // instead.
                                    if (null != installPluginVersion && pluginUpdateSet.contains(pluginVersion) && PluginUtil.compareVersion(installPluginVersion, pluginVersion) < 0 && !getPluginVersionUpdate(context, pluginVersion)) {
                                        //当前插件低于更新插件版本，需要强制升级
                                        logger.info("需要强制升级插件");
                                        pluginManager.deleteInstalledPlugin(pluginConfig.UUID);
                                        putPluginHostVersion(context, hostVersion);
                                        fetchLatestPlugin(pluginManager, hostVersion, callback);
                                        // This overload writes the per-version flag, not the host
                                        // version.
                                        putPluginHostVersion(context, pluginVersion, true);
                                        return;
                                    }
                                }
                                //检查当前宿主的Assets中包含的插件是否正确
                                final String xfcgPluginMd5 = getXfCgPluginMd5();
                                final String assestPluginMd5 = Md5.md5File(curAssetsPluginFile);
                                logger.info("未安装插件, 期望插件md5: " + xfcgPluginMd5 + ", 实际插件md5: " + assestPluginMd5);
                                if (!TextUtils.isEmpty(xfcgPluginMd5) && !TextUtils.equals(xfcgPluginMd5, assestPluginMd5)) {
                                    // No flag reset is needed here, since this path cleared it
                                    // before extraction.
                                    callback.onPluginError(XfCgLoaderException.md5Error(xfcgPluginMd5, assestPluginMd5));
                                    return;
                                }
                                //安装当前宿主版本, 记录安装成功的宿主版本, 安装成功后, 删除本地插件文件
                                logger.info("准备安装宿主插件: " + curAssetsPluginFile);
                                InstalledPlugin curAssetPluginInstalled = callback.onPluginRequireInstall(curAssetsPluginFile.getAbsolutePath());
                                // On a failed install the zip stays on disk and no host version is
                                // recorded.
                                if (curAssetPluginInstalled != null) {
                                    putPluginHostVersion(context, hostVersion);
                                    curAssetsPluginFile.delete();
                                    logger.info("宿主插件完成，插件版本: " + curAssetPluginInstalled.UUID_NickName + ", 对应宿主版本: " + hostVersion);
                                }
                            }
                            /*
                             * 当前宿主插件也无法安装，则启动插件查询
                             */
                            else {
                                logger.info("无法从宿主中安装插件");
                                // onNoPlugin is called once fetchLatestPlugin has returned,
                                // whatever its callbacks go on to report.
                                fetchLatestPlugin(pluginManager, hostVersion, callback);
                                callback.onNoPlugin();
                            }
                        }
                    }
                });
            }
        });

    }


    /**
     * 获取最新插件版本
     *
     * @param appVersion    当前应用版本号
     * @param pluginVersion 当前插件版本号
     */
    private void getLastPluginVersion(String appVersion, String pluginVersion, PluginVersionCallBack callBack) {
        // Expects a Map holding a "latest_plugin_version" Map with a "plugin_version" String, plus
        // an optional "updateVersion" Set; any missing entry or wrong type lands in the catch and
        // reports null.
        XfCgApiServiceProxy.get().getPluginLatestVersion(appVersion, pluginVersion, new XfCgApiService.Callback() {
            @Override
            public void onResponse(Object response) {
                try {
                    Map responseMap = (Map) response;
                    Map latestPluginVersionMap = (Map) responseMap.get("latest_plugin_version");
                    //最新插件版本
                    String lastPluginVersion = (String) latestPluginVersionMap.get("plugin_version");
                    //本版本需要更新插件列表
                    if (responseMap.containsKey("updateVersion")) {
                        // The set is cleared before the cast, so an "updateVersion" value of
                        // another type leaves it empty and the callback receives null.
                        pluginUpdateSet.clear();
                        pluginUpdateSet.addAll((Set<String>) responseMap.get("updateVersion"));
                    }
                    callBack.onPluginVersion(lastPluginVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onPluginVersion(null);
                }
            }


            @Override
            public void onFailure(Throwable t) {
                callBack.onPluginVersion(null);
            }
        });
    }

    /**
     * Lists every installed plugin and deletes each whose UUID differs from the kept one; failed
     * deletions are only logged.
     */
    private void deletePreviousPlugins(XfCgPluginManager pluginManager, InstalledPlugin latestInstalledPlugin) {
        logger.info("deletePreviousPlugins");
        List<InstalledPlugin> others = pluginManager.getInstalledPlugins(Integer.MAX_VALUE);
        logger.info("当前已安装的插件: " + others.size());
        for (InstalledPlugin plugin : others) {
            if (!TextUtils.equals(plugin.UUID, latestInstalledPlugin.UUID)) {
                logger.info("非最新插件(" + latestInstalledPlugin.UUID_NickName + "," + latestInstalledPlugin.UUID + ") 删除插件: " + PluginUtil.toString(plugin));
                boolean deleted = pluginManager.deleteInstalledPlugin(plugin.UUID);
                logger.info("删除插件 " + plugin.UUID + (deleted ? "成功" : "失败"));
            }
        }
    }

    /**
     * Starts the remote lookup for this host version, downloading into a per-host directory and
     * passing the newest installed plugin so the repository can compare against it.
     */
    private void fetchLatestPlugin(final XfCgPluginManager pluginManager, final String hostVersion, final Callback callback) {
        logger.info("fetchLatestPlugin(" + hostVersion + ")");
        //已安装插件
        List<InstalledPlugin> installedPlugins = pluginManager.getInstalledPlugins(1);
        // With nothing installed the plugin is null, and a found-but-not-downloaded result then
        // loads nothing.
        final InstalledPlugin pInstalledPlugin = installedPlugins.isEmpty() ? null : installedPlugins.get(0);

        PLUGIN_STATE = PLUGIN_STATE_DOWNLOAD;
        mPluginRepository.getLatestPlugin(hostVersion, pInstalledPlugin, getRemotePluginDirPath(pluginManager.getContext(), hostVersion), new XfCgPluginDataSource.OnRemotePluginCallback() {
            @Override
            public void onLatestPluginFound(String pluginVersion) {
                // No download happened: clear the flag and load the installed plugin, if any.
                PLUGIN_STATE = PLUGIN_STATE_DOWNLOAD_FINISH;
                mExecuting.set(false);
                logger.info("查询到最新版本: " + pluginVersion);
                if (pInstalledPlugin != null) {
                    callback.onPluginRequireLoad(pInstalledPlugin);
                }
            }

            @Override
            public void onLatestPluginSaved(String pluginVersion, String pluginPath) {
                // A new zip was saved; it is handed to the caller as an update before the flag
                // clears, so an execute started from inside that callback returns early.
                PLUGIN_STATE = PLUGIN_STATE_DOWNLOAD_FINISH;
                logger.info(pluginVersion + "版本插件下载完成: " + pluginPath);
                callback.onPluginRequireUpdate(pluginPath);
                mExecuting.set(false);
            }

            @Override
            public void onLasterPluginDownload(int progress) {
                // Progress is forwarded unchanged while PLUGIN_STATE stays at DOWNLOAD.
                callback.onLasterPluginDownload(progress);
                logger.info("插件下载中...$" + progress);
            }
        });
    }

    /**
     * Remote downloads are kept apart per host version, e.g. <filesDir>/xfcg/plugins/remote/2.3.0.
     */
    private String getRemotePluginDirPath(Context context, String hostVersion) {
        return context.getFilesDir() + File.separator +
                DIR_XFCG + File.separator +
                DIR_PLUGINS + File.separator +
                "remote" + File.separator + hostVersion;
    }

    /**
     * Target path for the extracted bundled zip, also per host version, so zips from different
     * host versions never share a file.
     */
    private File getAssetsPluginFile(Context context, String hostVersion) {
        String pluginPath = context.getFilesDir() + File.separator +
                DIR_XFCG + File.separator +
                DIR_PLUGINS + File.separator +
                "assets" + File.separator + hostVersion + File.separator + "xfcg-plugin";
        return new File(pluginPath);
    }

    /**
     * Returns "" when nothing was recorded, so it never equals a real host version and execute
     * takes the bundled-asset path.
     */
    public String getPluginHostVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_XFCG, Context.MODE_PRIVATE);
        return sp.getString(PREF_XFCG_KEY_PLUGIN_VERSION, "");
    }

    public void putPluginHostVersion(Context context, String hostVersion) {
        SharedPreferences sp = context.getSharedPreferences(PREF_XFCG, Context.MODE_PRIVATE);
        sp.edit().putString(PREF_XFCG_KEY_PLUGIN_VERSION, hostVersion).apply();
    }

    /**
     * execute passes the latest plugin version here, so despite the parameter name the flag is
     * kept per plugin version.
     */
    public boolean getPluginVersionUpdate(Context context, String hostVersion) {
        SharedPreferences sp = context.getSharedPreferences(PREF_XFCG, Context.MODE_PRIVATE);
        return sp.getBoolean(PREF_XFCG_KEY_VERSION_HAS_UPLOAD + hostVersion, false);
    }

    public void putPluginHostVersion(Context context, String hostVersion, boolean status) {
        SharedPreferences sp = context.getSharedPreferences(PREF_XFCG, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREF_XFCG_KEY_VERSION_HAS_UPLOAD + hostVersion, status).apply();
    }

    @Override
    public boolean isExecuting() {
        return mExecuting.get();
    }

    /**
     * Copies the bundled zip to the target file, creating missing parent directories; returns
     * false when the directories cannot be made or the copy throws.
     */
    private boolean extractPluginFileFromAssets(File toPluginFile) {
        logger.info("extractPluginFileFromAssets(" + toPluginFile + ")");
        try (final InputStream open = HostAssets.open(ASSETS_PLUGIN)) {
            File destDir = toPluginFile.getParentFile();
            if (!destDir.exists()) {
                if (!destDir.mkdirs()) {
                    logger.error("创建父目录失败！" + destDir);
                    return false;
                } else {
                    logger.info("父目录" + destDir + "不存在, 创建成功");
                }
            }

            // An existing file is truncated. Streams are closed on every path, and an IO error
            // removes the partial file.
            try (final FileOutputStream os = new FileOutputStream(toPluginFile)) {
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buf = new byte[1024];
                int len;
                while ((len = open.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                os.flush();
                logger.info("解压完成, 插件大小: " + toPluginFile.length());
                open.close();
                os.close();
                return true;
            }
        } catch (IOException e) {
            logger.error("extractPluginFileFromAssets", e);
            toPluginFile.delete();
            return false;
        }

    }

    /**
     * Joins all lines of the info asset without separators, parses them as JSON and returns
     * "plugin_md5"; a read or parse error, or a missing key, yields "", which turns off the MD5
     * check in execute.
     */
    private String getXfCgPluginMd5() {
        try (final InputStream open = HostAssets.open(ASSETS_XFCG_VERSION_INFO);
             final BufferedReader reader = new BufferedReader(new InputStreamReader(open))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return new JSONObject(sb.toString()).optString("plugin_md5", "");
        } catch (JSONException | IOException e) {
            logger.error("getXfCgPluginMd5", e);
            return "";
        }
    }

}
