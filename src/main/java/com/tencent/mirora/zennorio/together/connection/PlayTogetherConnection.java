/*
 * Keeps one WebSocket session with a play-together room server and turns room actions (bind,
 * enter, exit, seat and sync requests) into JSON messages placed on a shared outbound queue. A
 * send worker thread drains that queue and records every message whose header asks for an ack, and
 * a heartbeat thread adds a heartbeat to the same queue every minute. Incoming text frames are
 * parsed as a header first: even types clear the matching pending entry, odd types get an ack
 * queued back, and the type then picks the listener callback. Messages left unanswered are resent
 * with a growing retry count until a limit, after which the listener gets a timeout result. Call
 * connect first, because it sets up the message builder and starts the sender, and wait for
 * onConnected before queueing actions, since the socket used for sending is stored only when it
 * opens.
 */
package com.tencent.mirora.zennorio.together.connection;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamerevacommon.framework.utils.ThreadUtils;
import com.tencent.mirora.zennorio.together.message.BindMessage;
import com.tencent.mirora.zennorio.together.message.Constants;
import com.tencent.mirora.zennorio.together.message.Header;
import com.tencent.mirora.zennorio.together.message.HeartBeat;
import com.tencent.mirora.zennorio.together.message.MessageAck;
import com.tencent.mirora.zennorio.together.message.MessageBuilder;
import com.tencent.mirora.zennorio.together.message.RoomActionMessage;
import com.tencent.mirora.zennorio.together.message.RoomActionResult;
import com.tencent.mirora.zennorio.together.message.RoomInfoMessage;
import com.tencent.mirora.zennorio.together.message.RoomNotify;
import com.tencent.mirora.zennorio.together.message.RoomUserListSync;
import com.tencent.mirora.zennorio.together.message.RoomUserStatus;
import com.tencent.mirora.zennorio.together.message.SpeedTestInfo;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * The instance is its own OkHttp listener, so the socket callbacks below run on OkHttp's threads
 * while the heartbeat and send threads touch the same queues and map.
 */
public class PlayTogetherConnection extends WebSocketListener {

    private static final String TAG = "PlayTogetherConnection";

    /**
     * Heartbeat period in milliseconds: one heartbeat is queued, then the thread sleeps 60000 ms
     * (60 s).
     */
    private static final int HeartDuration = 60 * 1000;
    /**
     * Age in milliseconds after which an unanswered message is due for resend, measured from the
     * timestamp in its header; a message stamped at 10000 is due once the clock passes 13000.
     */
    private static final int ResendDuration = 3 * 1000;

    private String mAnchorId; //zhuboid
    private String mUid; //userId
    private String mDeviceId; //deviceId
    private String mUserName;
    private String mHeadUrl;
    private String mServerAddress;
    private WebSocket mWebSocket;
    private OnEventListener mOnEventListener;
    private ControllableThread mHeartBeatThread;
    private ControllableThread mSendThread;

    /**
     * Outbound JSON texts in FIFO order; any thread may offer, and only the send worker polls and
     * writes them to the socket.
     */
    public BlockingQueue<String> mNeedSendMessageList;
    /**
     * Tids awaiting a reply, in the order they were sent or resent; the resend scan only ever
     * looks at the head.
     */
    public BlockingQueue<Long> mResendIdList;
    /**
     * Tid to the last JSON text sent for it; a reply removes the entry, which both marks the tid
     * as answered for the resend scan and hands the original request back to the type-14 handler.
     */
    public Map<Long, String> mSendIdMessageMap;

    /**
     * Only stores the identifiers and creates the empty containers; nothing touches the network
     * until connect.
     */
    public PlayTogetherConnection(String serverAddress, String anchorId, String uid, String deviceId) {
        mServerAddress = serverAddress;
        mAnchorId = anchorId;
        mUid = uid;
        mDeviceId = deviceId;
        mNeedSendMessageList = new LinkedBlockingQueue<>();
        mResendIdList = new LinkedBlockingQueue<>();
        mSendIdMessageMap = new ConcurrentHashMap<>();
    }

