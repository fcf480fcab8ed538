/*
 * Connects a client to a barrage service and hands received items to a listener on the main
 * thread. subscribeBarrage posts a token request over HTTP, and the token callback calls
 * connectBarrage, which opens a WebSocket and sends a framed subscribe packet. Incoming binary
 * frames are told apart by byte 9. A subscribe reply starts a heartbeat loop and a delivery loop
 * on a main-looper Handler, event frames are decoded into items on a bounded queue, and heartbeat
 * acks set mHeartBeatGap. Every 5 seconds the heartbeat loop reads that field and resubscribes if
 * no ack came, while unSubscribeBarrage stops both loops and closes the socket.
 */
package com.tencent.gamematrix.gubase.livelink;

import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.gamematrix.gubase.api.GUBaseLog;
import com.tencent.gamematrix.gubase.livelink.bean.Barrage.WSTokenReq;
import com.tencent.gamematrix.gubase.livelink.bean.Barrage.WSTokenRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage.BarrageItem;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage.WsEventData;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage.WsOPHeartBeat;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage.WsOPHeartbeatAck;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage.WsOPSubscribe;
import com.tencent.gamematrix.gubase.livelink.bean.Response.BarrageItemWrap;
import com.tencent.gamematrix.gubase.livelink.network.ApiService;
import com.tencent.gamematrix.gubase.livelink.network.JWebSocketClient;
import com.tencent.gamematrix.gubase.livelink.network.RetrofitManager;
import com.tencent.gamematrix.gubase.livelink.utils.ByteUtil;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

import org.java_websocket.handshake.ServerHandshake;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 弹幕
 */
public class GUBarrage {

    private static final String TAG = "GUBarrage";

    //测试环境的弹幕url
    private static final String DEVELOP_BASE_URL = "https://dev-api.example/";
    private static final String DEVELOP_WS_URL = "wss://dev-socket.example/sub";

    // 正式环境的弹幕url
    private static final String PRODUCT_BASE_URL = "https://api.example/";
    private static final String PRODUCT_WS_URL = "wss://socket.example/sub";

    // wss协议包头长度
    private static final char WS_HEADER_LENGTH = '\u0012';

    /**
     * Base address for the token request; chosen once in the constructor.
     */
    private String mBarrageServerUrl;
    /**
     * WebSocket address used by every connectBarrage call.
     */
    private String mBarrageWsUrl;
    private String mCookie;
    private Handler mHandler;
    /**
     * Current socket; replaced on each connect and set to null by closeSocketConnect, so each
     * sender checks it for null and isOpen first.
     */
    private JWebSocketClient client;
    //客户端与wss服务的鉴权token
    private String mToken;
    /**
     * Set from the gap of each heartbeat ack and to 1 by the subscribe reply; the heartbeat loop
     * treats any positive value as answered and resets it to 0, so an ack carrying gap 0 counts as
     * no answer.
     */
    private int mHeartBeatGap = 0;
    /**
     * Set true only by the server's subscribe reply, and false by unsubscribe or a missed
     * heartbeat; subscribeBarrage returns early while it is true.
     */
    private boolean isBarrageSubscribed;
    /**
     * Created once on the first subscribe reply and kept across resubscriptions, so later replies
     * never start a second loop; unSubscribeBarrage nulls it.
     */
    private Runnable heartBeatRunnable;
    private Runnable barrageRunnable;
    /**
     * Guards onError so that a run of failed token requests enqueues only one network warning
     * until a later request reaches onNext.
     */
    private boolean isNetWorkOk = true;

    // 获取token的请求参数
    private WSTokenReq req;
    /**
     * Holds at most 100 items between the producing threads and the delivery loop; put blocks the
     * producer while it is full.
     */
    private ArrayBlockingQueue<BarrageItemWrap> barrageQueue;

    // 弹幕监听器
    public interface OnReceivedListener<T> {
        void onReceive(T data);
    }

