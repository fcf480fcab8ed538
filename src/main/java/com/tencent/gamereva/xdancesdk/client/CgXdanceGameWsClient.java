/*
 * Keeps a WebSocket link to the game side and runs a two-step exchange over it. sendFirstFrame
 * announces the device, the game's graph-type event asks the listener to connect an AI server, and
 * sendAiAddressToGame passes that server's address back as the second step. Incoming text is
 * parsed for its cmd; 150101 stores the session id, and 110302 frames are told apart by substrings
 * and turned into IGameClientListener callbacks. Every sender except sendMsg goes through
 * sendMsgOnFirstFrame, which adds an envelope with session id, per-session retry count and
 * sequence number, or sends the bare body when built without a socket factory. mStep and the
 * hasSend flags tie each ACK to the frame last sent, and a heartbeat timer on the shared handler
 * fires a time-out if the next heartbeat is late.
 */
package com.tencent.gamereva.xdancesdk.client;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamereva.xdancesdk.CgXdanceTriger;
import com.tencent.gamereva.xdancesdk.GmcgXdanceSdk;
import com.tencent.gamereva.xdancesdk.UfoLog;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameAndroidEvent;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameConnectMsg;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameData;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameDetectTypeNotify;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameEvent;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameGraphType;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameHeartBeat;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameLocalDetectNotify;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameMonitorEvent;
import com.tencent.mirora.xdancesdk.model.CgXdanceNotifyClientAiDetectGraphyAck;
import com.tencent.mirora.xdancesdk.model.CgXdanceNotifyClientEvent;
import com.tencent.mirora.xdancesdk.model.CgXdanceNotifyClientEventClickConfirm;
import com.tencent.mirora.xdancesdk.model.CgXdanceNotifyClientHeartBeatAck;
import com.tencent.mirora.xdancesdk.model.CgXdanceNotifyClientPingProgress;
import com.tencent.mirora.xdancesdk.model.CgXdanceNotifyClientSpeedTestResult;
import com.tencent.mirora.xdancesdk.model.CgXdanceNotifyClientWaitStatus;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class CgXdanceGameWsClient extends WebSocketClient {
    private static final String TAG = "xdance-log";

    /**
     * mStep holds one of these two values, and both ACKs and graph-type events are read against
     * it.
     */
    private static final int STEP_FIRST_FRAME = 1; // 游戏第一帧
    private static final int STEP_SECOND_FRAME = 2;// 游戏第二帧

    /**
     * Keys of the outer envelope built in sendMsgOnFirstFrame.
     */
    private final String MSG_FIELD_CMD = "cmd";
    private final String MSG_FIELD_FROM = "from";
    private final String MSG_FIELD_TO = "to";
    private final String MSG_FIELD_ID = "id";
    private final String MSG_FIELD_TS = "ts";
    private final String MSG_FIELD_SESSIONID = "sessionId";
    private final String MSG_FIELD_RETRYCOUNT = "retryCount";
    private Gson mGson = new Gson();
    private TrustManager[] mTrustAllCerts;
    /**
     * Both are built in init; the factory is installed on the socket only when the socketFactory
     * flag is true.
     */
    private SSLContext mSslContext = null;
    private SSLSocketFactory mSocketFactory = null;

    /**
     * Sequence number put into the inner layer by sendMsgOnFirstFrame; it grows by one per call
     * and is not reset here.
     */
    private int seq;
    private String mDeviceId;
    /**
     * Null until a 150101 message arrives, so anything sent before then carries a null session id.
     */
    private String mSessionId;// 记录 session id
    /**
     * Starts at 0, so ACKs and graph-type events are ignored until sendFirstFrame sets
     * STEP_FIRST_FRAME.
     */
    private int mStep;// 当前服务于游戏第几帧
    // retry 计数器
    private HashMap<String, HashMap<Integer, Integer>> retryCountMap = new HashMap<>();
    /**
     * May be null; every callback below is null-checked, and destory sets it back to null.
     */
    private IGameClientListener mClientListener = null;
    /**
     * Make each frame's ACK callback fire once; each flag is cleared only when its frame is sent
     * again.
     */
    private boolean hasSendFirstFrame = false;
    private boolean hasSendSecondFrame = false;
    /**
     * Pending time-out for the latest heartbeat; replaced on each heartbeat and removed in
     * destory.
     */
    private Runnable mHeartBeatCloseRunnable = null;
    /**
     * True when built with socketFactory false; sends then skip the envelope and user_id carries
     * the device id.
     */
    private boolean isSendToGameOrigin = false;
    /**
     * Time of the last onPoseDetected callback, used by sendMsg to throttle it.
     */
    private AtomicLong flagTime = new AtomicLong();// 姿态变更记录

    public static final int TYPE_POSE = 0;//人体 AI
    public static final int TYPE_MATTING = 1;//人像分割
    public static final int TYPE_AI_POST = 2;//线上 AI


    /**
     * Returns how many times cmd was already sent in the current session and bumps that count, so
     * the first send reports 0. Counts are kept per session id, so a new session starts again at
     * 0; before any session id arrives they sit under the null key, which HashMap allows. Example:
     * three sends of 110302 in one session return 0, 1, 2.
     */
    private int getRetryCount(int cmd) {
        Integer key = cmd;
        HashMap<Integer, Integer> map = retryCountMap.get(mSessionId);
        int temp;
        if (map != null) {
            if (map.containsKey(key)) {
                temp = map.get(key);
            } else {
                temp = 0;
            }
            map.put(key, temp + 1);
            retryCountMap.put(mSessionId, map);
            return temp;
        } else {
            map = new HashMap<>();
            map.put(key, 1);
            retryCountMap.put(mSessionId, map);
            return 0;
        }
    }

    private CgXdanceGameWsClient() {
        super(null);
    }

    /**
     * socketFactory false leaves the TLS factory off the socket and switches sends to the
     * bare-body format.
     */
    public CgXdanceGameWsClient(URI serverURI, String deviceId, boolean needSessionId, boolean socketFactory) {
        super(serverURI);
        init(deviceId, needSessionId, socketFactory);
    }

    /**
     * Same as the four-argument constructor with socketFactory set to true.
     */
    public CgXdanceGameWsClient(URI serverUri, String deviceId, boolean needSessionId) {
        super(serverUri);
        init(deviceId, needSessionId, true);
    }

    /**
     * Callbacks that arrive before a listener is registered are dropped.
     */
    public void registerClientListener(IGameClientListener listener) {
        mClientListener = listener;
    }


    // socketFactory 为 false 时不设置 SSL socketFactory，直接发送原始消息给游戏
    private void init(String deviceId, boolean needSessionId, boolean socketFactory) {
        // 取消 10s 限制
        this.setConnectionLostTimeout(0);

        // Nagle算法会使数据包延迟处理，这样会提高消息到达的延迟时间。建议不启用Nagle算法。
        this.setTcpNoDelay(true);
        try {
            // Default key and trust managers are used, with a fresh SecureRandom.
            mSslContext = SSLContext.getInstance("TLS");
            mSslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // The factory is built in either case; only the flag decides whether it is installed or
        // bare-body mode is turned on.
        mSocketFactory = mSslContext.getSocketFactory();
        if (socketFactory) {
            this.setSocketFactory(mSocketFactory);
        } else {
            isSendToGameOrigin = true;
        }
        mDeviceId = deviceId;
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        if (null != mClientListener) {
            mClientListener.onOpen();
        }
        CgXdanceGameMonitorEvent body = new CgXdanceGameMonitorEvent();
        try {
            UfoLog.r(TAG, "CgXdanceGameWsClient/onOpen: 发送 monitor 给游戏");

            sendMsgOnFirstFrame( body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClose(int i, String s, boolean b) {
         if (i == 1002) {
             if (null != mClientListener) {
                 mClientListener.onClose1002();
             }
        }
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onMessage(String s) {
        // Empty frames stop here, since Gson returns null for empty input and msg.cmd would then
        // fail.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        UfoLog.d(TAG, "CgXdanceGameWsClient/onMessage: " + s);
        CgXdanceGameConnectMsg msg = mGson.fromJson(s, CgXdanceGameConnectMsg.class);
        int cmd = msg.cmd;
        switch (cmd) {
            // cmd 1 is accepted and ignored.
            case 1:
                break;
            case 150101:
                // 记录 sessionId ，供后续使用
                mSessionId = msg.sessionId;
                UfoLog.r(TAG, "CgXdanceGameWsClient/onMessage: 记录 session = " + mSessionId);
                if (null != mClientListener) {
                    mClientListener.onConnected();
                }
                break;
            case 110302:

                if (s.contains("CGSDK_AI_DETECT_TYPE_ACK")) {// 游戏 服务器ack
                    // An ACK counts for the first frame only while mStep is 1 and it has not been
                    // reported yet; repeats are dropped until sendFirstFrame clears the flag.
                    if (mStep == STEP_FIRST_FRAME && null != mClientListener && !hasSendFirstFrame) {
                        UfoLog.r(TAG, "CgXdanceGameWsClient/onMessage: 游戏第一帧 ACK");
                        mClientListener.onFirstFrameSend();
                        hasSendFirstFrame = true;
                    } else if (mStep == STEP_SECOND_FRAME && null != mClientListener && !hasSendSecondFrame) {
                        UfoLog.r(TAG, "CgXdanceGameWsClient/onMessage: 游戏第二帧 ACK");
                        mClientListener.onSecondFrameSend();
                        hasSendSecondFrame = true;
                    }
                } else if (s.contains("CGSDK_NOTIFY_GAME_EVENT")) {
                    if (s.contains("CGSDK_AI_DETECT_GRAPH_TYPE")) {// 请求 ai 地址的回执包
                        CgXdanceGameGraphType c = mGson.fromJson(s, CgXdanceGameGraphType.class);
                        Boolean isEnable = null;
                        int type = 0;
                        try {
                            // Any missing level in this nested path throws NullPointerException,
                            // which leaves isEnable null so the event is neither acked nor acted
                            // on.
                            CgXdanceGameGraphType.BodyDataBodyAndroidEventDataEventData body = c.body.getData().getBody().getAndroidEvent().data.getEvent().data;
                            isEnable = body.isEnable();
                            type = body.type;
                        } catch (NullPointerException e) {
                        }
                        // A readable flag is always acked before it is acted on.
                        if (isEnable != null) {
                            sendAiDetectGraphyAck();
                            if (isEnable) {
                                UfoLog.r(TAG, "CgXdanceGameWsClient/onMessage: 准备连接 AI" + mStep);
                                // 获取 ai 地址，开始连接 ai
                                if (mStep == STEP_FIRST_FRAME && null != mClientListener) {
                                    mClientListener.onAiServerConnectRequest(type);
                                }
                            } else {// 游戏发出停止指令
                                UfoLog.r(TAG, "CgXdanceGameWsClient/onMessage: 准备断开 AI 连接" + mStep);

                                if (mStep == STEP_SECOND_FRAME || mStep == STEP_FIRST_FRAME) {// 二帧或者第一帧之后 停止推流，立即断开 ai
                                    if (null != mClientListener) {
                                        mClientListener.onAiServerDisconnectRequest();
                                    }
                                    // Falling back to step 1 lets a later enable event start a new
                                    // connection without another sendFirstFrame.
                                    mStep = STEP_FIRST_FRAME;
                                }
                            }
                        }
                    } else if (s.contains("CGSDK_AI_DETECT_GAME_HEART_BEAT")) {
                        CgXdanceGameHeartBeat notify = mGson.fromJson(s, CgXdanceGameHeartBeat.class);
                        // Stays 0 when the path is incomplete, which cancels the old time-out
                        // without arming a new one.
                        int Expired_second = 0;
                        try {
                            Expired_second = notify.body.getData().getBody().getAndroidEvent().data.getEvent().data.getExpired_second();
                            UfoLog.d(TAG, "CgXdanceGameWsClient/onMessage: 已收心跳 " + Expired_second);
                        } catch (NullPointerException e) {
                        }
                        if (mHeartBeatCloseRunnable != null) {
                            // Cancelling first keeps only the latest heartbeat's deadline live.
                            CgHandlerUtils.removeCallbacks(mHeartBeatCloseRunnable);
                        }
                        if (Expired_second > 0) {
                            mHeartBeatCloseRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (null != mClientListener) {
                                        mClientListener.onHearBeatTimeOut();
                                    }
                                }
                            };
                            // Example: Expired_second 15 gives a 15000 ms delay; widening to long
                            // before multiplying keeps large values from overflowing int.
                            CgHandlerUtils.postDelay(mHeartBeatCloseRunnable, ((long) Expired_second * 1000));
                        }
                        // Every heartbeat is acked, even one whose expiry could not be read.
                        CgXdanceNotifyClientEvent eventAck = new CgXdanceNotifyClientEvent();
                        // 回复 ack
                        eventAck.data = new CgXdanceNotifyClientHeartBeatAck(getSessionId());
                        CgXdanceGameAndroidEvent event = new CgXdanceGameAndroidEvent();
                        event.androidEvent = mGson.toJson(eventAck);
                        try {
                            sendMsgOnFirstFrame(event);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (s.contains("CGSDK_AI_DETECT_LOCAL_SPEED_TEST")) {
                        UfoLog.r(TAG, "CgXdanceGameWsClient/onMessage: 收到测速指令");
                        // 收到 测速指令
                        if (null != mClientListener) {
                            mClientListener.onSpeedTest();
                        }
                    } else if (s.contains("CGSDK_AI_DETECT_BEGIN_PING")) {
                        UfoLog.r(TAG, "CgXdanceGameWsClient/onMessage: 收到开始 ping 的指令");
                        // 收到 开始 ping 指令
                        if (null != mClientListener) {
                            mClientListener.onBeginPing();
                        }
                    } else if (s.contains("CGSDK_AI_DETECT_STOP_PING")) {
                        UfoLog.r(TAG, "CgXdanceGameWsClient/onMessage: 收到停止 ping 的指令");

                        // 收到 停止 ping 指令
                        if (null != mClientListener) {
                            mClientListener.onStopPing();
                        }
                    }
                }
                break;
        }
    }

    // 发送 AI 地址给游戏（第二帧）
    public void sendAiAddressToGame(CgXdanceAiServerAddress aiServerAddress) {
        // Step 2 makes the next ACK count for the second frame; hasSendSecondFrame is cleared
        // below for the same reason.
        mStep = STEP_SECOND_FRAME;// 第二帧
        CgXdanceGameDetectTypeNotify event = new CgXdanceGameDetectTypeNotify();
        CgXdanceGameDetectTypeNotify.Data data = new CgXdanceGameDetectTypeNotify.Data();
        // type 1 marks the second-frame notice, against -1 for the first frame and -100 for close.
        data.type = 1;
        event.data = data;
        data.device_id = mDeviceId;
        hasSendSecondFrame = false;
        if (isSendToGameOrigin) {
            data.user_id = mDeviceId;
        } else {
            data.user_id = getSessionId();
        }
        // Frame size comes from the SDK-wide config, not from the address.
        data.height = GmcgXdanceSdk.Config.height;
        data.width = GmcgXdanceSdk.Config.width;
        data.external_ip = aiServerAddress.externalIp;
        data.external_port = aiServerAddress.externalPort;
        data.internal_ip = aiServerAddress.internalIp;
        // cloudPort is parsed as an int; a non-numeric value throws NumberFormatException out of
        // this method before anything is sent.
        data.internal_port = Integer.parseInt(aiServerAddress.cloudPort);


        // In bare mode the notice goes out unwrapped, since sendMsgOnFirstFrame then sends just
        // its body; otherwise it is first serialized into an Android event string.
        if (isSendToGameOrigin) {
            try {
                sendMsgOnFirstFrame(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CgXdanceGameAndroidEvent eventAndroid = new CgXdanceGameAndroidEvent();
            eventAndroid.androidEvent = mGson.toJson(event);
            try {
                sendMsgOnFirstFrame(eventAndroid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 发送第一次请求
    public void sendFirstFrame() {
        sendFirstFrameToGame();
    }

    // 通知游戏进入第一帧
    private void sendFirstFrameToGame() {
        // Resets step and flag so the next ACK fires onFirstFrameSend exactly once.
        mStep = STEP_FIRST_FRAME;// 第一帧
        hasSendFirstFrame = false;
        CgXdanceGameDetectTypeNotify event = new CgXdanceGameDetectTypeNotify();
        CgXdanceGameDetectTypeNotify.Data data = new CgXdanceGameDetectTypeNotify.Data();
        data.type = -1;
        event.data = data;
        data.device_id = mDeviceId;
        if (isSendToGameOrigin) {
            data.user_id = mDeviceId;
        } else {
            data.user_id = getSessionId();
        }
        // Unlike sendAiAddressToGame, this notice is wrapped in an Android event in both modes.
        CgXdanceGameAndroidEvent eventAndroid = new CgXdanceGameAndroidEvent();
        eventAndroid.androidEvent = mGson.toJson(event);
        try {
            sendMsgOnFirstFrame(eventAndroid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent from onMessage after each graph-type event whose enable flag could be read.
     */
    public void sendAiDetectGraphyAck() {
        CgXdanceNotifyClientEvent event = new CgXdanceNotifyClientEvent();
        event.data = new CgXdanceNotifyClientAiDetectGraphyAck(getSessionId());
        CgXdanceGameAndroidEvent eventAndroid = new CgXdanceGameAndroidEvent();
        eventAndroid.androidEvent = mGson.toJson(event);
        try {
            sendMsgOnFirstFrame(eventAndroid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 通知游戏关闭
    public void sendCloseToGame() {
        // Returns to step 1 without clearing hasSendFirstFrame, so if the first frame was already
        // acked, an ACK after this notice does not fire onFirstFrameSend again.
        mStep = STEP_FIRST_FRAME;//第一帧
        CgXdanceGameDetectTypeNotify event = new CgXdanceGameDetectTypeNotify();
        CgXdanceGameDetectTypeNotify.Data data = new CgXdanceGameDetectTypeNotify.Data();
        data.type = -100;
        event.data = data;
        data.device_id = mDeviceId;

        // user_id is the session id here even in bare mode.
        data.user_id = getSessionId();
        CgXdanceGameAndroidEvent eventAndroid = new CgXdanceGameAndroidEvent();
        eventAndroid.androidEvent = mGson.toJson(event);
        try {
            sendMsgOnFirstFrame(eventAndroid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 发送本地检测结果
    public void  sendMsg( CgXdanceGameLocalDetectNotify body){
        // A fresh 32-character hex id per message: a random UUID string with its hyphens removed.
        String id = UUID.randomUUID().toString().replaceAll("-", "");

        long l = System.currentTimeMillis();
        // Throttles onPoseDetected to gaps over 500 ms; for sends at 1000, 1300 and 1600 ms it
        // fires at 1000 and 1600. Every message is still sent; only the callback is skipped.
        if (l - flagTime.get() > 500) {
            flagTime.set(l);
            if (mClientListener != null) {
                mClientListener.onPoseDetected(body.isBodyDetected());
            }
        }
        // Detection results skip sendMsgOnFirstFrame: a flat envelope with cmd from
        // CgXdanceTriger, retryCount fixed at 0, no sequence number, and the same form in bare
        // mode.
        CgXdanceGameData wsdata = new CgXdanceGameData();
        wsdata.body = body;
        wsdata.from = "";
        wsdata.to = "";
        wsdata.id = id;
        wsdata.ts = String.valueOf(System.nanoTime());
        wsdata.sessionId = mSessionId;
        wsdata.retryCount = 0L;
        wsdata.cmd = CgXdanceTriger.getCmd();
        String json = new Gson().toJson(wsdata);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] fileData = json.getBytes();
            // Byte order does not matter for a plain byte put; the position goes back to 0 after
            // the put so send reads the whole array.
            final ByteBuffer byteBuffer = ByteBuffer.allocate(fileData.length).order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) byteBuffer).position(0);
            byteBuffer.put(fileData);
            ((Buffer) byteBuffer).position(0);
            // If the socket is not open yet, one retry runs 100 ms later; if it is still closed
            // then, the message is dropped.
            if (isOpen()) {
                send(byteBuffer);
            } else {
                CgHandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (isOpen()) {
                            send(byteBuffer);
                        }
                    }
                }, 100);
            }
    }

    // 发送给 gm control client 的消息
    public void sendMsgOnFirstFrame(Object body) throws JSONException {
        // Inner layer: the body as JSON plus the device id and the current sequence number; seq
        // advances even in bare mode, where this layer is not sent.
        String Data = CgXdanceGameEvent.toJsonString(mDeviceId, seq++, mGson.toJson(body));
        JSONObject bodyObj = new JSONObject();
        bodyObj.put("type", "channel-data");//固定
        bodyObj.put("data", Data);

        JSONObject data = new JSONObject();
        data.put("body", bodyObj);
        // The outer envelope always carries cmd 110302, the same cmd onMessage sorts incoming game
        // events under.
        data.put(MSG_FIELD_CMD, 110302);
        // 增加 sessionId
        data.put(MSG_FIELD_FROM, "");
        data.put(MSG_FIELD_TO, "");
        data.put(MSG_FIELD_ID, UUID.randomUUID().toString().replaceAll("-", ""));
        data.put(MSG_FIELD_TS, String.valueOf(System.nanoTime()));
        data.put(MSG_FIELD_SESSIONID, mSessionId);
        // Only sends of 110302 are counted, and the count advances on every call, bare mode
        // included.
        data.put(MSG_FIELD_RETRYCOUNT, getRetryCount(110302));

        UfoLog.d(TAG, "CgXdanceGameWsClient/sendMsgOnFirstFrame: " + data.toString());
        // Bare mode sends the body as plain JSON with neither layer, though the log line above
        // still shows the full envelope.
        String temp = isSendToGameOrigin ? new Gson().toJson(body) : data.toString();
        byte[] fileData = temp.getBytes();
        final ByteBuffer byteBuffer = ByteBuffer.allocate(fileData.length).order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) byteBuffer).position(0);
        byteBuffer.put(fileData);
        ((Buffer) byteBuffer).position(0);
        // Same single 100 ms retry as sendMsg.
        if (isOpen()) {
            send(byteBuffer);
        } else {
            CgHandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    if (isOpen()) {
                        send(byteBuffer);
                    }
                }
            }, 100);
        }
    }

    public String getSessionId() {
        // Null until the first 150101 message.
        return mSessionId;
    }

    // 发送等待状态给游戏
    public void sendWaitStatusToGame(int i, int i1) {
        // i and i1 are passed unchanged into the wait-status payload.
        CgXdanceNotifyClientEvent event = new CgXdanceNotifyClientEvent();
        event.data = new CgXdanceNotifyClientWaitStatus(i, i1);
        CgXdanceGameAndroidEvent eventAndroid = new CgXdanceGameAndroidEvent();
        eventAndroid.androidEvent = mGson.toJson(event);
        try {
            sendMsgOnFirstFrame(eventAndroid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 点击确认事件
    public void sendClickConfirmToGame() {
        CgXdanceNotifyClientEvent event = new CgXdanceNotifyClientEvent();
        event.data = new CgXdanceNotifyClientEventClickConfirm(getSessionId());
        CgXdanceGameAndroidEvent eventAndroid = new CgXdanceGameAndroidEvent();
        eventAndroid.androidEvent = mGson.toJson(event);
        try {
            sendMsgOnFirstFrame(eventAndroid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void sendSpeedTestResult(String url, int port, boolean isSuccess, int delayTime) {
        CgXdanceNotifyClientEvent event = new CgXdanceNotifyClientEvent();
        // Device model and board from CgXdanceTriger travel with the test result.
        event.data = new CgXdanceNotifyClientSpeedTestResult(port, isSuccess, delayTime, url, CgXdanceTriger.MODEL,CgXdanceTriger.BOARD, getSessionId());
        CgXdanceGameAndroidEvent eventAndroid = new CgXdanceGameAndroidEvent();
        eventAndroid.androidEvent = mGson.toJson(event);
        try {
            sendMsgOnFirstFrame(eventAndroid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void sendPingResult(int packageSendCount, int packageArriveCount, int averageDelayTime, String url) {
        CgXdanceNotifyClientEvent event = new CgXdanceNotifyClientEvent();
        try {
            // Percent-encoded before it goes into the payload; UTF-8 is always supported, so the
            // raw URL is kept only if encoding throws.
            url = URLEncoder.encode(url,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        event.data = new CgXdanceNotifyClientPingProgress(packageSendCount, packageArriveCount, averageDelayTime,  url, getSessionId());
        CgXdanceGameAndroidEvent eventAndroid = new CgXdanceGameAndroidEvent();
        eventAndroid.androidEvent = mGson.toJson(event);
        try {
            sendMsgOnFirstFrame(eventAndroid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onSetSSLParameters(SSLParameters sslParameters) {
        // Only delegates, leaving the base class's SSL parameter setup unchanged.
        super.onSetSSLParameters(sslParameters);
    }

    public void destory() {
        // Clearing the listener silences later messages and timers; the pending heartbeat time-out
        // is cancelled, but the socket is not closed here.
        mClientListener = null;
        if (mHeartBeatCloseRunnable != null) {
           CgHandlerUtils.removeCallbacks(mHeartBeatCloseRunnable);
        }
    }
}
