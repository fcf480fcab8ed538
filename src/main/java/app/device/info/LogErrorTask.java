/*
 * Stores the arguments of one error-log call so it can run later, on any thread; run passes them
 * unchanged to Log2.logError.
 */
package app.device.info;

public final class LogErrorTask implements Runnable {
    public final String tag;
    public final String message;
    public final String extra;
    public final Throwable throwable;

    public LogErrorTask(String tag, String message, String extra, Throwable throwable) {
        this.tag = tag;
        this.message = message;
        this.extra = extra;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        Log2.logError(tag, message, extra, throwable);
    }
}