    /**
     * Listener from the latest subscribeBarrage call; reSubscribeBarrage passes it on again.
     */
    private OnReceivedListener<BarrageItemWrap> mListener;

    /**
     * 构造函数
     *
     * @param env   环境
     * @param appId 渠道代码
     */
    public GUBarrage(int env, String appId) {
        // Only env 1 selects production; any other value, e.g. 0 or 2, selects the development
        // addresses.
        if (env == 1) {
            mBarrageServerUrl = PRODUCT_BASE_URL;
            mBarrageWsUrl = PRODUCT_WS_URL;
        } else {
            mBarrageServerUrl = DEVELOP_BASE_URL;
            mBarrageWsUrl = DEVELOP_WS_URL;
        }
        // The barrage servers' addresses are settings (system properties mirora.barrage.server, e.g.
        // http://127.0.0.1:8080/, and mirora.barrage.ws, e.g. ws://127.0.0.1:8080/sub).
        mBarrageServerUrl = System.getProperty("mirora.barrage.server", mBarrageServerUrl);
        mBarrageWsUrl = System.getProperty("mirora.barrage.ws", mBarrageWsUrl);
        // Sent as a cookie with the token request so the server receives the channel code.
        mCookie = "livelink_channel_code=" + appId;
        GUBaseLog.i(TAG, "cookie: " + mCookie);
    }

    /**
     * 订阅弹幕
     *
     * @param platId    平台
     * @param scene     场景
     * @param pageId    页面ID
     * @param strId     内容ID
     * @param gameId    游戏ID
     * @param mListener 弹幕监听器
     */
    public void subscribeBarrage(String platId, int scene, long pageId, String strId, String gameId,
            OnReceivedListener<BarrageItemWrap> mListener) {
        // Returns early only after the server has confirmed a subscription; a call made while a
        // token request or connection is still pending goes on and starts another request.
        if (isBarrageSubscribed()) {
            GUBaseLog.i(TAG, "已经订阅弹幕，无需再次订阅");
            return;
        }
        // Created lazily on the first subscribe and emptied on later ones, so items from an older
        // session are not delivered after resubscribing.
        if (barrageQueue == null) {
            barrageQueue = new ArrayBlockingQueue<>(100);
        } else {
            barrageQueue.clear();
        }
        // Stored so reSubscribeBarrage can repeat the same call from its page fields.
        req = new WSTokenReq(
                new WSTokenReq.SubInfo
                        (new WSTokenReq.Page(platId, scene, pageId, strId, gameId)), 1);

        // 每次请求前清空旧token
        if (mToken != null) {
            mToken = null;
        }

        this.mListener = mListener;
        // Both the request and its callbacks run on io threads, so onNext calls connectBarrage,
        // including its blocking connect, off the main thread.
        RetrofitManager.getInstance()
                .barrageCookie(mCookie)
                .barrageBaseUrl(mBarrageServerUrl)
                .getBarrageRetrofit()
                .create(ApiService.class)
                .getWSToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<WSTokenRsp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the first failure the flag is false, so repeated errors add no
                        // further warnings until onNext sets it back to true.
                        if (isNetWorkOk) {
                            GUBaseLog.i(TAG, "网络出现问题");
                            try {
                                // This put can block the io thread if the queue already holds
                                // 100 items.
                                ArrayBlockingQueue<BarrageItemWrap> queue = barrageQueue;
                                if (queue != null) {
                                    queue.put(new BarrageItemWrap("网络出现问题,请检查网络", ""));
                                }
                                isNetWorkOk = false;
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNext(WSTokenRsp wsTokenRsp) {
                        if (wsTokenRsp != null && wsTokenRsp.data != null) {
                            GUBaseLog.i(TAG, "WSTokenRsp : " + wsTokenRsp);
                            mToken = wsTokenRsp.data.token;
                            // Skips connecting when a subscribe reply has already arrived for a
                            // live session.
                            if (mToken != null && !isBarrageSubscribed) {
                                connectBarrage(mToken);
                            }
                        }
                        isNetWorkOk = true;
                    }
                });
    }

