/*
 * Runs analytics reporting on a dedicated background HandlerThread. Messages arrive through
 * runMessage, and the handler acts on the message type: it either enriches the event with common
 * fields and stores it in the local "events" table, or enriches it and reports it at once through
 * the monitor provider. Enrichment writes account, device, app, time, environment and network
 * details into the event's own map. The thread starts in the constructor and runs until
 * stopWorkThead.
 */
package com.tencent.gamermm.monitor.dataanalysis.analysis;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo;
import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.monitor.MonitorHelper;
import com.tencent.gamermm.monitor.dataanalysis.data.GamerDBManager;

import gamer.common.util.ErrorHandlingSubscriber;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import rx.schedulers.Schedulers;

public class TaskWork {
    private static final String TAG = "TaskWork";
    /**
     * Values for Message.what; MessageTaskManager.eventsMessage sets them and
     * TaskWorkHandler.handleMessage switches on them.
     */
    public static final int ENQUEUE_CACHE_EVENTS = 1;
    public static final int ENQUEUE_IMMEDATE_EVENTS = 2;

    /**
     * Shared by every instance and written into each event as "env"; it stays null until setEnv is
     * called, so events built before that carry a null env.
     */
    private static String sEnv;
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static SimpleDateFormat sEventTimeFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss", Locale.getDefault());


    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    private Context mContext;
    private GamerDBManager mGamerDBManager;

    public boolean mDeleteEventsData = true;
    private ConnectivityManager mCm;
    private TelephonyManager mTm;

    public static void setEnv(String env) {
        sEnv = env;
    }

    /**
     * Starts the worker thread at once, so messages can be posted as soon as the constructor
     * returns.
     */
    public TaskWork(Context context) {
        mContext = context;
        mGamerDBManager = GamerDBManager.getInstance(mContext);
        startWorkThread();
    }
    private void startWorkThread() {
        mWorkThread = new HandlerThread("com.tencent.gamercommon.dataanalysis.analysis.workThread",
                Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper, which blocks until its Looper is ready; the
        // handler is then bound to that looper, so handleMessage runs off the main thread.
        mWorkThread.start();
        mWorkHandler = new TaskWorkHandler(mWorkThread.getLooper());
    }

    /**
     * After stopWorkThead the handler is null, so the message is only logged and dropped.
     */
    public void runMessage(Message message) {
        if (message == null || mWorkHandler == null) {
            GULog.w(TAG, "message or handler is null when runMessage!");
            return;
        }

        mWorkHandler.sendMessage(message);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopWorkThead() {
        if (mWorkThread != null) {
            // quitSafely lets messages already due be handled before the looper ends; it needs API
            // 18, hence the TargetApi marker.
            mWorkThread.quitSafely();

            mWorkThread = null;
        }
        // With the handler cleared, later runMessage calls stop early instead of posting to a
        // looper that has quit.
        if (mWorkHandler != null) {
            mWorkHandler = null;
        }
    }

    public class TaskWorkHandler extends Handler{

        public TaskWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                GULog.w(TAG, "TaskWorkHandler message is null!");
                return;
            }
            switch (msg.what) {
                case ENQUEUE_CACHE_EVENTS:
                    // Cached events always go to the "events" table; the event's own table name is
                    // not used here.
                    String tableName = "events";
                    EventDescription eventDesc = (EventDescription)msg.obj;
                    // Without a database manager the cached event is dropped.
                    if (mGamerDBManager != null) {
                        EventDescription newEventDesc = addBaseInfo(eventDesc);
                        mGamerDBManager.addEvent(newEventDesc, tableName);
                    }
                    break;
                case ENQUEUE_IMMEDATE_EVENTS:
                    EventDescription ed = (EventDescription)msg.obj;
                    // Immediate events skip the database: they are enriched, then sent straight to
                    // the monitor provider.
                    EventDescription newEd = addBaseInfo(ed);
                    sendImmedateData(newEd);
                    break;
            }
        }

        /**
         * Puts the common fields into the event's own map and returns the same EventDescription;
         * keys already present with the same names, such as the event_time set in GamerDataAPI,
         * are overwritten.
         */
        private EventDescription addBaseInfo(EventDescription eventDesc) {
            Map<String, String> data = eventDesc.getData();

            data.put("uid", GamerProvider.provideAuth().getAccountId());
            data.put("did", LibraryHelper.getDeviceUUID());

            GUUnifyDeviceInfo deviceInfo = GUFirebase.getUnifyDeviceInfo();
            String brand = deviceInfo.getBuildBrand();
            String model = deviceInfo.getBuildModel();
            String channelId = GamerProvider.providerMonitor().getCompleteChannel();
            String appVersion = SystemUtil.getFullVersion(GamerProvider.provideLib().getAppContext());
            // event_time carries the day and time of day; date carries only the day.
            String eventTime = sEventTimeFormat.format(Calendar.getInstance().getTime());
            // Like event_time, this is taken when the worker handles the event, not when the event
            // was reported.
            String date = sDateFormat.format(Calendar.getInstance().getTime());
            data.put("qimei", GamerProvider.providerMonitor().GUMonitorGetBeaconQIMEI());
            data.put("brand",brand);
            data.put("model",model);
            data.put("channel_info", channelId);
            data.put("app_version", appVersion);
            data.put("event_time", eventTime);
            data.put("date", date);
            data.put("platform_type", "Android");
            // Two keys carry the network: network_info holds the raw code from getNetworkType, and
            // network holds it mapped through getNetworkType4GameSpeak; Wi-Fi gives "1" and "9",
            // and no connection gives "6" and "0".
            int networkType =getNetworkType();
            data.put("network_info", String.valueOf(networkType));
            //转换网络类型
            data.put("network", getNetworkType4GameSpeak(networkType));
            data.put("env", sEnv);
            return eventDesc;
        }

        /**
         * Maps the 1–7 code: Wi-Fi 1 becomes "9", mobile generations 2 to 5 keep their digit, and
         * 6 (unavailable) or 7 (unknown mobile) fall through to "0".
         */
        private String getNetworkType4GameSpeak(int netType) {
            switch (netType) {
                case 1:
                    return "9";
                case 2:
                    return "2";
                case 3:
                    return "3";
                case 4:
                    return "4";
                case 5:
                    return "5";
            }
            //无网络或未知网络
            return "0";
        }

        /**
         * Returns 1 for Wi-Fi, 2–5 for a mobile network by generation, and 7 for a mobile network
         * whose generation is unknown. It returns 6 when there is no ConnectivityManager, no
         * usable active network, or a type other than Wi-Fi or mobile.
         */
        private int getNetworkType() {
            Context context = GamerProvider.provideLib().getAppContext();

            // Looked up once and cached in the outer TaskWork for later calls.
            if (mCm == null) {
                mCm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            }
            if (mCm == null) {
                return 6;  //网络不可用
            }

            NetworkInfo info = mCm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return 6;
            }
            if (info.getType() == mCm.TYPE_WIFI) {
                return 1;
            } else if (info.getType() == mCm.TYPE_MOBILE) {
                if (mTm == null) {
                    mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                }

                // The mobile generation is read through NetworkUtils and translated by getNetType.
                return getNetType(NetworkUtils.getNetworkType());
            }

            return 6;
        }

