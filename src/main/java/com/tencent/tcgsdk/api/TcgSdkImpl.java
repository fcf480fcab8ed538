/*
 * Runs one streamed game session through a w client. start parses a server session string into a
 * ServerSession and passes its SDP to the client. The client then calls back through the x
 * interface this class implements. Those callbacks reach registered listener lists, mostly by
 * posting onto mHandler, and they feed stats to mMonitor and heartbeats back through the client. A
 * reconnect, whether automatic or manual, needs a heartbeat token younger than 80 seconds: the
 * client renegotiates, a reconnect URL is fetched with doubling retry delays, and the answer
 * restarts the session. doStop tears everything down once and records the reason held in
 * mDisconnection.
 */
package com.tencent.tcgsdk.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.google.gson.Gson;
import com.tencent.tcgsdk.ServerProvider;
import com.tencent.tcgsdk.TLog;
import com.tencent.tcgsdk.a.f;
import com.tencent.tcgsdk.a.h;
import com.tencent.tcgsdk.a.k;
import com.tencent.tcgsdk.a.p;
import com.tencent.tcgsdk.a.q;
import com.tencent.tcgsdk.a.s;
import com.tencent.tcgsdk.a.t;
import com.tencent.tcgsdk.a.w;
import com.tencent.tcgsdk.a.w$3;
import com.tencent.tcgsdk.a.x;
import com.tencent.tcgsdk.a.y;
import com.tencent.tcgsdk.bean.ConnectResp;
import com.tencent.tcgsdk.bean.ServerSession;
import com.tencent.tcgsdk.util.CrashHandler;
import com.tencent.tcgsdk.util.HttpRequest;
import com.tencent.tcgsdk.util.SdpUtil;
import com.tencent.tcgsdk.util.SystemUtil;
import com.tencent.tcgsdk.util.log.LogWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.twebrtc.DataChannel;
import org.twebrtc.SessionDescription;
import org.twebrtc.SurfaceViewRenderer;

public class TcgSdkImpl implements x, ITcgSdkBase {

    public static final String LIFECYCLE = "[LaunchFlow]";

    private static final String TAG = "TcgSdkImpl";
    /**
     * token持续时长
     * 毫秒
     */
    private static final int TOKEN_DURATION_MILLISECONDS = 80 * 1000;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this object. Most listener notifications and the getToken retry timer are
     * posted through it.
     */
    protected final Handler mHandler;

    protected final Context mContext;

    private final boolean mAutoConnect;

    private final SurfaceViewRenderer mSurfaceRenderer;

    /**
     * Set only by createWebRtcClient and set to null by doStop.
     */
    protected w mWebRtcClient;

    /**
     * Set by parseServerSession. getToken and notifyStatsListener read its server address, user
     * and region.
     */
    protected ServerSession mServerSession;

    protected final long mAckTimeoutMs = 5000;

    private float mAudioVolume = 1.0f;

    private final int GET_RECONNECT_TOKEN_TIMEOUT_SECONDS = 5;

    /**
     * Holds one listener per label. listen overwrites any earlier entry for the same label, and
     * notifyDataChannel drops buffers whose label has no entry.
     */
    private final HashMap<String, IDataListener> mDataChannelListener = new HashMap<>();

    // Launch timestamp
    protected long mLaunchTime = 0;

    /**
     * Each listener list is deduplicated on register by a contains check and iterated inside
     * runnables posted to mHandler, so a listener sees events in the order they were posted.
     */
    protected final List<ITcgListener> mTcgListeners = new ArrayList<>();
    private final List<IJitterListener> mJitterListeners = new ArrayList<>();
    private final List<ILowFPSListener> mLowFPSListeners = new ArrayList<>();
    private final List<IWanIpChangeListener> mWanIpChangeListeners = new ArrayList<>();
    private final List<IResolutionChangeListener> mResolutionChangeListeners = new ArrayList<>();
    private final List<IStatsListener> mStatsListeners = new ArrayList<>();
    private final List<IReconnectListener> mReconnectListeners = new ArrayList<>();
    /**
     * Receives the ack, cd, hb, km and sv messages forwarded by the client callbacks. It must be
     * set through setDataChannelHandler before any of those messages arrive, because the
     * on*Message methods call it without a null check.
     */
    private h mDataHandler;

    /**
     * Retry delay for getToken in ms, where -1 means no retry has been scheduled yet.
     * getTokenLater turns -1 into 1000 and doubles the value after that (1000, 2000, 4000, 8000
     * ms). onCreateLocalSdpSuccess sets it back to -1 for each new reconnect.
     */
    private long mGetTokenTryInterval = -1;


    protected k mLogReporter;

    protected t mMonitor = new t();

    /**
     * Gates ackSend2, kmSend, send, pause and setVolume. doReconnect and doStop clear it.
     */
    protected boolean mConnected = false;

    /**
     * Once true, doStop only logs, so the teardown body runs at most once.
     */
    protected boolean mStopped = false;

    /**
     * Keeps doReconnect from starting an attempt while another is under way. It is cleared when
     * the local description outcome arrives or inside the remote-description failure post.
     */
    private boolean mIsReConnecting = false;

    /**
     * The last non-empty heartbeat token, paired with the wall-clock time it was cached. It stays
     * null until the first such heartbeat, and while it is null reconnect returns without trying.
     */
    private Pair<String, Long> mToken;

    /**
     * A frame rate above zero and strictly below this value counts as low.
     */
    private int mLowFpsThreshold = 25;

    /**
     * A low-fps notification needs more consecutive low checks than this number.
     */
    private int mLowFpsCountThreshold = 5;

    /**
     * Number of consecutive once-a-second checks that found a low but non-zero frame rate.
     */
    private int mLowFpsCount;

    /**
     * Number of consecutive once-a-second checks that found a frame rate of exactly zero. At 5 an
     * automatic reconnect is tried.
     */
    private int mLowFps4Reconnect = 0;

    /**
     * Delay reported by the latest heartbeat. It is written as "rtt" in the next outgoing
     * heartbeat payload.
     */
    private long mHbDelay;

    /**
     * Key-value store behind getObj and setObj. doStop clears it.
     */
    private HashMap<String, Object> mCache = new HashMap<>();

    /**
     * Set by pause and cleared by resume. While it is true, checkLowFps skips both frame-rate
     * checks.
     */
    private boolean mGamePaused = false;

    /**
     * Time of the last frame-rate check. A value of 0 means no check has run, which lets the first
     * call through.
     */
    private long mLastCheckPoint = 0;
    
    private s mStreamDumper;

