/*
 * Wraps one page load as a Runnable. The constructor captures the key, limits, source, header and
 * option maps and force flag, and run passes them to PageLoader.load with mode fixed at 0.
 */
package app.cache.task;

import java.util.Map;

public final class DefaultLoadTask implements Runnable {

    public final String key;
    public final int sizeLimit;
    public final int retryCount;
    public final String source;
    /**
     * Both maps are stored by reference, so caller changes show up in run.
     */
    public final Map headers;
    public final Map options;
    public final boolean force;

    public DefaultLoadTask(String key, int sizeLimit, int retryCount, String source, Map headers, Map options, boolean force) {
        this.key = key;
        this.sizeLimit = sizeLimit;
        this.retryCount = retryCount;
        this.source = source;
        this.headers = headers;
        this.options = options;
        this.force = force;
    }

    @Override
    public void run() {
        PageLoader.load(key, sizeLimit, retryCount, source, headers, options, force, 0);
    }
}