    public void setOnEventListener(@Nullable OnEventListener listener) {
        this.mOnEventListener = listener;
    }

    /**
     * 连接聊天室
     *
     * @param userName   用户名
     * @param userAvatar 用户头像
     */
    public void connect(String userName, String userAvatar) {
        GULog.i(TAG, "start connect userName: " + userName + ", userAvatar: " + userAvatar);
        this.mUserName = userName;
        this.mHeadUrl = userAvatar;
        // The builder is set up with this user's id, name and device before any message is built,
        // so every action method depends on connect having run first.
        MessageBuilder.init(this.mUid, userName, mDeviceId);

        // A second connect stops the earlier send worker only by clearing its flag; that thread
        // finishes its current round before it ends.
        if (null != mSendThread) {
            mSendThread.terminate();
        }
        // The worker starts before the socket exists and reads mWebSocket, which is assigned only
        // in onConnectionOpen.
        mSendThread = new SendWorkerThread();
        mSendThread.start();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // Each connect builds a new client and request, so the socket is dialled again from
        // scratch.
        Request request = new Request.Builder().url(mServerAddress).build();
        // The returned socket is not kept here; the same object arrives in onOpen and is stored
        // there.
        okHttpClient.newWebSocket(request, this);
        // A shutdown executor still runs tasks already submitted, so the pending connect goes on
        // while the executor accepts no new work.
        okHttpClient.dispatcher().executorService().shutdown();
    }

    /**
     * 绑定直播间
     */
    public void bindRoom() {
        // Uses the avatar saved by connect and the current auth token; like every action here it
        // is only queued, and the send worker writes it.
        BindMessage message = MessageBuilder.makeBind(mHeadUrl, GamerProvider.provideAuth().getAuthToken());
        String jsonText = JsonUtil.toJson(message);
        GULog.i(TAG, StringUtil.format("发送Bind消息：%s", jsonText));
        mNeedSendMessageList.offer(jsonText);
    }

