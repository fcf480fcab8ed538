/*
 * When run, registers a new LogSettingsLoader with the sync manager, cast to SettingsHandler, so
 * later settings loads update TraceLog.
 */
package app.device.info;

import app.sync.SettingsRepository;
import app.sync.SyncManager;
import app.sync.handler.SettingsHandler;

// 同步日志配置任务
public final class SettingsFetchTask implements Runnable {
    @Override
    public void run() {
        SyncManager sm = SettingsRepository.INSTANCE.getSyncManager();
        ((SettingsHandler) sm).addListener(new LogSettingsLoader(this));
    }
}
