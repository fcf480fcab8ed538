/*
 * Posts Runnables to the main thread through one shared Handler, from any thread.
 */
package app.gamer.main.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class DownloadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
