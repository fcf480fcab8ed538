/*
 * Collects analytics events from any thread and reports them from one background HandlerThread.
 * Callers pass a field map to trackTDMEvent or eventsMessage, and the event travels as a Message.
 * The work handler then adds user, device, channel, version, time, network and device-id fields to
 * the event's own map. It then either stores the event in the local events table or reports it to
 * TDM at once. The class also initializes Beacon reporting and resolves a device id through the
 * Qimei SDK, caching it in the static lastQimei that later events read.
 */
package com.tencent.xfcg.biz.util.data;

import static com.tencent.xfcg.biz.util.data.DataMonitorConstant.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo;
import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport;
import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.monitor.GUMonitorReporter;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.RomUtils;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.tdm.qimei.sdk.IAsyncQimeiListener;
import com.tencent.tdm.qimei.sdk.IQimeiSDK;
import com.tencent.tdm.qimei.sdk.Qimei;
import com.tencent.tdm.qimei.sdk.QimeiSDK;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;
import com.tencent.xfcg.biz.util.XfCgHostInfo;
import com.tencent.xfcg.biz.util.data.database.data.GamerDBManager;
import com.tencent.xfcg.core.util.CGLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 数据上报类
 *
 */
public class MonitorReport {
    public static final String TAG = "MonitorReport";

    /**
     * Message codes read by TaskWorkHandler; they match CACHE_EVENTS and IMMEDIATE_EVENTS by
     * value.
     */
    public static final int ENQUEUE_CACHE_EVENTS = 1;
    public static final int ENQUEUE_IMMEDATE_EVENTS = 2;
    /**
     * Singleton slot filled by newInstance; the public constructor can still build further
     * instances, each with its own work thread.
     */
    private static volatile MonitorReport monitorReport;
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static SimpleDateFormat sEventTimeFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss", Locale.getDefault());
    public static Object obj = new Object();
    /**
     * Counts re-runs of initQimei started by GUMonitorGetBeaconQIMEI; two are allowed in the
     * process.
     */
    private static int qimeiInitTime = 0;
    /**
     * Device id cache shared by all instances, written by initQimei (possibly later from its async
     * listener) and read when each event is filled.
     */
    private static String lastQimei = null;
    private Context mContext;
    private ConnectivityManager mCm;
    private TelephonyManager mTm;

    private GamerDBManager mGamerDBManager;
    /**
     * 多线程handler, 主要用于收集各线程发送的数据
     */
    private Handler mWorkHandler;
    private HandlerThread mWorkThread;

    /**
     * Copied into the ENV field of every event.
     */
    private static String sEnv;

    /**
     * The work thread starts here, so events can be queued as soon as construction returns.
     */
    public MonitorReport(Context context) {
        this.mContext = context;
        mGamerDBManager = GamerDBManager.getInstance(context);
        startWorkThread();
    }

    /**
     * Once the instance exists, the context passed to later calls is ignored.
     */
    public static MonitorReport newInstance(Context context) {
        // Double-checked locking on obj over the volatile field.
        if (monitorReport == null) {
            synchronized (obj) {
                if (monitorReport == null)
                    monitorReport = new MonitorReport(context);
            }
        }
        return monitorReport;
    }

    /**
     * 创建工作线程并开启
     */
    private void startWorkThread(){
        // Because the handler uses this thread's Looper, all event filling, storing and sending
        // runs serially on it.
        mWorkThread = new HandlerThread("com.tencent.gamercommon.dataanalysis.analysis.workThread", Process.THREAD_PRIORITY_BACKGROUND);
        mWorkThread.start();
        mWorkHandler = new TaskWorkHandler(mWorkThread.getLooper());
    }



    public static void setEnv(String env){
        sEnv = env;
    }

    /**
     * 发送数据到工作handler
     */
    public void eventsMessage(EventDescription eventDescription ,int messageType){
        // Only types 1 and 2 are acted on; any other value reaches the handler and is dropped
        // without a log.
        Message message = Message.obtain();
        message.what = messageType;
        message.obj = eventDescription;
        if (message != null && mWorkHandler != null){
            mWorkHandler.sendMessage(message);
        }
        else{
            CGLog.w(TAG,"message or handler is null when runMessage!");
        }

    }


    /**
     * 根据参数生成事件描述
     */
    private EventDescription generateEventDescription(int srcId, String tableName, Map<String, String> data){
        //添加event_time, 事件发送时戳
        data.put(EVENT_TIME, TimeUtil.getCurrentInString());
        // EVENT_TIME is written into the caller's map on the caller's thread, so that map must be
        // modifiable; addBaseInfo later replaces the value.
        return new EventDescription(srcId, tableName, data);
    }


