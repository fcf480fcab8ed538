/*
 * Static entry points for play status, each taking a GmCgPlayStatusListener: errors as a GmCgError
 * object or as an int code, pause, ready, resume and start, full status changes, and status tag
 * changes. Every body is empty, so the listener is never called.
 */
package app.telsalia.listener;

import androidx.annotation.MainThread;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;

public final class PlayStatusDispatcher {

    @MainThread
    public static void onPlayError(GmCgPlayStatusListener gmCgPlayStatusListener, GmCgError gmCgError) {
    }

    /**
     * The int counterpart of onPlayError, which takes a GmCgError object instead.
     */
    @MainThread
    public static void onPlayErrorCode(GmCgPlayStatusListener gmCgPlayStatusListener, int errorCode) {
    }

    @MainThread
    public static void onPlayPaused(GmCgPlayStatusListener gmCgPlayStatusListener, boolean paused) {
    }

    @MainThread
    public static void onPlayReady(GmCgPlayStatusListener gmCgPlayStatusListener, boolean ready) {
    }

    @MainThread
    public static void onPlayResumed(GmCgPlayStatusListener gmCgPlayStatusListener, boolean resumed) {
    }

    @MainThread
    public static void onPlayStarted(GmCgPlayStatusListener gmCgPlayStatusListener) {
    }

    /**
     * Delivers the new GmCgPlayStatus together with a code and a success flag.
     */
    @MainThread
    public static void onPlayStatusChanged(GmCgPlayStatusListener gmCgPlayStatusListener, GmCgPlayStatus gmCgPlayStatus, int code, boolean success) {
    }

    public static void onStatusTagsChanged(GmCgPlayStatusListener gmCgPlayStatusListener, String[] tags, String current, String previous) {
    }
}
