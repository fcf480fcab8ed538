/*
 * Unpacks one integer setting into TraceLog's dev-log switches whenever the sync manager reloads
 * settings; the constructor ignores its argument.
 */
package app.device.info;

import app.common.ConfigStore;
import app.sync.SyncManager;

/**
 * 加载配置
 */
public class LogSettingsLoader implements SyncManager.SettingsListener {
    @Override
    public void loadSettings() {
        try {
            int tmpFlag = ConfigStore.getInt("report_dev_log_settings", 0, Integer.MAX_VALUE, 200);
            // Bit 0 enabled, 1 console, 2–5 level, 6 inline, 7 remote, 8 sync. For example, 200
            // gives level 2 with inline and remote on.
            TraceLog.devLogEnabled = (tmpFlag & 0x01) == 1;
            TraceLog.devLogConsole = ((tmpFlag >>> 1) & 0x01) == 1;
            TraceLog.devLogLevel = (tmpFlag >>> 2) & 0xF;
            TraceLog.devLogInline = ((tmpFlag >>> 6) & 0x01) == 1;
            TraceLog.devLogRemote = ((tmpFlag >>> 7) & 0x01) == 1;
            TraceLog.devLogSync = ((tmpFlag >>> 8) & 0x01) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LogSettingsLoader(SettingsFetchTask task) {
    }

}
