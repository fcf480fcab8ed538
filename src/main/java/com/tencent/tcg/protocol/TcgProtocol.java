/*
 * Process-wide singleton that turns simulated command broadcasts into calls on registered
 * listeners. Its receiver uses the same plugin-context pattern as TcgProtoCmdBroadcastReceiver.
 * The handler checks the action, reads the cmd extra and dispatches on it: switch_game_video reads
 * the video extras, focus reads a state value, and input_latency_detect has no arguments.
 * Listeners are held through weak references, so a listener is called only while something else
 * still holds it strongly.
 */
package com.tencent.tcg.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.shadow.core.runtime.PluginPartInfoManager;
import com.tencent.shadow.core.runtime.ShadowApplication;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public final class TcgProtocol {
    private static final String TAG = "TcgProtocol";

    public static final int VERSION = 1;

    private static final String CMD_ACTION = "com.tencent.tcg.protocol.CMD_ACTION";

    /**
     * volatile lets get() read the instance without the lock and still see a fully built object.
     */
    private static volatile TcgProtocol sInstance;

    /**
     * Static and incremented once for each listener notified, so one switch_game_video command
     * with two live listeners hands them request ids 0 and 1, and the next command starts at 2.
     */
    private static long sRequestId = 0;

    private final BroadcastReceiver mCmdBroadcastReceiver =
            new BroadcastReceiver() {

        ThreadLocal originalOnReceiveContext = new ThreadLocal();
        ThreadLocal originalOnReceiveIntent = new ThreadLocal();

        private void onReceiveShadowContext(Context pluginManagerContext, Intent intent) {
            if (!CMD_ACTION.equalsIgnoreCase(intent.getAction())) {
                return;
            }

            // 提取 cmd 参数并分发
            String cmd = intent.getStringExtra("cmd");
            // A missing cmd is dropped here, and an unknown cmd matches no case and does nothing.
            if (cmd == null) {
                return;
            }

            switch (cmd) {
                case "switch_game_video":
                    onSimulateSwitchGameVideo(intent);
                    break;

                case "focus":
                    onSimulateFocus(intent);
                    break;

                case "input_latency_detect":
                    onSimulateInputLatencyDetect();
                    break;
            }

        }

        private void onSimulateSwitchGameVideo(Intent intent) {
            int width = intent.getIntExtra("width", 0);
            int height = intent.getIntExtra("height", 0);
            int fps = intent.getIntExtra("fps", 0);
            // When an extra is absent its default applies: 0 for width, height, fps and stream
            // mode, 1 for the encode type, and false for each flag.
            int encodeType = intent.getIntExtra("encode_type", 1);
            boolean sharpenEnhance = intent.getBooleanExtra("sharpen_enhance", false);
            boolean superResolution = intent.getBooleanExtra("super_resolution", false);
            boolean sdrEnhance = intent.getBooleanExtra("sdr_enhance", false);
            int encodeStreamMode = intent.getIntExtra("encode_stream_mode", 0);

            for (WeakReference<SimulateListener> ref : mListeners) {
                // Entries whose listener has been collected are skipped but stay in the set.
                SimulateListener listener = ref.get();
                if (listener != null) {
                    listener.onSimulateSwitchGameVideo(width,
                                                        height,
                                                        fps,
                                                        encodeType,
                                                        sharpenEnhance,
                                                        superResolution,
                                                        sdrEnhance,
                                                        encodeStreamMode,
                                                        55, // code
                                                        sRequestId++); // requestId
                }
            }
        }

        private void onSimulateFocus(Intent intent) {
            // A missing "value" extra is read as 0 before the conversion to FocusState.
            InputProto.MouseMessage.FocusData.FocusState focusState = InputProto.MouseMessage.FocusData.FocusState.valueOf(intent.getIntExtra("value", 0));

            for (WeakReference<SimulateListener> ref : mListeners) {
                SimulateListener listener = ref.get();
                if (listener != null) {
                    listener.onSendInputFocus(focusState);
                }
            }
        }

        private void onSimulateInputLatencyDetect() {
            for (WeakReference<SimulateListener> ref : mListeners) {
                SimulateListener listener = ref.get();
                if (listener != null) {
                    listener.onSendInputLatencyDetect();
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                originalOnReceiveContext.set(context);
                originalOnReceiveIntent.set(intent);
                // The loader of this anonymous class identifies the plugin whose application
                // becomes the handler's context.
                ClassLoader loader = this.getClass().getClassLoader();
                ShadowApplication application = PluginPartInfoManager.getPluginInfo(loader).application;
                // 拷贝一个新的intent并设置插件的classLoader
                Intent shadowIntent = new Intent(intent);
                shadowIntent.setExtrasClassLoader(loader);
                onReceiveShadowContext(application, shadowIntent);
            } finally {
                originalOnReceiveContext.remove();
                originalOnReceiveIntent.remove();
            }
        }
    };

    /**
     * WeakReference does not override equals, so registering the same listener twice adds two
     * entries and that listener is called twice for each command.
     */
    private final Set<WeakReference<SimulateListener>> mListeners = new HashSet<>();

    /**
     * Every method has an empty default body, so implementers override only the callbacks they
     * need.
     */
    public interface SimulateListener {
        default void onSendInputFocus(InputProto.MouseMessage.FocusData.FocusState state) {
        }

        default void onSimulateSkipArchiveIfUploading(StartProto.SkipArchiveIfUploadingAction action) {
        }

        default void onSendInputLatencyDetect() {
        }

        default void onSimulateSwitchGameVideo(int width,
                            int height,
                            int fps,
                            int encodeType,
                            boolean sharpenEnhance,
                            boolean superResolution,
                            boolean sdrEnhance,
                            int encodeStreamMode,
                            int code,
                            long requestId) {
        }
    }

    public static TcgProtocol get() {
        TcgProtocol instance = sInstance;
        if (null == instance) {
            synchronized (TcgProtocol.class) {
                instance = sInstance;
                // The second check, made under the lock, stops two threads that both saw null from
                // creating two instances.
                if (null == sInstance) {
                    instance = new TcgProtocol();
                    sInstance = instance;
                }
            }
        }
        return instance;
    }

    private TcgProtocol() {
    }

    public void init(Context context) {
        // Only writes a log line; the context argument is not used.
        Log.i(TAG, "init");
    }

    public void registerSimulateListener(SimulateListener listener) {
        // The caller must keep its own strong reference to the listener, or it can be
        // garbage-collected and silently stop getting calls.
        mListeners.add(new WeakReference<>(listener));
    }
}
