/*
 * Runs a process-wide singleton that sets up logging, device info, reporting and a task queue in
 * init. It then fetches a remote control config on a background thread and switches features on or
 * off from it. Once that config enables tasks, a single worker thread drains the task list one
 * pending task at a time. Separately, callers can start latency and loss probes over a host list,
 * or a timed HTTP download that yields bandwidth in kbps. The probes are polled on their own
 * thread until done, timed out or canceled, and both probe kinds hand results to a callback. Delay
 * probes and the task worker refuse to run until init has stored an application context.
 */
package com.fensavio.transceiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.SceneType;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.local.NetworkInfo;
import com.fensavio.transceiver.transceivertool.local.NetworkInfoCallback;
import com.fensavio.transceiver.transceivertool.local.NetworkInfoParam;
import com.fensavio.transceiver.transceivertool.model.FeatureSwitch;
import com.fensavio.transceiver.transceivertool.cpp.NativeManager;
import com.fensavio.transceiver.transceivertool.qos.DetectConfig;
import com.fensavio.transceiver.transceivertool.qos.NetworkDelayDetector;
import com.fensavio.transceiver.transceivertool.qos.PingMonitor;
import com.fensavio.transceiver.transceivertool.qos.QosManager;
import com.fensavio.transceiver.transceivertool.qos.ResultCallback;
import com.fensavio.transceiver.transceivertool.net.DeviceInfo;
import com.fensavio.transceiver.transceivertool.net.ExecutorManager;
import com.fensavio.transceiver.transceivertool.net.FileUtils2;
import com.fensavio.transceiver.transceivertool.net.HttpClient;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.net.NetworkChangeMonitor;
import com.fensavio.transceiver.transceivertool.net.NetworkUtils2;
import com.fensavio.transceiver.transceivertool.net.TaskCache;
import com.fensavio.transceiver.transceivertool.report.ReportManager;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;
import com.fensavio.transceiver.transceivertool.task.dispatch.ProbeTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.URL;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per process, reached through getInstance. init, start and addTask are synchronized
 * on the instance, while the other fields are also read and written from the config thread, the
 * task worker and the probe threads.
 */
public class TransceiverManager {
    //for internal
    public String appId = "";                                       //SDK唯一标识，登陆后传入
    public String sdkVersion = "1.1.0.2.7";                         //SDK版本
    public String packageName = "";                                 //业务包名
    public String xid = "";
    public String ipStackType = "";                                 //ipstack类型
    public String networkType = "";                                 //当前网络状况
    /**
     * rttHost is set by init to the url argument with its scheme and one trailing slash removed.
     * It is the host for the cloud-control POST and for the ICMP reachability check in
     * applyCloudControl.
     */
    public String rttHost = "";                                     //域名或ip
    public String localDns = null;
    public String localDnsIpv6 = null;
    public String clientIp = null;
    public String clientIpv6 = null;
    public String dnsProbeDomain = null;

    /**
     * Tag passed to every LogUtil2 call in this class.
     */
    private final String logTag = "ENQSDK";

    //for local
    private Context appContext = null;
    /**
     * Queue drained by the worker thread that start creates. init appends one ProbeTask, and
     * rebuildTaskList replaces the contents only when no task is pending.
     */
    private ArrayList<BaseTask> taskList = new ArrayList<BaseTask>();
    /**
     * rebuildTaskList refuses to run within 10,000 ms of this timestamp, in milliseconds since the
     * epoch. At 0 the check passes for any real clock value.
     */
    public long lastQueryTime = 0;
    public long lastStartTime = 0;

    /**
     * Receives the QoS JSON built by reportQos. unRegisterCallback sets it to null, after which
     * reportQos skips the notification.
     */
    public ResultCodeResolver resultCallback = null;
    /**
     * Task worker created by start. start spawns a new one only when this is null or the previous
     * thread is no longer alive.
     */
    private Thread workerThread = null;
    /**
     * Loop condition of the worker. start sets it true before spawning and back to false if
     * spawning throws.
     */
    private boolean running = false;
    /**
     * Scene label handed to each ProbeTask. It starts as START, and init switches it to MAIN_UI
     * before queuing the first task.
     */
    public String sceneType = SceneType.START.getValue();
    /**
     * Name resolved for probe targets when a detect config carries no hosts. If it is null or
     * shorter than five characters, detectNetDelayInfo returns ERROR_DATA_INIT_INVALID.
     */
    public String rttDomain = "speed-test.netprobe.example";

    /**
     * Volatile because cancelDetectDelay writes it from the caller's thread while probe threads
     * poll it. One flag serves every probe in flight: a cancel stops all of them, and each new
     * detectNetDelayInfo call clears it.
     */
    private volatile boolean detectCanceled = false;

    /**
     * Feature switches filled from the cloud response. Until parseCloudConfig runs, it holds
     * FeatureSwitch's defaults.
     */
    private FeatureSwitch sdkConfig = new FeatureSwitch();

    /*-------------返回控制接口----------------*/

    /**
     * 获取控制配置
     *
     * @return FeatureSwitch 返回控制结构体
     */
    public FeatureSwitch getControlConfig() {
        // Returns the live object rather than a copy, so callers see switches applied later by the
        // cloud-config thread.
        return sdkConfig;
    }

    /*------------------私有函数---------------------*/

    public static class InstanceHolder { // InstanceHolder instance will not be initialized until the getInstance method is called
        /**
         * The JVM initializes this nested class once, under its class-initialization lock, so the
         * singleton is built exactly once without explicit synchronization.
         */
        private static final TransceiverManager INSTANCE = new TransceiverManager();