    /**
     * 开始连接弹幕
     *
     * @param token 客户端的token
     */
    private void connectBarrage(String token) {
        // URI.create throws IllegalArgumentException for a malformed address, and that exception
        // reaches the io thread of the token callback.
        URI uri = URI.create(mBarrageWsUrl);
        // Closing the old client first keeps one socket per instance, so an older connection no
        // longer feeds the shared queue.
        closeSocketConnect();
        client = new JWebSocketClient(uri) {

            @Override
            public void onMessage(ByteBuffer message) {
                // Frames without a backing array and frames shorter than 18 bytes, the header
                // length, are ignored.
                if (message != null && message.hasArray()) {
                    byte[] messageData = ByteUtil.byteBufferToBytes(message);
                    if (messageData != null && messageData.length >= 18) {
                        //服务器返回订阅成功的包
                        if (messageData[9] == 2) {
                            GUBaseLog.i(TAG, "弹幕连接成功！！！");
                            isBarrageSubscribed = true;
                            // The subscribe reply counts as an answer, so the first heartbeat run
                            // after it does not resubscribe.
                            mHeartBeatGap = 1;

                            // The queue is emptied before the connected marker goes in, so the
                            // listener gets the marker ahead of any event item of this session.
                            try {
                                if (barrageQueue != null) {
                                    barrageQueue.clear();
                                    barrageQueue.put(new BarrageItemWrap("barrage connected",
                                            "barrage connected"));
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            GUBaseLog.i(TAG, "连接弹幕成功，继续心跳");
                            // The Handler uses the main looper, so both runnables, and so every
                            // listener call, run on the UI thread.
                            if (mHandler == null) {
                                mHandler = new Handler(Looper.getMainLooper());
                            }

                            if (heartBeatRunnable == null) {
                                // Each run sends a heartbeat and then judges the ack of the
                                // previous one: an ack with gap 30 that arrives between runs makes
                                // the next run reset the field to 0 and go on, while no ack by the
                                // next run leaves 0 and triggers a resubscribe. It reposts itself
                                // after 5 seconds in both cases.
                                heartBeatRunnable = () -> {
                                    sendHeartBeat();
                                    if (mHeartBeatGap > 0) {
                                        // 每次都查看是否收到心跳响应,收到了才可以继续心跳
                                        GUBaseLog.i(TAG, "收到心跳回复,继续心跳");
                                        mHeartBeatGap = 0;
                                    } else {
                                        // 未收到心跳回复，重新订阅弹幕
                                        isBarrageSubscribed = false;
                                        // The flag is cleared first because reSubscribeBarrage
                                        // does nothing while it is true, and subscribeBarrage
                                        // returns early in the same case.
                                        reSubscribeBarrage();
                                        GUBaseLog.i(TAG, "未收到回复心跳,重新订阅弹幕");
                                    }
                                    mHandler.postDelayed(heartBeatRunnable, 5 * 1000);
                                };
                                mHandler.postDelayed(heartBeatRunnable, 5 * 1000);
                            }

                            if (barrageRunnable == null) {
                                // Delivers at most one item per 500 ms, two per second, so a full
                                // queue of 100 takes about 50 seconds to drain.
                                barrageRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (barrageQueue != null && !barrageQueue.isEmpty()) {
                                            // mListener is the listener passed to the latest
                                            // subscribe call.
                                            mListener.onReceive(barrageQueue.poll());
                                        }
                                        if (mHandler != null) {
                                            mHandler.postDelayed(barrageRunnable, 500);
                                        }
                                    }
                                };
                                mHandler.postDelayed(barrageRunnable, 500);
                            }

                        } else if (messageData[9] == 3) {
                            // 服务器返回收到弹幕信息
                            byte[] body = ByteUtil.getBodyFromBytes(messageData, 22,
                                    messageData.length - 22);
                            // decodeWup gives null for an empty or unreadable body, and the whole
                            // frame is then dropped.
                            WsEventData data = decodeWup(WsEventData.class, body);
                            if (data == null || data.barrages == null) {
                                return;
                            }
                            for (BarrageItem barrageItem : data.barrages) {
                                GUBaseLog.i(TAG,
                                        barrageItem.nickName + ": " + barrageItem.barrageInfo);
                                try {
                                    if (barrageQueue != null) {
                                        // While the queue is full this put blocks the socket's
                                        // message thread, so later frames, heartbeat acks among
                                        // them, wait until the delivery loop frees a slot.
                                        barrageQueue.put(new BarrageItemWrap(barrageItem));
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (messageData[9] == 8) {
                            // 服务器返回心跳回复
                            byte[] body = ByteUtil.getBodyFromBytes(messageData, 18,
                                    messageData.length - 18);
                            // The ack body starts right after the 18-byte header.
                            WsOPHeartbeatAck wsOPHeartbeatAck = decodeWup(WsOPHeartbeatAck.class,
                                    body);
                            GUBaseLog.i(TAG, "wsOPHeartbeatAck: " + wsOPHeartbeatAck);
                            if (wsOPHeartbeatAck != null) {
                                // A missing or undecodable ack leaves the field unchanged,
                                // normally 0 after the last heartbeat run, which leads to a
                                // resubscribe.
                                mHeartBeatGap = wsOPHeartbeatAck.gap;
                            }
                        }
                    }
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }
        };
        try {
            // Blocks the calling thread, here an io thread from the token callback, until the
            // handshake ends; the subscribe packet is sent only if the socket is then open.
            client.connectBlocking();
        } catch (InterruptedException e) {
            // After an interrupt the socket may not be open; the isOpen check below then skips the
            // subscribe packet.
            e.printStackTrace();
        }
        // 封装发送给wss服务的订阅包
        //wss通信协议 包头
        byte wsHeaderLength[] = ByteUtil.charToBytes(WS_HEADER_LENGTH);
        // The packet is the total length, the header length, protocol version 1, the subscribe
        // value 1, sequence id 1 and two zero fields, followed by the JCE-encoded token;
        // sendHeartBeat builds the same header with value 7.
        byte wsProtocolVer[] = ByteUtil.charToBytes((char) 1); //0x0001
        byte wsOPSubscribe[] = ByteUtil.charToBytes((char) 1);
        byte wsSequenceId[] = ByteUtil.intToBytes(1);
        byte wsAssets0[] = ByteUtil.charToBytes((char) 0);
        byte wsAssets1[] = ByteUtil.charToBytes((char) 0);
        byte[] bodySubscribe = new WsOPSubscribe(token).toByteArray();
        // The total length counts header plus body: a 40-byte body gives 18 + 40 = 58.
        byte wsTotalLength[] = ByteUtil.intToBytes(WS_HEADER_LENGTH + bodySubscribe.length);
        byte[] subscribeByte = ByteUtil.byteMergerAll(wsTotalLength, wsHeaderLength,
                wsProtocolVer, wsOPSubscribe, wsSequenceId, wsAssets0, wsAssets1, bodySubscribe);
        if (client != null && client.isOpen()) {
            GUBaseLog.i(TAG, "发送长连接请求包：" + Arrays.toString(subscribeByte));
            client.send(subscribeByte);
        }
    }

    /**
     * 取消订阅弹幕，取消心跳，并且关闭连接
     */
    public void unSubscribeBarrage() {
        // Callbacks are removed before the handler is dropped, since both runnables repost
        // themselves and would otherwise keep running on the main looper.
        if (mHandler != null) {
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.removeCallbacks(barrageRunnable);
            mHandler = null;
        }
        if (heartBeatRunnable != null) {
            heartBeatRunnable = null;
        }
        // The queue is dropped only when a delivery loop existed; otherwise it survives and the
        // next subscribe empties it.
        if (barrageRunnable != null) {
            barrageRunnable = null;
            barrageQueue = null;
        }
        closeSocketConnect();
        // Cleared after the socket is closed, so a later subscribeBarrage call goes ahead.
        isBarrageSubscribed = false;
        GUBaseLog.i(TAG, "取消订阅弹幕");
    }

    /**
     * 重新订阅弹幕
     */
    public void reSubscribeBarrage() {
        // Rebuilds the call from the stored request, so it does nothing before the first
        // subscribeBarrage has built one.
        if (!isBarrageSubscribed) {
            if (req != null && req.subInfo != null && req.subInfo.page != null) {
                subscribeBarrage(req.subInfo.page.platId, req.subInfo.page.scene,
                        req.subInfo.page.pageId,
                        req.subInfo.page.strId, req.subInfo.page.gameId, mListener);
            }
        } else {
            GUBaseLog.i(TAG, "已经订阅弹幕");
        }
    }

    /**
     * 是否已经订阅了弹幕
     *
     * @return true 已经订阅，false未订阅
     */
    public boolean isBarrageSubscribed() {
        return isBarrageSubscribed;
    }

    /**
     * 关闭socket连接
     */
    public void closeSocketConnect() {
        try {
            if (client != null && client.isOpen()) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The client is nulled in finally even when close throws, so no later connect or
            // heartbeat reuses the old socket.
            client = null;
        }
    }

    /**
     * 发送心跳包，保持心跳
     */
    private void sendHeartBeat() {
        //心跳包
        byte wsHeaderLenGap[] = ByteUtil.charToBytes(WS_HEADER_LENGTH);
        // Same header layout as the subscribe packet with value 7; the body carries the current
        // mToken, which is null between a new subscribe call and its token response.
        byte wsProtocolVer[] = ByteUtil.charToBytes((char) 1); //0x0001
        byte wsOPHeartBeat[] = ByteUtil.charToBytes((char) 7);
        byte wsPacketSequenceId[] = ByteUtil.intToBytes(1);
        byte wsAssets0[] = ByteUtil.charToBytes((char) 0);
        byte wsAssets1[] = ByteUtil.charToBytes((char) 0);
        byte[] bodyHeartBeat = new WsOPHeartBeat(mToken).toByteArray();
        byte wsTotalLengthGap[] = ByteUtil
                .intToBytes(WS_HEADER_LENGTH + bodyHeartBeat.length);
        byte heartByte[] = ByteUtil
                .byteMergerAll(wsTotalLengthGap, wsHeaderLenGap,
                        wsProtocolVer, wsOPHeartBeat, wsPacketSequenceId, wsAssets0,
                        wsAssets1, bodyHeartBeat);

        // A heartbeat is skipped while the socket is closed or null, so no ack can arrive and the
        // next run resubscribes.
        if (client != null && client.isOpen()) {
            GUBaseLog.i(TAG, "发送心跳包：" + Arrays.toString(heartByte));
            client.send(heartByte);
        }
    }

    /**
     * 解析wup协议
     *
     * @param cls       wup的类型
     * @param wupBuffer wup的包
     * @param <T>       不同类型的wup
     * @return 解析结果，失败时为null
     */
    private <T extends JceStruct> T decodeWup(Class<T> cls, byte[] wupBuffer) {
        if (wupBuffer != null && wupBuffer.length > 0) {
            try {
                // newInstance needs an accessible no-argument constructor; a failure there or in
                // readFrom is logged and gives null.
                T result = cls.newInstance();
                JceInputStream jceInputStream = new JceInputStream(wupBuffer);
                // Strings in the body are read as UTF-8.
                jceInputStream.setServerEncoding("UTF-8");
                result.readFrom(jceInputStream);
                return result;
            } catch (Exception e) {
                GUBaseLog
                        .i("WupTool",
                                "decodeWup error, class[" + cls.getSimpleName() + "], err : "
                                        + e.getMessage());
            }
        }
        return null;
    }
}
