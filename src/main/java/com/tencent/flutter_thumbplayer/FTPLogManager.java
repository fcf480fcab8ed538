/*
 * Forwards log callbacks from the native player to Dart over an event channel. The single shared
 * instance implements the player manager's log listener, and each callback maps its level to a
 * number. logEvent drops a message unless forwarding is enabled and the configured level is at
 * least that number. Messages that pass become a map that is posted to the main thread and handed
 * to a queuing sink, whose delegate is set while Dart listens.
 */
package com.tencent.flutter_thumbplayer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.flutter_thumbplayer.util.QueuingEventSink;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class FTPLogManager implements TPPlayerMgr.OnLogListener {

    private static final FTPLogManager instance = new FTPLogManager();

    private final QueuingEventSink eventSink = new QueuingEventSink();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventChannel eventChannel;

    /**
     * Both fields are read in logEvent without locking, so volatile makes writes from
     * configEventListener visible there.
     */
    private volatile boolean enable;
    private volatile int logLevel;

    private FTPLogManager() {}

    public static FTPLogManager getInstance() {
        return instance;
    }


    private void initEventChannel(BinaryMessenger messenger) {
        // The channel is created only once, so later calls with another messenger keep the first
        // channel.
        if (this.eventChannel == null) {
            this.eventChannel = new EventChannel(messenger, "flutter.io/FTPPlayer/LogEvents");
            this.eventChannel.setStreamHandler(
                    new EventChannel.StreamHandler() {
                        @Override
                        public void onListen(Object o, EventChannel.EventSink sink) {
                            eventSink.setDelegate(sink);
                        }

                        @Override
                        public void onCancel(Object o) {
                            eventSink.setDelegate(null);
                        }
                    });
        }
    }

    /**
     * Disabling only stops forwarding; the channel and its stream handler stay registered.
     */
    public void configEventListener(BinaryMessenger messenger, boolean enable, int logLevel) {
        if (enable) {
            initEventChannel(messenger);
        }
        this.enable = enable;
        this.logLevel = logLevel;
    }

    @Override
    public int d(String tag, String msg) {
        // Lower numbers are more severe: error 10, warning 20, info 40, debug 50, verbose 60.
        logEvent(50, tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        logEvent(10, tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        logEvent(40, tag, msg);
        return 0;
    }

    public void logEvent(int type, String tag, String msg) {
        if (enable) {
            // With a logLevel of 40, e, w and i pass, but d at 50 and v at 60 are dropped.
            if (logLevel >= type) {
                final Map<String, String> event = new HashMap<>();
                event.put("event", "onLogEvent");
                event.put("tag", tag);
                event.put("message", msg);
                // Flutter event sinks must be called on the platform thread, so the send is posted
                // to the main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventSink.success(event);
                    }
                });
            }
        }
    }

    @Override
    public int v(String tag, String msg) {
        logEvent(60, tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        logEvent(20, tag, msg);
        return 0;
    }
}