    /**
     * Runs on the work thread and fills the event's own map in place; EVENT_TIME gets the day and
     * time of day, DATE only the day.
     */
    private EventDescription addBaseInfo(EventDescription description){
        Map<String, String> eventData = description.getData();
        // Caller fields with the same keys, such as uid or date, are overwritten here.
        eventData.put(UID, XfCgAuthInfo.getUserId());
        String did = LibraryHelper.getDeviceUUID();

        eventData.put(DID, did);
        GUUnifyDeviceInfo unifyDeviceInfo = GUFirebase.getUnifyDeviceInfo();
        String brand = unifyDeviceInfo.getBuildBrand();
        String model = unifyDeviceInfo.getBuildModel();

        String channelInfo = XfCgHostInfo.getCompleteChannel() ;

        String appVersion = SystemUtil.getFullVersion(LibraryHelper.getAppContext());
        String timeES = sEventTimeFormat.format(Calendar.getInstance().getTime());
        String dateEZ = sDateFormat.format(Calendar.getInstance().getTime());

        // May start a Qimei re-initialization when no id is cached yet.
        eventData.put(QIMEI,GUMonitorGetBeaconQIMEI());
        eventData.put(BRAND,brand);

        eventData.put(MODEL,model);
        eventData.put(CHANNEL_INFO,channelInfo);
        eventData.put(APP_VERSION,appVersion);
        eventData.put(EVENT_TIME,timeES);
        eventData.put(DATE,dateEZ);
        eventData.put(PLATFORM_INFO,"Android");
        // Both network fields come from one code. For example, Wi-Fi gives 1 and "9", 4G gives 4
        // and "4", and no usable network gives 6 and "0".
        int type = getNetworkType();
        eventData.put(NETWORK_INFO,String.valueOf(type));
        eventData.put(NETWORK,getNetworkType4GameSpeak(type));
        eventData.put(ENV,sEnv);

        return description;
    }



    /**
     * 立即发送数据
     */
    private void sendImmedateData(EventDescription eventDescription){
        if (eventDescription == null) {
            CGLog.w(TAG, "send immediate data failed!");
            return;
        }
        // 50 * 1024 * 1024 is 52,428,800 bytes; below that free space the event is logged and
        // dropped, not kept for later.
        if (FileUtil.getAvailableInternalStorageSize() < 50 * 1024 * 1024){
            CGLog.w(TAG, "internal storage free size is lower than 50M");
            return;
        }
        GUMonitorReportTDMData(eventDescription.getSrcId(), eventDescription.getTableName(), eventDescription.getData());
    }