        /**
         * Translates the NetworkUtils enum into the same 1–5 codes; NETWORK_UNKNOWN and any value
         * not listed give 7.
         */
        private int getNetType(NetworkUtils.NetworkType netType) {
            switch (netType) {
                case NETWORK_UNKNOWN:
                    return 7;
                case NETWORK_WIFI:
                    return 1;
                case NETWORK_2G:
                    return 2;
                case NETWORK_3G:
                    return 3;
                case NETWORK_4G:
                    return 4;
                case NETWORK_5G:
                    return 5;
            }
            return 7;
        }

        private void sendDBData( GamerDBManager gamerDBManager, String tableName) {
            if (gamerDBManager == null) {
                return ;
            }
        }

        private void sendAllData(String tableName) {
            if (tableName == null) {
                GULog.w(TAG, "send data failed!");
                return ;
            }
            String[] dataStr = null;
            Integer queueCount = 0;
            if (mGamerDBManager != null) {
                dataStr = mGamerDBManager.generateDataString(tableName);
            }
            if (dataStr != null) {
                queueCount = Integer.valueOf(dataStr[2]);
            }
            synchronized (lock) {
                while (dataStr != null && queueCount.intValue() > 0) {
                    final String lastId = dataStr[0];
                    final String events = dataStr[1];
                    GULog.i(TAG, "last_id: " + lastId + ", message: " + events + ", queueCount: " + queueCount);
                    MonitorHelper.newReq().gamerDataReport(events)
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<Void>())
                            .subscribe(new ErrorHandlingSubscriber<Void>() {
                                @Override
                                public void onErrorHappen(HttpRespError error) {
                                    GULog.i(TAG, "upload failed!");
                                    synchronized (lock) {
                                        lock.notifyAll();
                                        mDeleteEventsData = false;
                                    }
                                }

                                @Override
                                public void onNext(Void value) {
                                    GULog.i(TAG, "upload success!");
                                }

                                @Override
                                public void onCompleted() {
                                    GULog.i(TAG, "upload completed!");
                                    synchronized (lock) {
                                        mDeleteEventsData = true;
                                        lock.notifyAll();
                                    }
                                }
                            });
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mDeleteEventsData) {
                        mGamerDBManager.cleanupEvents(lastId, tableName);
                        dataStr = mGamerDBManager.generateDataString(tableName);
                        if (dataStr != null) {
                            queueCount = Integer.valueOf(dataStr[2]);
                        }
                    } else {
                        GULog.i(TAG, "do not delete data!");
                        break;
                    }
                }
            }
        }

        /**
         * 立即上报
         *@param event
         *              事件的相关数据信息(公共字段)
         */
        private void sendImmedateData(EventDescription event){
            // A null event is logged and dropped.
            if (event == null) {
                GULog.w(TAG, "send immediate data failed!");
                return;
            }
            long mem = FileUtil.getAvailableInternalStorageSize();
            // 50 × 1024 × 1024 = 52,428,800 bytes; with less free internal storage than that, the
            // event is dropped with only a warning and is not retried.
            long size = 50 * 1024 * 1024;
            if (mem < size) {
                GULog.w(TAG, "internal storage free size is lower than 50M");
                return ;
            }

            // The source id, table name and enriched map go as they are to the monitor provider,
            // which does the actual reporting.
            int event_code = event.getSrcId();
            String table_name = event.getTableName();
            Map<String, String> dataMap = event.getData();
            GamerProvider.providerMonitor().GUMonitorReportTDMData(event_code,table_name,dataMap);
        }
    }

    private Object lock = new Object();
}
