/*
 * Registers one broadcast receiver per context for the close-system-dialogs action. The listener
 * is called only when the reason extra marks a home-key press. Receivers are kept in a map keyed
 * by context, so the matching unregister can find them.
 */
package com.tencent.gamerevacommon.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells a listener when the remote's HOME key is pressed (the system-dialogs broadcast, reason "homekey").
 */
public class HomeReceiverUtil {
    private static final String TAG = "HomeReceiverUtil";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * Weak keys mean the map itself does not keep a context alive; callers still pair each
     * register with an unregister on the same context.
     */
    private static final Map<Context, BroadcastReceiver> RECEIVERS = new WeakHashMap<>();

    public interface HomeKeyListener {
        void homeKey();
    }

    public static void registerHomeKeyReceiver(Context context, final HomeKeyListener listener) {
        // Dropping any earlier receiver first stops repeated registration from reporting each home
        // press twice.
        unregisterHomeKeyReceiver(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                        && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
                    UfoLog.i(TAG, "home key");
                    listener.homeKey();
                }
            }
        };
        RECEIVERS.put(context, receiver);
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void unregisterHomeKeyReceiver(Context context) {
        BroadcastReceiver receiver = RECEIVERS.remove(context);
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                UfoLog.w(TAG, "unregisterHomeKeyReceiver: " + e.getMessage());
            }
        }
    }
}