    /**
     *GUMonitor 上报TDM数据
     *
     */
    public void GUMonitorReportTDMData( int srcID, String eventName, Map<String, String> eventInfo) {
        // Exceptions from the reporter are logged and swallowed, so a failed report loses that
        // event without stopping the work thread.
        try {
            GUMonitorReporter.reportTDMData(srcID, eventName, eventInfo);
        } catch (Exception e) {
            CGLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * GUMonitor 上报Beacon数据初始化
     */
    public void GUMonitorBeaconReportInit(String appKey) {
        try {

            // Qimei is set up before Beacon, which is built with setNeedInitQimei(false);
            // exceptions from either step are logged and swallowed.
            initQimei();
            BeaconConfig config = BeaconConfig.builder().setModel(RomUtils.getDeviceModel()).setNeedInitQimei(false).build();

            GUMonitorBeaconReport.init(LibraryHelper.getAppContext(), appKey,
                    SystemUtil.getVersion(), XfCgHostInfo.getMainChannel(), config);
        } catch (Exception e) {
            CGLog.e(TAG, e.getMessage(), e);
        }
    }



    private int getNetworkType() {
        // Stays 6 when there is no manager, no available active network, a network that is neither
        // Wi-Fi nor mobile, or an exception.
        int netType = 6;
        try {
            Context instance = LibraryHelper.getAppContext();
            // The manager is fetched once and then reused from mCm.
            if (mCm == null){
                mCm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if (mCm == null) {
                return netType;
            }
            NetworkInfo activeNetInfo = mCm.getActiveNetworkInfo();
            if ((activeNetInfo != null) && (activeNetInfo.isAvailable())) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                    NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
                    netType = getNetType(type);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return netType;
    }

    private void initQimei() {

        IQimeiSDK qimeiSDK = QimeiSDK.getInstance("YOUR_QIMEI_APP_KEY");
        qimeiSDK.getStrategy().enableAndroidId(false).setUserAgreePrivacy(true);
        qimeiSDK.init(LibraryHelper.getAppContext());
        Qimei deviceInfo = qimeiSDK.getQimei();
        // With no id ready, the result comes later through the listener; until then events fall
        // back to the Beacon lookup in GUMonitorGetBeaconQIMEI.
        if (deviceInfo == null || deviceInfo.isEmpty()) {
            qimeiSDK.getQimei(new IAsyncQimeiListener() {
                @Override
                public void onQimeiDispatch(Qimei qimei) {
                    // This local shadows the static field until the assignment below.
                    String lastQimei = null;
                    String oldQimei = qimei.getQimei16();
                    String newQimei = qimei.getQimei36();
                    // The 16-form id wins when present and the 36-form is only a fallback; only
                    // this async path also saves it through setQIMEI36.
                    if (!StringUtil.isEmpty(oldQimei)) {
                        lastQimei = oldQimei;
                    } else if (!StringUtil.isEmpty(newQimei)) {
                        lastQimei = newQimei;
                        // 保存qimei36
                        GUBaseApi.getUnifyDeviceInfo().setQIMEI36(newQimei);
                    }
                    // Assigned even when both ids are empty, which resets the cache to null.
                    MonitorReport.lastQimei = lastQimei;
                    if (MonitorReport.lastQimei != null) {
                        GUBaseApi.getUnifyDeviceInfo().setQIMEI(lastQimei);
                    }

                    Log.i(TAG, "OldQimei: " + qimei.getQimei16() + ", newQimei: " + qimei.getQimei36());

                }
            });
        }else{


            String oldQimei = deviceInfo.getQimei16();
            String newQimei = deviceInfo.getQimei36();

            String lastQimei = null;
            if (!StringUtil.isEmpty(oldQimei)) {
                lastQimei = oldQimei;
            } else if (!StringUtil.isEmpty(newQimei)) {
                lastQimei = newQimei;

            }
            MonitorReport.lastQimei = lastQimei;

            if (MonitorReport.lastQimei != null){
                GUBaseApi.getUnifyDeviceInfo().setQIMEI(lastQimei);
            }

            Log.i(TAG, "q16:" + oldQimei + " q36=" + newQimei);
        }

    }

    /**
     * Returns the cached id when it is non-empty; otherwise it asks Beacon, keeping the string
     * unknown if that call throws.
     */
    public String GUMonitorGetBeaconQIMEI() {
        if(!StringUtil.isEmpty(lastQimei)){
            return lastQimei;
        }

        String validQimei = "unknown";
        try {
            validQimei = GUMonitorBeaconReport.getQimei();
            // 获取 bmobile中的qimei 可能出现为“unknown"
            if (validQimei == null || validQimei.equals("unknown")) {
                // 给QIMEI重新初始化次数
                if (qimeiInitTime++ < 2){
                    // qimeiInitTime++ < 2 passes for counts 0 and 1, so at most two re-inits run.
                    // This call still returns Beacon's value, and a resolved id helps only later
                    // calls through lastQimei.
                    initQimei();
                }
            }
        } catch (Exception e) {
            CGLog.e(TAG, e.getMessage(), e);
        }


        return validQimei;
    }

    /*----------------------------------------------------------------------------------*/
    //功能函数
    public void trackTDMEvent(Map<String,String> data) {
        // IMMEDIATE_EVENTS equals ENQUEUE_IMMEDATE_EVENTS, so these events are reported at once
        // rather than cached.
        eventsMessage(generateEventDescription(TDM_SRCID, DTM_TABLE_NAME, data), IMMEDIATE_EVENTS);
    }

    /*----------------------------------------------------------------------------------*/
    //工作线程消息处理：缓存或立即发送事件

    class TaskWorkHandler extends Handler{


        public TaskWorkHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message message) {
            if (message == null){
                CGLog.w(TAG, "TaskWorkHandler message is null!");
                return;
            }
            // Any other what value has no case, and the message is ignored.
            switch (message.what){
                case ENQUEUE_CACHE_EVENTS:
                    EventDescription eventDescription = (EventDescription) message.obj;
                    if (mGamerDBManager != null){
                        // Cached events get the same base fields and go to the events table;
                        // without a database manager the event is dropped.
                        mGamerDBManager.addEvent(addBaseInfo(eventDescription), "events");
                    }

                    break;
                case ENQUEUE_IMMEDATE_EVENTS:
                    EventDescription description = (EventDescription) message.obj;
                    MonitorReport.this.sendImmedateData(addBaseInfo(description));
                    break;
            }
        }
    }

    /**
     * Wi-Fi maps to 1 as in getNetworkType; any other type, including unknown, maps to 7.
     */
    private int getNetType(NetworkUtils.NetworkType type) {
        switch (type) {
            case NETWORK_5G: {
                return 5;
            }
            case NETWORK_4G: {
                return 4;
            }
            case NETWORK_3G: {
                return 3;
            }
            case NETWORK_2G: {
                return 2;
            }
            case NETWORK_WIFI: {
                return 1;
            }
            default: {
                return 7;
            }
        }
    }

    /**
     * Remaps the internal code: 1 becomes 9, 2 to 5 keep their digit, and 6, 7 or any other code
     * become 0.
     */
    private String getNetworkType4GameSpeak(int type) {
        String netTypeStr = "0";

        switch (type) {
            case 1: {
                // wifi
                netTypeStr = "9";
                break;
            }
            case 2: {
                // 2g
                netTypeStr = "2";
                break;
            }
            case 3: {
                // 3g
                netTypeStr = "3";
                break;
            }
            case 4: {
                // 4g
                netTypeStr = "4";
                break;
            }
            case 5: {
                // 5g
                netTypeStr = "5";
                break;

            }
            default:
                break;
        }

        return netTypeStr;
    }

}
