/*
 * Installs plugin zips and loads plugin parts into their plugin process. Installing unpacks the
 * zip, runs dex optimisation and native-library extraction in parallel on a shared four-thread
 * pool, waits for every task, then reports the library directories and returns an installed-plugin
 * record. Loading binds the plugin process service if needed, loads the runtime, then the plugin
 * loader, then the requested part. Two atomic flags let only one install and one load run at a
 * time, and a call made while one is running returns at once. A separate status check reads the
 * service status and the loader's loaded-plugin map.
 */
package com.tencent.xfcg.shadow.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.tencent.shadow.core.common.Logger;
import com.tencent.shadow.core.common.LoggerFactory;
import com.tencent.shadow.core.manager.installplugin.InstalledPlugin;
import com.tencent.shadow.core.manager.installplugin.PluginConfig;
import com.tencent.shadow.core.manager.installplugin.SafeZipFile;
import com.tencent.shadow.dynamic.host.FailedException;
import com.tencent.shadow.dynamic.host.PpsController;
import com.tencent.shadow.dynamic.host.PpsStatus;
import com.tencent.shadow.dynamic.loader.PluginLoader;
import com.tencent.shadow.dynamic.manager.PluginManagerThatUseMultiDynamicLoader;
import com.tencent.xfcg.lm.shared.XfCgLoaderException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FastPluginManager extends PluginManagerThatUseMultiDynamicLoader {
    /**
     * Shared by all install tasks; when an install submits more than four tasks, the rest wait in
     * the pool's queue.
     */
    private final ExecutorService mFixedPool = Executors.newFixedThreadPool(4);

    /**
     * Set by compareAndSet on entry and cleared in finally, so only one caller at a time gets past
     * the check and a failure does not leave it set.
     */
    private final AtomicBoolean mPluginInstalling = new AtomicBoolean(false);
    private final AtomicBoolean mPluginLoading = new AtomicBoolean(false);

    private final static Logger mLogger = LoggerFactory.getLogger(FastPluginManager.class);

    public FastPluginManager(Context context) {
        super(context);
    }

    /**
     * Returns null without doing anything when another install is already in progress. The odex
     * flag only covers plugin parts; the runtime and loader are optimised whenever both appear in
     * the config.
     */
    public InstalledPlugin installPlugin(String zip, String hash, final boolean odex) throws IOException, JSONException,
            InterruptedException, ExecutionException {
        if (!mPluginInstalling.compareAndSet(false, true)) {
            return null;
        }
        try {
        final PluginConfig pluginConfig = installPluginFromZip(new File(zip), hash);
        String tag = "插件目录";
        String msg = "插件存储目录: " + pluginConfig.storageDir;
        Log.i(tag, msg);

        final String uuid = pluginConfig.UUID;
        final List<Future<?>> futures = new LinkedList<>();
        final List<Future<Pair<String, String>>> futures2 = new LinkedList<>();

        // Both files must be present; a config with only one of them gets no optimisation for
        // either.
        if (pluginConfig.runTime != null && pluginConfig.pluginLoader != null) {
            futures.add(mFixedPool.submit(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    oDexPluginLoaderOrRunTime(uuid, 4, pluginConfig.runTime.file);
                    return null;
                }
            }));
            futures.add(mFixedPool.submit(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    oDexPluginLoaderOrRunTime(uuid, 3, pluginConfig.pluginLoader.file);
                    return null;
                }
            }));
        }

        for (Map.Entry<String, PluginConfig.PluginFileInfo> entry : pluginConfig.plugins.entrySet()) {
            final String partKey = entry.getKey();
            final File pluginFile = entry.getValue().file;
            // The same future goes into both lists: futures for the wait below, futures2 to read
            // its directory pair afterwards.
            Future<Pair<String, String>> future = mFixedPool.submit(() -> extractSo(uuid, partKey, pluginFile));
            futures.add(future);
            futures2.add(future);
            if (odex) {
                futures.add(mFixedPool.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        oDexPlugin(uuid, partKey, pluginFile);
                        return null;
                    }
                }));
            }
        }

        // Waits for every task; the first one that failed makes get throw ExecutionException,
        // which skips onInstallCompleted, while the other submitted tasks are not cancelled.
        for (Future<?> f : futures) {
            f.get();
        }

        Map<String, String> soDirMap = new HashMap<>();
        // Each future has already finished, so get returns at once; a repeated pair.first
        // overwrites the earlier value.
        for (Future<Pair<String, String>> soDirPair : futures2) {
            Pair<String, String> pair = soDirPair.get();
            soDirMap.put(pair.first, pair.second);
        }

        onInstallCompleted(pluginConfig, soDirMap);
        } finally {
            // Cleared before the installed list is read, so the lookup below runs outside the
            // guard.
            mPluginInstalling.set(false);
        }
        // Takes the first entry of the list getInstalledPlugins returns when asked for one item.
        List<InstalledPlugin> list = getInstalledPlugins(1);
        return list.get(0);
    }


    private final static String CONFIG_FILENAME = "config.json";

    /**
     * 失败会返回一个空的JSONObject
     *
     * @param pluginZipFile 插件包文件
     * @return 插件包中config.json的JSON对象
     */
    public final JSONObject getConfigJson(File pluginZipFile) {
        SafeZipFile safeZipFile = null;
        try {
            safeZipFile = new SafeZipFile(pluginZipFile);
            ZipEntry configEntry = safeZipFile.getEntry(CONFIG_FILENAME);
            InputStream is = safeZipFile.getInputStream(configEntry);
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            // readLine drops the line breaks; JSON treats them as whitespace, so parsing gives the
            // same result.
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
            }
            return new JSONObject(responseStrBuilder.toString());
        } catch (IOException | JSONException e) {
            mLogger.error("getConfigJson:", e);
            return new JSONObject();
        } finally {
            // Runs on both success and failure; an error while closing is only logged, so the JSON
            // already built is still returned.
            if (safeZipFile != null) {
                try {
                    safeZipFile.close();
                } catch (IOException e) {
                    mLogger.warn("zip关闭时出错忽略", e);
                }
            }
        }
    }

    /**
     * The loaded-plugin map holds a Boolean per part key; onCreate is called only when that entry
     * is missing or false.
     */
    protected void callApplicationOnCreate(String partKey) throws RemoteException {
        PluginLoader pluginLoader = getPluginLoaderByPartKey(partKey);
        Map loadedPlugin = pluginLoader.getLoadedPlugin();
        Object isCalled = loadedPlugin.get(partKey);
        if (isCalled == null || !((Boolean) isCalled)) {
            pluginLoader.callApplicationOnCreate(partKey);
        }
    }

    /**
     * With no controller for the part, this throws if the caller says the main plugin process is
     * running; otherwise it binds the service and waits up to 10 seconds. Any exception from
     * loading the runtime or the loader is wrapped in XfCgLoaderException, so callers see that
     * type and not the original one.
     */
    private void loadPluginLoaderAndRuntime(String uuid, String partKey, boolean isMainPluginRunning) throws RemoteException, TimeoutException, FailedException, XfCgLoaderException {
        mLogger.info("loadPluginLoaderAndRuntime(" + uuid + ", " + partKey + ")");
        PpsController ppsController = getPpsControllerByPartKey(partKey);
        if (ppsController == null) {
            if (isMainPluginRunning) {
                throw XfCgLoaderException.ppsNullWhileProcessExist(partKey + "'s PPSController is null");
            }
            mLogger.info("loadPluginLoaderAndRuntime ppsController is null");
            String PPSServiceClassName = getPluginProcessServiceName(partKey);
            bindPluginProcessService(PPSServiceClassName);
            waitServiceConnected(10, TimeUnit.SECONDS);
        }
        try {
            mLogger.info("loadRunTime(" + uuid + ", " + partKey + ")");
            // The runtime is loaded before the plugin loader.
            loadRunTime(uuid, partKey);
            mLogger.info("loadPluginLoader(" + uuid + ", " + partKey + ")");
            loadPluginLoader(uuid, partKey);
        } catch (Exception e) {
            throw new XfCgLoaderException(e);
        }
    }

    public void loadPlugin(String uuid, String partKey, boolean isMainPluginRunning) throws RemoteException, TimeoutException, FailedException, XfCgLoaderException {
        mLogger.info("loadPlugin(" + uuid + ", " + partKey + ")");
        // A second concurrent call only logs and returns, so the caller cannot tell that its part
        // was not loaded.
        if (!mPluginLoading.compareAndSet(false, true)) {
            mLogger.warn("异常情况, 无法将mPluginLoading置为true");
            return;
        }
        try {
            loadPluginLoaderAndRuntime(uuid, partKey, isMainPluginRunning);
            PluginLoader pluginLoader = getPluginLoaderByPartKey(partKey);
            Map loadedPlugin = pluginLoader.getLoadedPlugin();
            // Skips parts already in the loaded map, so calling this again for a loaded part loads
            // nothing.
            if (!loadedPlugin.containsKey(partKey)) {
                mLogger.info("loadPlugin(" + partKey + ")");
                pluginLoader.loadPlugin(partKey);
            }

        } finally {
            mPluginLoading.set(false);
        }
    }


    /**
     * True only when the service is bound, the status reports both the loader and the runtime as
     * loaded, and the part key is in the loaded map. A RemoteException counts as not loaded.
     */
    public boolean isPluginLoaded(String partKey) {
        PpsController ppsController = getPpsControllerByPartKey(partKey);
        if (ppsController == null) {
            mLogger.warn("未绑定插件Service");
            return false;
        }
        try {
            PpsStatus ppsStatus = ppsController.getPpsStatus();
            if (!ppsStatus.loaderLoaded) {
                mLogger.warn("plugin-loader未加载");
                return false;
            }
            if (!ppsStatus.runtimeLoaded) {
                mLogger.warn("plugin-runtime未加载");
                return false;
            }
            PluginLoader pluginLoader = getPluginLoaderByPartKey(partKey);
            Map loadedPlugin = pluginLoader.getLoadedPlugin();
            if (!loadedPlugin.containsKey(partKey)) {
                mLogger.warn("插件" + partKey + "未加载");
                return false;
            }
        } catch (RemoteException e) {
            mLogger.error("isPluginLoaded", e);
            return false;
        }
        return true;
    }

    public boolean isPluginInstalling() {
        return mPluginInstalling.get();
    }

    public boolean isPlugLoading() {
        return mPluginLoading.get();
    }
}
