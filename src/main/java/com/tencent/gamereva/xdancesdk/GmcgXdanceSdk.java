/*
 * Links a capture device to a game side and an AI server. A scanned token is resolved over HTTP
 * into a game descriptor, and a WebSocket game client is opened from it. When the game side asks
 * for an AI server, an AI client is built from either a fixed address or a queue result. Progress,
 * errors and status go to every registered GmcgXdanceLinkStatusListener, mostly posted through
 * CgHandlerUtils. The singleton holds the shared state: both clients, the hasAiLinkeRequest flag,
 * the cached server type and the runnable that starts the AI leg. link starts the chain, and
 * release tears both clients down.
 */
package com.tencent.gamereva.xdancesdk;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamereva.xdancesdk.client.CgXdanceAiSClient;
import com.tencent.gamereva.xdancesdk.client.CgXdanceGameWsClient;
import com.tencent.gamereva.xdancesdk.client.IAiClientListener;
import com.tencent.gamereva.xdancesdk.client.IGameClientListener;
import com.tencent.gamereva.xdancesdk.download.AiModelDownLoader;
import com.tencent.gamereva.xdancesdk.http.CgXdanceRequestModule;
import com.tencent.gamereva.xdancesdk.localdecode.CgXdanceLocalEncoder;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameCode;
import com.tencent.gamereva.xdancesdk.netdecode.CgXdanceH264HwEncoder;
import com.tencent.gamereva.xdancesdk.queue.CgQueueManager;
import com.tencent.gamereva.xdancesdk.queue.PingManager;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xdance.XdanceAiserver;

/**
 * 能力的入口
 */

public class GmcgXdanceSdk {
    private static final String TAG = "xdance-log";

    /**
     * Holder for the singleton: the JVM initialises INNER, and so creates INSTANCE, the first time
     * getInstance reads it.
     */
    public static class INNER {
        @SuppressLint("StaticFieldLeak")
        public static GmcgXdanceSdk INSTANCE = new GmcgXdanceSdk();

        private INNER() {}
    }

    public static GmcgXdanceSdk getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * Config's fields are all static, so writes through GAME_CONFIG change the class-wide values;
     * the instance carries no state of its own.
     */
    public static Config GAME_CONFIG = new Config();
    /**
     * CopyOnWriteArrayList lets listeners register or unregister while a notification loop is
     * iterating, because each loop walks a snapshot.
     */
    public List<GmcgXdanceLinkStatusListener> mLinkListeners = new CopyOnWriteArrayList<>();

    private String mToken = "";

    CgXdanceGameWsClient mGameClient = null;
    CgXdanceAiSClient mAiClient = null;
    private IGameClientListener mGameClientListener;
    private IAiClientListener mAiClientListener;
    /**
     * Set by the successful token request and kept until the next one; initClient reads its fields
     * to build the game URL.
     */
    private CgXdanceGameCode mGameCode = null;//采集端的参数
    /**
     * True from the game's first AI connect request until a disconnect request, a new link, a new
     * game client or release; queue callbacks check it to drop stale results.
     */
    boolean hasAiLinkeRequest = false;
    /**
     * Built on each AI connect request and handed to listeners, which decide when to run it; link
     * clears it.
     */
    Runnable aiLinkClickRunnable = null;
    /**
     * Server type of the latest AI connect request after type 2 is folded into 0; queue callbacks
     * compare their own type against it.
     */
    int cacheType = 0;
    private CgXdanceH264HwEncoder.OnEncodedFrameAvailable pbReader = null;

    private GmcgXdanceSdk() {}