        public static TransceiverManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * Shorthand for InstanceHolder.getInstance; both hand back the same object.
     */
    public static TransceiverManager getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * Repeats the field initializers. The constructor is private, so outside code goes through
     * getInstance.
     */
    private TransceiverManager(){
        sceneType = SceneType.START.getValue();
        rttDomain = "speed-test.netprobe.example";
    }

    private void parseCloudConfig(String controlRes) {
        // A null body is only logged. An empty or malformed string makes the JSONObject
        // constructor throw, the catch swallows it, and no switch is applied.
        if (controlRes != null){
            LogUtil2.logInfo(logTag,String.format("[TransceiverManager.parseCloudConfig] controlRes=%s",controlRes));

            try {
                JSONObject jsonObject = new JSONObject(controlRes);
                // applyCloudControl runs whether or not parseJson reports success, so a partly
                // parsed config still takes effect. It is skipped only when constructing the
                // JSONObject or parsing throws.
                if (sdkConfig.parseJson(jsonObject)) {
                    LogUtil2.logInfo(logTag, "[TransceiverManager.parseCloudConfig] parse control config ok");
                } else {
                    LogUtil2.logInfo(logTag, "[TransceiverManager.parseCloudConfig] parse control config fail");
                }
                applyCloudControl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil2.logInfo(logTag, "controlRes is null");
        }
    }

    /*-----------------private------------------*/
    private void rebuildTaskList() {
        // Three guards must all pass before the list is replaced: no task still pending, at most
        // 100 entries, and 10,000 ms elapsed since lastQueryTime. Example: with lastQueryTime
        // 50,000 and a current time of 55,000, the sum 60,000 is greater than 55,000, so the
        // rebuild is refused.
        int size = countPendingTasks();
        if(size > 0){
            LogUtil2.logDebug(logTag, String.format(Locale.getDefault(), "[TransceiverManager.rebuildTaskList] failed, unexecuteTaskNum(%d) is not 0", size));
            return;
        }

        // A list of 101 or more entries is left untouched.
        if(this.taskList.size() > 100){
            LogUtil2.logDebug(logTag, String.format(Locale.getDefault(), "[TransceiverManager.rebuildTaskList] failed, tasklist size(%d) is too long", this.taskList.size()));
            return;
        }
        long curTime = System.currentTimeMillis();
        if (this.lastQueryTime + 10000L > curTime){
            LogUtil2.logDebug(logTag, String.format(Locale.getDefault(), "[TransceiverManager.rebuildTaskList] failed, query too frequently; last is %d, current is %d, min is %d", this.lastQueryTime, curTime, 10000));
            return;
        }

        HashMap<String,String> eventParams = new HashMap<String,String>();
        // Clearing first drops every finished task, so afterwards the list holds exactly one fresh
        // ProbeTask with an empty parameter map and the current sceneType.
        this.taskList.clear();

        this.taskList.add(new ProbeTask("sdk",0,"sdk",eventParams,sceneType));

        LogUtil2.logInfo(logTag,"[TransceiverManager.rebuildTaskList] success");
    }

    private void getCloudControl(){
        // Without a context, neither the storage path nor the package info can be read, so nothing
        // is fetched.
        if (appContext == null){
            return;
        }
        // When a file exists at this path under app storage, it takes priority over the network
        // and is read verbatim as the config body.
        String fileName = String.format("%s/%s", FileUtils2.getStoragePath(appContext), "TGPA/.tgpacloud");

        // Runs off the caller's thread because the file read or the HTTP call may block, the
        // latter for up to the 3,000 ms connect and read timeouts.
        Thread CloudThread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    String controlRes = "";
                    if (FileUtils2.fileExists(fileName)){
                        LogUtil2.logInfo(logTag, "[TransceiverManager.getCloudControl] get gtpacloud by file");
                        controlRes = FileUtils2.readFile(fileName);
                    } else {
                        LogUtil2.logInfo(logTag, "[TransceiverManager.getCloudControl] get tgpacloud by http");

                        HttpClient httpClient = new HttpClient();
                        httpClient.setConnectTimeout(3000);
                        httpClient.setReadTimeout(3000);

                        String packageName = TransceiverManager.contextOf(TransceiverManager.this).getPackageName();
                        String manufacture = DeviceInfo.getInstance().getDevice();
                        String model = ReportManager.getInstance().getDeviceModel();
                        String osVersion=DeviceInfo.getInstance().getManufacturer();
                        int osSdk = Build.VERSION.SDK_INT;
                        String brand=DeviceInfo.getInstance().getHardware();
                        String pkgVersion = TransceiverManager.contextOf(TransceiverManager.this).getPackageManager().getPackageInfo(TransceiverManager.contextOf(TransceiverManager.this).getPackageName(), 0).versionName;
                        String device=DeviceInfo.getInstance().getModel();
                        String open_id=TransceiverManager.this.appId;//当前登录用户ID

                        // The body is a key=value form list. open_id carries the appId given to
                        // init, and os_sdk carries the platform API level.
                        String content = String.format("sdk_type=task&plat_type=Android&pkg_name=%s&manufacturer=%s&model=%s&os_version=%s&os_sdk=%s&brand=%s&pkg_version=%s&device=%s&open_id=%s",
                                packageName,manufacture,model,osVersion,osSdk,brand,pkgVersion,device,open_id);
                        // the cloud-control server: the setting mirora.tgpa.server (its base URL; runs and tests point it at this machine), else https on rttHost
                        String cloudUrl = String.format("%s/%s", System.getProperty("mirora.tgpa.server", "https://" + TransceiverManager.this.rttHost), "cloudctrl/cloud_ctrl");
                        // Whatever postForm returns goes straight to parseCloudConfig, which only
                        // logs a null.
                        controlRes = httpClient.postForm(cloudUrl, content);
                    }

                    // Both branches converge here, so the cached file and the network response are
                    // parsed and applied identically.
                    TransceiverManager.parseCloudConfigFor(TransceiverManager.this,controlRes);
                }catch (Exception e) {
                    // Any I/O or package-lookup failure ends the thread after printing the stack
                    // trace. The switches then keep their previous values.
                    e.printStackTrace();
                }
            }
        }, "tranceiverControl");
        CloudThread.start();
    }

    private void applyCloudControl() {
        // task
        if (sdkConfig.isTaskEnabled()){
            // Each switch below is handled independently, and a switch that is off only logs.
            // Starting the worker goes through the singleton's start, which checks the task switch
            // again and returns -1 on an empty task list or before init.
            LogUtil2.logInfo(logTag, "start enq task");
            TransceiverManager.getInstance().start();
        } else {
            LogUtil2.logInfo(logTag, "任务功能关闭");
        }

        // icmp
        if (sdkConfig.isIcmpRttEnabled()){
            LogUtil2.logInfo(logTag, "start icmp rtt");
            // Name resolution and the native ping both block, so they run on their own thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An unresolvable rttHost throws UnknownHostException, which is caught
                        // below and leaves the native flag as it was.
                        InetAddress inet4Address = Inet4Address.getByName(TransceiverManager.getInstance().rttHost);
                        String adr = inet4Address.getHostAddress();

                        NativeManager nativeManager = NativeManager.getInstance();
                        String content = "123456789";
                        // The payload is the nine digit bytes of the string. The remaining
                        // arguments are passed to NativeManager.ping unchanged.
                        String result = nativeManager.ping(adr,content.getBytes(),3,5,500);
                        LogUtil2.logInfo(logTag, String.format("icmp rtt test:%s",result));

                        // Example: "12.30;-1.00;" splits into two entries, because split drops the
                        // trailing empty one. Only "12.30" counts, so okCount is 1.
                        String[] delays = result.split(";");
                        int okCount = 0;
                        for(String delay:delays){
                            // "-1.00" 表示该次探测失败
                            if(delay.compareToIgnoreCase("-1.00") != 0 && delay.length() > 0){
                                okCount += 1;
                            }
                        }

                        // A single successful reply switches NetworkDelayDetector to native ICMP
                        // for later probes and makes detect reports say method icmp.
                        if(okCount > 0){
                            NetworkDelayDetector.nativeEnabled = true;
                            LogUtil2.logInfo(logTag, "icmpAvailable is true,NetworkInfo will use icmp to detect delay");
                        }

                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            }
            );
            thread.start();
        } else {
            LogUtil2.logInfo(logTag, "icmp探测功能关闭");
        }

        //包丢失率探测逻辑
        if(sdkConfig.isLossDetectEnabled()) {
            LogUtil2.logInfo(logTag, "丢包率探测功能开启");
            // Static flag read by NetworkDelayDetector; it applies to every detector created after
            // this point.
            NetworkDelayDetector.loopEnabled = true;
        } else {
            LogUtil2.logInfo(logTag, "丢包率探测功能关闭");
        }

        // logcat
        if (sdkConfig.isOpenLogCatEnabled()){
            LogUtil2.logInfo(logTag, "日志输出到logcat功能开启");
            // Sets level 7. Because the config is applied after init, this replaces the level 2
            // that init sets when a log file is usable.
            LogUtil2.setLevel(7);
        } else {
            LogUtil2.logInfo(logTag, "日志输出到logcat功能关闭");
        }

        // qos
        if (sdkConfig.isQosEnabled()) {
            LogUtil2.logInfo(logTag, "start enq qos");
            // Restoring saved QoS records is skipped when the switch is on but the config carried
            // no QoS section.
            if (sdkConfig.getQosConfig() != null) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.logInfo(logTag, "ready to clearHistoryQos");
                        QosManager.getInstance().restoreRecords();
                    }
                });
                thread.start();
            }
        } else {
            LogUtil2.logInfo(logTag, "qosService功能关闭");
        }
    }

    private void writeBuglySharedInfo() {
        // Needs a context to open the preferences file, so before init it only logs.
        if(getAppContext() == null ) {
            LogUtil2.logInfo(logTag, "[TransceiverManager.localTaskApi] please init first");
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String expectedAppId = "BUGLY_APP_ID";
                try {
                    // Stores the version string under a fixed key in a private SharedPreferences
                    // file. apply() queues the disk write, so the thread can finish before the
                    // value reaches storage.
                    SharedPreferences shared = getAppContext().getSharedPreferences("BuglySdkInfos",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString(expectedAppId, "1.1.0.2.7");
                    editor.apply();
                    LogUtil2.logInfo(logTag, "[TransceiverManager.localTaskApi] write bugly shared info ok");
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil2.logError(logTag, "[TransceiverManager.localTaskApi] write bugly shared info err");
                }
            }
        }, "transceiverBuglyShared");
        thread.start();
    }

    /*----------------------------------------public-----------------------------------------*/
    /**
     * 网络探测
     *
     * @param config detectConfig 描述网络探测信息
     * @param callback {@link ResultCallback}
     *
     * @return 0:成功 其他:失败
     */
    public int detectNetDelayInfo(DetectConfig config, ResultCallback callback) {
        // Validates on the caller's thread and returns at once; probing, the callback and the
        // report all happen on a new thread. It returns SUCCESS once that thread is started,
        // ERROR_DATA_INIT_INVALID before init or with an unusable rttDomain, and
        // ERROR_PARAM_TASK_INVALID when a range check fails.
        ErrorCode code = ErrorCode.SUCCESS;
        if(appContext != null){
            LogUtil2.logInfo(logTag, String.format("[TransceiverManager.detectNetDelayInfo]localSessionID is %s", config.getEventId()));
            ArrayList<String> hosts = new ArrayList<String>();
            // Caller-supplied hosts are used as given. Only a null or empty list falls back to
            // resolving rttDomain.
            if(config.getHosts() != null && config.getHosts().size() != 0){
                hosts = config.getHosts();
            } else {
                // 未传入ip列表时，使用sdk内部rttDomain解析出的ip进行探测
                LogUtil2.logInfo(logTag, "[TransceiverManager.detectNetDelayInfo]use inner url to start detect");
                if(rttDomain == null || rttDomain.length() < 5){
                    LogUtil2.logError(logTag, "[TransceiverManager.detectNetDelayInfo]please set rttDomain first");
                    return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
                }

                try {
                    LogUtil2.logInfo(logTag, String.format("[TransceiverManager.detectNetDelayInfo]use inner url to start detect:%s",rttDomain));
                    // Every address the resolver returns is probed. If resolution throws, hosts
                    // stays empty, and the size check below rejects the call with
                    // ERROR_PARAM_TASK_INVALID rather than an init error.
                    InetAddress[] adrs = InetAddress.getAllByName(rttDomain);
                    if(adrs != null){
                        LogUtil2.logInfo(logTag, String.format("[TransceiverManager.detectNetDelayInfo]getAllByName size is %d",adrs.length));
                        // 解析所有dns ip
                        for(InetAddress adr:adrs){
                            hosts.add(adr.getHostAddress());
                        }
                    } else {
                        LogUtil2.logInfo(logTag, "[TransceiverManager.detectNetDelayInfo]getAllByName size is null");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A fresh config is built so that the resolved host list travels with the other
            // settings into the probe thread.
            final DetectConfig cfg = new DetectConfig.Builder()
                    .setPingCount(config.getPingCount())
                    .setPacketSize(config.getIntervalMs())
                    .setSendTimeoutMs(config.getFlag())
                    .setTimeoutMs(config.getTimeoutMs())
                    .setEventId(config.getEventId())
                    .setIntervalMs(config.getPacketSize())
                    .setHosts(hosts)
                    .build();

            // 启动前先检测入参有效性
            if((cfg.getHosts().size() > 50) || (cfg.getHosts().size() == 0)){
                // The checks run in order, and the first value out of range decides the log line
                // and the return. All bounds are inclusive: host count 1 to 50, getIntervalMs 32
                // to 1000, getPingCount 0 to 20000, getTimeoutMs 2000 to 100000, and getFlag 1 to
                // 1500.
                LogUtil2.logError(logTag, "[TransceiverManager.detectNetDelayInfo]ip list must between 1-50");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            } else if((cfg.getIntervalMs() > 1000) || (cfg.getIntervalMs() < 32)){
                LogUtil2.logError(logTag, "[TransceiverManager.detectNetDelayInfo]pkg size must between 32-1000");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            } else if((cfg.getPingCount() > 20000) || (cfg.getPingCount() < 0)){
                LogUtil2.logError(logTag, "[TransceiverManager.detectNetDelayInfo]pkg count must between 0-20000");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            } else if((cfg.getTimeoutMs() > 100000) || (cfg.getTimeoutMs() < 2000)){
                LogUtil2.logError(logTag, "[TransceiverManager.detectNetDelayInfo]waittime must between 2000-100000");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            } else if((cfg.getFlag() > 1500) || (cfg.getFlag() < 1)){
                LogUtil2.logError(logTag, "[TransceiverManager.detectNetDelayInfo]sotime must between 1-1500");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            }

            // Cleared before the thread starts, so a cancel left over from an earlier run does not
            // stop this one at its first poll.
            detectCanceled = false;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // 准备上报数据：event_id，event_type，network_type 等
                    int eventCode = ErrorCode.SUCCESS.getCode();
                    // Report fields are filled as the run goes. client_addr starts empty and may
                    // be replaced later by a detector's tag.
                    HashMap<String,String> eventParams = new HashMap<String,String>();

                    String localSessionID = cfg.getEventId();
                    // Hands the event id to PingMonitor before any detector starts.
                    PingMonitor.getInstance().setRttEventId(localSessionID);
                    eventParams.put("event_id",localSessionID);
                    eventParams.put("event_type", "detect");
                    eventParams.put("client_type", "INET4");
                    eventParams.put("client_iptype", "4");
                    eventParams.put("client_addr", "");
                    eventParams.put("network_type",NetworkUtils2.getNetworkType(getAppContext()));
                    eventParams.put("size",String.valueOf(cfg.getIntervalMs()));
                    eventParams.put("count",String.valueOf(cfg.getPingCount()));
                    eventParams.put("duration",String.valueOf(cfg.getPacketSize()));
                    eventParams.put("sotimeout",String.valueOf(cfg.getFlag()));
                    eventParams.put("method","udp");
                    // method reflects the static flag at this moment. The ICMP check in
                    // applyCloudControl may set the flag while a probe is already running.
                    if (NetworkDelayDetector.nativeEnabled){
                        eventParams.put("method","icmp");
                    }

                    ArrayList<NetworkDelayDetector> detectorList = new ArrayList<NetworkDelayDetector>();
                    ArrayList<String> reportResult = new ArrayList<String>();
                    StringBuilder reportDetail = new StringBuilder();

                    long startTimeMs = System.currentTimeMillis();
                    try {
                        // Every detector is started first and only then polled, so the deadline
                        // below covers all hosts together.
                        for(String host:cfg.getHosts()){
                            NetworkDelayDetector detector = new NetworkDelayDetector(host,cfg.getIntervalMs(),cfg.getPingCount(),cfg.getPacketSize(),cfg.getFlag());
                            detector.startDelayDetect();
                            LogUtil2.logInfo(logTag, "[TransceiverManager.detectNetDelayInfo]startDetect "+host);
                            detectorList.add(detector);
                        }

                        final long waitMaxPacketTime = 200;
                        final long slopTime = 20;
                        // The poll loop sleeps 20 ms per round for at most pingCount * 100 rounds.
                        // Example: pingCount 10 allows 1,000 rounds, about 20 s of sleep.
                        // pingCount 0 allows none, so execution goes straight to the callback with
                        // whatever the detectors hold.
                        final long slopCount = cfg.getPingCount() * 100;
                        boolean timeoutCallbackDone = false;
                        for(int io=0;io<slopCount;io++){
                            // A cancel stops every detector and returns with neither callback nor
                            // report.
                            if(TransceiverManager.isDetectCanceled(TransceiverManager.this)){
                                LogUtil2.logInfo(logTag, "[TransceiverManager.detectNetDelayInfo] detect task has been canceled, must stop and quit this task");
                                for(NetworkDelayDetector detector:detectorList){
                                    LogUtil2.logInfo(logTag, String.format("[TransceiverManager.detectNetDelayInfo] someone is to cancel this task, to stop delay detect %s",detector.getHost()));
                                    detector.stopDelayDetect();
                                }
                                return;
                            }

                            long duration = System.currentTimeMillis() - startTimeMs;
                            // The 200 ms margin ends polling ahead of the deadline. Example: with
                            // timeoutMs 2000, polling stops once 1,800 ms have passed since
                            // startTimeMs.
                            if(duration + waitMaxPacketTime >= cfg.getTimeoutMs()){
                                for(NetworkDelayDetector detector:detectorList){
                                    LogUtil2.logInfo(logTag, String.format("[TransceiverManager.detectNetDelayInfo] beyond waittime, to stop delay detect %s",detector.getHost()));
                                    detector.stopDelayDetect();
                                }
                                // On timeout the callback still receives every detector, finished
                                // or not. timeoutCallbackDone keeps the normal callback below from
                                // firing a second time.
                                if(callback != null && !TransceiverManager.isDetectCanceled(TransceiverManager.this)){
                                    LogUtil2.logInfo(logTag,"[TransceiverManager.detectNetDelayInfo] beyond waittime,but task is not be cancel, do callback anyway");
                                    callback.handleResults(detectorList);
                                    timeoutCallbackDone = true;
                                }
                                LogUtil2.logInfo(logTag,"[TransceiverManager.detectNetDelayInfo] beyond waittime,must stop and quit this task");
                                break;
                            }

                            // 统计从头开始连续已完成的探测数
                            int doneCount = 0;
                            // The scan stops at the first unfinished detector, so doneCount equals
                            // the list size only when every detector has finished.
                            for(NetworkDelayDetector detector:detectorList){
                                if(detector.isSpeedTestDone()){
                                    doneCount += 1;
                                    continue;
                                } else {
                                    break;
                                }
                            }

                            if(doneCount == detectorList.size()){
                                break;
                            }

                            // SystemClock.sleep does not return early on interrupt, so a cancel is
                            // noticed at the start of the next round.
                            SystemClock.sleep(slopTime);
                        }

                        // A cancel that lands after the loop still suppresses both the callback
                        // and the report.
                        if(TransceiverManager.isDetectCanceled(TransceiverManager.this)){
                            LogUtil2.logInfo(logTag,"[TransceiverManager.detectNetDelayInfo] detect task has been canceled, must stop and quit this task");
                            return;
                        }

                        // 如果任务没有被取消
                        if(callback != null && !timeoutCallbackDone){
                            // The callback runs on this probe thread, not the caller's.
                            LogUtil2.logInfo(logTag,"[TransceiverManager.detectNetDelayInfo] task is done, do callback nomal");
                            callback.handleResults(detectorList);
                        } else if(callback == null){
                            LogUtil2.logInfo(logTag,"[TransceiverManager.detectNetDelayInfo] no callback");
                        }

                        // Each detector adds its summary and its delay detail. If several tags are
                        // longer than seven characters, the last one becomes client_addr.
                        for(NetworkDelayDetector detector:detectorList){
                            reportResult.add(detector.describe());
                            if(detector.getTag().length() > 7){
                                eventParams.put("client_addr", detector.getTag());
                            }
                            LogUtil2.logInfo(logTag,"[TransceiverManager.detectNetDelayInfo] client_addr:"+detector.getTag());
                            reportDetail.append(detector.describeDelays());
                        }
                    } catch (Exception e) {
                        // Any exception while probing or inside the callback is reported as
                        // ERROR_STATUS_UNSUPPORT. The report is still sent with whatever results
                        // were gathered before the failure.
                        eventCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getCode();
                        LogUtil2.logInfo(logTag, "[TransceiverManager.detectNetDelayInfo] enq control listener func:false");
                    }

                    long endTimeMs = System.currentTimeMillis();
                    try {
                        // These four keys are sent with empty values.
                        eventParams.put("cid","");
                        eventParams.put("dbm","");
                        eventParams.put("wifi","");
                        eventParams.put("lbs","");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    eventParams.put("detail", reportDetail.toString());
                    eventParams.put("result", reportResult.toString());
                    eventParams.put("event_code",String.valueOf(eventCode));
                    // Measured from just before the detectors started, so the total includes the
                    // polling wait and the callback.
                    eventParams.put("event_total_time",String.valueOf(endTimeMs-startTimeMs));

                    LogUtil2.logInfo(logTag, String.format("[detectNetDelayInfo]detectResult:%s",eventParams.toString()));

                    // Timed-out runs reach this report too; only a cancel skips it.
                    ReportManager.getInstance().reportEvent("detect",eventParams);
                }
            });
            thread.start();
        }else{
            LogUtil2.logError(logTag, "[TransceiverManager.detectNetDelayInfo]please init first");
            code = ErrorCode.ERROR_DATA_INIT_INVALID;
        }

        return code.getCode();
    }

    /**
     * 时延与丢包探测：对 param 的每个地址做一次 detectNetDelayInfo（时长 param.getDuration()），
     * 结果以 NetworkInfo 列表交给 callback.notifyDelayInfo
     *
     * @return 0:成功 其他:失败
     */
    public int detectDelayAndPkgLossInfo(NetworkInfoParam param, final NetworkInfoCallback callback) {
        // Only hosts and timeoutMs are set, and every other field keeps the builder default. Those
        // defaults must pass the range checks in detectNetDelayInfo, or the call fails with
        // ERROR_PARAM_TASK_INVALID.
        DetectConfig config = new DetectConfig.Builder()
                .setHosts(new ArrayList<String>(param.getIps()))
                .setTimeoutMs(param.getDuration())
                .build();
        return detectNetDelayInfo(config, new ResultCallback() {
            @Override
            public int handleResults(ArrayList<NetworkDelayDetector> netDelays) {
                // Maps each detector to its host, average delay and loss rate.
                ArrayList<NetworkInfo> infos = new ArrayList<NetworkInfo>();
                for (NetworkDelayDetector detector : netDelays) {
                    infos.add(new NetworkInfo(detector.getHost(), detector.getAvgDelay(), detector.getLossRate()));
                }
                // With no callback this yields 0. detectNetDelayInfo ignores the value returned
                // from handleResults in either case.
                return callback == null ? 0 : callback.notifyDelayInfo(infos);
            }
        });
    }

    /**
     * 带宽探测：在 param.getDuration() 内从第一个地址的 BANDWIDTH_PATH 下载，按收到的字节算出 kbps，
     * 以 {"data":{"bandwidth":kbps}} 交给 callback.notifyBandwidth；失败时 kbps 为 -1
     *
     * @return 0:已开始 其他:失败
     */
    public int detectBandwidthInfo(final NetworkInfoParam param, final NetworkInfoCallback callback) {
        // Only the first address is measured; the rest of the list is ignored.
        if (param.getIps() == null || param.getIps().isEmpty() || param.getIps().get(0) == null) {
            LogUtil2.logError(logTag, "[TransceiverManager.detectBandwidthInfo] no host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        final String host = param.getIps().get(0);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread because the download blocks for up to the duration plus
                // the connect time.
                double kbps = measureBandwidthKbps(host, param.getDuration());
                // Locale.US keeps the decimal separator a '.', so the JSON stays parseable in
                // locales that use a comma. A failed measurement comes out as -1.0.
                String result = String.format(Locale.US, "{\"data\":{\"bandwidth\":%.1f}}", kbps);
                LogUtil2.logInfo(logTag, "[TransceiverManager.detectBandwidthInfo] " + host + " " + result);
                if (callback != null) {
                    // The callback fires on failure too, carrying -1.0.
                    callback.notifyBandwidth(result);
                }
            }
        }, "transceiverBandwidth");
        thread.start();
        // SUCCESS here means only that the thread started, not that the measurement worked.
        return ErrorCode.SUCCESS.getCode();
    }

    /** 带宽探测的下载路径（在探测主机上） */
    public static final String BANDWIDTH_PATH = "enq/bandwidth";

    private double measureBandwidthKbps(String host, int durationMs) {
        HttpURLConnection conn = null;
        // The clock starts before connecting, so connection setup and time to first byte count
        // against the rate.
        long start = System.currentTimeMillis();
        long bytes = 0;
        try {
            // the download's server: the setting mirora.speed.download (its base URL; runs and tests point it at this machine), else https on the host
            URL url = new URL(String.format("%s/%s", System.getProperty("mirora.speed.download", "https://" + (host.contains(":") && !host.startsWith("[") ? "[" + host + "]" : host)), BANDWIDTH_PATH));
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are at least 1,000 ms, even when the requested duration is smaller or
            // zero.
            conn.setConnectTimeout(Math.max(durationMs, 1000));
            conn.setReadTimeout(Math.max(durationMs, 1000));
            // Any status outside 200 to 299 counts as failure and returns -1 without reading;
            // finally still disconnects.
            if (conn.getResponseCode() / 100 != 2) {
                return -1;
            }
            try (InputStream in = conn.getInputStream()) {
                // Reads 32 KiB at a time until end of stream or until durationMs has passed. The
                // time check runs after each chunk, so the final chunk can run slightly past the
                // duration.
                byte[] buf = new byte[32 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes += n;
                    if (System.currentTimeMillis() - start >= durationMs) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.logError(logTag, "[TransceiverManager.detectBandwidthInfo] " + e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Bytes times 8 over milliseconds equals kilobits per second, since 1 bit per ms is 1,000
        // bits per second. Example: 500,000 bytes in 2,000 ms gives 4,000,000 / 2,000 = 2,000
        // kbps. Elapsed time is floored at 1 ms so the division never divides by zero.
        long elapsed = Math.max(System.currentTimeMillis() - start, 1);
        return bytes * 8.0 / elapsed;
    }

    /**
     * 初始化，设备信息取自 {@link Build}
     */
    public synchronized void init(String appId, String url, Context context) {
        // Passes the running device's Build values in the order the full init expects.
        init(appId, url, Build.DEVICE, Build.HARDWARE, Build.MODEL, Build.PRODUCT, Build.DISPLAY,
                Build.FINGERPRINT, Build.MANUFACTURER, Build.BOARD, context);
    }

    /**
     * 初始化
     *
     * @param appId  游戏唯一标识(openid)
     * @param url   云控和上报域名
     * @param androidDevice  设备信息 {@link Build#DEVICE}
     * @param androidHardware 面向用户设备信息{@link Build#HARDWARE}
     * @param androidModel   面向用户设备信息{@link Build#MODEL}
     * @param androidProduct 面向用户设备信息{@link Build#PRODUCT}
     * @param androidDisplay 面向用户设备信息 {@link Build#DISPLAY}
     * @param androidFinger 设备指纹
     * @param androidManufacture 厂商名字 {@link Build#MANUFACTURER}
     * @param androidBoard  主板名字{@link Build#BOARD}
     * @param context 上下文
     */
    public synchronized void init(String appId, String url,
                                  String androidDevice,
                                  String androidHardware,
                                  String androidModel,
                                  String androidProduct,
                                  String androidDisplay,
                                  String androidFinger,
                                  String androidManufacture,
                                  String androidBoard,
                                  Context context
                                  ){

        // 业务游戏SDK由某些路径多次调用，无需重复初始化
        if(this.appId.length() > 1){
            // The guard tests length > 1, so only a stored appId of two or more characters blocks
            // a later call. A call rejected by the parameter check below changes nothing, so it
            // can be retried.
            LogUtil2.logInfo(logTag, "[TransceiverManager.init] repeat init,so quit");
            return;
        }

        // A null or empty appId or url, or a null context, aborts before any state is written.
        if(context == null || appId == null || url == null || appId.length() == 0 || url.length() == 0){
            LogUtil2.logError(logTag, "[TransceiverManager.init] invalid params");
            return;
        }

        //提取必要对象
        appContext = context.getApplicationContext();
        // Keeping the application context rather than the one passed in stops the background
        // threads started here from holding a shorter-lived context.
        this.appId = appId;
        this.packageName = appContext.getPackageName();
        this.sceneType = SceneType.MAIN_UI.getValue();

        String[] partsUrl = url.split("://");
        this.rttHost = partsUrl[partsUrl.length-1];
        if(this.rttHost.endsWith("/")){
            this.rttHost = this.rttHost.substring(0, this.rttHost.length()-1);
        }

        //日志重定向
        String logFile = String.format("%s/ENQSDK/%s", FileUtils2.getStoragePath(appContext), "enq.log");
        // Level 2 is set only when the log file can be used. A later cloud config with logcat
        // enabled raises it to 7.
        if(LogUtil2.setLogFile(logFile)){
            LogUtil2.logDebug(logTag, "[TransceiverManager.init] found log file. logfile path: "+logFile);
            LogUtil2.setLevel(2);
        }

        //获取设备信息，保存
        DeviceInfo.getInstance().update(androidDevice,androidModel,androidBoard,androidProduct,androidFinger,androidHardware,androidDisplay,androidManufacture);
        // Reporting, the task cache and the executors are set up before any task is queued or the
        // cloud config can start the worker.
        ReportManager.getInstance().init();
        TaskCache.getInstance().init();
        ExecutorManager.getInstance().initExecutors();

        // 写入bugly标识
        writeBuglySharedInfo();

        //任务数据
        HashMap<String,String> eventParams = new HashMap<String,String>();
        // The order matters: the cloud fetch that follows may call start, which returns -1 on an
        // empty task list, so this task must be queued first.
        addTask(-1,new ProbeTask("sdk",0,"sdk",eventParams,this.sceneType));

        LogUtil2.logInfo(logTag,String.format("[TransceiverManager.init] init over:version=%s,url=%s,xid=%s,openid=%s,appid=%s,scene=%s",getSdkVersion(),this.rttHost,this.xid,this.appId,this.packageName,this.sceneType));

        // 云控
        getCloudControl();
    }

    /**
     * 手动上报qos数据
     *
     * @param tag 概要信息（当前未使用）
     */
    public void reportQos(final String tag) {
        // Does nothing unless the QoS switch is on. The thread cancels all QoS first and then
        // reads hasActiveQos. The JSON sent has the shape {"qosInfo":{...}}, with the start time
        // and duration fixed at 0 and the tag and uuid empty.
        if (TransceiverManager.getInstance().getControlConfig().isQosEnabled()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    QosManager.getInstance().cancelAll();
                    if (TransceiverManager.getInstance().resultCallback != null) {
                        JSONObject obj = new JSONObject();
                        JSONObject qosinfo = new JSONObject();
                        try {
                            qosinfo.put("qosState", QosManager.getInstance().hasActiveQos());
                            qosinfo.put("qosStartUnixTimestamp", 0);
                            qosinfo.put("qosDuration", 0);
                            qosinfo.put("qosTag", "");
                            qosinfo.put("qosUuid", "");
                            obj.put("qosInfo", qosinfo);
                            TransceiverManager.getInstance().resultCallback.resolve(obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil2.logInfo(logTag, "Exception:" + e.toString());
                        }
                    }
                }

            });
            thread.start();
        }
    }

    /**
     * 移除游戏信号回调
     */
    public void unRegisterCallback(){
        String tag = "[TransceiverManager.unRegisterCallback]";
        // With the signal-pipe switch off, any registered callback is left in place.
        if(!getControlConfig().isSignalpipeEnabled()){
            LogUtil2.logDebug(logTag, tag+" failed,callback func is closed");
            return;
        }
        if(this.resultCallback != null){
            this.resultCallback = null;
            LogUtil2.logDebug(logTag, tag+" unregister success");
        } else {
            LogUtil2.logDebug(logTag, tag+" has not register callback");
        }
    }

    /**
     * 获取版本
     *
     * @return 当前版本
     */
    public String getSdkVersion(){
        return "1.1.0.2.7";
    }

    /**
     * 执行所有待探测任务
     *
     * @return 0:成功 -1:失败
     */
    public synchronized int start() {
        // Returns 0 both when a worker is spawned and when one is already alive. Returns -1 when
        // the task switch is off, the list is empty, or init has not stored a context.
        int rc = -1;
        if (!sdkConfig.isTaskEnabled()) {
            LogUtil2.logError(logTag, "[TransceiverManager.start] sdkValidable is false");
            return rc;
        }

        if(workerThread != null){
            LogUtil2.logError(logTag, "[TransceiverManager.start] mThread is not null; mThread.isAlive:"+workerThread.isAlive());
        } else {
            LogUtil2.logError(logTag, "[TransceiverManager.start] mThread is null");
        }

        if (taskList.size() == 0 || appContext == null || appId == null || packageName ==null){
            LogUtil2.logError(logTag, "[TransceiverManager.start] please init first!");
            return rc;
        }

        // Network-change monitoring starts on every call that passes the checks above, before
        // deciding whether a new worker is needed.
        NetworkChangeMonitor.getInstance().startMonitoring();

        try {
            if (this.workerThread == null || !this.workerThread.isAlive()) {
                this.running = true;
                this.workerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // rebuildTaskList declines while any task is pending, so a task already
                        // queued survives this call.
                        TransceiverManager.rebuildTaskListFor(TransceiverManager.this);
                        while (TransceiverManager.isRunning(TransceiverManager.this)) {
                            // Each pass recounts pending tasks, and the worker exits when none
                            // remain or running is false.
                            int size = TransceiverManager.getPendingTaskCount(TransceiverManager.this);
                            if (size <= 0) {
                                break;
                            }
                            // 每轮只执行第一个未完成的任务
                            for (BaseTask task : (ArrayList<BaseTask>) TransceiverManager.getTaskList(TransceiverManager.this)) {
                                if (task.status != TaskStatus.TODO.getValue() && task.status != TaskStatus.DOING.getValue() && task.status != TaskStatus.REDO.getValue()) {
                                    continue;
                                }
                                // executeTask runs only if begin, checkRunLimit and validate all
                                // pass, evaluated in that order with short-circuiting. report,
                                // cache removal and the network refresh happen either way.
                                if (task.begin() && task.checkRunLimit() && task.validate()) {
                                    task.executeTask();
                                }
                                task.report();
                                TaskCache.getInstance().removeTask(String.valueOf(task.taskId));
                                refreshNetworkInfo();
                                // Breaking after one task returns to the while loop, which
                                // recounts before picking again. A task still pending after report
                                // is therefore picked again on the next pass.
                                break;
                            }
                        }
                    }
                }, "tranceiverTask");
                // A throwable that escapes the loop ends the worker after being logged. Because
                // that thread is then no longer alive, a later start spawns a fresh one.
                workerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        LogUtil2.logError(logTag, String.format("[TransceiverManager.start] 任务线程运行出现异常:%s", e.toString()));
                    }
                });

                this.workerThread.start();
                LogUtil2.logError(logTag, "[TransceiverManager.start] 任务线程已经被开启" + this.workerThread.getState().toString());
            }
            rc = 0;
        } catch (Exception e) {
            this.running = false;
            LogUtil2.logError(logTag, String.format("[TransceiverManager.start] 任务线程开启出现异常%s", e.toString()));
        }

        return rc;
    }

    /**
     * An index of -1 appends, and 0 up to size inserts at that position; ArrayList throws for
     * anything above size. Any other negative index is ignored without notice.
     */
    public synchronized void addTask(int idx, BaseTask task){
        if(idx == -1){
            taskList.add(task);
        }else if(idx >= 0){
            taskList.add(idx,task);
        }

    }

    public Context getAppContext() {
        return appContext;
    }

    // 刷新网络信息
    public void refreshNetworkInfo(){
        // Called by the worker after each task, so both values track the network at that point.
        this.networkType = NetworkUtils2.getNetworkType(appContext);
        this.ipStackType = NetworkUtils2.getIpStackType();
    }

    /**
     * 取消网络探测
     */
    public void cancelDetectDelay(){
        LogUtil2.logInfo(logTag,"[TransceiverManager.cancelDetectDelay] cancelDetectDelay");
        // Only sets the flag. Probe threads notice it at their next 20 ms poll, or at the check
        // after their loop.
        detectCanceled = true;
    }

    public void setRttDomain(String rttDomain){
        // Takes effect on the next detectNetDelayInfo call whose config has no hosts.
        this.rttDomain = rttDomain;
    }

    public int getDetectTaskCount(){
        // Triggers reportQos, which cancels QoS and notifies resultCallback on its own thread,
        // then returns whatever PingMonitor.stopMonitor returns.
        reportQos("");
        return PingMonitor.getInstance().stopMonitor();
    }

    /*-------------------static accessors-------------------*/
    public static ArrayList getTaskList(TransceiverManager manager){
        // Returns the live list itself, as a raw ArrayList, for the worker Runnable to iterate.
        return manager.taskList;
    }

    public static boolean isRunning(TransceiverManager manager){
        // Read by the worker on every pass of its while loop.
        return manager.running;
    }

    public static boolean isDetectCanceled(TransceiverManager manager){
        return manager.detectCanceled;
    }

    public static void rebuildTaskListFor(TransceiverManager manager){
        // Static bridge used by the worker Runnable at its start.
        manager.rebuildTaskList();
    }

    public static int getPendingTaskCount(TransceiverManager manager){
        return manager.countPendingTasks();
    }

    public static Context contextOf(TransceiverManager manager){
        // Returns null before init stores a context.
        return manager.appContext;
    }

    public static void parseCloudConfigFor(TransceiverManager manager, String arg){
        manager.parseCloudConfig(arg);
    }

    private int countPendingTasks(){
        int unexecuteTaskNum = 0;
        for(BaseTask task:this.taskList){
            if(task.status == TaskStatus.TODO.getValue() || task.status == TaskStatus.DOING.getValue() || task.status == TaskStatus.REDO.getValue()){
                unexecuteTaskNum += 1;
            } else {
                continue;
            }
        }
        return unexecuteTaskNum;
    }

}
