/*
 * Base for per-module sync callbacks: every SyncCallback method is a no-op here, so subclasses
 * override only what they use and must name their module.
 */
package app.sync.handler;

import app.lib.net.client.sync.SyncCallback;

public abstract class SyncHandler implements SyncCallback {

    @Override
    public void onPush(String jsonData, String operInfoCache) {
    }

    @Override
    public void onData(String newKey, byte[] carerValue, String from) {
    }

    @Override
    public void onDeviceId(String newDeviceId) {
    }

    public abstract String getModuleName();

    @Override
    public void onCacheLoaded() {
    }

}
