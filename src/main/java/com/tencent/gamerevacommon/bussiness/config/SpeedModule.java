/*
 * Runs network-quality tests against SPEED_HOST and keeps their results in CacheModule for later
 * decisions. tgpaSpeedTest initialises TransceiverManager once. On a ThreadUtils worker, step then
 * measures delay and packet loss and caches the best RTT with its time and connection type. When
 * asked, bandWith runs tgpaMaxCount bandwidth rounds whose average ends the run. allSpeedTest
 * chains that full test, saveTestSuccessTime and MNASpeedTest, each started only from the previous
 * step's finish callback, and every result reaches the registered ISpeedListener objects through
 * HandlerUtils.post.
 */
package com.tencent.gamerevacommon.bussiness.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.local.NetworkInfo;
import com.fensavio.transceiver.transceivertool.local.NetworkInfoCallback;
import com.fensavio.transceiver.transceivertool.local.NetworkInfoParam;
import com.google.gson.Gson;
import com.belmeno.mgpa.token.TokenManager;
import com.tencent.gamerevacommon.bussiness.config.callback.ISpeedListener;
import com.tencent.gamerevacommon.bussiness.config.model.ENQBean;
import com.tencent.gamerevacommon.framework.application.NetStatusModule;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.ThreadUtils;
import com.tencent.mna.MNAObserver;
import com.tencent.mna.MNAPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Single shared instance reached through getInstance; the private constructor stops other code
 * from creating more, so the listener list, init flags and bandwidth counters are shared by every
 * caller.
 */
public class SpeedModule {

    //缓存键
    private static final String RTT_SAVE_VALUE = "speedmodule_rtt_save_value";
    /**
     * RTT_SAVE_TIME and RTT_SAVE_TYPE, with RTT_SAVE_VALUE above, are written together by step
     * after each delay probe and read together by isNeedRttTest to decide whether a new probe is
     * due.
     */
    private static final String RTT_SAVE_TIME = "speedmodule_rtt_save_time";
    private static final String RTT_SAVE_TYPE = "speedmodule_rtt_save_type";
    /**
     * Written by saveTestSuccessTime and read by needOpenAppSpeedTest to space full tests apart.
     */
    private static final String SPEED_TEST_TIME = "speedmodule_speed_test_time";
    /**
     * The LAST_* keys are written only by the saveLast* methods with values their callers pass in;
     * no test in this class writes them.
     */
    private static final String LAST_RTT_VALUE = "speedmodule_last_rtt_value";
    private static final String LAST_BANDWIDTHBPS_VALUE = "speedmodule_last_bandwidthbps_value";
    private static final String LAST_PACKETLOSS_VALUE = "speedmodule_last_packetloss_value";
    private static final String LAST_JUMPDIRECT_VALUE = "speedmodule_last_jumpDirect_value";
    private static final String LAST_JUMPEXPORT_VALUE = "speedmodule_last_jumpExport_value";
    private static final String LAST_JUMPROUTER_VALUE = "speedmodule_last_jumpRouter_value";
    private static final String LAST_JUMPTERMINAL_VALUE = "speedmodule_last_jumpTerminal_value";
    private static final String LAST_SIGNALSTATUS_VALUE = "speedmodule_last_signalStatus_value";


    /**
     * The speed-test server that is probed: the setting mirora.speed.server (runs and tests point it
     * at this machine), else the production host.
     */
    private static final String SPEED_HOST = System.getProperty("mirora.speed.server", "quality-test.speed.example");

    /**
     * Host used for the bandwidth rounds: step overwrites it with the IP of the lowest-delay
     * result, and it keeps its value between runs.
     */
    private String minIp = SPEED_HOST;
    /**
     * Number of bandWith rounds started in the current run; it is incremented at the start of each
     * round, so it reads 1 during the first round.
     */
    private int tgpaBandWidthCount = 0;
    /**
     * Rounds in the current run whose reported bandwidth was negative; they are left out of the
     * sum and the divisor.
     */
    private int tgpaErrorCount = 0;
    /**
     * Sum of the non-negative bandwidths of the current run, divided by the count of good rounds
     * once the last round reports.
     */
    private float tgpaBandWidthKbps = 0;
    /**
     * Rounds per bandwidth run, also sent to listeners as the total so they can show progress such
     * as 2 of 3.
     */
    private int tgpaMaxCount = 3;

