/*
 * Captures the arguments of one page load, including a mode the caller chooses, and run passes
 * them unchanged to PageLoader.load. It differs from DefaultLoadTask only by that extra mode.
 */
package app.cache.task;

import java.util.Map;

public final class LoadTask implements Runnable {

    public final String key;
    public final int sizeLimit;
    public final int retryCount;
    public final String source;
    public final Map headers;
    public final Map options;
    public final boolean force;
    /**
     * The final fields fix every argument at construction, but the maps themselves can still
     * change.
     */
    public final int mode;

    public LoadTask(String key, int sizeLimit, int retryCount, String source, Map headers, Map options, boolean force, int mode) {
        this.key = key;
        this.sizeLimit = sizeLimit;
        this.retryCount = retryCount;
        this.source = source;
        this.headers = headers;
        this.options = options;
        this.force = force;
        this.mode = mode;
    }

    @Override
    public void run() {
        PageLoader.load(key, sizeLimit, retryCount, source, headers, options, force, mode);
    }
}
