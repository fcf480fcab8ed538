/*
 * Static entry points, one per kind of DC event, each taking a GmCgPlayDcEventListener first and
 * then that event's payload: codes, ids, paths and urls, sizes, progress, an Intent or share info.
 * Every body is empty, so no method calls the listener or keeps state, and calls may come in any
 * order. Most are marked @MainThread, which androidx lint checks at build time but nothing
 * enforces at run time. The final modifiers on parameters only stop reassignment inside each body.
 */
package app.telsalia.listener;

import android.content.Intent;

import androidx.annotation.MainThread;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequestAck;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameShareInfo;

import java.util.List;

public final class PlayDcEventDispatcher {

    public static void onDcEventCleared(final GmCgPlayDcEventListener gmCgPlayDcEventListener) {
    }

    /**
     * The code arrives boxed and may be null; the empty body never unboxes it, so a null causes no
     * exception here.
     */
    @MainThread
    public static void onDcEventCodeReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final Integer code) {
    }

    /**
     * Carries the widest payload in the class: a success flag, boxed code and sub-code that may be
     * null, a message, a raw List of items and a detail string. None of these is read, so nulls
     * cause no exception.
     */
    @MainThread
    public static void onDcEventCompleted(
            final GmCgPlayDcEventListener gmCgPlayDcEventListener,
            boolean success,
            final Integer code,
            String message,
            List items,
            String detail,
            final Integer subCode) {
    }

    @MainThread
    public static void onDcEventConnected(final GmCgPlayDcEventListener gmCgPlayDcEventListener) {
    }

    @MainThread
    public static void onDcEventCountChanged(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final int count) {
    }

    /**
     * The extra string is the only parameter here without final, and that changes nothing for
     * callers.
     */
    @MainThread
    public static void onDcEventDataReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener,
                                             final String key,
                                             final String data,
                                             String extra) {
    }

    @MainThread
    public static void onDcEventEnabled(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final boolean enabled) {
    }

    @MainThread
    public static void onDcEventError(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final int errorCode) {
    }

    @MainThread
    public static void onDcEventFlagged(final GmCgPlayDcEventListener gmCgPlayDcEventListener,
                                        final String name,
                                        final int flag,
                                        final boolean enabled) {
    }

    @MainThread
    public static void onDcEventIndexChanged(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final int index) {
    }

    @MainThread
    public static void onDcEventIntentReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final Intent intent) {
    }

    public static void onDcEventKeyChanged(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String key, final String value) {
    }

    @MainThread
    public static void onDcEventLabelChanged(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String label) {
    }

    /**
     * The level is boxed, as in onDcEventCodeReceived, and it is never unboxed here.
     */
    @MainThread
    public static void onDcEventLevelReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final Integer level) {
    }

    @MainThread
    public static void onDcEventMessage(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String type, final String message) {
    }

    @MainThread
    public static void onDcEventNameChanged(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String name) {
    }

    @MainThread
    public static void onDcEventPairUpdated(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String key, final String value) {
    }

    @MainThread
    public static void onDcEventPathReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String type, final String path) {
    }

    public static void onDcEventProgress(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final int progress, final boolean finished) {
    }

    @MainThread
    public static void onDcEventReset(final GmCgPlayDcEventListener gmCgPlayDcEventListener) {
    }

    public static void onDcEventRequestAcked(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final GmCgDcEventRequestAck gmCgDcEventRequestAck) {
    }

    @MainThread
    public static void onDcEventRoomIdReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String roomId) {
    }

    @MainThread
    public static void onDcEventSessionIdReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String sessionId) {
    }

    /**
     * Takes the same index and share info pair that
     * ShareInfoResultDispatcher.notifyShareInfoParsed takes.
     */
    @MainThread
    public static void onDcEventShareInfoReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final int index, final GmCgGameShareInfo gmCgGameShareInfo) {
    }

    @MainThread
    public static void onDcEventSizeChanged(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final int width, final int height) {
    }

    @MainThread
    public static void onDcEventStopped(final GmCgPlayDcEventListener gmCgPlayDcEventListener) {
    }

    @MainThread
    public static void onDcEventTextReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String text) {
    }

    /**
     * The started flag, the type and the long timestamp are all passed without any check.
     */
    @MainThread
    public static void onDcEventTimed(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final boolean started, final int type, final long timestamp) {
    }

    @MainThread
    public static void onDcEventUrlReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String type, final String url) {
    }

    @MainThread
    public static void onDcEventUserIdReceived(final GmCgPlayDcEventListener gmCgPlayDcEventListener, final String userId) {
    }
}