    /**
     * The order of steps matters. The reporter gets the device id and is handed to TLog before
     * anything is logged. Monitor values are set before mMonitor.b() is called. clientConfig.g may
     * be filled from mStreamDumper before createWebRtcClient builds the client from that same
     * config.
     */
    public TcgSdkImpl(Context context,
                      SurfaceViewRenderer render,
                      y clientConfig,
                      long appId,
                      boolean autoConnect,
                      int lowFpsThreshold,
                      int lowFpsCountThreshold,
                      LogLevel level) {
        // init report helper
        mStreamDumper = new s(context);
        mLogReporter = new k();
        String deviceId = SystemUtil.getDeviceId(context);
        mLogReporter.c = deviceId;
        // init TLog
        TLog.setReporter(mLogReporter);
        mContext = context;
        mSurfaceRenderer = render;
        mAutoConnect = autoConnect;
        mLowFpsThreshold = lowFpsThreshold;
        mLowFpsCountThreshold = lowFpsCountThreshold;
        mHandler = new Handler();
        String info = String.format("init version %s(%s)", "1.1.6.198", "20210225_2023");
        TLog.i(TAG, info);
        // init logger
        TLog.setExternalLogLevel(level);
        TLog.setUploadLogger(LogWriter.getInstance());
        LogWriter.getInstance().start(context);

        mMonitor.a("app_id", appId);
        mMonitor.a("version", "1.1.6.198");
        mMonitor.a("platform", q.a);
        mMonitor.a("build_time", "20210225_2023");
        mMonitor.a("pkg_name", context.getApplicationContext().getApplicationInfo().packageName);
        mMonitor.a("device_id", SystemUtil.getDeviceId(context));
        mMonitor.b("client_cpu", SystemUtil.getSysProperty("ro.board.platform", Build.BOARD));
        mMonitor.c("client_cpu_core", (long) SystemUtil.getCpuCores());
        mMonitor.b("brand", Build.BRAND);
        mMonitor.c("memory", (long) SystemUtil.getTotalMemoryInGb(context));
        mMonitor.b("model", Build.MODEL);
        // start report
        mMonitor.b();

        // This has to come before createWebRtcClient, because the client is constructed from
        // clientConfig and would not see a later change to g.
        if (s.a()) {
            clientConfig.g = mStreamDumper.a;
        }

        createWebRtcClient(clientConfig);
    }

