/*
 * Collects log messages in an in-memory queue and sends them in JSON batches to a configured url,
 * but only after init has found the feature enabled in settings. Callers use the singleton: init
 * must succeed first, after which report posts each message to a dedicated HandlerThread. On that
 * thread, addEntry queues the message and flushIfNeeded either uploads at once when the queue
 * reaches batchSize or arms a single delayed flushTask. Through report and flushTask, the queue
 * and flushScheduled are only touched on that one thread. Each batch carries the topic and device
 * fields built once per batch.
 */
package com.qq.e.comm.services;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.net.rr.S2SSRequest;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.JSONUtilStub;
import com.qq.e.tg.tangram.TangramAdManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudLogUploadService {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private volatile static CloudLogUploadService instance;

    /**
     * Defaults to 50 only until init succeeds; init then reads the setting, whose own default is
     * 10.
     */
    private int batchSize = 50;
    /**
     * In seconds; flushIfNeeded multiplies it by 1000 for postDelayed.
     */
    private int uploadInterval = 5;
    private String url = "https://log-collect.example/collect";
    private String topic = "YOUR_TOPIC_ID";
    /**
     * A plain LinkedList with no locking. It is null until init and is used from the work thread
     * in the report and flushTask paths.
     */
    private LinkedList<LogEntry> queue;
    private Handler handler;
    private HandlerThread workThread;
    /**
     * True while a flushTask is pending, which keeps at most one delayed flush armed at a time.
     */
    private volatile boolean flushScheduled = false;
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before flushing so entries that arrive after this run can arm a new timer.
            flushScheduled = false;
            flushIfNeeded(true);
        }
    };
    /**
     * Boxed Boolean, so init's check unboxes it while isInitialized also guards against null.
     */
    private volatile Boolean initialized = false;
    /**
     * Built once in init and used as the base of every batch's device fields.
     */
    private JSONObject deviceInfo;

    private CloudLogUploadService() {

    }

    public static final class LogEntry {
        public String message;
        public long timestamp;

        public LogEntry(String message, long ts) {
            this.message = message;
            this.timestamp = ts;
        }
    }

    /**
     * Can return null if the constructor throws, because the error is only logged.
     */
    public static CloudLogUploadService getInstance() {
        if (null == instance) {
            synchronized (CloudLogUploadService.class) {
                if (null == instance) {
                    try {
                        instance = new CloudLogUploadService();
                    } catch (Throwable e) {
                        GDTLogger.e("CloudLogUploadService: getInstance failed: " + e.getMessage(), e);
                    }
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        return null != initialized && initialized;
    }

    public boolean init() {
        if (initialized) {
            GDTLogger.d("sdk had initialized");
            return true;
        }
        // A missing settings manager or a zero cloudLogUploadEnable returns false without starting
        // a thread, and initialized stays false, so a later init can try again.
        if (GDTADManager.getInstance().getSM() != null &&
                GDTADManager.getInstance().getSM().getInteger("cloudLogUploadEnable", 0) != 0) {
            try {
                batchSize = GDTADManager.getInstance().getSM().getInteger("cloudLogBatchSize", 10);
                uploadInterval = GDTADManager.getInstance().getSM().getInteger("cloudLogUploadInterval", 5);
                url = GDTADManager.getInstance().getSM().getString("cloudLogUploadUrl");
                if (TextUtils.isEmpty(url)) {
                    url = "https://log-collect.example/collect";
                }
                topic = GDTADManager.getInstance().getSM().getString("cloudLogUploadTopic");
                if (TextUtils.isEmpty(topic)) {
                    topic = "YOUR_TOPIC_ID";
                }
                // App ids and names fall back to "unknown" when empty, so every key is always
                // present in the cached device fields.
                deviceInfo = JSONUtilStub.newJSONObject();
                String appId = GDTADManager.getInstance().getAppStatus().getAPPID();
                JSONUtilStub.put(deviceInfo, "appId", TextUtils.isEmpty(appId) ? "unknown" : appId);

                String appName = GDTADManager.getInstance().getAppStatus().getAPPName();
                JSONUtilStub.put(deviceInfo, "packageName", TextUtils.isEmpty(appName) ? "unknown" : appName);

                String appVersion = GDTADManager.getInstance().getAppStatus().getAPPVersion();
                JSONUtilStub.put(deviceInfo, "appVersion", TextUtils.isEmpty(appVersion) ? "unknown" : appVersion);

                JSONUtilStub.put(deviceInfo, "sdkVersion", SDKStatus.getSDKPluginVersion());
                JSONUtilStub.put(deviceInfo, "osVersion", Build.VERSION.RELEASE);
                JSONUtilStub.put(deviceInfo, "brand", Build.BRAND);
                JSONUtilStub.put(deviceInfo, "model", Build.MODEL);
                GDTLogger.i("CloudLogUploadService: device info:" + JSONUtilStub.toString(deviceInfo)
                        + " batchSize:" + batchSize + " mInterval:" + uploadInterval + " url:" + url + " topic:" + topic);

                // The queue, thread and handler are created before initialized becomes true, so
                // report never sees the flag set while handler is still null.
                queue = new LinkedList<>();
                workThread = new HandlerThread("AMS-CloudLogUpload-WorkThread");
                workThread.start();
                handler = new Handler(workThread.getLooper());
                initialized = true;
            } catch (Throwable e) {
                GDTLogger.e("CloudLogUploadService: Init error: " + e.getMessage(), e);
                // An exception returns false and leaves initialized false.
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns at once: queuing and any upload happen on the work thread, so the caller never waits
     * on the queue or the network. Calls made before a successful init, or with an empty message,
     * are dropped.
     */
    public final void report(String message, long eventTs) {
        if (!initialized || TextUtils.isEmpty(message)) {
            return;
        }
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        addEntry(CloudLogUploadService.this, message, eventTs);
                    } catch (Throwable e) {
                        GDTLogger.e("CloudLogUploadService: getInstance failed: " + e.getMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * Runs on the work thread via report. Every accepted entry triggers a non-forced flush check.
     */
    public static void addEntry(CloudLogUploadService thiz, String message, long ts) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        thiz.queue.offer(new LogEntry(message, ts));
        thiz.flushIfNeeded(false);
    }


    /**
     * Sets flushScheduled to false and returns false for any argument. flushIfNeeded calls it
     * right after removing the pending flushTask, so a later small entry can arm a new timer.
     */
    public static boolean resetFlushScheduled(CloudLogUploadService thiz, boolean scheduled) {
        thiz.flushScheduled = false;
        return false;
    }

    /**
     * With batchSize 10 and uploadInterval 5, the first entry arms one 5000 ms timer and entries 2
     * to 9 change nothing. The 10th entry cancels the timer and uploads everything. A forced call
     * from flushTask uploads whatever is queued, even one entry.
     */
    private void flushIfNeeded(boolean force) {
        int size = queue.size();
        // An empty queue neither uploads nor arms a timer.
        if (size == 0) return;
        if (force || size >= batchSize) {
            if (flushScheduled) {
                handler.removeCallbacks(flushTask);
                resetFlushScheduled(this, false);
            }
            performUpload();
        } else {
            if (!flushScheduled) {
                flushScheduled = true;
                handler.postDelayed(flushTask, uploadInterval * 1000L);
            }
        }
    }

    private void performUpload() {
        try {
            // A chunk is never smaller than 50. With batchSize 10, a queue of 120 is sent as 50,
            // 50 and 20. With batchSize 80, chunks hold up to 80.
            int maxBatch = Math.max(50, batchSize);
            // Loops until the queue is empty, so one flush may send several requests.
            while (!queue.isEmpty()) {
                int min = Math.min(maxBatch, queue.size());
                ArrayList<LogEntry> batch = new ArrayList<>(min);
                for (int i = 0; i < min; i++) {
                    batch.add(queue.poll());
                }
                sendBatch(batch);
            }
        } catch (Throwable e) {
            // A Throwable stops the loop, and entries not yet polled stay queued for the next
            // flush.
            GDTLogger.e("CloudLogUploadService: performUpload failed: " + e.getMessage(), e);
        }
    }

    private void sendBatch(ArrayList<LogEntry> batch) {
        try {
            JSONObject body = buildPayload(batch);
            String jsonPayload = JSONUtilStub.toString(body);
            byte[] requestData = jsonPayload.getBytes(Charset.forName("UTF-8"));
            final Request s2sPost = new S2SSRequest(url, requestData, false);
            s2sPost.addHeader("Content-type", "application/json");
            // The submit is asynchronous and its outcome is only logged. The batch was already
            // polled from the queue, so a failed upload does not put it back.
            NetworkClientImpl.getInstance().submit(s2sPost, 3, new NetworkCallBack() {
                @Override
                public void onResponse(Request request, Response response) {
                    try {
                        if (response.getStatusCode() == 200) {
                            GDTLogger.i("CloudLogUploadService: Upload success: " + response.getStringContent());
                        } else {
                            GDTLogger.i("CloudLogUploadService: Upload failed with code: " + response.getStatusCode());
                        }
                    } catch (Throwable e) {
                        GDTLogger.e("CloudLogUploadService: Upload response error: " + e.getMessage(), e);
                    }
                }

                @Override
                public void onException(Exception e) {
                    GDTLogger.e("CloudLogUploadService: Upload exception: " + e.getMessage(), e);
                }
            });
        } catch (Throwable e) {
            GDTLogger.e("CloudLogUploadService: sendBatch error: " + e.getMessage(), e);
        }
    }

    /**
     * Builds {"topic":..., "data":[{"timestamp","message","fields"}, ...]}, with the same fields
     * object shared by every entry in the batch.
     */
    private JSONObject buildPayload(List<LogEntry> batch) {
        JSONObject payload = JSONUtilStub.newJSONObject();
        JSONUtilStub.put(payload, "topic", topic);
        JSONArray array = new JSONArray();
        JSONObject fields = buildDeviceInfo();
        for (LogEntry e : batch) {
            JSONObject obj = JSONUtilStub.newJSONObject();
            JSONUtilStub.put(obj, "timestamp", e.timestamp);
            JSONUtilStub.put(obj, "message", e.message);
            JSONUtilStub.put(obj, "fields", fields);
            array.put(obj);
        }
        JSONUtilStub.put(payload, "data", array);
        return payload;
    }

    /**
     * Copies the cached deviceInfo through a string round trip, so adding qimei36, taid and oaid
     * leaves the cache unchanged. If any step throws, the cached object is returned without those
     * three keys.
     */
    private JSONObject buildDeviceInfo() {
        try {
            DeviceStatus deviceInfo = GDTADManager.getInstance().getDeviceStatus();
            JSONObject ret = JSONUtilStub.newJSONObject(JSONUtilStub.toString(this.deviceInfo));
            String qimei36 = deviceInfo.getQIMEI();
            JSONUtilStub.put(ret, "qimei36", qimei36);
            Pair<String, String> taidAndOaid = TangramAdManager.getInstance().getAdActionTrigger().getTaidAndOaid();
            JSONUtilStub.put(ret, "taid", taidAndOaid.first);
            JSONUtilStub.put(ret, "oaid", taidAndOaid.second);
            return ret;
        } catch (Throwable e) {
            return this.deviceInfo;
        }
    }
}
