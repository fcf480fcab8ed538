/*
 * Looks up the value for AppConfig.deviceKey in the sink's operator cache and hands the value and
 * the key to sink.apply; a missing value arrives as an empty string.
 */
package app.sync.handler.task;

import app.lib.net.client.config.AppConfig;

public class ApplyTask implements Runnable {

    public final app.sync.handler.task.ResultSink sink;

    public ApplyTask(ResultSink sink) {
        this.sink = sink;
    }

    @Override
    public void run() {
        String writeKey = AppConfig.deviceKey;
        sink.apply(sink.operInfoCache.getValue(writeKey), writeKey);
    }

}