    private static final String TAG = "SpeedModule";
    /**
     * Written by saveWebrtcPerfResult; only the result key is read back, in getWebrtcPerfResult.
     */
    private static final String WEBRTC_PREF_SAVE_RESULT = "speedmodule_webrtc_pref_save_result";
    private static final String WEBRTC_PREF_SAVE_TIME = "speedmodule_webrtc_pref_save_time";

    private SpeedModule() {
    }

    /**
     * Set after the MNAPlatform init and user-name calls have run, so later MNASpeedTest calls
     * skip them.
     */
    private AtomicBoolean mIsMNAInit = new AtomicBoolean(false);

    /**
     * Set after TransceiverManager.init has run, so later tgpaSpeedTest calls skip it.
     */
    private AtomicBoolean mIsTGPAInit = new AtomicBoolean(false);

    /**
     * Collections.synchronizedList makes each add, remove and contains call synchronized; the
     * posted runnables iterate it to deliver results.
     */
    private List<ISpeedListener> mListeners = Collections.synchronizedList(new ArrayList<ISpeedListener>());

    /**
     * Holder idiom: INSTANCE is created when INNER is first loaded, which happens on the first
     * getInstance call, and JVM class initialisation runs that only once.
     */
    private static class INNER {
        /**
         * Silences the lint warning about keeping the instance in a static field.
         */
        @SuppressLint("StaticFieldLeak")
        static SpeedModule INSTANCE = new SpeedModule();
    }

    public static SpeedModule getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * saveTestSuccessTime and MNASpeedTest run only if the bandwidth run reaches its final
     * average. If the network is offline, or a round returns an empty or unparsable result, the
     * callback never runs, no time is saved and needOpenAppSpeedTest keeps returning true.
     */
    public void allSpeedTest() {
        UfoLog.d(TAG, "SpeedModule/allSpeedTest: begin");
        tgpaSpeedTest(true, new Runnable() {
            @Override
            public void run() {
                UfoLog.d(TAG, "SpeedModule/allSpeedTest run: tgpaSpeedTest finish");
                // the test is done: the next one is due 14 days from now (needOpenAppSpeedTest)
                saveTestSuccessTime();
                MNASpeedTest(new Runnable() {
                    @Override
                    public void run() {
                        UfoLog.d(TAG, "SpeedModule/allSpeedTest run: MNASpeedTest finish");
                    }
                });
            }
        });
    }

