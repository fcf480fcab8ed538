/*
 * Static entry points for playback performance reports, each taking a GmCgPlayPerfListener:
 * bitrate, sampled values, keyed extra data, resets and stream quality changes. Every one is
 * marked @MainThread and every body is empty.
 */
package app.telsalia.listener;

import androidx.annotation.MainThread;

import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;

import java.util.Map;

public final class PlayPerfDispatcher {

    @MainThread
    public static void onBitrateReport(GmCgPlayPerfListener gmCgPlayPerfListener, int bitrate, long timestamp, int frameRate) {
    }

    /**
     * data is a raw Map, so its key and value types go unchecked, and it is not read here.
     */
    @MainThread
    public static void onPerfExtraReport(GmCgPlayPerfListener gmCgPlayPerfListener, String key, Map data) {
    }

    @MainThread
    public static void onPerfReset(GmCgPlayPerfListener gmCgPlayPerfListener) {
    }

    /**
     * Pairs a long timestamp with a double sample, and neither value is checked.
     */
    @MainThread
    public static void onPerfSample(GmCgPlayPerfListener gmCgPlayPerfListener, long timestamp, double value) {
    }

    @MainThread
    public static void onStreamQualityChanged(GmCgPlayPerfListener gmCgPlayPerfListener, boolean success, GmCgGameStreamQualityCfg gmCgGameStreamQualityCfg) {
    }
}