    /**
     * 进入直播间
     */
    public void enterRoom() {
        // Action type 0 is enter; actions without a seat pass seat number 0 and no speed-test
        // list.
        RoomActionMessage enterLiveRoomMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        0, // enter
                        mUid,
                        mUserName,
                        0,
                        null);
        GULog.i(TAG, StringUtil.format("发送enter room消息：%s", this.mAnchorId));
        mNeedSendMessageList.offer(JsonUtil.toJson(enterLiveRoomMessage));
    }

    //退出直播间
    public void exitRoom() {
        RoomActionMessage exitLiveRoomMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        1, // exit
                        mUid,
                        mUserName,
                        0,
                        null);
        mNeedSendMessageList.offer(JsonUtil.toJson(exitLiveRoomMessage));
    }

    public boolean enterBackground() {
        // The close code and reason go straight to the socket; returns false when no socket was
        // ever opened.
        return stop(1001, "app enter background");
    }

    public boolean exit() {
        return stop(1002, "user exit play together page");
    }

    public void roomInfoSyncing() {
        GULog.i(TAG, "roomInfoSyncing");
        RoomActionMessage roomActionMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        41, // room info syncing
                        mUid,
                        mUserName,
                        0,
                        null);
        mNeedSendMessageList.offer(JsonUtil.toJson(roomActionMessage));
    }

    public void roomUserInfoSyncing() {
        GULog.i(TAG, "roomUserInfoSyncing");
        RoomActionMessage roomActionMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        44, // room user info syncing
                        mUid,
                        mUserName,
                        0,
                        null);
        mNeedSendMessageList.offer(JsonUtil.toJson(roomActionMessage));
    }

    public void userStateSyncing() {
        GULog.i(TAG, "userStateSyncing");
        // Unlike the other actions, this one carries an empty uid and an empty user name.
        RoomActionMessage roomActionMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        43, // user state syncing
                        "",
                        "",
                        0,
                        null);
        mNeedSendMessageList.offer(JsonUtil.toJson(roomActionMessage));
    }

    /**
     * The seat number and speed-test list go into the action unchanged; a reply with action type
     * 13 reaches onTaskSeatResult.
     */
    public void takeSeat(int normalSeatNum, List<SpeedTestInfo> speedTestInfoList) {
        GULog.i(TAG, "takeSeat seatId: " + normalSeatNum);
        RoomActionMessage takeSeatActionMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        13, // take seat
                        mUid,
                        mUserName,
                        normalSeatNum,
                        speedTestInfoList);
        mNeedSendMessageList.offer(JsonUtil.toJson(takeSeatActionMessage));
    }

    /**
     * Action type 18 gets no direct reply handling in onReceiveMessage; grab outcomes come through
     * room notifications, or through the timeout path when retries run out.
     */
    public void grabSeat(int normalSeatNum, List<SpeedTestInfo> speedTestInfoList) {
        GULog.i(TAG, "grabSeat seatId: " + normalSeatNum);
        RoomActionMessage grabSeatActionMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        18, // grab seat
                        mUid,
                        mUserName,
                        normalSeatNum,
                        speedTestInfoList);
        mNeedSendMessageList.offer(JsonUtil.toJson(grabSeatActionMessage));
    }

    public void joinSeatPool() {
        GULog.i(TAG, "joinSeatPool");
        RoomActionMessage joinSeatPoolActionMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        11, // join seat pool
                        mUid,
                        mUserName,
                        0,
                        null);
        mNeedSendMessageList.offer(JsonUtil.toJson(joinSeatPoolActionMessage));
    }

    public void joinFansTeam() {
        GULog.i(TAG, "joinFansTeam");
        RoomActionMessage joinFansTeamActionMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        19, // join fans team
                        mUid,
                        mUserName,
                        0,
                        null);
        mNeedSendMessageList.offer(JsonUtil.toJson(joinFansTeamActionMessage));
    }

    public void quitSeatPool() {
        GULog.i(TAG, "quitSeatPool");
        RoomActionMessage quitSeatPoolActionMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        12, // quit seat pool
                        mUid,
                        mUserName,
                        0,
                        null);
        mNeedSendMessageList.offer(JsonUtil.toJson(quitSeatPoolActionMessage));
    }

    private boolean stop(int code, String reason) {
        if (null != mWebSocket) {
            // Returns what OkHttp's close returns: true when a graceful close begins, false when
            // one is already under way or done.
            return mWebSocket.close(code, reason);
        }
        return false;
    }

    @SuppressWarnings("unused")
    private void enterLiveRoom() {
        RoomActionMessage enterLiveRoomMessage =
                MessageBuilder.makeRoomAction(mAnchorId,
                        0, // enter
                        mUid,
                        mUserName,
                        0,
                        null);
        mNeedSendMessageList.offer(JsonUtil.toJson(enterLiveRoomMessage));
    }

    private void onConnectionOpen(WebSocket webSocket, Response response) {
        // The socket is stored before the heartbeat starts so that the worker can send the first
        // heartbeat; any earlier heartbeat thread is asked to stop.
        this.mWebSocket = webSocket;
        if (null != this.mHeartBeatThread) {
            this.mHeartBeatThread.terminate();
        }
        this.mHeartBeatThread = new HeartBeatThread();
        this.mHeartBeatThread.start();
        if (null != this.mOnEventListener) {
            this.mOnEventListener.onConnected();
        }
    }

    /**
     * Stops both threads but leaves queued texts and pending tids in place, unlike the failure
     * path.
     */
    private void onConnectionClose(WebSocket webSocket) {
        if (null != mSendThread) {
            mSendThread.terminate();
        } else {
            GULog.w(TAG, "send thread is null!!");
        }
        if (null != mHeartBeatThread) {
            mHeartBeatThread.terminate();
        } else {
            GULog.w(TAG, "heartbeat thread is null!!");
        }
        if (null != this.mOnEventListener) {
            this.mOnEventListener.onDisconnected();
        }
    }

    private void onConnectionFailure(WebSocket webSocket, Throwable throwable) {
        if (null != mSendThread) {
            mSendThread.terminate();
        } else {
            GULog.w(TAG, "send thread is null!!");
        }
        if (null != mHeartBeatThread) {
            mHeartBeatThread.terminate();
        } else {
            GULog.w(TAG, "heartbeat thread is null!!");
        }

        // Clearing the queue, the pending tids and the map means nothing from the broken session
        // is sent or resent later.
        this.mNeedSendMessageList.clear();
        this.mResendIdList.clear();
        this.mSendIdMessageMap.clear();

        if (null != this.mOnEventListener) {
            this.mOnEventListener.onException(new RoomActionResult<>(Constants.Error.ConnectionError, throwable, throwable.getMessage()));
        }
    }

    private void onReceiveMessage(WebSocket webSocket, String text) {
        // Every text frame is parsed as a header first; a frame that does not parse is logged and
        // dropped.
        Header header = JsonUtil.fromJson2(text, Header.class);
        if (null == header) {
            GULog.w(TAG, "接收的消息不是header格式");
            return;
        }

        GULog.d(TAG, "onReceiveMessage type: " + header.getMsgType() + ", text: " + text);

        String jsonText = null;
        MessageAck messageAck = null;
        // Negative message types skip both clearing a pending entry and sending an ack, and go
        // straight to the type dispatch.
        if (header.getMsgType() >= 0) {
            // even types are responses to our messages, odd types are server pushes that need an ack
            if (header.getMsgType() % 2 == 0) {
                messageAck = JsonUtil.fromJson2(text, MessageAck.class);
                if (null != messageAck && null != messageAck.data) {
                    long tid = messageAck.data.tid;
                    GULog.i(TAG, StringUtil.format("收到响应，从重发队列中删除tid: %d", tid));
                    // jsonText keeps the request that this reply answers, and it stays null if the
                    // tid was not pending.
                    jsonText = mSendIdMessageMap.remove(tid);
                }
            } else {
                // The ack reuses the server's tid and goes through the same queue, so it is
                // written on the send worker's next round rather than at once.
                MessageAck ack = MessageBuilder.makeMessageAck(header.getTid());
                String jsonText2 = JsonUtil.toJson(ack);
                mNeedSendMessageList.offer(jsonText2);
            }
        }

        // A bind reply is always reported as success, with code 0 and an empty message.
        if (header.getMsgType() == 4) { // bind
            if (null != this.mOnEventListener) {
                RoomActionResult<Void> result = new RoomActionResult<>(0, null, "");
                this.mOnEventListener.onBindLiveRoom(result);
            }
        } else if (header.getMsgType() == 2) { // heartbeat
            GULog.i(TAG, "心跳包响应：" + text);
        } else if (header.getMsgType() == 21) { //room info sync
            GULog.w(TAG, "房间信息：" + text);
            // The room info result carries code 0 even when parsing fails and the payload is null.
            RoomActionResult<RoomInfoMessage> result = new RoomActionResult<>(0, JsonUtil.fromJson2(text, RoomInfoMessage.class), "");
            if (null != this.mOnEventListener) {
                mOnEventListener.onReceiveRoomInfo(result);
            }
        } else if (header.getMsgType() == 19) { //用户状态
            GULog.w(TAG, "用户状态信息：" + text);
            RoomUserStatus state = JsonUtil.fromJson2(text, RoomUserStatus.class);
            if (null != this.mOnEventListener) {
                mOnEventListener.onReceiveUserState(new RoomActionResult<>(0, state, ""));
            }
        } else if (header.getMsgType() == 17) { // room user sync
            GULog.w(TAG, "房间用户信息：" + text);
            RoomUserListSync roomUserListSync = JsonUtil.fromJson2(text, RoomUserListSync.class);
            if (null != this.mOnEventListener) {
                mOnEventListener.onReceiveRoomUserList(new RoomActionResult<>(0, roomUserListSync, ""));
            }
        } else if (header.getMsgType() == 23) { // room notify
            GULog.w(TAG, "房间通知：" + text);
            RoomNotify notify = JsonUtil.fromJson2(text, RoomNotify.class);
            if (null == this.mOnEventListener || null == notify) {
                return;
            }
            // Notify type 0 means a free seat, 2 a grab that succeeded and 3 a grab that failed
            // with BizError; any other notify type raises no callback.
            if (notify.data.notifyType == 0) {
                mOnEventListener.onEmptySeatFound(new RoomActionResult<>(0, notify, notify.data.message));
            } else if (notify.data.notifyType == 2) {
                mOnEventListener.onGrabSeatResult(new RoomActionResult<>(0, notify, notify.data.message));
            } else if (notify.data.notifyType == 3) {
                mOnEventListener.onGrabSeatResult(new RoomActionResult<>(Constants.Error.BizError, notify, notify.data.message));
            }
        } else if (header.getMsgType() == 14) { // user action response
            GULog.w(TAG, "用户行为响应：" + text);
            // The action type is read from our own request, not from the reply, so a reply whose
            // tid was no longer pending raises no callback.
            if (TextUtils.isEmpty(jsonText)) {
                return;
            }
            RoomActionMessage userActionMessage = JsonUtil.fromJson2(jsonText, RoomActionMessage.class);
            if (null == userActionMessage) {
                return;
            }
            if (userActionMessage.data.actionType == 13) {
                GULog.w(TAG, "占座响应");
                if (null != this.mOnEventListener) {
                    // Maps the server flag to a result code: isSitDown 1 gives 0, and any other
                    // value (for example 0) gives 1, with the server's text as the message.
                    this.mOnEventListener.onTaskSeatResult(new RoomActionResult<Void>(messageAck.data.isSitDown == 1 ? 0 : 1, null, messageAck.data.msgText));
                }
            } else if (userActionMessage.data.actionType == 0) {
                GULog.w(TAG, "进入房间响应");
                if (null != this.mOnEventListener) {
                    // Same mapping on isInRoomSet: 1 means the user entered and yields code 0,
                    // anything else yields 1.
                    this.mOnEventListener.onEnterLiveRoom(new RoomActionResult<Void>(messageAck.data.isInRoomSet == 1 ? 0 : 1, null, messageAck.data.msgText));
                }
            } else if (userActionMessage.data.actionType == 41) {
                GULog.w(TAG, "获取房间信息响应");
                if (null != this.mOnEventListener) {
                    // Room info requests, quitting the pool and joining the fans team always
                    // report code 0 with the server's text.
                    this.mOnEventListener.onRequestRoomInfo(new RoomActionResult<Void>(0, null, messageAck.data.msgText));
                }
            } else if (userActionMessage.data.actionType == 11) {
                GULog.w(TAG, "加入抢座池响应");
                if (null != this.mOnEventListener) {
                    // isInCompeteSet 1 means the user is now in the seat pool and yields code 0,
                    // any other value yields 1.
                    this.mOnEventListener.onJoinSeatPoolResult(new RoomActionResult<Void>(messageAck.data.isInCompeteSet == 1 ? 0 : 1, null, messageAck.data.msgText));
                }
            } else if (userActionMessage.data.actionType == 12) {
                GULog.w(TAG, "离开抢座池响应");
                if (null != this.mOnEventListener) {
                    this.mOnEventListener.onQuitSeatPoolResult(new RoomActionResult<Void>(0, null, messageAck.data.msgText));
                }
            } else if (userActionMessage.data.actionType == 19) {
                if (null != this.mOnEventListener) {
                    this.mOnEventListener.onJoinFansTeamResult(new RoomActionResult<Void>(0, null, messageAck.data.msgText));
                }
            }

        } else if (header.getMsgType() == 24) { // live room notify
            GULog.w(TAG, "直播间通知：" + text);
        } else {
            GULog.i(TAG, "receive message: " + text);
        }
    }

    private void onReceiveMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are only decoded as UTF-8 for the log; no callback is raised for them.
        GULog.w(TAG, "receive message bytes:" + bytes.string(Charset.forName("UTF-8")));
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        GULog.w(TAG, "onOpen:" + response.message());
        onConnectionOpen(webSocket, response);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        onReceiveMessage(webSocket, text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        onReceiveMessage(webSocket, bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        GULog.w(TAG, StringUtil.format("onClosing: %d %s", code, reason));
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        GULog.w(TAG, StringUtil.format("onClosed: %d %s", code, reason));
        onConnectionClose(webSocket);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
        // Hands off to onConnectionFailure, which stops both threads and empties every queue.
        GULog.e(TAG, StringUtil.format("onFailure:  %s", t.getMessage(), t));
        onConnectionFailure(webSocket, t);
    }

    /**
     * Queues a heartbeat and then sleeps a full period, so once terminated it can take up to 60 s
     * to notice the cleared flag and end.
     */
    private class HeartBeatThread extends ControllableThread {

        @Override
        public void run() {
            super.run();

            while (mIsRunning) {
                HeartBeat heartBeat = MessageBuilder.makeHeartBeat(mAnchorId);
                String jsonText = JsonUtil.toJson(heartBeat);
                mNeedSendMessageList.offer(jsonText);
                GULog.i(TAG, StringUtil.format("发送心跳包: %s, %d", jsonText, System.currentTimeMillis()));
                ThreadUtils.sleep(HeartDuration, TAG, "心跳线程sleep " + HeartDuration + "ms");
            }
        }
    }

    /**
     * Each round drains the outbound queue, pauses, then scans pending tids from the head and
     * resends or drops those that are due.
     */
    private class SendWorkerThread extends ControllableThread {
        @Override
        public void run() {
            super.run();

            while (mIsRunning) {
                while (!mNeedSendMessageList.isEmpty()) {
                    String text = mNeedSendMessageList.poll();
                    if (TextUtils.isEmpty(text)) {
                        GULog.w(TAG, "发送消息是空的，跳过本条信息");
                        continue;
                    }
                    // The result of send is only logged; whether the text is tracked depends
                    // solely on the needAck flag in its header.
                    boolean ret = mWebSocket.send(text);
                    GULog.i(TAG, StringUtil.format("send ret: %b, msg: %s, timestamp: %s", ret, text, System.currentTimeMillis()));
                    Header header = JsonUtil.fromJson2(text, Header.class);
                    if (null == header) {
                        GULog.w(TAG, StringUtil.format("待发消息%s无法反序列化成Header", text));
                        continue;
                    }
                    long tid = header.getTid();
                    // Only texts whose header has needAck 1 enter the resend list and the map; the
                    // rest are sent once and forgotten.
                    if (header.getNeedAck() == 1) {
                        mResendIdList.offer(tid);
                        mSendIdMessageMap.put(tid, text);
                    }
                }

                // The 500 ms pause paces the loop and gives replies time to clear entries before
                // the resend scan runs.
                ThreadUtils.sleep(500, TAG, "发送消息线程sleep 2000ms");

                while (!mResendIdList.isEmpty()) {
                    Long headId = mResendIdList.peek();
                    if (null == headId) {
                        continue;
                    }
                    String jsonText = mSendIdMessageMap.get(headId);
                    // A missing entry means the reply already arrived or the message was dropped,
                    // so its tid is polled off and the scan moves on.
                    if (TextUtils.isEmpty(jsonText)) {
                        GULog.i(TAG, StringUtil.format("id: %d的消息已经确认被ack", mResendIdList.poll()));
                        continue;
                    }
                    Header header = JsonUtil.fromJson2(jsonText, Header.class);
                    if (null == header) {
                        GULog.w(TAG, StringUtil.format("重发消息%s无法反序列化成Header", jsonText));
                        continue;
                    }

                    long oldTs = header.getTimestamp();
                    long now = System.currentTimeMillis();
                    // With ResendDuration 3000, a head stamped at 20000 is resent when now is
                    // 23500 (3500 > 3000), while at 22900 (2900) the scan stops until the next
                    // round.
                    if (now - oldTs > ResendDuration) {
                        // 信息需要重发了
                        GULog.w(TAG, "开始重发信息");
                        Long id = mResendIdList.poll();
                        if (null == id) {
                            continue;
                        }
                        if (TextUtils.isEmpty(jsonText)) {
                            continue;
                        }
                        int retry = 0;
                        GULog.w(TAG, "需要重发的信息: " + jsonText);
                        // Only bind (3), heartbeat (1) and user action (13) are rebuilt with a
                        // retry count one higher and a fresh timestamp; for any other type retry
                        // stays 0 and the stored text is resent unchanged.
                        if (3 == header.getMsgType()) { // bind
                            BindMessage bindMessage = JsonUtil.fromJson2(jsonText, BindMessage.class);
                            if (null == bindMessage) {
                                GULog.w(TAG, StringUtil.format("%s无法反序列化成Bind Message", jsonText));
                            } else {
                                bindMessage.setTimestamp(now);
                                retry = bindMessage.getRetry() + 1;
                                bindMessage.setRetry(retry);
                                bindMessage.setTimestamp(now);
                                jsonText = JsonUtil.toJson(bindMessage);
                            }
                        } else if (1 == header.getMsgType()) { // heartbeat
                            HeartBeat heartBeat = JsonUtil.fromJson2(jsonText, HeartBeat.class);
                            if (null == heartBeat) {
                                GULog.w(TAG, StringUtil.format("%s无法反序列化成Heart Beat", jsonText));
                            } else {
                                heartBeat.setTimestamp(now);
                                retry = heartBeat.getRetry() + 1;
                                heartBeat.setRetry(retry);
                                heartBeat.setTimestamp(now);
                                jsonText = JsonUtil.toJson(heartBeat);
                            }
                        } else if (13 == header.getMsgType()) { // user action
                            RoomActionMessage roomActionMessage = JsonUtil.fromJson2(jsonText, RoomActionMessage.class);
                            if (null == roomActionMessage) {
                                GULog.w(TAG, StringUtil.format("%s无法反序列化成chat room user action", jsonText));
                            } else {
                                roomActionMessage.setTimestamp(now);
                                retry = roomActionMessage.getRetry() + 1;
                                roomActionMessage.setRetry(retry);
                                roomActionMessage.setTimestamp(now);
                                jsonText = JsonUtil.toJson(roomActionMessage);
                            }
                        }

                        long tid = header.getTid();
                        // The first send carries the retry count from the message, and each resend
                        // adds 1. From 0, resends carry 1, 2 and 3; once the one with 3 is due
                        // again without a reply, the message is dropped unsent, so it is sent once
                        // plus three resends. The re-queued tid goes to the tail, behind newer
                        // messages.
                        if (retry <= 3) {
                            mWebSocket.send(jsonText);
                            mResendIdList.offer(tid);
                            mSendIdMessageMap.put(tid, jsonText);
                        } else {
                            GULog.e(TAG, "已重试最大次数，发送失败：" + jsonText);
                            mSendIdMessageMap.remove(tid);
                            // The entry is removed before the callback, so a late reply for this
                            // tid finds nothing to clear.
                            onSendMessageTimeout(jsonText);
                        }
                    } else {
                        GULog.i(TAG, "当前时间尚未到重发信息时间");
                        // Stopping at the first entry not yet due assumes that entries behind it
                        // were stamped later, which holds because tids are appended in send and
                        // resend order.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns a dropped message into a Timeout result on the listener callback chosen by the message
     * type or action type; this runs on the send worker thread.
     */
    private void onSendMessageTimeout(String msg) {
        Header header = JsonUtil.fromJson2(msg, Header.class);
        if (null == header) {
            return;
        }
        // Types 21 and 19 report through the room info and user state callbacks with a null
        // payload.
        if (header.getMsgType() == 21) {
            if (null != this.mOnEventListener) {
                this.mOnEventListener.onReceiveRoomInfo(new RoomActionResult(Constants.Error.Timeout, null, "已超出最大重试次数"));
            }
        } else if (header.getMsgType() == 19) {
            if (null != this.mOnEventListener) {
                this.mOnEventListener.onReceiveUserState(new RoomActionResult(Constants.Error.Timeout, null, "已超出最大重试次数"));
            }
        } else if (13 == header.getMsgType()) { // user action
            RoomActionMessage roomActionMessage = JsonUtil.fromJson2(msg, RoomActionMessage.class);
            if (null == roomActionMessage || null == roomActionMessage.data) {
                return;
            }
            // Only action types 0, 13, 11 and 18 get a timeout callback; any other action, and any
            // other message type, is dropped silently.
            if (roomActionMessage.data.actionType == 0) {
                if (null != mOnEventListener) {
                    mOnEventListener.onEnterLiveRoom(new RoomActionResult<>(Constants.Error.Timeout, null, "已超出最大重试次数"));
                }
            } else if (roomActionMessage.data.actionType == 13) {
                if (null != mOnEventListener) {
                    mOnEventListener.onTaskSeatResult(new RoomActionResult<>(Constants.Error.Timeout, null, "已超出最大重试次数"));
                }
            } else if (roomActionMessage.data.actionType == 11) {
                if (null != mOnEventListener) {
                    mOnEventListener.onJoinSeatPoolResult(new RoomActionResult<>(Constants.Error.Timeout, null, "已超出最大重试次数"));
                }
            } else if (roomActionMessage.data.actionType == 18) {
                if (null != mOnEventListener) {
                    mOnEventListener.onGrabSeatResult(new RoomActionResult<>(Constants.Error.Timeout, null, "已超出最大重试次数"));
                }
            }
        }
    }

    /**
     * Cooperative stop: terminate only clears mIsRunning, and the subclass loops check it at the
     * top of each round. The flag is volatile so a change from another thread is seen.
     */
    private static class ControllableThread extends Thread {
        protected volatile boolean mIsRunning;

        @Override
        public synchronized void start() {
            // The flag is set before the thread starts, so the first check in run already sees
            // true.
            mIsRunning = true;
            super.start();
        }

        public void terminate() {
            mIsRunning = false;
        }
    }

    /**
     * Callbacks come from OkHttp's socket threads, except the timeout results, which come from the
     * send worker; implementations must handle both.
     */
    public interface OnEventListener {
        void onConnected();

        void onDisconnected();

        void onEnterLiveRoom(RoomActionResult<Void> result);

        void onBindLiveRoom(RoomActionResult<Void> result);

        void onTaskSeatResult(RoomActionResult<Void> result);

        void onReceiveRoomInfo(RoomActionResult<RoomInfoMessage> result);

        void onReceiveUserState(RoomActionResult<RoomUserStatus> result);

        void onReceiveRoomUserList(RoomActionResult<RoomUserListSync> result);

        void onEmptySeatFound(RoomActionResult<RoomNotify> result);

        void onGrabSeatResult(RoomActionResult<RoomNotify> result);

        void onRequestRoomInfo(RoomActionResult<Void> result);

        void onJoinSeatPoolResult(RoomActionResult<Void> result);

        void onQuitSeatPoolResult(RoomActionResult<Void> result);

        void onJoinFansTeamResult(RoomActionResult<Void> result);

        void onException(RoomActionResult<Throwable> result);
    }
}
