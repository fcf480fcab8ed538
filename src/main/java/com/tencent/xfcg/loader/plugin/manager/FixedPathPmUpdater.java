package com.tencent.xfcg.loader.plugin.manager;

import com.tencent.shadow.dynamic.host.PluginManagerUpdater;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * The plugin manager at one fixed path (extracted from the assets or given by the init params):
 * nothing is fetched, the file there is the latest.
 */
public class FixedPathPmUpdater implements PluginManagerUpdater {

    private final File apk;

    public FixedPathPmUpdater(File apk) {
        this.apk = apk;
    }

    @Override
    public boolean wasUpdating() {
        return false;
    }

    @Override
    public Future<File> update() {
        return null;
    }

    @Override
    public File getLatest() {
        return apk;
    }

    @Override
    public Future<Boolean> isAvailable(File file) {
        return CompletableFuture.completedFuture(file != null && file.isFile());
    }
}