    /**
     * Null or empty tokens are ignored and the earlier token keeps its timestamp, so the 80 s
     * window is measured from the last non-empty token.
     */
    private void cacheToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            mToken = new Pair<>(token, System.currentTimeMillis());
        } else {
            TLog.d(TAG, "heart beat token is empty.");
        }
    }

    /**
     * Called from onStatsDelivered and runs at most once per 1000 ms; for example, with stats
     * every 500 ms, every second call passes the gate. Both checks read mWebRtcClient.i.a.fps
     * rather than the fps argument, which is only used for the zero warning.
     */
    private void checkLowFps(long fps) {
        if (mGamePaused) {
            return;
        }
        // 限制每秒最多检查一次
        if (mLastCheckPoint == 0 || System.currentTimeMillis() - mLastCheckPoint >= 1000) {
            mLastCheckPoint = System.currentTimeMillis();
        } else {
            return;
        }
        checkReconnect();
        checkNotifyLowFps();

        if (fps == 0) {
            TLog.w(TAG, "fps is zero!!");
        }
    }

    /**
     * Counts consecutive checks where 0 < fps < mLowFpsThreshold, and returns early to keep the
     * count until it passes mLowFpsCountThreshold. Any other fps, including zero, falls through
     * and resets the count, and so does a notification. Example with thresholds 25 and 5: fps 20
     * on six checks in a row notifies on the sixth check, then the count restarts at 0.
     */
    private void checkNotifyLowFps() {
        if (mWebRtcClient.i.a.fps > 0 && mWebRtcClient.i.a.fps < mLowFpsThreshold) {
            mLowFpsCount++;
            if (mLowFpsCount > mLowFpsCountThreshold) {
                TLog.i(TAG, "low framerate in " + mLowFpsCount + " seconds.");
                notifyLowFps();
            } else {
                return;
            }
        }
        mLowFpsCount = 0;
    }

    /**
     * After five consecutive checks with fps 0, which is about five seconds given the
     * once-per-second gate, calls doReconnect if mAutoConnect is set. The counter resets whether
     * or not a reconnect was attempted, so the next attempt needs another five zero readings.
     */
    private void checkReconnect() {
        final long fps = mWebRtcClient.i.a.fps;
        if (fps == 0) {
            mLowFps4Reconnect++;
            // auto reconnect
            if (mLowFps4Reconnect >= 5) {
                TLog.i(TAG, "frameRate is zero in " + mLowFps4Reconnect + " seconds.");
                if (mAutoConnect) {
                    TLog.i(TAG, "auto reconnect");
                    // The value passed with "reconnection" tells the three starts apart: 2 here
                    // for a zero-fps reconnect, 1 in onDisconnection and 0 in the manual
                    // reconnect.
                    mMonitor.b("reconnection", 2L);
                    doReconnect();
                }
                mLowFps4Reconnect = 0;
            }
        } else {
            mLowFps4Reconnect = 0;
        }
    }

    /**
     * Registers this object as the client's x callback before calling c(), so callbacks raised
     * from then on reach this instance.
     */
    private void createWebRtcClient(y clientConfig) {
        mWebRtcClient = new w(clientConfig, mContext, mSurfaceRenderer);
        mWebRtcClient.a(this);
        // create rtc client
        mWebRtcClient.c();
    }

    /**
     * Refuses when the token has expired or an attempt is already running. Otherwise it marks an
     * attempt as running, tells reconnect listeners, clears mConnected so sends are refused during
     * renegotiation, and calls mWebRtcClient.e(). The flow continues when
     * onSetLocalDescriptionSuccess(true) reaches onCreateLocalSdpSuccess, or ends in
     * onSetLocalDescriptionFailure.
     */
    private void doReconnect() {
        if (!isTokenValid()) {
            TLog.w(TAG, LIFECYCLE + "token is outdated.");
            return;
        }
        if (mIsReConnecting) {
            TLog.e(TAG, LIFECYCLE + "Already reconnecting!!");
            return;
        }
        TLog.i(TAG, LIFECYCLE + "reconnect Peer.");
        mIsReConnecting = true;
        notifyReconnecting();
        mConnected = false;
        mWebRtcClient.e();
    }

    /**
     * Installs the crash handler before passing the remote SDP to the client through e(sdp).
     * Reached from parseServerSession and from test.
     */
    private void doStart(String sdp) {
        // 注册崩溃处理器
        CrashHandler.instance().init(mContext);
        mWebRtcClient.e(sdp);
    }

    /**
     * If called off the main looper's thread, it re-posts itself to mHandler and returns, so the
     * teardown body runs only on that thread. Callers set mDisconnection before calling, because
     * toStatStopReason reads it for the "game_stop" stat.
     */
    private void doStop() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            mHandler.post(TcgSdkImpl.this::doStop);
            return;
        }

        if (mStopped) {
            TLog.i(TAG, LIFECYCLE + "TcgSdk is stopped.");
            return;
        }

        // 确保引擎只stop一次
        final long ms = System.currentTimeMillis() - mLaunchTime;
        TLog.i(TAG, LIFECYCLE + "stop TcgSdk, played:" + ms + "ms");
        // The client's callback is detached first, so the client cannot call back into this object
        // while its fields are being cleared and released below.
        w res = mWebRtcClient;
        if (null != res) {
            // 避免在stop过程中调用
            res.a((x) null);

            // 停止WebRtcClient并释放资源
            TLog.i("[WebRtcClient]", "stop WebRtcClient.");
            if (res.j != null) {
                res.j.cancel(true);
                res.j = null;
            }
            res.d = null;
            res.e = null;
            res.i = null;
            res.k.shutdownNow();
            res.k = null;
            res.c = false;
            if (res.n != null) {
                res.n.a();
                res.n = null;
            }
            if (res.a != null) {
                TLog.i("[WebRtcClient]", "release EglBase " + res.a);
                res.a.release();
                res.a = null;
            }
            res.l.shutdownNow();
            res.f();

            // Dropping the reference means a later doStop skips this block, and getToken's null
            // check then reports failure 10005.
            mWebRtcClient = null;
            // stop the LogWriter
            LogWriter.getInstance().stop();

            long l = toStatStopReason();
            mMonitor.c("played_time", ms);
            mMonitor.c("game_stop", l);
            // 停止统计上报
            if (mMonitor.a != null) {
                mMonitor.a.cancel(true);
            }
            mMonitor.b();
        }
        // These resets run even when mWebRtcClient was already null. After a stop getVolume
        // reports 0, reconnect numbering starts again at 1, and mLogReporter.e is turned back off
        // after parseServerSession turned it on.
        mStopped = true;
        mConnected = false;
        mCache.clear();
        mAudioVolume = 0;
        mReconnectCounter = 0;
        mLogReporter.e = false;
    }

    /**
     * Removes the "undefined(" prefix and every "')" from the reconnect response; for example
     * "undefined(xyz')" becomes "xyz". Returns "" when the response is empty or does not contain
     * the prefix.
     */
    private String getSererSession(String responseJson) {
        String sdp = "";
        if (!TextUtils.isEmpty(responseJson) && responseJson.contains("undefined(")) {
            sdp = responseJson.replace("undefined(", "").replace("')", "");
        } else {
            TLog.d(TAG, "Server session format is invalid!!");
        }
        return sdp;
    }

    /**
     * Fetches the server's answer for a reconnect. Without a live client or a valid token it
     * reports 10005 and stops. The URL uses the server address and user from mServerSession, the
     * cached token and the encoded local description from getClientSession. Errors and timeouts
     * retry through getTokenLater while the token is still valid, and otherwise report 10006 or
     * 10007.
     */
    private void getToken() {
        if (mWebRtcClient == null || !isTokenValid()) {
            notifyConnectionFailure(10005, "本地token超时");
            TLog.e(TAG, "Create local SDP success, but token is outdated.");
            return;
        }
        // 创建local sdp成功，下发sdp
        String url = ServerProvider.get()
                .reconnectUrl(mServerSession.serverIp, mToken.first, getClientSession(),
                        mServerSession.userID);

        HttpRequest.AsyncJsonGet(GET_RECONNECT_TOKEN_TIMEOUT_SECONDS, url, null, new HttpRequest.IStringObserver() {
            @Override
            public void onError(int errorCode) {
                if (isTokenValid()) {
                    TLog.d(TAG, "get session error:" + errorCode + " token is valid, try again in　" +
                            (mGetTokenTryInterval * 2) + "ms .");
                    getTokenLater();
                } else {
                    TLog.d(TAG, "get session error:" + errorCode + " token is invalid, tell client.");
                    notifyConnectionFailure(10006, "token失效(error)");

                }
            }

            @Override
            public void onResult(String result) {
                TLog.d(TAG, "Got Remote SDP for reconnection:" + result);
                String sdp = getSererSession(result);
                // An empty result is only logged: listeners get no failure and no retry is
                // scheduled.
                if (TextUtils.isEmpty(sdp)) {
                    TLog.w(TAG, "Server session is empty, reconnection failure.");
                } else {
                    // must in main thread
                    mHandler.post(() -> {
                        TLog.i(TAG, LIFECYCLE + "Init for reconnection.");
                        // Decoded here with Base64.DEFAULT. innerStart decodes a second time with
                        // NO_WRAP only if the text still fails to parse as JSON.
                        innerStart(new String(Base64.decode(sdp.getBytes(), Base64.DEFAULT)));
                    });
                }
            }

            @Override
            public void onTimeout() {
                if (isTokenValid()) {
                    TLog.d(TAG, "get session timeout, token is valid, " + (mGetTokenTryInterval * 2) + "ms try again.");
                    getTokenLater();
                } else {
                    TLog.d(TAG, "get session timeout, token is invalid.");
                    notifyConnectionFailure(10007, "token失效(timeout)");
                }
            }
        });
    }

    private void getTokenLater() {
        // Example: the first retry waits 1000 ms, the next 2000, then 4000 ms, with no upper
        // limit. Retries end when a failure finds the token older than 80 s, or when a response
        // arrives.
        mGetTokenTryInterval = mGetTokenTryInterval == -1 ? 1000 : mGetTokenTryInterval * 2;
        mHandler.postDelayed(this::getToken, mGetTokenTryInterval);
    }

    /**
     * Accepts the session either as JSON or as base64 of JSON. If Gson throws on the raw text, the
     * text is decoded with NO_WRAP and parsed again, and an exception from that second parse
     * propagates. Only a session with code 0 and codeOnlyForReconnection 0 goes on to
     * parseServerSession. Otherwise listeners get onInitFailure(code) on the caller's thread,
     * which passes 0 when only codeOnlyForReconnection was non-zero.
     */
    private void innerStart(String session) {
        TLog.i(TAG, LIFECYCLE + "start session");
        TLog.d(TAG, "answer->" + session);
        ServerSession mSession;
        try {
            mSession = new Gson().fromJson(session, ServerSession.class);
        } catch (Exception e) {
            TLog.d(TAG, "Client not decoded, we do it");
            session = new String(Base64.decode(session.getBytes(), Base64.NO_WRAP));
            mSession = new Gson().fromJson(session, ServerSession.class);
        }
        final int initCode = mSession.code;
        if (initCode == 0 && mSession.codeOnlyForReconnection == 0) {
            parseServerSession(mSession);
        } else {
            TLog.i(TAG,
                    LIFECYCLE + "Init failure code:" + initCode
                            + " codeOnlyForReconnection:" + mSession.codeOnlyForReconnection
                            + " "  + mSession.message);
            notifyInitFailure(initCode);
        }
    }

    /**
     * True when the SDP text contains any of "mid:video", "mid:audio" or "mid:data". The result is
     * sent as "isPlanB" in the client session JSON.
     */
    private boolean isPlanB(String sdp) {
        return sdp.contains("mid:video")
                || sdp.contains("mid:audio")
                || sdp.contains("mid:data");
    }

    /**
     * Example: a token cached at time t is valid up to t + 79 999 ms and invalid from t + 80 000,
     * because the comparison is strict.
     */
    private boolean isTokenValid() {
        return mToken != null
                && (System.currentTimeMillis() - mToken.second < TOKEN_DURATION_MILLISECONDS);
    }

    /**
     * Posts to mHandler, so listeners run on that handler's thread even when this is called from
     * an HTTP callback. Nothing is posted when no listener is registered.
     */
    private void notifyConnectionFailure(int code, String msg) {
        if (!mTcgListeners.isEmpty()) {
            mHandler.post(() -> {
                for (ITcgListener listener : mTcgListeners) {
                    listener.onConnectionFailure(code, msg);
                }
            });
        }
    }

    /**
     * Checks for a listener before posting and looks it up again when the runnable runs.
     * onUserDefineMessage reports every buffer as handled whether or not a listener exists.
     */
    private void notifyDataChannel(String label, DataChannel.Buffer buffer) {
        if (mDataChannelListener.containsKey(label)) {
            mHandler.post(() -> {
                final IDataListener listener = mDataChannelListener.get(label);
                listener.onMessage(label, buffer);
            });
        }
    }

    private void notifyDisconnection() {
        notifyConnectionFailure(10002, "节点连接异常");
    }

    /**
     * Unlike the other notifiers, this calls listeners directly on the caller's thread rather than
     * posting.
     */
    private void notifyInitFailure(int code) {
        if (!mTcgListeners.isEmpty()) {
            for (ITcgListener listener : mTcgListeners) {
                listener.onInitFailure(code);
            }
        }
    }

    private void notifyJitterListeners(long delay) {
        if (!mJitterListeners.isEmpty()) {
            mHandler.post(() -> {
                for (IJitterListener listener : mJitterListeners) {
                    listener.onJitter(delay);
                }
            });
        }
    }

    /**
     * Always posts. The check for registered listeners happens only when the runnable runs.
     */
    private void notifyLowFps() {
        mHandler.post(() -> {
            if (!mLowFPSListeners.isEmpty()) {
                for (ILowFPSListener listener : mLowFPSListeners) {
                    listener.onLowFps();
                }
            }
        });
    }

    /**
     * The counter is incremented inside the posted runnable, so when listeners are registered
     * successive attempts are numbered 1, 2, 3. onPeerConnected and doStop set it back to 0.
     */
    private void notifyReconnecting() {
        if (!mReconnectListeners.isEmpty()) {
            mHandler.post(() -> {
                final int counter = ++mReconnectCounter;
                for (IReconnectListener listener : mReconnectListeners) {
                    listener.onReconnecting(counter);
                }
            });
        }
    }

    /**
     * Every report carries the SDK version string plus the region and server address read from
     * mServerSession when the runnable runs.
     */
    private void notifyStatsListener(PerfValue value) {
        if (!mStatsListeners.isEmpty()) {
            mHandler.post(() -> {
                for (IStatsListener listener : mStatsListeners) {
                    listener.onStats(value, "1.1.6.198", mServerSession.region, mServerSession.serverIp);
                }
            });
        }
    }

    private void onCreateLocalSdpFailure() {
        TLog.i(TAG, LIFECYCLE + "Set local sdp failure, try again.");
        mIsReConnecting = false;
        doReconnect();
    }

    /**
     * The interval is reset so this reconnect's getToken retries start again at 1000 ms.
     */
    private void onCreateLocalSdpSuccess() {
        mIsReConnecting = false;
        mGetTokenTryInterval = -1;
        getToken();
    }

    /**
     * Builds the heartbeat payload. fps and the packet lost, nack and received counts are written
     * as strings, and the other values as numbers. bit_rate is bitrate divided by 1000·1024·1024;
     * for example, 2 097 152 000 gives "2.0". If a put fails, the error is logged and the partly
     * filled object is returned.
     */
    private JSONObject toHeartbeatData(PerfValue value) {
        JSONObject json = new JSONObject();
        try {
            json.put("fps", value.fps + "");
            json.put("delay", value.googCurrentDelayMs);
            json.put("rtt", mHbDelay);
            json.put("cpu", value.cpu);
            json.put("load_cost_time", value.loadCostTime);
            Double bitrateD = (double) value.bitrate;
            String bitrate = String.valueOf((bitrateD / 1000 / 1024 / 1024));
            json.put("bit_rate", bitrate);
            json.put("packet_lost", "" + value.packetsLost);
            json.put("nack", "" + value.nackCount);
            json.put("packet_received", "" + value.packetsRecved);
            json.put("gpu", value.gpu);
            json.put("input_delay", value.ackCost);
        } catch (Exception e) {
            TLog.e(TAG, e.getMessage());
        }
        return json;
    }

    /**
     * Maps the stop reason to the numeric "game_stop" stat: stop game 0, duplicate connect 1,
     * server 2, SDK stop 3, timeout 4, and UNKNOWN or any other value 9.
     */
    private long toStatStopReason() {
        switch (mDisconnection) {
            case BY_DUP_CONNECT:
                return 1;
            case BY_STOP_GAME:
                return 0;
            case BY_STOP_SDK:
                return 3;
            case BY_SERVER:
                return 2;
            case TIMEOUT:
                return 4;
            case UNKNOWN:
            default:
                return 9;
        }
    }

    /**
     * Wraps ackSend2 so the observer gets onSuccess or onTimeout posted to mHandler. There is no
     * failure path here: any response counts as success.
     */
    protected void ackSend(final String logTip, String data, final ITcgSdk.IRTCResult observer) {
        ackSend2(logTip, data, new f.b() {
            @Override
            public void onResponse(String req, String resp) {
                TLog.i(TAG, logTip + " is ok.");
                notifyCbSuccess(observer);
            }

            @Override
            public void onTimeout() {
                TLog.i(TAG, logTip + " is timeout.");
                notifyCbTimeout(observer);
            }
        });
    }

    /**
     * When mConnected is false, the listener's onTimeout is called at once on the caller's thread
     * and nothing is sent. Otherwise the data and listener go to mWebRtcClient.a.
     */
    protected void ackSend2(String logTip, String data, f.b listener) {
        if (!mConnected) {
            TLog.e(TAG, "Peer is not connected yet!!! data:" + data);
            if (listener != null) {
                listener.onTimeout();
            }
            return;
        }
        TLog.i(TAG, "ack:" + logTip);
        mWebRtcClient.a(data, listener);
    }

    /**
     * Works in two steps. First a local channel named label is created through client.b and
     * recorded in its j map; this fails when client.b is null, the label already exists or
     * creation returns null. Then a "udp_trans" request carrying dest_port and label is sent
     * through ackSend2. A failure in the first step calls onFailed directly on the caller's
     * thread, and the channel stays in j even if the server later rejects the request.
     */
    @Override
    public void connect(int port, String label, ITcgSdk.IRTCResult callback) {
        TLog.i(TAG, LIFECYCLE + "connect " + label + " port:" + port);
        w client = mWebRtcClient;
        final boolean connected;
        if (client.b == null) {
            TLog.i("[WebRtcClient]", "PeerConnection is not ready.");
            connected = false;
        } else {
            p peerClient = client.b;
            if (peerClient.j.keySet().contains(label)) {
                TLog.i("[PeerConnectionClient]", "create data channel failed, label " + label + " is exists.");
                connected = false;
            } else {
                DataChannel channel = peerClient.a(label);
                if (channel != null) {
                    peerClient.j.put(label, channel);
                    connected = true;
                } else {
                    connected = false;
                }
            }
        }
        if (!connected) {
            TLog.i(TAG, "create DataChannel failed " + port + " " + label);
            if (callback != null) {
                callback.onFailed("create DataChannel failed.");
            }
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "udp_trans");
            obj.put("dest_port", port);
            obj.put("label", label);

            ackSend2("create data channel", obj.toString(), new f.b() {
                @Override
                public void onResponse(String resp, String req) {
                    // The first response argument is parsed as ConnectResp. Code 0 means success,
                    // and any other code is passed to onFailed in the message text.
                    ConnectResp response = new Gson().fromJson(resp, ConnectResp.class);
                    TLog.i(TAG, "connect resp:" + response);
                    if (callback == null) {
                        return;
                    }
                    if (response.code == 0) {
                        // Success
                        callback.onSuccess();
                    } else {
                        callback.onFailed("create data channel failed:" + response.code);
                    }
                }

                @Override
                public void onTimeout() {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            });
        } catch (Exception e) {
            TLog.e(TAG, "gameRestart->" + e.getMessage());
        }
    }

    /**
     * Returns "" until a local description exists. Otherwise it wraps the SDP with its type, the
     * isPlanB flag and the H.264 payload type and profile from SdpUtil, then base64-encodes the
     * JSON with Base64.DEFAULT, which inserts line breaks every 76 characters. If the H.264 keys
     * are missing, the exception is logged and the JSON is encoded without the fields after the
     * failing one.
     */
    protected String getClientSession() {
        SessionDescription sdp = mWebRtcClient.b.d.getLocalDescription();
        if (sdp == null) {
            return "";
        }
        String description = sdp.description;
        JSONObject h264Info = SdpUtil.getH264Info(description);
        JSONObject des = new JSONObject();
        try {
            des.put("sdkType", "Android");
            des.put("type", sdp.type);
            des.put("sdp", description);
            des.put("isPlanB", isPlanB(description));
            des.put("payloadType", h264Info.getInt("payloadType"));
            des.put("profile", h264Info.getString("profile"));
        } catch (Exception e) {
            TLog.e(TAG, "create description failed " + e.getMessage());
        }
        String sdt = des.toString();
        TLog.d(TAG, LIFECYCLE + "h264 info:" + h264Info.toString());
        TLog.d(TAG, LIFECYCLE + "origin sdp:" + sdt);
        return Base64.encodeToString(sdt.getBytes(), Base64.DEFAULT);
    }

    @Override
    public Object getObj(String key) {
        return mCache.get(key);
    }

    @Override
    public float getVolume() {
        return mAudioVolume;
    }

    /**
     * Dropped with only a log when the peer is not connected or the client's e field has been
     * cleared. Otherwise the event goes to client.e.b.c.
     */
    protected void kmSend(String event) {
        if (!mConnected) {
            TLog.e(TAG, "Peer is not connected yet!!! event:" + event);
            return;
        }
        w client = mWebRtcClient;
        if (client.e == null) {
            TLog.w("[WebRtcClient]", "WebRtcClient is stopped, kmSend:" + event);
            return;
        }
        client.e.b.c(event);
    }

    @Override
    public void listen(String label, IDataListener listener) {
        mDataChannelListener.put(label, listener);
    }

    /**
     * Like notifyCbSuccess and notifyCbTimeout, this posts to mHandler and tolerates a null
     * observer.
     */
    protected void notifyCbFailure(final ITcgSdk.IRTCResult observer, final String msg) {

        mHandler.post(() -> {
            if (null != observer) {
                observer.onFailed(msg);
            }
        });
    }

    protected void notifyCbSuccess(final ITcgSdk.IRTCResult observer) {
        mHandler.post(() -> {
            if (null != observer) {
                observer.onSuccess();
            }
        });
    }

    protected void notifyCbTimeout(final ITcgSdk.IRTCResult observer) {
        mHandler.post(() -> {
            if (null != observer) {
                observer.onTimeout();
            }
        });
    }

    @Override
    public boolean onAckMessage(String data) {
        return mDataHandler.onAckMessage(data);
    }

    @Override
    public boolean onCdMessage(final String data) {
        return mDataHandler.onCdMessage(data);
    }

    /**
     * Listeners get both onConnectionTimeout and onConnectionFailure(10009). The reason is set to
     * TIMEOUT before doStop, so the stop stat records 4.
     */
    @Override
    public void onConnectionTimeout() {
        TLog.i(TAG, LIFECYCLE + "Connection timeout.");
        if (!mTcgListeners.isEmpty()) {
            mHandler.post(() -> {
                for (ITcgListener listener : mTcgListeners) {
                    listener.onConnectionTimeout();
                }
            });
        }
        notifyConnectionFailure(10009, "Connection timeout.");
        mDisconnection = Disconnection.TIMEOUT;
        doStop();
    }

    /**
     * The reason is set before doStop so the stop stat records 2. Listeners and mMonitor get
     * 10008.
     */
    @Override
    public void onDisconnectedByServer() {
        mDisconnection = Disconnection.BY_SERVER;
        TLog.i(TAG, LIFECYCLE + "disconnect by remote peer.");
        notifyConnectionFailure(10008, "服务端强制关闭");
        mMonitor.a(10008);
        doStop();
    }

    /**
     * The reason is set before doStop so the stop stat records 0. Listeners and mMonitor get
     * 10003.
     */
    @Override
    public void onDisconnectedByStopGame() {
        mDisconnection = Disconnection.BY_STOP_GAME;
        TLog.i(TAG, LIFECYCLE + "disconnect by user.");
        notifyConnectionFailure(10003, "云API stopGame");
        mMonitor.a(10003);
        doStop();
    }

    /**
     * Tries an automatic reconnect only when no stop reason has been set, the token is valid and
     * fewer than three attempts have been made since the last onPeerReady. Because &&
     * short-circuits, the counter advances only when the first two conditions hold: values 0, 1
     * and 2 pass, and the fourth qualifying drop reports 10002. The counter also advances when
     * doReconnect itself refuses because an attempt is already running.
     */
    @Override
    public void onDisconnection() {
        TLog.i(TAG, LIFECYCLE + "Disconnection");
        mMonitor.a(10002);
        if (mDisconnection == Disconnection.UNKNOWN
                && isTokenValid()
                && mReconnectByDisconnection++ < 3) {
            // try to reconnect
            doReconnect();
            mMonitor.b("reconnection", 1L);
            return;
        }
        notifyDisconnection();
    }

    /**
     * The reason is set before doStop so the stop stat records 1. Listeners and mMonitor get
     * 10004.
     */
    @Override
    public void onDupConnect() {
        mDisconnection = Disconnection.BY_DUP_CONNECT;
        TLog.i(TAG, LIFECYCLE + "disconnect by duplicate connect.");
        notifyConnectionFailure(10004, "用户已在远端登录");
        mMonitor.a(10004);
        doStop();
    }

    /**
     * First-frame cost is measured from mLaunchTime and stored in the client's perf value right
     * away. mMonitor records it only inside the posted runnable, after the listeners have run.
     */
    @Override
    public void onFirstFrameDraw() {
        long ffc = System.currentTimeMillis() - mLaunchTime;
        TLog.i(TAG, LIFECYCLE + "First frame cost: " + ffc);
        mWebRtcClient.i.a.firstFrameRenderDelay = ffc;
        mHandler.post(() -> {
            if (!mTcgListeners.isEmpty()) {
                for (ITcgListener listener : mTcgListeners) {
                    listener.onDrawFirstFrame();
                }
            }
            // stat
            mMonitor.a("first_frame", ffc);
        });
    }

    @Override
    public boolean onHbMessage(String data) {
        return mDataHandler.onHbMessage(data);
    }

    /**
     * Each heartbeat updates jitter listeners, refreshes the token window through cacheToken, and
     * sets the rtt that the next outgoing heartbeat carries.
     */
    @Override
    public void onHeartbeat(long delay, String token) {
        notifyJitterListeners(delay);
        cacheToken(token);
        mMonitor.a(delay);
        mHbDelay = delay;
    }

    public void onHeartbeatBroadcast(final String appId, final String userId, final int cacheTime,
                                     final String authToken,
                                     final int port, final String region,
                                     final String serverIp, final String serverVersion,
                                     final String type, final String userVersion,
                                     final int notifyCode, final long ts, final String msg) {
    }

    @Override
    public boolean onKmMessage(String data) {
        return mDataHandler.onKmMessage(data);
    }

    /**
     * Resets the reconnect counter so numbering restarts at 1 the next time the peer drops.
     */
    @Override
    public void onPeerConnected() {
        mReconnectCounter = 0;
        // Launch cost
        long launchCost = System.currentTimeMillis() - mLaunchTime;
        TLog.i(TAG, LIFECYCLE + "Peer Connected cost: " + launchCost);
    }

    /**
     * The ready cost becomes loadCostTime, which later goes out as "load_cost_time". Resetting
     * mReconnectByDisconnection gives each ready connection three fresh automatic reconnects.
     */
    @Override
    public void onPeerReady() {
        long peReadyCost = System.currentTimeMillis() - mLaunchTime;
        TLog.i(TAG, LIFECYCLE + "Peer ready cost: " + peReadyCost);
        mWebRtcClient.i.a.loadCostTime = peReadyCost;
        mReconnectByDisconnection = 0;
    }

    @Override
    public void onRectChange(final int width, final int height, final int seatTop,
                             final int outGameBarBottom) {
        if (!mResolutionChangeListeners.isEmpty()) {
            mHandler.post(() -> {
                for (IResolutionChangeListener listener : mResolutionChangeListeners) {
                    listener.onResolutionChange(width, height, seatTop, outGameBarBottom);
                }
            });
        }
    }

    /**
     * Both the listener notification and the mIsReConnecting reset run on mHandler.
     * notifyConnectionFailure posts again, so listeners see 10001 one hop later. isReconnect only
     * affects the log.
     */
    @Override
    public void onSetLocalDescriptionFailure(boolean isReconnect) {
        TLog.i(TAG, LIFECYCLE + "Set Local SDP failure, reconnect:" + isReconnect);
        mHandler.post(() -> {
            notifyConnectionFailure(10001, "SDP设置异常");
            mMonitor.a(10001);
            mIsReConnecting = false;
        });
    }

    /**
     * On a reconnect, the local description is ready and the reconnect URL fetch begins. On a
     * first start, listeners get onInitSuccess with the encoded local session, and
     * getClientSession is evaluated when the posted runnable runs.
     */
    @Override
    public void onSetLocalDescriptionSuccess(boolean isReconnect) {
        if (isReconnect) {
            TLog.i(TAG, LIFECYCLE + "Got Local SDP for reconnection.");
            onCreateLocalSdpSuccess();
            return;
        }
        long setCost = System.currentTimeMillis() - mLaunchTime;
        TLog.i(TAG, "Set SDP cost:" + setCost);
        if (!mTcgListeners.isEmpty()) {
            mHandler.post(() -> {
                for (ITcgListener listener : mTcgListeners) {
                    listener.onInitSuccess(getClientSession());
                }
            });
        }
    }

    @Override
    public void onSetRemoteDescriptionFailed(String errMsg) {
        TLog.i(TAG, LIFECYCLE + "set remote desc failed:" + errMsg);
        if (!mTcgListeners.isEmpty()) {
            mHandler.post(() -> {
                for (ITcgListener listener : mTcgListeners) {
                    listener.onConnectionFailure(10000, "SDP设置异常");
                }
                mIsReConnecting = false;
            });
        }
        // mMonitor gets 10000 whether or not any listener is registered.
        mMonitor.a(10000);
    }

    /**
     * Called once per stats sample. It runs the frame-rate checks first. If the client's e field
     * is still set, it stamps the heartbeat with the current time, stores it in e.c under that
     * time and sends it with e.b.b. Stats listeners and mMonitor receive the sample only when the
     * heartbeat could be sent.
     */
    @Override
    public void onStatsDelivered(PerfValue value) {
        checkLowFps(value.fps);
        w client = mWebRtcClient;
        JSONObject heartbeat = toHeartbeatData(value);
        if (client.e == null) {
            TLog.w("[WebRtcClient]", "WebRtcClient is stopped, hbSend:" + heartbeat.toString());
            return;
        }
        // 发送心跳，并按时间戳缓存
        f dataChannel = client.e;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            heartbeat.put("timestamp", currentTimeMillis);
        } catch (JSONException e) {
            TLog.e("[DataChannel]", "put timestap failed:" + e.toString());
        }
        String hb = heartbeat.toString();
        dataChannel.c.put(currentTimeMillis, hb);
        TLog.d("[DataChannel]", "hb send:" + hb);
        dataChannel.b.b(hb);
        notifyStatsListener(value);
        // stat service
        mMonitor.a(value);
    }

    @Override
    public boolean onSvMessage(String data) {
        return mDataHandler.onSvMessage(data);
    }

    @Override
    public void onUpdateAckCost(long ackTime) {
        mWebRtcClient.i.a.ackCost = ackTime;
    }

    /**
     * Always returns true, so every user-defined buffer counts as handled whether or not a
     * listener exists for its label.
     */
    @Override
    public boolean onUserDefineMessage(String label, DataChannel.Buffer byteBuffer) {
        notifyDataChannel(label, byteBuffer);
        return true;
    }

    @Override
    public void onWanIpChanged(String wanIp) {
        // The new address is recorded under "client_ip" before listeners are told.
        mMonitor.a("client_ip", wanIp);
        if (!mWanIpChangeListeners.isEmpty()) {
            mHandler.post(() -> {
                for (IWanIpChangeListener listener : mWanIpChangeListeners) {
                    listener.onIpChanged(wanIp);
                }
            });
        }
    }

    /**
     * Must run before doStart because it stores the session that getToken, stats and reconnects
     * read later. It fills the reporter's request, server and user fields and sets e to true.
     * Entries queued in reporter.f are each passed to reporter.a, then cleared. Monitor and
     * log-head fields come next, and finally the server SDP starts the client.
     */
    protected void parseServerSession(ServerSession session) {
        mServerSession = session;
        // Initing LogHelper
        k reporter = mLogReporter;
        reporter.a = mServerSession.requestID;
        reporter.b = mServerSession.serverIp;
        reporter.d = mServerSession.userID;
        reporter.e = true;
        // 上报之前缓存的日志
        if (!reporter.f.isEmpty()) {
            for (String log : reporter.f) {
                reporter.a(log);
            }
            reporter.f.clear();
        }
        // Initing monitor
        mMonitor.a("user_id", mServerSession.userID);
        mMonitor.a("server_ip", mServerSession.serverIp);
        mMonitor.a("game_id", mServerSession.gameID);
        mMonitor.a("region", mServerSession.region);
        mMonitor.a("request_id", mServerSession.requestID);
        mMonitor.a("instance_type", mServerSession.instanceType);
        mMonitor.a("server_version", mServerSession.serverVersion);
        TLog.i(TAG, "server_ip:" + mServerSession.serverIp);
        TLog.i(TAG, "server_version:" + mServerSession.serverVersion);
        TLog.i(TAG, "region:" + mServerSession.region);
        TLog.i(TAG, "request_id:" + mServerSession.requestID);
        TLog.i(TAG, "user_id:" + mServerSession.userID);
        TLog.d(TAG, "sys_info:" + SystemUtil.sysInfo());
        LogWriter.getInstance().setLogHead(SystemUtil.sysInfo());
        doStart(mServerSession.sdp);
    }

    /**
     * Refuses with a posted onFailed when the game is already paused or the peer is not connected.
     * mGamePaused is set before the request is sent and stays set even if the ack times out, so a
     * second pause is refused until resume.
     */
    @Override
    public void pause(final ITcgSdk.IRTCResult observer) {
        if (mGamePaused) {
            TLog.i(TAG, "The game is already paused!");
            notifyCbFailure(observer, "The game is already paused!");
            return;
        }
        if (!mConnected) {
            TLog.e(TAG, "pause: Peer is not connected yet!!!");
            notifyCbFailure(observer, "Peer is not connected yet!");
            return;
        }
        mGamePaused = true;
        TLog.i(TAG, LIFECYCLE + "pause game");
        try {
            final JSONObject obj = new JSONObject();
            obj.put("type", "game_op");
            obj.put("op", "pause");
            ackSend("pause game", obj.toString(), observer);

        } catch (Exception e) {
            TLog.e(TAG, "game pause->" + e.getMessage());
        }
    }

    /**
     * Requires that a token has been received at least once. If that token has since expired,
     * doReconnect only logs. The value 0 marks this as a manual reconnect.
     */
    @Override
    public void reconnect() {
        TLog.i(TAG, LIFECYCLE + "manual reconnect");
        if (mToken == null) {
            TLog.e(TAG, "cannot reconnect, do not get token yet");
            return;
        }
        // 修改标记
        mMonitor.b("reconnection", 0L);
        doReconnect();
    }

    @Override
    public void registerJitterListener(IJitterListener listener) {
        if (!mJitterListeners.contains(listener)) {
            mJitterListeners.add(listener);
        }
    }

    @Override
    public void registerLowFPSListener(ILowFPSListener listener) {
        if (!mLowFPSListeners.contains(listener)) {
            mLowFPSListeners.add(listener);
        }
    }

    @Override
    public void registerReconnectListener(IReconnectListener listener) {
        if (!mReconnectListeners.contains(listener)) {
            mReconnectListeners.add(listener);
        }
    }

    @Override
    public void registerResolutionChangeListener(IResolutionChangeListener listener) {
        if (!mResolutionChangeListeners.contains(listener)) {
            mResolutionChangeListeners.add(listener);
        }
    }

    @Override
    public void registerStatsListener(IStatsListener listener) {
        if (!mStatsListeners.contains(listener)) {
            mStatsListeners.add(listener);
        }
    }

    @Override
    public void registerTcgListener(ITcgListener listener) {
        if (!mTcgListeners.contains(listener)) {
            mTcgListeners.add(listener);
        }
    }

    @Override
    public void registerWanIpChangeListener(IWanIpChangeListener listener) {
        if (!mWanIpChangeListeners.contains(listener)) {
            mWanIpChangeListeners.add(listener);
        }
    }

    @Override
    public void replaceRenderer(GameView gameView) {
        // A null GameView passes a null renderer to the client.
        mWebRtcClient.a(gameView == null ? null : gameView.getSurfaceRenderer());
    }

    /**
     * Refuses when the game is not paused. Otherwise it clears the flag before sending the
     * "resume" op, so frame-rate checks restart at once. There is no connection check here: when
     * not connected, ackSend2 turns the send into a posted onTimeout.
     */
    @Override
    public void resume(final ITcgSdk.IRTCResult observer) {
        if (!mGamePaused) {
            TLog.i(TAG, "game is no paused.");
            if (observer != null) {
                notifyCbFailure(observer, "game is no paused.");
            }
            return;
        }
        mGamePaused = false;
        TLog.i(TAG, LIFECYCLE + "resume game");
        try {
            final JSONObject obj = new JSONObject();
            obj.put("type", "game_op");
            obj.put("op", "resume");
            ackSend("resume game", obj.toString(), observer);
        } catch (Exception e) {
            TLog.e(TAG, "game resume->" + e.getMessage());
        }
    }

    /**
     * Dropped with a log when not connected, with no callback to the caller. Otherwise the label
     * and bytes go to mWebRtcClient.a.
     */
    @Override
    public void send(String label, byte[] data) {
        TLog.i(TAG, "send data for label:" + label);
        if (!mConnected) {
            TLog.e(TAG, "Peer is not connected, send data for " + label + " failed.");
            return;
        }
        mWebRtcClient.a(label, data);
    }

    @Override
    public void sendKmEvents(String type) {
        TLog.i(TAG, "send km:" + type);
        kmSend(type);
    }

    public void setDataChannelHandler(h dataHandler) {
        mDataHandler = dataHandler;
    }

    /**
     * Empty keys and null values are ignored, so setObj cannot remove an entry.
     */
    @Override
    public void setObj(String key, Object object) {
        if (!TextUtils.isEmpty(key) && object != null) {
            mCache.put(key, object);
        }
    }

    @Override
    public void setStreamProfile(int level, int fps, int bitrate,
                                 BitrateUnit bitrateUnit, ITcgSdk.IRTCResult observer) {

    }

    @Override
    public void setStreamProfile(int level, int fps, int bitrate, ITcgSdk.IRTCResult observer) {

    }

    /**
     * Ignored unless connected. Clamps to the range 0 to 10, so 12.5 becomes 10 and -1 becomes 0.
     * The clamped value is kept for getVolume, and a w$3 built with it is handed to
     * client.l.execute.
     */
    @Override
    public void setVolume(float volume) {
        TLog.i(TAG, "set volume " + volume);
        if (!mConnected) {
            TLog.e(TAG, "setVolume: Peer is not connected yet!!!");
            return;
        }
        volume = Math.max(0.0f, Math.min(volume, 10.0f));
        mAudioVolume = volume;
        w client = mWebRtcClient;
        client.l.execute(new w$3(client, volume));
    }

    /**
     * The order of resets matters. mLaunchTime is reset so every later cost is measured from this
     * call. The reconnect flag and stop reason are cleared so that onDisconnection can reconnect
     * automatically again.
     */
    @Override
    public void start(String session) {
        mMonitor.a();
        mLaunchTime = System.currentTimeMillis();
        mIsReConnecting = false;
        mDisconnection = Disconnection.UNKNOWN;
        innerStart(session);
    }

    /**
     * Setting BY_STOP_SDK before doStop makes the stop stat record 3.
     */
    @Override
    public void stop() {
        mDisconnection = Disconnection.BY_STOP_SDK;
        doStop();
    }

    /**
     * Passes the SDP straight to doStart and skips innerStart, so mServerSession and the reporter
     * fields are left unset.
     */
    @Override
    public void test(String sdp) {
        doStart(sdp);
    }

    @Override
    public void unRegisterJitterListener(IJitterListener listener) {
        mJitterListeners.remove(listener);
    }

    @Override
    public void unRegisterLowFPSListener(ILowFPSListener listener) {
        mLowFPSListeners.remove(listener);
    }

    @Override
    public void unRegisterReconnectListener(IReconnectListener listener) {
        mReconnectListeners.remove(listener);
    }

    @Override
    public void unRegisterResolutionChangeListener(IResolutionChangeListener listener) {
        mResolutionChangeListeners.remove(listener);
    }

    @Override
    public void unRegisterStatsListener(IStatsListener listener) {
        mStatsListeners.remove(listener);
    }

    @Override
    public void unRegisterTcgListener(ITcgListener listener) {
        mTcgListeners.remove(listener);
    }

    @Override
    public void unRegisterWanIpChangeListener(IWanIpChangeListener listener) {
        mWanIpChangeListeners.remove(listener);
    }

    /**
     * Number passed to onReconnecting. It is incremented in notifyReconnecting and reset by
     * onPeerConnected and doStop.
     */
    private int mReconnectCounter;


    /**
     * Counts automatic reconnects started by onDisconnection since the last onPeerReady. Attempts
     * stop once it reaches 3.
     */
    private int mReconnectByDisconnection;

    /**
     * Why the session ended. UNKNOWN is both the initial value and the value start restores, and
     * it is the only value that lets onDisconnection reconnect automatically.
     */
    enum Disconnection {
        TIMEOUT, // 连接超时
        BY_DUP_CONNECT, // 重复连接(同一个userId)
        BY_STOP_GAME, // CA停止游戏
        BY_STOP_SDK, // SDK引擎主动停止
        BY_SERVER, // 被服务器踢了
        UNKNOWN
    }

    /**
     * Each disconnect handler and stop set this before calling doStop.
     */
    private Disconnection mDisconnection = Disconnection.UNKNOWN;

    static {
        // Runs once when the class loads, before any instance exists, so the internal log level
        // already applies to the constructor's logging.
        int internalLogLevel = Integer.parseInt("4");
        TLog.setInternalLogLevel(internalLogLevel);
    }
}
