/*
 * Sync callback for the "state" module. When the cache loads, it passes AppContext.stateKey to the
 * sync manager's state handler. When a device id arrives, it stores the id only if it is non-empty
 * and differs from the saved one.
 */
package app.sync.handler;

import app.lib.net.client.AppContext;
import app.lib.net.client.sync.LogFileUtil;
import app.lib.net.client.sync.SyncManager;
import app.device.info.TraceLog;

import android.text.TextUtils;

public class StateHandler extends SyncHandler {

    @Override
    public String getModuleName() {
        return "state";
    }

    @Override
    public void onCacheLoaded() {
        SyncManager.INSTANCE.stateHandler.setState(AppContext.stateKey);
    }

    @Override
    public void onDeviceId(String newDeviceId) {
        String deviceId = LogFileUtil.readDeviceId();
        String msg;
        // An empty or unchanged id keeps the stored one, which is logged instead.
        if (!TextUtils.isEmpty(newDeviceId) && !newDeviceId.equals(deviceId)) {
            LogFileUtil.writeDeviceId(newDeviceId);
            msg = "client get and save new device id:" + newDeviceId;
        } else {
            msg = "client get original old device id:" + deviceId;
        }
        TraceLog.debug("0-state-syncstate", msg);
        TraceLog.event("0-state-syncstate", "StateRegister");
    }

}
