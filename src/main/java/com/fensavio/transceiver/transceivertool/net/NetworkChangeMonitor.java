/*
 * Keeps a timestamped history of network-type changes while a connectivity broadcast receiver is
 * registered on the application context. startMonitoring clears the history and registers the
 * receiver. Each connectivity broadcast queues a task on ExecutorManager's single executor, which
 * reads TransceiverManager's networkType before and after refreshNetworkInfo and appends both as
 * one record. getRecordsBetween joins the records that fall in a time window.
 * ExecutorManager.initExecutors must run first, or every change is dropped with a log. A change is
 * also dropped while an earlier one is still running or queued.
 */
package com.fensavio.transceiver.transceivertool.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Pair;

import com.fensavio.transceiver.TransceiverManager;

import java.util.ArrayList;
import java.util.Locale;

public class NetworkChangeMonitor {

    /**
     * Non-null exactly while registered; startMonitoring and stopMonitoring use it as the
     * registration flag.
     */
    private BroadcastReceiver receiver = null;

    /**
     * Written from the executor thread and read by callers, so every access synchronizes on the
     * list itself.
     */
    private ArrayList<Pair<Long, String>> records = new ArrayList<>();

    private NetworkChangeMonitor() {

    }

    public static NetworkChangeMonitor getInstance() {
        return NetworkChangeMonitor.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        private static final NetworkChangeMonitor instance = new NetworkChangeMonitor();

        public static NetworkChangeMonitor getInstance() {
            return instance;
        }
    }

    private BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String action = intent.getAction();

                LogUtil2.logInfo("ENQSDK", String.format("onReceive:%s", action));
                if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    LogUtil2.logInfo("ENQSDK", "CONNECTIVITY_CHANGE");

                    // The refresh is moved to the single executor so it runs off the thread that
                    // delivers the broadcast.
                    Runnable switchTask = new Runnable() {
                        @Override
                        public void run() {
                            long currentMs = System.currentTimeMillis();
                            // For a switch from WIFI to 4G at time 123, beginMsg is "123 WIFI" and
                            // changeMsg becomes "123 WIFI 4G;". The trailing semicolon separates
                            // records once they are concatenated.
                            String beginMsg = String.format(Locale.getDefault(), "%d %s", currentMs, TransceiverManager.getInstance().networkType);
                            TransceiverManager.getInstance().refreshNetworkInfo();
                            String changeMsg = String.format("%s %s;", beginMsg, TransceiverManager.getInstance().networkType);

                            synchronized (records) {
                                // Once more than 64 records exist, the whole history is dropped
                                // before the new one is added, so the list holds at most 65
                                // entries.
                                if (records.size() > 64) {
                                    records.clear();
                                }

                                records.add(new Pair<>(currentMs, changeMsg));
                            }
                        }
                    };

                    // The boolean result is ignored, so a change that arrives while the executor
                    // is busy or uninitialised leaves no record.
                    ExecutorManager.getInstance().executeSingle(switchTask);
                }
            }
        };
    }

    /**
     * Returns the concatenated records, or an empty string if none match.
     */
    public String getRecordsBetween(long beginMs, long endMs) {
        StringBuilder builder = new StringBuilder();
        synchronized (records) {
            for (Pair<Long, String> immedRecord : records) {
                // The window is half-open: a record stamped exactly at endMs is excluded. The
                // stamp is taken when the task starts, not when the broadcast arrives.
                if (immedRecord.first >= beginMs && immedRecord.first < endMs) {
                    builder.append(immedRecord.second);
                }
            }
        }
        return builder.toString();
    }

    public void startMonitoring() {
        // Both start and stop do nothing when network-change collection is disabled by the control
        // config or no app context exists.
        if (!TransceiverManager.getInstance().getControlConfig().isNetChangeEnabled()) {
            LogUtil2.logError("ENQSDK", "网络切换监听采集模块关闭");
            return;
        }
        if (TransceiverManager.getInstance().getAppContext() == null) {
            LogUtil2.logError("ENQSDK", "还未进行有效初始化");
            return;
        }
        // A second start is refused, so the history is not wiped while monitoring continues.
        if (receiver != null) {
            LogUtil2.logWarn("ENQSDK", "已经注册了监听网络切换");
            return;
        }
        try {
            synchronized (records) {
                records.clear();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = createReceiver();
            TransceiverManager.getInstance().getAppContext().registerReceiver(receiver, filter);

            LogUtil2.logInfo("ENQSDK", "开始监听网络切换成功");
        } catch (Exception ex) {
            LogUtil2.logError("ENQSDK", ex.toString());
        }
    }

    public void stopMonitoring() {
        if (!TransceiverManager.getInstance().getControlConfig().isNetChangeEnabled()) {
            LogUtil2.logError("ENQSDK", "网络切换监听采集模块关闭");
            return;
        }
        if (TransceiverManager.getInstance().getAppContext() == null) {
            LogUtil2.logError("ENQSDK", "还未进行有效初始化");
            return;
        }
        if (receiver == null) {
            LogUtil2.logWarn("ENQSDK", "还未注册监听网络切换");
            return;
        }
        try {
            TransceiverManager.getInstance().getAppContext().unregisterReceiver(receiver);
            LogUtil2.logWarn("ENQSDK", "停止监听网络切换成功");
            // Cleared only after a successful unregister; if unregister throws, the receiver stays
            // set, so stop can be retried and start stays refused.
            receiver = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil2.logError("ENQSDK", String.format("停止监听网络切换发生异常:%s", ex.toString()));
        }
    }
}