    /**
     * Only OTT channels qualify. The default of 0 for a missing SPEED_TEST_TIME makes the first
     * launch always due.
     */
    public boolean needOpenAppSpeedTest() {
        if (!ChannelUtils.isOttChannel()) {
            UfoLog.d(TAG, "SpeedModule/needOpenAppSpeedTest: this is not ott so return");
            return false;
        }
        long lastTestTime = CacheModule.getInstance().getLong(SPEED_TEST_TIME, 0);
        // The int product is 1,209,600,000 ms (14 days), below Integer.MAX_VALUE, and is widened
        // to long for the comparison.
        if (System.currentTimeMillis() - lastTestTime > 14 * 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the cached probe is too slow, older than 24 hours, or taken on another
     * connection type. Non-OTT channels and a configured rtt of zero or less always give false.
     */
    public boolean isNeedRttTest(float rtt) {
        UfoLog.d(TAG, "SpeedModule/isNeedRttTest: config rtt = " + rtt);

        if (!ChannelUtils.isOttChannel()) {
            UfoLog.d(TAG, "SpeedModule/isNeedRttTest: ott not need test");
            return false;
        }
        if (rtt <= 0) {
            UfoLog.d(TAG, "SpeedModule/isNeedRttTest: rtt config is " + rtt);
            return false;
        }

        // The default of 10000 means that with nothing cached, any configured rtt below 10000
        // makes a probe due.
        float saveRtt = CacheModule.getInstance().getFloat(RTT_SAVE_VALUE, 10000);
        long saveTime = CacheModule.getInstance().getLong(RTT_SAVE_TIME, 0);
        float savePastTime = System.currentTimeMillis();
        String saveConnectType = CacheModule.getInstance().getString(RTT_SAVE_TYPE, "");
        String connectType = NetStatusModule.getInstance().getNetWorkInfo();
        UfoLog.d(TAG, "SpeedModule/isNeedRttTest: save rtt = " + saveRtt + ", savetime = " + saveTime + ", saveConnectType = " + saveConnectType);

        // Example: config rtt 50 with saved 60 gives true from the first check. Saved 40 taken 2
        // hours ago on the same type gives false. Saved 40 taken 25 hours ago gives true.
        boolean saveRttIsBigger = saveRtt > rtt;
        boolean savePastLongTime = savePastTime - saveTime > 24 * 60 * 60 * 1000;
        // TextUtils.equals treats two nulls as equal; the empty default differs from the current
        // type unless getNetWorkInfo also returns an empty string.
        boolean saveChangedNetType = !TextUtils.equals(saveConnectType, connectType);

        if (saveRttIsBigger) {
            UfoLog.d(TAG, "SpeedModule/isNeedRttTest: save rtt : " + saveRtt + " is bigger than config rtt :" + rtt);
            return true;
        } else if (savePastLongTime) {
            UfoLog.d(TAG, "SpeedModule/isNeedRttTest: save time is " + saveTime + ", is 24hours than now :" + savePastTime);
            return true;

        } else if (saveChangedNetType) {
            UfoLog.d(TAG, "SpeedModule/isNeedRttTest: save net type is " + saveConnectType + ", not this :" + connectType);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Passes false for isTestBand, so step never calls bandWith. Only bandWith runs the finish
     * callback, so listeners get onRttAndPackageLossResult but the logging runnable given here is
     * not run.
     */
    public void singleRTTAndPacketLossTest() {
        tgpaSpeedTest(false, new Runnable() {
            @Override
            public void run() {
                UfoLog.d(TAG, "SpeedModule/singleRTTAndPacketLossTest run: finish");
            }
        });
    }

    /**
     * The contains check keeps a listener from being added twice, so it is notified once per
     * event; it compares with equals.
     */
    public void addListener(ISpeedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener(ISpeedListener listener) {
        mListeners.remove(listener);
    }

    private boolean isNetworkOnline() {
        return NetStatusModule.getInstance().isNetworkConnected();
    }

    /**
     * Entry point for both the probe-only and the full test: isTestBand decides whether step goes
     * on to bandWith, which is the only place finishCallback is run.
     */
    private void tgpaSpeedTest(boolean isTestBand, final Runnable finishCallback) {
        UfoLog.d(TAG, "SpeedModule/tgpaSpeedTest: begin " + "finishcallback is null?"+ (finishCallback==null));
        if(!mIsTGPAInit.get()){
            UfoLog.d(TAG, "SpeedModule/tgpaSpeedTest: has not init ,init first");
            TransceiverManager.getInstance().init(TokenManager.getUTokenCompatible() + "", "cloud.tgpa.qq.com", ApplicationUtils.getApp());
            mIsTGPAInit.set(true);
        }else {
            UfoLog.d(TAG, "SpeedModule/tgpaSpeedTest: has inited");
        }
        // Only SPEED_HOST is probed; step still keeps whichever returned result has the lowest
        // delay.
        final ArrayList<String> ips = new ArrayList<>();
        ips.add(SPEED_HOST);

        final boolean isHasNetwork = isNetworkOnline();
        // Offline: listeners get onNetworkOffline through the handler and nothing else happens.
        // The counters are not reset and finishCallback is not run.
        if (!isHasNetwork) {
            UfoLog.d(TAG, "SpeedModule/tgpaSpeedTest: no network");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    for (ISpeedListener listener : mListeners) {
                        listener.onNetworkOffline();
                    }
                }
            });
        } else {
            UfoLog.d(TAG, "SpeedModule/tgpaSpeedTest: has network");
            // The counters must be zeroed before step starts, because bandWith only adds to them
            // and its average divides by tgpaMaxCount minus the errors of this run.
            tgpaBandWidthCount = 0;
            tgpaErrorCount = 0;
            tgpaBandWidthKbps = 0;

            // The probe runs on a ThreadUtils worker, so the caller's thread returns at once and
            // results arrive later through the listeners.
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    step(ips, isTestBand, finishCallback);
                }
            });
        }
    }

    /**
     * Runs one MNAPlatform query. When its notify arrives, finishCallback runs and then every
     * listener gets onMNASpeedResult with all fields unchanged.
     */
    private void MNASpeedTest(final Runnable finishCallback) {
        UfoLog.d(TAG, "SpeedModule/MNASpeedTest: begin");
        final long time = System.currentTimeMillis();
        // MNAInit and MNASetUserName are called only on the first use in this instance; the token
        // is read at that moment and not refreshed later.
        if (!mIsMNAInit.get()) {
            UfoLog.d(TAG, "SpeedModule/MNASpeedTest: not init ,init first");
            String xid = TokenManager.getUTokenCompatible();
            UfoLog.d(TAG, "SpeedModule/MNASpeedTest: init qqappid is " + "YOUR_MNA_APP_ID" + ",xid = " + xid);
            MNAPlatform.MNAInit(ApplicationUtils.getApp(), "YOUR_MNA_APP_ID", true, 0, true, false, "");
            MNAPlatform.MNASetUserName(1, xid);
            mIsMNAInit.set(true);
        }
        // The observer is set on every call, before the query starts, so its closure holds this
        // call's start time and finishCallback.
        MNAPlatform.MNASetObserver(new MNAObserver() {
            @Override
            public void OnStartSpeedNotify(int type, int flag, String desc) {

                Log.i(TAG, "MainActivity/OnStartSpeedNotify: " + "type = " + type + "," + "flag = " + flag + ", desc = " + desc);
            }

            @Override
            public void OnQueryKartinNotify(final String _tag,
                                            final int _flag,  //成功标识
                                            final String _desc,  //flag的具体描述
                                            final int _jump_network,  //当时网络类型
                                            final int _jump_signal, //信号强度
                                            final int _jump_router,  //ping路由时延
                                            final int _router_status, //ping状态
                                            final String _router_desc, //ping描述
                                            final int _jump_export,  //宽带或基站出口时延
                                            final int _export_status,   //宽带出口和基站出口状态
                                            final String _export_desc,   //宽带出口和基站出口描述
                                            final int _jump_terminal,  //手机终端数
                                            final int _terminal_status,   //wifi终端数状态
                                            final String _terminal_desc, //wifi终端数描述
                                            final int _jump_proxy,    //ping代理时延
                                            final int _jump_edge, //ping边缘时延
                                            final String _signal_desc,   //信号强度描述
                                            final int _signal_status,  //信号状态
                                            final int _jump_direct,   //直连测速时延
                                            final int _direct_status, //直连测速时延状态
                                            final String _direct_desc, //直连状态的描述
                                            final int _network_status, //网卡状态
                                            final String _network_desc, //网卡情况具体描述
                                            final int _wifi_num //wifi终端数
            ) {
                // Logs every field of the result with its label; this line has no effect on
                // control flow.
                Log.i(TAG, "MainActivity/OnQueryKartinNotify: "
                    +"_tag = " + _tag +
                    ",成功标识 = " + _flag +
                    ",flag的具体描述 = " + _desc +
                    "\n当时网络类型 = " + _jump_network +
                    ",信号强度 = " + _jump_signal +
                    ",ping路由时延 = " + _jump_router +
                    ",ping状态 = " + _router_status +
                    "\nping描述 = "+ _router_desc +
                    ",宽带或基站出口时延 = "+ _jump_export +
                    ",宽带出口和基站出口状态 = " + _export_status +
                    "\n宽带出口和基站出口描述 = " + _export_desc +
                    ",手机终端数 = " + _jump_terminal +
                    ",wifi终端数状态 = " + _terminal_status +
                    "\nwifi终端数描述 = " +_terminal_desc +
                    ",ping代理时延 = " + _jump_proxy +
                    ",ping边缘时延 = " + _jump_edge +
                    ",信号强度描述 = " + _signal_desc +
                    "\n信号状态 = " + _signal_status +
                    ",直连测速时延 = " + _jump_direct +
                    ",直连测速时延状态 = " + _direct_status +
                    ",直连状态的描述 = " + _direct_desc +
                    "\n网卡状态 = " + _network_status +
                    ",网卡情况具体描述 = " + _network_desc +
                    ",wifi终端数 = " + _wifi_num
                );
                UfoLog.d(TAG, "SpeedModule/OnQueryKartinNotify: cost time = " + (System.currentTimeMillis() - time));
                // Posted through HandlerUtils: finishCallback first, then the listeners, so in
                // allSpeedTest the MNA finish log comes before listeners see the result.
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finishCallback != null) {
                            finishCallback.run();
                        }
                        for (ISpeedListener listener : mListeners) {
                            listener.onMNASpeedResult(_tag, _flag, _desc, _jump_network, _jump_signal, _jump_router, _router_status, _router_desc, _jump_export, _export_status, _export_desc, _jump_terminal, _terminal_status, _terminal_desc, _jump_proxy, _jump_edge, _signal_desc, _signal_status, _jump_direct, _direct_status, _direct_desc, _network_status, _network_desc, _wifi_num);
                        }
                    }
                });
            }

            @Override
            public void OnBatteryChangedNotify(int charging, int level) {
                Log.i(TAG, "MainActivity/OnBatteryChangedNotify: charging = " + charging + ",level = " + level);
            }
        });


        // Started only after the observer is set, so the result has a receiver; the argument is
        // the current time in milliseconds as a string.
        MNAPlatform.MNAQueryKartin(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Probes delay and loss for the given hosts, keeps the best result, caches it, notifies
     * listeners and optionally starts the bandwidth rounds.
     */
    private void step(ArrayList<String> ips, final boolean isTestBand, final Runnable finishCallBack) {
        UfoLog.d(TAG, "SpeedModule/step: begin ");
        final long beginTime = System.currentTimeMillis();
        NetworkInfoParam networkInfoParam = new NetworkInfoParam.Builder()
                .duration(5000)
                .ips(ips)
                .build();

        NetworkInfoCallback networkInfoCallback = new NetworkInfoCallback() {

            @Override
            public int notifyDelayInfo(ArrayList<NetworkInfo> detectResultList) {
                UfoLog.d(TAG, "SpeedModule/step notifyDelayInfo: cost time = " + (System.currentTimeMillis() - beginTime));
                UfoLog.d(TAG, "SpeedModule/step notifyDelayInfo: detectResultList size = " + detectResultList.size());
                // The starting values act as a ceiling and as the "nothing found" result. A host
                // with an average delay above 100 is never picked. If none qualifies, listeners
                // get delay 100 and loss 1, and minIp keeps its old value.
                float minDelay = 100f;
                float packetLoss = 1;
                for (NetworkInfo info : detectResultList) {
                    // A negative average delay marks a host that gave no usable measurement, so it
                    // is skipped.
                    if (info.getAvgDelay() < 0) {
                        continue;
                    }
                    // Because of >=, a tie goes to the later entry. For results 80/0.1, -1 and
                    // 80/0.0, the third is kept, with loss 0.0 and its IP.
                    if (minDelay >= info.getAvgDelay()) {
                        minDelay = info.getAvgDelay();
                        packetLoss = info.getAvgLoss();
                        minIp = info.getIp();
                    }
                }

                UfoLog.d(TAG, "networkInfoCallback minDelay =" + minDelay + ", avgLoss=" + packetLoss);

                final float delay = minDelay;
                final float loss = packetLoss;

                // Sends bandwidth 0 at round 0 of tgpaMaxCount as the start of progress, then the
                // RTT and loss result, to every listener.
                final Runnable delayResultTask = new Runnable() {
                    @Override
                    public void run() {
                        for (ISpeedListener listener : mListeners) {
                            listener.onBandWidthChange(0, delay, loss, 0, tgpaMaxCount);
                            listener.onRttAndPackageLossResult(delay, loss);
                        }
                    }
                };

                // Saved even when no host qualified, so 100 can become the cached RTT that
                // isNeedRttTest compares against.
                CacheModule.getInstance().save(RTT_SAVE_VALUE, minDelay);
                long nowTime = System.currentTimeMillis();
                CacheModule.getInstance().save(RTT_SAVE_TIME, nowTime);
                String nowType = NetStatusModule.getInstance().getNetWorkInfo();
                CacheModule.getInstance().save(RTT_SAVE_TYPE, nowType);

                UfoLog.d(TAG, "SpeedModule/notifyDelayInfo: now save time = " + nowTime + ",rtt = " + minDelay + ",type = " + nowType);
                HandlerUtils.post(delayResultTask);

                // The bandwidth rounds go to another worker task and use minIp as chosen above;
                // the delay and loss found here are passed along to every later listener call.
                if (isTestBand) {
                    ThreadUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            bandWith(minIp, delay, loss, finishCallBack);
                        }
                    });
                }
                return 0;
            }

            @Override
            public int notifyDelayAndRateInfo(String s) {
                return 0;
            }

            @Override
            public int notifyBandwidth(String result) {
                return 0;
            }

            @Override
            public int notifyRateInfo(NetworkInfo networkInfo) {
                return 0;
            }
        };
        // a detection that cannot start (e.g. the transceiver refused its init) reports no host measured
        if (TransceiverManager.getInstance().detectDelayAndPkgLossInfo(networkInfoParam, networkInfoCallback) != 0) {
            networkInfoCallback.notifyDelayInfo(new ArrayList<NetworkInfo>());
        }
    }


    /**
     * Runs one bandwidth round against the given IP. Each round's notifyBandwidth either reports
     * progress and calls bandWith again, or, after round tgpaMaxCount, reports the average and
     * runs finishCallBack.
     */
    private void bandWith(String minIP, final float rtt, final float packetLoss, final Runnable finishCallBack) {
        final long time = System.currentTimeMillis();
        // Incremented before anything else, so an offline round still counts, and the value is the
        // number of the round now starting.
        tgpaBandWidthCount += 1;
        UfoLog.d(TAG, "SpeedModule/bandWith: begin ip = " + minIP + ", count = " + tgpaBandWidthCount
        );
        // Offline mid-run: listeners get onNetworkOffline, no further round starts and
        // finishCallBack is not run.
        if (!isNetworkOnline()) {
            UfoLog.d(TAG, "SpeedModule/bandWith run: ");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    for (ISpeedListener listener : mListeners) {
                        listener.onNetworkOffline();
                    }
                }
            });
        } else {
            ArrayList<String> ips = new ArrayList<>();
            ips.add(minIP);
            NetworkInfoParam networkInfoParam = new NetworkInfoParam.Builder().duration(5000).ips(ips).build();

            NetworkInfoCallback networkInfoCallback = new NetworkInfoCallback() {

                @Override
                public int notifyDelayInfo(ArrayList<NetworkInfo> arrayList) {
                    return 0;
                }

                @Override
                public int notifyDelayAndRateInfo(String s) {
                    return 0;
                }

                @Override
                public int notifyBandwidth(final String result) {

                    UfoLog.d(TAG, "SpeedModule/bandWith notifyBandwidth: costtime = " + (System.currentTimeMillis() - time) + ", count = " + tgpaBandWidthCount);
                    // An empty result ends the run here: no progress report, no next round and no
                    // finish callback; a null bean or null data below does the same.
                    if (TextUtils.isEmpty(result)) {
                        UfoLog.d(TAG, "SpeedModule/bandWith notifyBandwidth: json is empty");
                        return 0;
                    }
                    ENQBean bean = new Gson().fromJson(result,ENQBean.class);
                    if(bean == null||bean.getData() == null){
                        UfoLog.d(TAG, "SpeedModule/bandWith notifyBandwidth: " + (bean==null? "bean is null":"bean.getdata is null") +", count = " + tgpaBandWidthCount);
                        return 0;
                    }
                    final double bandwidth = bean.getData().getBandwidth();
                    UfoLog.d(TAG, "SpeedModule/bandWith notifyBandwidth: bandwidth = " + bandwidth + ", count = " + tgpaBandWidthCount);

                    // A negative bandwidth counts as an error and is not added to the sum, so it
                    // also drops out of the divisor at the end.
                    if (bandwidth < 0) {
                        tgpaErrorCount += 1;
                    } else {
                        tgpaBandWidthKbps += bandwidth;
                    }

                    // With tgpaMaxCount 3, rounds 1 and 2 report their own bandwidth and start the
                    // next round; round 3 takes the else branch and reports the average.
                    if (tgpaBandWidthCount < tgpaMaxCount) {
                        // 在下一轮测速递增计数前取当前轮次
                        final int count = tgpaBandWidthCount;
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                for (ISpeedListener listener : mListeners) {
                                    listener.onBandWidthChange(bandwidth, rtt, packetLoss, count, tgpaMaxCount);
                                }
                            }
                        });

                        UfoLog.d(TAG, "SpeedModule/bandWith notifyBandwidth: send bandwidth = " + bandwidth + ",rtt = " + rtt + ", packetLoss = " + packetLoss + ", tgpaBandWidthCount = " + tgpaBandWidthCount  + ",allcount = " + tgpaMaxCount);
                        // The next round is started from inside this callback and probes the minIp
                        // field, which holds the value step chose.
                        bandWith(minIp, rtt, packetLoss, finishCallBack);
                    } else {
                        // The clamp keeps the divisor at 1 or more. If all 3 rounds fail, the
                        // error count becomes 2, the divisor is 1 and the sum is 0, so the average
                        // reported is 0 instead of dividing by zero.
                        if(tgpaErrorCount>=tgpaMaxCount){
                            tgpaErrorCount = tgpaMaxCount-1;
                        }
                        // Example: rounds of 1000, -1 and 2000 give a sum of 3000 and 1 error, so
                        // 3000 / (3 - 1) = 1500.
                        final float avageBandWidth = tgpaBandWidthKbps / (tgpaMaxCount - tgpaErrorCount);
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                for (ISpeedListener listener : mListeners) {
                                    listener.onBandWidthChange(avageBandWidth, rtt, packetLoss, tgpaMaxCount, tgpaMaxCount);
                                    UfoLog.d(TAG, "SpeedModule/bandWith notifyBandwidth: send avageBandWidth = " + avageBandWidth+ "kbps,rtt = " + rtt + ", packetLoss = " + packetLoss + ", tgpaBandWidthCount = " + tgpaMaxCount  + ",allcount = " + tgpaMaxCount);
                                }
                                // Runs after every listener has had the final average, on the
                                // handler's thread.
                                if (finishCallBack != null) {
                                    finishCallBack.run();
                                }
                            }
                        });

                    }

                    return 0;
                }

                @Override
                public int notifyRateInfo(NetworkInfo networkInfo) {
                    return 0;
                }
            };
            TransceiverManager.getInstance().detectBandwidthInfo(networkInfoParam, networkInfoCallback);
        }
    }

    /**
     * Also called by allSpeedTest after a full bandwidth run; it resets the 14-day wait in
     * needOpenAppSpeedTest.
     */
    public void saveTestSuccessTime() {
        CacheModule.getInstance().save(SPEED_TEST_TIME, System.currentTimeMillis());
    }

    /**
     * Stores the outcome together with the time it was stored.
     */
    public void saveWebrtcPerfResult(boolean success) {
        CacheModule.getInstance().save(WEBRTC_PREF_SAVE_RESULT, success);
        CacheModule.getInstance().save(WEBRTC_PREF_SAVE_TIME, System.currentTimeMillis());
    }

    /**
     * With nothing stored, true is returned.
     */
    public boolean getWebrtcPerfResult() {
        boolean ret = CacheModule.getInstance().getBool(WEBRTC_PREF_SAVE_RESULT, true);
        CacheModule.getInstance().getLong(WEBRTC_PREF_SAVE_TIME, 0);
        return ret;
    }

    /**
     * Stores values the caller supplies; nothing in this class calls it.
     */
    public void saveLastSpeedValue(float rtt, double bandwidthbps, float packetloss) {
        UfoLog.i(TAG, "rtt: " + rtt + " bandwidthbps: " + bandwidthbps + " packetloss: " + packetloss);
        CacheModule.getInstance().save(LAST_RTT_VALUE, rtt);
        CacheModule.getInstance().save(LAST_BANDWIDTHBPS_VALUE, bandwidthbps);
        CacheModule.getInstance().save(LAST_PACKETLOSS_VALUE, packetloss);
    }

    /**
     * 0 is returned when nothing has been saved; the other two getters below do the same.
     */
    public float getLastRTTValue() {
        return CacheModule.getInstance().getFloat(LAST_RTT_VALUE, (float) (0));
    }

    public double getLastBandWidthValue() {
        return CacheModule.getInstance().getDouble(LAST_BANDWIDTHBPS_VALUE, (double) (0));
    }

    public float getLastPacklossValue() {
        return CacheModule.getInstance().getFloat(LAST_PACKETLOSS_VALUE, (float) (0));
    }

    /**
     * Stores the three delays the caller passes; the getters below return 0 until these are saved.
     */
    public void saveLastDelayValue(int jumpDirect, int jumpExport, int jumpRouter) {
        CacheModule.getInstance().save(LAST_JUMPDIRECT_VALUE, jumpDirect);
        CacheModule.getInstance().save(LAST_JUMPEXPORT_VALUE, jumpExport);
        CacheModule.getInstance().save(LAST_JUMPROUTER_VALUE, jumpRouter);
    }

    public int getLastJumpDirectValue() {
        return CacheModule.getInstance().getInt(LAST_JUMPDIRECT_VALUE, 0);
    }

    public int getLastJumpExportValue() {
        return CacheModule.getInstance().getInt(LAST_JUMPEXPORT_VALUE, 0);
    }

    public int getLastJumpRouterValue() {
        return CacheModule.getInstance().getInt(LAST_JUMPROUTER_VALUE, 0);
    }

    /**
     * Stores caller-supplied values; the matching getters call getInt without a default, so a
     * missing key yields whatever CacheModule.getInt returns.
     */
    public void saveLastStateValue(int jumpTerminal, int signalStatus) {
        CacheModule.getInstance().save(LAST_JUMPTERMINAL_VALUE, jumpTerminal);
        CacheModule.getInstance().save(LAST_SIGNALSTATUS_VALUE, signalStatus);
    }

    public int getLastJumpTerminalValue() {
        return CacheModule.getInstance().getInt(LAST_JUMPTERMINAL_VALUE);
    }

    public int getLastSignalStatusValue() {
        return CacheModule.getInstance().getInt(LAST_SIGNALSTATUS_VALUE);
    }

    /**
     * Returns a fixed 300000 ms, five minutes; it does not read WEBRTC_PREF_SAVE_TIME.
     */
    public int getWebrtcPrefTimeSpan() {
        return 5 * 60 * 1000;
    }

}
