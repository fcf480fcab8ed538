/*
 * Static entry points for push events, each taking a GmCgPlayPushEventListener first, with
 * payloads that run from a bare message to codes, types, details, ids, time ranges and timestamps.
 * Every method is marked @MainThread and every body is empty.
 */
package app.telsalia.listener;

import androidx.annotation.MainThread;

import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener;

public final class PlayPushEventDispatcher {

    @MainThread
    public static void onPushEventCode(GmCgPlayPushEventListener gmCgPlayPushEventListener, int code, String message, int type) {
    }

    @MainThread
    public static void onPushEventDetail(GmCgPlayPushEventListener gmCgPlayPushEventListener, String event, int code, int type, String detail) {
    }

    /**
     * Takes the same arguments as onPushEventDetail plus one more string, extra.
     */
    @MainThread
    public static void onPushEventExtended(GmCgPlayPushEventListener gmCgPlayPushEventListener, String event, int code, int type, String detail, String extra) {
    }

    @MainThread
    public static void onPushEventIdReceived(GmCgPlayPushEventListener gmCgPlayPushEventListener, long id) {
    }

    @MainThread
    public static void onPushEventMessage(GmCgPlayPushEventListener gmCgPlayPushEventListener, String message) {
    }

    /**
     * start and end are longs, and no order between them is checked here.
     */
    @MainThread
    public static void onPushEventRange(GmCgPlayPushEventListener gmCgPlayPushEventListener, long start, long end, boolean finished, int type) {
    }

    @MainThread
    public static void onPushEventTimed(GmCgPlayPushEventListener gmCgPlayPushEventListener, long time, boolean finished) {
    }
}
