/*
 * Runnable that restores settings saved under "settings_in_client" into the handler's snapshot and
 * then notifies its listeners; an empty stored string does nothing.
 */
package app.sync.handler;

import app.lib.net.client.sync.LogFileUtil;
import app.device.info.Log2;

import android.text.TextUtils;

public class LocalLoader implements Runnable {

    public final SettingsHandler settings;

    public LocalLoader(SettingsHandler settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        String jsonData = LogFileUtil.read("settings_in_client", "", true);
        Log2.log("SettingsClient", "loadLocal jsonData:" + jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                settings.settingsData.parse(jsonData);
                settings.notifyListeners();
            } catch (Throwable e) {
                e.printStackTrace();
                // A stored string that fails to parse is blanked, so later loads skip it.
                LogFileUtil.write("settings_in_client", "", true);
            }
        }
    }

}