    /**
     * Starts the whole chain: it validates and strips the token, resets the AI request state,
     * reports 5%, then starts the model download and the token lookup. Both run without waiting
     * for each other.
     */
    public void link(String mToken) {
        UfoLog.r(TAG, "GmcgXdanceSdk/link: begin");
        if (TextUtils.isEmpty(mToken)) {
            onError(new GmCgXdanceError(-1, "参数异常"));
            return;
        }
        // String.replace removes every occurrence, so "xdance:abc" becomes "abc" and the stored
        // token never carries the prefix.
        if (mToken.startsWith("xdance:")) {
            mToken = mToken.replace("xdance:", "");
        }
        // Checked again because a token of only "xdance:" is non-empty before stripping but empty
        // after it.
        if (TextUtils.isEmpty(mToken)) {
            onError(new GmCgXdanceError(-1, "参数异常"));
            return;
        }
        this.mToken = mToken;
        // Clears state from any earlier link so a late connect request guard or old runnable
        // cannot block or leak into this one.
        this.hasAiLinkeRequest = false;
        this.aiLinkClickRunnable = null;
        notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(5,
                "正在查询机型库地址..."));
        // The download result is only logged; a failure here does not stop the link, and
        // onSpeedTest later reports a missing model instead.
        startLoadModel();
        requestToken(this.mToken);
    }

    private void startLoadModel() {
        AiModelDownLoader.getInstance().startLoad(new ICgXdanceCallBack<String>() {
            @Override
            public void onError(GmCgXdanceError e) {
                UfoLog.r(TAG, "GmcgXdanceSdk/startLoadModel onError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                UfoLog.r(TAG, "GmcgXdanceSdk/startLoadModel onSuccess: " + s);
            }
        });
    }

    /**
     * Resolves the token into a CgXdanceGameCode. Failure stops the chain and is posted to each
     * listener as onQrCodeQueryError; success continues into initClient.
     */
    private void requestToken(String token) {
        notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(10,
                "正在查询服务器地址..."));
        CgXdanceRequestModule.getInstance().requestQrCodeToken(token, new ICgXdanceCallBack<CgXdanceGameCode>() {
            @Override
            public void onError(GmCgXdanceError error) {
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(10,
                        "正在查询服务器地址失败，错误信息" + error.getMessage()));
                for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
                    CgHandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQrCodeQueryError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(CgXdanceGameCode code) {
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(10,
                        "正在查询服务器地址成功。"));
                // Stored and given to UfoLog before initClient so later logs carry the device id.
                mGameCode = code;
                UfoLog.setDeviceId(mGameCode.deviceid);
                UfoLog.r(TAG, "GmcgXdanceSdk/请求token地址成功 " + new Gson().toJson(code));
                initClient(code);
            }
        });
    }

    /**
     * Builds the game WebSocket URL from the descriptor plus the stored token and trigger source.
     * The log masks the token by replacing "&token=" plus its value with "&token=***".
     */
    private void initClient(CgXdanceGameCode code) {
        String identity = code.identity;
        String deviceid = code.deviceid;
        String gameId = code.gameId;
        String controlKey = code.controlKey;
        String webRtcUrl = code.webRtcUrl;
        String faceUrl = code.faceUrl;
        String deviceProxyAddr = code.deviceProxyAddr;
        String wssUrl = "wss://" + webRtcUrl +
                "/p/conn?" +
                "identity=" + identity +
                "&token=" + mToken +
                "&controlKey=" + controlKey +
                "&deviceId=" + deviceid +
                "&src=" + CgXdanceTriger.getSrc() +
                "&client_type=1&biz_type=1";
        UfoLog.r(TAG, "GmcgXdanceSdk/initClient: wss = " + wssUrl.replace("&token=" + mToken, "&token=***")
                + ",triger = " + CgXdanceTriger.isDebugHost);
        notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(20,
                "初始化采集端..."));
        initGameClient(false, wssUrl, deviceid, identity, deviceProxyAddr);
        // connect runs only after initGameClient has registered the listener, so onConnected
        // cannot fire before someone handles it.
        this.mGameClient.connect();
    }

    /**
     * Tears down any previous game client and its AI client, then creates and wires a new game
     * client. Its listener drives the rest of the flow: connect, first frame, AI request, AI
     * disconnect and speed test.
     */
    private void initGameClient(boolean local, String url, String deviceid, String identity, String deviceProxyAddr) {
        if (this.mGameClient != null) {
            // Resetting the flag here makes any queue callback still pending for the old client
            // return early.
            this.hasAiLinkeRequest = false;
            this.mGameClient.destory();
            this.mGameClient.close();
            if (this.mAiClient != null) {
                this.mAiClient.unRegisterClientListener();
                this.mAiClient.close();
                this.mAiClient = null;
            }
        }
        UfoLog.r(TAG, "GmcgXdanceSdk/initGameClient: deviceid = " + deviceid);

        this.mGameClient = new CgXdanceGameWsClient(URI.create(url), deviceid, local);
        this.mGameClient.registerClientListener(new IGameClientListener() {
            @Override
            public void onAiServerConnectRequest(int serverType) {
                UfoLog.r(TAG, "GmcgXdanceSdk/onAiServerConnectRequest: 准备连接 AI " + serverType);
                // A second connect request is ignored until a disconnect request, a new link or
                // release clears the flag, so only one AI leg is set up at a time.
                if (hasAiLinkeRequest) {
                    UfoLog.r(TAG, "GmcgXdanceSdk/onAiServerConnectRequest: hasAiLinkeRequest return");
                    return;
                }
                // Types 0 and 2 select 640x480, with type 2 also turning on local decode; any
                // other value selects 1280x720 without local decode.
                if (serverType == 0 || (serverType == 2)) {
                    // 480P，类型2使用本地解码，之后统一按类型0处理
                    GAME_CONFIG.is720p = false;
                    GAME_CONFIG.width = 640;
                    GAME_CONFIG.height = 480;
                    // For example, with bitrateMulti 1, 480P gives 2000000 + 2000000 = 4000000,
                    // and 720P gives 6000000 + 2000000 = 8000000.
                    GAME_CONFIG.bitrate = 2000000 + 2000000 * CgXdanceTriger.bitrateMulti;
                    GAME_CONFIG.useLocalDecode = serverType == 2;
                    UfoLog.d(TAG, "GmcgXdanceSdk/onAiServerConnectRequest: serverType = " + serverType + ",uselocalDecode " + GAME_CONFIG.useLocalDecode);
                    // From here type 2 is sent as type 0; the local decode choice travels to the
                    // queue only as its 1/0 decode argument.
                    serverType = 0;
                } else {
                    GAME_CONFIG.is720p = true;
                    GAME_CONFIG.width = 1280;
                    GAME_CONFIG.height = 720;
                    GAME_CONFIG.bitrate = 6000000 + 2000000 * CgXdanceTriger.bitrateMulti;
                    GAME_CONFIG.useLocalDecode = false;
                    UfoLog.d(TAG, "GmcgXdanceSdk/onAiServerConnectRequest: serverType = " + serverType + ",uselocalDecode " + GAME_CONFIG.useLocalDecode);
                }
                final int tempServerType = serverType;
                // Recording the type here lets callbacks from an earlier request, made with
                // another type, see the mismatch and stop.
                cacheType = tempServerType;
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(60,
                        "正在初始化采集端类型：" + (GAME_CONFIG.is720p ? "720P" : "480P")));
                // Not run here; listeners receive it through onAiConnect and run it when the user
                // confirms.
                aiLinkClickRunnable = new Runnable() {
                    @Override
                    public void run() {
                        UfoLog.r(TAG, "GmcgXdanceSdk/requestAiServerAddress 点击了连接了:  deviceid = " + deviceid);
                        // 配置了固定AI地址时直接连接，不再排队
                        if (!TextUtils.isEmpty(CgXdanceTriger.AI_IP) && !TextUtils.isEmpty(CgXdanceTriger.AI_EX_PORT) && !TextUtils.isEmpty(CgXdanceTriger.AI_IN_PORT)) {
                            UfoLog.d(TAG, "GmcgXdanceSdk/run: now go to select");
                            CgXdanceAiServerAddress address = new CgXdanceAiServerAddress();
                            address.internalIp = address.externalIp = CgXdanceTriger.AI_IP;
                            address.userPort = CgXdanceTriger.AI_IN_PORT;
                            address.cloudPort = CgXdanceTriger.AI_EX_PORT;
                            address.externalIp = CgXdanceTriger.AI_IP;
                            // Integer.parseInt throws NumberFormatException if AI_IN_PORT is not a
                            // plain integer, which would end this runnable before any AI client is
                            // built.
                            address.externalPort = Integer.parseInt(CgXdanceTriger.AI_IN_PORT);
                            notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(65,
                                    "走固定设置跳转"));
                            initAiClient(address, deviceid, tempServerType);
                            mAiClient.connect();
                            return;
                        }

                        // Queues for an AI server of this type. The decode argument is 1 for local
                        // decode, 0 otherwise, and results arrive through the three callbacks
                        // below.
                        CgQueueManager.getInstance().beginQueue(deviceid, tempServerType, GAME_CONFIG.useLocalDecode ? 1 : 0, new CgQueueManager.IQueueStatus() {
                            @Override
                            public void onQueue(int num, int time) {
                                // Each queue callback checks both conditions: that the request is
                                // still live, and that no newer request of another type has
                                // replaced it.
                                if (!hasAiLinkeRequest) {
                                    UfoLog.r(TAG, "GmcgXdanceSdk/onQueue: 虽然有结果，但是这次连接被断开了，后续不要走了");
                                    return;
                                }

                                if (cacheType != tempServerType) {
                                    UfoLog.r(TAG, "GmcgXdanceSdk/onQueue: 有结果，但是和当前的类型不对，后续不要走了");
                                    return;
                                }
                                UfoLog.r(TAG, "GmcgXdanceSdk/onQueue: num = " + num + ",time = " + time);
                                // The game client may already be gone through release, so waiting
                                // status is only forwarded when one exists.
                                if (mGameClient != null) {
                                    mGameClient.sendWaitStatusToGame(num, time);
                                }
                            }

                            @Override
                            public void onQueueSuccess(CgXdanceAiServerAddress address) {
                                if (!hasAiLinkeRequest) {
                                    UfoLog.r(TAG, "GmcgXdanceSdk/onQueueSuccess: 虽然有结果，但是这次连接被断开了，后续不要走了");
                                    return;
                                }

                                if (cacheType != tempServerType) {
                                    UfoLog.r(TAG, "GmcgXdanceSdk/onQueueSuccess: 有结果，但是和当前的类型不对，后续不要走了");
                                    return;
                                }
                                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(65,
                                        "ai服务器地址获取成功。正在连接..."));

                                UfoLog.r(TAG, "GmcgXdanceSdk/requestAiServerAddress onSuccess: " + new Gson().toJson(address));
                                initAiClient(address, deviceid, tempServerType);
                                mAiClient.connect();
                            }

                            @Override
                            public void onQueueFailure(GmCgXdanceError e) {
                                if (!hasAiLinkeRequest) {
                                    UfoLog.r(TAG, "GmcgXdanceSdk/onQueueFailure: 虽然有结果，但是这次连接被断开了，后续不要走了");
                                    return;
                                }

                                if (cacheType != tempServerType) {
                                    UfoLog.r(TAG, "GmcgXdanceSdk/onQueueFailure: 有结果，但是和当前的类型不对，后续不要走了");
                                    return;
                                }

                                UfoLog.r(TAG, "GmcgXdanceSdk/onQueueFailure: 排队失败" + e.getMessage());
                                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(60,
                                        "初始化采集端失败，ai地址获取失败" + e.getMessage()));
                                // Unlike most notifications here, this failure calls each listener
                                // directly rather than posting through CgHandlerUtils.
                                for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                };
                // Set before the post so a repeated connect request arriving before listeners run
                // is already rejected by the guard above.
                hasAiLinkeRequest = true;
                CgHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
                            listener.onAiConnect(aiLinkClickRunnable);
                        }
                    }
                });
            }

            @Override
            public void onAiServerDisconnectRequest() {
                UfoLog.r(TAG, "GmcgXdanceSdk/onAiServerDisconnectRequest: ");
                hasAiLinkeRequest = false;
                if (mAiClient != null) {
                    UfoLog.d(TAG, "GmcgXdanceSdk/onAiServerDisconnectRequest: mAiClient!= null");
                    mAiClient.close();
                    mAiClient.unRegisterClientListener();
                }
                if (mGameClient != null) {
                    UfoLog.d(TAG, "GmcgXdanceSdk/onAiServerDisconnectRequest: mGameClient != null");
                    mGameClient.sendCloseToGame();
                }
                CgQueueManager.getInstance().stopQueue("AI断开连接");
                CgHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
                            listener.onAiDisconnect();
                        }
                    }
                });
            }

            @Override
            public void onClose1002() {
                CgHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
                            listener.onGameServerClose1002();
                        }
                    }
                });
            }

            @Override
            public void onHearBeatTimeOut() {
                UfoLog.r(TAG, "GmcgXdanceSdk/onHearBeatTimeOut: 心跳超时，退出咯");
                CgHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
                            listener.onExit(1);
                        }
                    }
                });
            }

            @Override
            public void onConnected() {
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(45,
                        "正在发送第一帧给游戏..."));
                mGameClient.sendFirstFrame();
            }

            @Override
            public void onFirstFrameSend() {
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(50,
                        "游戏第一帧发送成功。等待游戏端通知连接AI服务器"));
                for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
                    if (local) {
                        listener.prepareToUseLocalDecoded();
                    } else {
                        listener.prepareToUserCloudDecoded();
                    }
                }
            }

            @Override
            public void onSecondFrameSend() {
                for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
                    listener.onGameLinkAiComplete();
                }
            }

            @Override
            public void onBeginPing() {
                PingManager.getInstance().startPing();
            }

            @Override
            public void onStopPing() {
                PingManager.getInstance().stopPing();
            }

            @Override
            public void onSpeedTest() {
                UfoLog.r(TAG, "GmcgXdanceSdk/onSpeedTest: 开始测速");
                int code = CgXdanceLocalEncoder.getInstance().initAiWithResult();
                if (code == Integer.MIN_VALUE) {
                    UfoLog.r(TAG, "GmcgXdanceSdk/onSpeedTest: 当前没有模型文件");
                    mGameClient.sendSpeedTestResult(CgXdanceTriger.ANDROID_ID, -1, false, -1);
                } else if (code == 0) {
                    int value = CgXdanceLocalEncoder.getInstance().verifySpeed();
                    UfoLog.r(TAG, "GmcgXdanceSdk/onSpeedTest: 测速结果" + value);
                    mGameClient.sendSpeedTestResult(CgXdanceTriger.ANDROID_ID, value, true, 0);
                } else {
                    UfoLog.r(TAG, "GmcgXdanceSdk/onSpeedTest: 初始化失败" + code);
                    mGameClient.sendSpeedTestResult(CgXdanceTriger.ANDROID_ID, -1, true, code);
                }
            }

            @Override
            public void onPoseDetected(boolean head) {

            }
        });
    }

    /**
     * Replaces any current AI client with one built for the given address. Precondition:
     * mGameClient must be non-null, since its session id goes into the new client. On first frame
     * the address is passed on to the game.
     */
    final void initAiClient(CgXdanceAiServerAddress address, String deviceid, int type) {
        if (this.mAiClient != null) {
            this.mAiClient.unRegisterClientListener();
            this.mAiClient.close();
        }
        UfoLog.r(TAG, "GmcgXdanceSdk/ai初始化参数 address: " + new Gson().toJson(address) + ",deviceid = " + deviceid);
        this.mAiClient = new CgXdanceAiSClient(address, deviceid, mGameClient.getSessionId());
        // A reader set by setPbReader before the AI client exists is attached to each new client
        // here.
        if (this.pbReader != null) {
            this.mAiClient.setPbReader(this.pbReader);
        }
        this.mAiClient.registerClientListener(this.mAiClientListener = new IAiClientListener() {
            @Override
            public void onConnected() {
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(70,
                        "ai服务器连接成功。"));
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(75,
                        "正在给ai服务器发送第一帧"));
                mAiClient.sendFirstFrame();
            }

            @Override
            public void onFirstFrameSend() {
                // A successful first frame on the AI server is reported to listeners as low load.
                notifyServerLowLoad();
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(80,
                        "ai服务器第一帧发送成功."));
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(85,
                        "正在通知游戏连接ai"));
                if (mGameClient != null) {
                    // When AI_EX_PORT is set, the port the game receives is overwritten. In the
                    // fixed-address path this replaces the AI_IN_PORT value set earlier.
                    if (!TextUtils.isEmpty(CgXdanceTriger.AI_EX_PORT)) {
                        address.externalPort = Integer.parseInt(CgXdanceTriger.AI_EX_PORT);
                    }
                    mGameClient.sendAiAddressToGame(address);
                } else {
                    notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(85,
                            "游戏怎么还没连接？流程终止了！"));
                }
            }

            @Override
            public void onAiServerOverLoad() {
                UfoLog.r(TAG, "GmcgXdanceSdk/onAiServerOverLoad: ai服务器超载");
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(80,
                        "ai服务器第一帧发送成功."));
                notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(85,
                        "服务器异常超载..正在重试"));
                // Retries go through the queue again with the same type and decode mode; a success
                // is dropped once the request is reset or this AI client has been replaced.
                final CgXdanceAiSClient overloadClient = mAiClient;
                CgQueueManager.getInstance().beginQueue(deviceid, type, GAME_CONFIG.useLocalDecode ? 1 : 0, new CgQueueManager.IQueueStatus() {
                    @Override
                    public void onQueue(int num, int time) {
                        if (mGameClient != null) {
                            mGameClient.sendWaitStatusToGame(num, time);
                        }
                    }

                    @Override
                    public void onQueueSuccess(CgXdanceAiServerAddress addr) {
                        if (!hasAiLinkeRequest || mAiClient != overloadClient) {
                            return;
                        }
                        notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(85,
                                "ai服务器地址获取成功。正在连接..."));
                        initAiClient(addr, deviceid, type);
                        mAiClient.connect();
                    }

                    @Override
                    public void onQueueFailure(GmCgXdanceError e) {
                        UfoLog.r(TAG, "GmcgXdanceSdk/排队失败: " + e.getMessage());
                        notifyResult(new CgXdanceAiServerAddress.CgXdancePercent(85,
                                "重新请求采集端，ai地址获取失败" + e.getMessage()));
                        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
                            listener.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onExposureChange(int exposurePoint) {
                GmcgXdanceSdk.this.notifyExposureChange(exposurePoint);
            }

            @Override
            public void onPoseDetected(XdanceAiserver.PoseStatusNotify poseData) {
                GmcgXdanceSdk.this.notifyBodyDetect(poseData);
            }
        });
    }

    /**
     * Null until the game first requests an AI server, and null again after link; callers must
     * handle null.
     */
    public Runnable getAiConnectRunnable() {
        return aiLinkClickRunnable;
    }

    /**
     * Reports the request flag, not an open AI socket; it stays true while queueing and before the
     * AI client connects.
     */
    public boolean hasAiConnect() {
        return hasAiLinkeRequest;
    }

    /**
     * Tells the game the user confirmed; it is only logged when no game client exists.
     */
    public void sendConfirmClickEvent() {
        if (mGameClient != null) {
            UfoLog.r(TAG, "GmcgXdanceSdk/sendConfirmClickEvent: ");
            mGameClient.sendClickConfirmToGame();
        } else {
            UfoLog.r(TAG, "GmcgXdanceSdk/sendConfirmClickEvent: mGameClient == null");
        }
    }

    public CgXdanceAiSClient provideAiClient() {
        return mAiClient;
    }

    public CgXdanceGameWsClient provideGameClient() {
        return mGameClient;
    }

    /**
     * Replaces the reference only; later initAiClient, disconnect and release calls act on
     * whatever client is stored here.
     */
    public void setAiClient(CgXdanceAiSClient mAiClient) {
        this.mAiClient = mAiClient;
    }

    /**
     * Takes effect for AI clients created after this call; a current client is not updated.
     */
    public void setPbReader(CgXdanceH264HwEncoder.OnEncodedFrameAvailable pbReader) {
        this.pbReader = pbReader;
    }

    /**
     * contains uses equals, so the same listener added twice receives each event once.
     */
    public void registerXdanceLinkStatusListener(GmcgXdanceLinkStatusListener listener) {
        if (!mLinkListeners.contains(listener)) {
            mLinkListeners.add(listener);
        }
    }

    public void unRegisterXdanceLinkStatusListener(GmcgXdanceLinkStatusListener listener) {
        mLinkListeners.remove(listener);
    }

    /**
     * Clears the request flag so pending queue results are dropped, then closes and drops both
     * clients and their listeners, and releases the local encoder. link can be called again
     * afterwards to rebuild the game client.
     */
    public void release() {
        this.hasAiLinkeRequest = false;
        if (this.mGameClient != null) {
            this.mGameClient.close();
            this.mGameClient.destory();
            this.mGameClient = null;
            this.mGameClientListener = null;
        }
        if (this.mAiClient != null) {
            this.mAiClient.close();
            this.mAiClient.unRegisterClientListener();
            this.mAiClient = null;
            this.mAiClientListener = null;
        }
        CgXdanceLocalEncoder.getInstance().release();
    }

    /**
     * Defaults match the 720P branch with a bitrateMulti of 0: 1280x720 at 6000000. Each AI
     * connect request overwrites them.
     */
    public static class Config {
        public static boolean is720p = true;
        public static int width = 1280;
        public static int height = 720;

        public static int bitrate = 6000000;

        /**
         * Defaults to false; only a type 2 connect request sets it.
         */
        public static boolean useLocalDecode;

        // 使用后置摄像头时为0，否则为1
        public static int camerId = !CgXdanceTriger.isUseCameraback ? 1 : 0;
    }

    /**
     * Calls each listener directly on the caller's thread rather than posting through
     * CgHandlerUtils.
     */
    public void onError(GmCgXdanceError e) {
        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
            listener.onError(e);
        }
    }

    /**
     * Posts one onProgressChange per listener and logs the status once per listener, so with no
     * listeners nothing is logged.
     */
    public void notifyResult(CgXdanceAiServerAddress.CgXdancePercent percent) {
        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    listener.onProgressChange(percent);
                }
            };
            UfoLog.r(TAG, "GmcgXdanceSdk/notifyResult: " + percent.getStatus());
            CgHandlerUtils.post(runnable);
        }
    }

    /**
     * Posts the AI server's exposure value to each listener unchanged.
     */
    public void notifyExposureChange(int exposurePoint) {
        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
            CgHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExposureChange(exposurePoint);
                }
            });
        }
    }

    /**
     * Posted once per listener each time the AI server acknowledges the first frame.
     */
    public void notifyServerLowLoad() {
        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
            CgHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    listener.onServerLowLoad();
                }
            });
        }
    }

    /**
     * Posts the AI server's pose notification to each listener as received.
     */
    public void notifyBodyDetect(XdanceAiserver.PoseStatusNotify pose) {
        for (GmcgXdanceLinkStatusListener listener : mLinkListeners) {
            CgHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPoseDetected(pose);
                }
            });
        }
    }
}
