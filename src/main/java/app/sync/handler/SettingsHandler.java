/*
 * Sync callback for the "settings" module that holds the current settings snapshot and its
 * listeners. Construction schedules a LocalLoader on AppContext.handler to restore the saved
 * snapshot. onPush updates the operator cache and the snapshot from pushed strings, saves the
 * snapshot under "settings_in_client" and notifies every listener.
 */
package app.sync.handler;

import app.lib.net.client.AppContext;
import app.lib.net.client.config.ConfigStore;
import app.lib.net.client.sync.LogFileUtil;
import app.lib.net.client.sync.SettingsRepository;
import app.lib.net.client.sync.SyncManager;
import app.sync.cache.OperInfoCache;
import app.lib.net.client.util.SettingsObserver;
import app.device.info.TraceLog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsHandler extends SyncHandler implements SettingsRepository {

    public ConfigStore.SettingsSnapshot settingsData = new ConfigStore.SettingsSnapshot();
    public List<SettingsRepository.SettingsListener> listeners = new ArrayList<SettingsRepository.SettingsListener>();

    public SettingsHandler() {
        super();
        // Posted rather than run inline, so the stored snapshot is loaded later on the handler's
        // thread and not during construction.
        AppContext.handler.post(new LocalLoader(this));
    }

    @Override
    public String getModuleName() {
        return "settings";
    }

    /**
     * 推送过来的json数据同步更新
     */
    @Override
    public void onPush(String jsonData, String operInfoCache) {
        TraceLog.debug("0-settings-halleysettings", "client get push data:" + jsonData);

        // 0. 优先更新运营商缓存
        if (!TextUtils.isEmpty(operInfoCache) && !OperInfoCache.INSTANCE.serialize().equals(operInfoCache)) {
            OperInfoCache.INSTANCE.loadFrom(operInfoCache, true);
        }
        if (!TextUtils.isEmpty(jsonData)) {
            // 1. 更新本地缓存
            synchronized (settingsData) {
                settingsData.reset();
                settingsData.parse(jsonData);
            }
            // The saved string comes from the snapshot's own serialize, not from the raw push.
            LogFileUtil.write("settings_in_client", settingsData.serialize(), true);
            // 2. 通知列表所有的监听者
            TraceLog.debug("0-settings-halleysettings", "try notify listeners");
            TraceLog.event("0-settings-halleysettings", "OnPush");
            notifyListeners();
        }
    }

    @Override
    public void onCacheLoaded() {
        TraceLog.info("0-settings-halleysettings", "OnPush(sync from handler's cache)");
        SyncManager.INSTANCE.stateHandler.refresh();
    }

    public synchronized void addListener(SettingsRepository.SettingsListener l) {
        listeners.add(l);
        // Adding a listener calls loadSettings on every registered listener, not only on the new
        // one.
        notifyListeners();
    }

    /**
     * note: 通知所有监听者设置数据发生改变
     */
    public final synchronized void notifyListeners() {
        // Each listener must also be a SettingsObserver, or this loop throws ClassCastException.
        // The method is synchronized like addListener, so the list can't change mid-loop.
        for (SettingsObserver listener : (List<SettingsObserver>) (List) listeners) {
            listener.loadSettings();
        }
    }


}
