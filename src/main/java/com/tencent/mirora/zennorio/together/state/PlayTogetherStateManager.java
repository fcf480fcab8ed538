/*
 * Drives the join-a-live-room lifecycle for one user as a small event-driven state machine over a
 * PlayTogetherConnection. Public calls (enterLiveRoom, takeSeat, grabSeat, joinSeatPool,
 * quitSeatPool, exitLiveRoom) and the connection's callbacks are all turned into Event objects and
 * passed through trigger, which checks the current state against each event's accepted states
 * before running it. Accepted events move mCurrentState with updateState, send requests over the
 * connection, and often trigger follow-up events synchronously, so one call can walk several
 * states. Seat actions first run a network speed test through GmCgSdk and resume only when
 * onMeasureSpeedAccept or onMeasureSpeedReject is called. Results reach the UI through a single
 * Listener, mostly posted to the main thread.
 */
package com.tencent.mirora.zennorio.together.state;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDetectorListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayNetDetector;
import com.tencent.gamematrix.gmcg.api.model.GmCgNetDetectionInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.zennorio.together.connection.PlayTogetherConnection;
import com.tencent.mirora.zennorio.together.message.RoomActionResult;
import com.tencent.mirora.zennorio.together.message.RoomInfoMessage;
import com.tencent.mirora.zennorio.together.message.RoomNotify;
import com.tencent.mirora.zennorio.together.message.RoomUserListSync;
import com.tencent.mirora.zennorio.together.message.RoomUserStatus;
import com.tencent.mirora.zennorio.together.message.SpeedTestInfo;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.userinfo.UserInfoModel;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 一起玩状态管理器
 */
public class PlayTogetherStateManager implements PlayTogetherConnection.OnEventListener {

    /**
     * Log tag shared by every log line in this class, including those from the Event subclasses.
     */
    public static final String TAG = "PlayTogetherState";

    /**
     * Set once by the first non-empty setConnectionUrl call; enterLiveRoom refuses to start while
     * it is empty.
     */
    private String mConnectionUrl;
    /**
     * Created lazily on the first measureSpeed call and reused for later tests; exitLiveRoom stops
     * it.
     */
    private GmCgPlayNetDetector mGmCgPlayNetDetector;
    /**
     * Drives the fake grab-seat progress ticks; cancelled when a grab result arrives, when a new
     * grab starts, or on exit.
     */
    private Subscription mGrabSeatSubscription;

    /**
     * Every posted listener callback goes through this handler, so those callbacks run on the main
     * thread in the order they were posted.
     */
    private final Handler mMainHandler;

    /**
     * 主播uid
     */
    private String mAnchorId;
    /**
     * 房间ID
     */
    private String mRoomId;
    /**
     * 用户uid
     */
    private String mUserId;
    /**
     * 用户当前使用的手机，如用户是玩家，此值为提供服务的手机
     */
    private String mDeviceId;

    /**
     * Null until setConnectionUrl creates it; every Event that sends a request reads it through
     * getPlayTogetherConnection.
     */
    private PlayTogetherConnection mPlayTogetherConnection;
    /**
     * Last room info from a successful sync; the game getters and measureSpeed read its data
     * field.
     */
    private RoomInfoMessage mRoomInfoMessage;
    /**
     * Stored only when a user-state reply has non-null data, so when this is non-null its data is
     * non-null too; the fail events patch its flags locally before re-syncing.
     */
    private RoomUserStatus mRoomUserStatus;
    /**
     * Last room user list delivered while entering or in the room.
     */
    private RoomUserListSync mRoomUserListSync;

    //初始状态
    private int mPrevState = 0;
    /**
     * Current and previous states hold the int codes below plus the unnamed value 31; updateState
     * is the only place that changes them.
     */
    private int mCurrentState = 0;
    //未进入房间
    private static final int STATE_NOT_IN_ROOM = 0;

    //房间服初始状态
    //连接服务器中
    private static final int STATE_CONNECTING = 10;
    //已连接服务器
    private static final int STATE_CONNECTED = 11;
    //绑定直播间中
    private static final int STATE_BINDING_ROOM = 12;
    //房间绑定成功
    private static final int STATE_BIND_ROOM_SUCCESS = 13;
    //进入直播间中
    private static final int STATE_ENTERING_ROOM = 14;
    //已进入房间
    private static final int STATE_IN_ROOM = 15;
    //断开连接中
    private static final int STATE_DISCONNECTING = 32;
    //已断开连接
    private static final int STATE_DISCONNECTED = 33;
    //房间服数据同步
    //同步用户状态中
    private static final int STATE_USER_STATE_SYNCING = 201;
    //房间服异常
    private static final int STATE_EXCEPTION = 999;



    //直播场景
    //就座中
    private static final int STATE_TASK_SEATING = 40;
    //已就座
    private static final int STATE_TASK_SEATED = 50;
    //加入排麦队列中
    private static final int STATE_JOINING_SEAT_POOL = 60;
    //退出排麦队列中
    private static final int STATE_QUIT_SEAT_POOL = 61;
    //已加入排麦队列
    private static final int STATE_SEAT_POOL_JOINED = 70;
    //抢座中
    private static final int STATE_GRAB_SEATING = 90;

    /**
     * Single listener; a new set call replaces the old one, and null turns all callbacks off.
     */
    private Listener mListener;

    /**
     * The four ids are kept to build the connection in setConnectionUrl; nothing is sent until
     * enterLiveRoom.
     */
    public PlayTogetherStateManager(String anchorId, String roomId, String userId, String deviceId) {
        mAnchorId = anchorId;
        mRoomId = roomId;
        mUserId = userId;
        mDeviceId = deviceId;

        // Bound to the main looper whatever thread builds the manager, so posted callbacks always
        // land on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Throws NullPointerException on a null argument because equalsIgnoreCase is called on it.
     */
    public void setConnectionUrl(String connectionUrl) {
        // The same URL in any letter case is ignored, so repeated calls do not rebuild the
        // connection.
        if (connectionUrl.equalsIgnoreCase(mConnectionUrl)) {
            return;
        }

        // Only the first non-empty URL creates a connection; a later, different URL is ignored
        // because mConnectionUrl is already set, e.g. setting "a" then "b" keeps "a".
        if (TextUtils.isEmpty(mConnectionUrl)) {
            mConnectionUrl = connectionUrl;
            mPlayTogetherConnection = new PlayTogetherConnection(connectionUrl, mAnchorId, mUserId, mDeviceId);
            mPlayTogetherConnection.setOnEventListener(this);
        }
    }

    /**
     * Returns null until setConnectionUrl has been called.
     */
    public String getConnectionUrl() {
        return mConnectionUrl;
    }

    /**
     * Called whenever an event is refused, to log the room and user data that explain the refusal.
     */
    private void printDebugInfo() {
        if (mRoomInfoMessage != null && mRoomInfoMessage.data != null) {
            GULog.i(TAG, "房间信息：" + mRoomInfoMessage.data.toString());
        }
        if (mRoomUserStatus != null && mRoomUserStatus.data != null) {
            GULog.i(TAG, "用户信息：" + mRoomUserStatus.data.toString());
        }
    }

    /**
     * 进入房间
     * 开始生命周期的状态流转
     */
    public void enterLiveRoom() {
        // Throws before any state change if setConnectionUrl was never called; ConnectEvent is
        // then accepted only from NOT_IN_ROOM, DISCONNECTED or EXCEPTION.
        GULog.i(TAG, "enterLiveRoom");
        checkConnection();
        trigger(ConnectEvent);
    }

    private void checkConnection() {
        if (TextUtils.isEmpty(mConnectionUrl)) {
            throw new IllegalArgumentException("no web socket url!!!");
        }
    }

    /**
     * 退出房间
     */
    public void exitLiveRoom() {
        // Tears down local work first so no grab ticks or speed-test callbacks arrive after the
        // disconnect starts.
        GULog.i(TAG, "exitLiveRoom");
        if (null != this.mGrabSeatSubscription && !this.mGrabSeatSubscription.isUnsubscribed()) {
            this.mGrabSeatSubscription.unsubscribe();
        }

        if (this.mGmCgPlayNetDetector != null) {
            this.mGmCgPlayNetDetector.stopDetector();
        }

        // Without a connection there is nothing to close, so the state stays where it is.
        if (getPlayTogetherConnection() != null) {
            trigger(DisconnectEvent);
        }
    }

    /**
     * 同步房间信息和用户状态
     */
    public void syncRoomInfoUserState() {
        // User state is synced first so the state moves to USER_STATE_SYNCING before the room-info
        // request, which has no state check and is sent in any state.
        GULog.i(TAG, "syncRoomInfoUserState");
        //确保状态顺序
        trigger(SyncUserStateEvent);
        trigger(SyncRoomInfoEvent);
    }

    /**
     * Sends the request directly with no state check; the reply is only used while entering or in
     * the room. Needs a connection, as it is not null-checked.
     */
    public void syncRoomUserInfoList() {
        mPlayTogetherConnection.roomUserInfoSyncing();
    }

    /**
     * 就座
     * @param seatId 座位ID
     */
    public void takeSeat(int seatId) {
        // The seat id travels as params[0] into TakeSeatEvent, which starts a speed test before
        // any seat request is sent.
        GULog.i(TAG, "takeSeat: " + seatId);
        trigger(TakeSeatEvent, seatId);
    }

    /**
     * 加入排麦池
     */
    public void joinSeatPool() {
        // Accepted only in IN_ROOM; the join request itself is sent after the speed test is
        // accepted.
        GULog.i(TAG, "joinSeatPool");
        trigger(JoinSeatPoolEvent);
    }

    /**
     * 抢座
     * @param seatId 座位ID
     */
    public void grabSeat(int seatId) {
        // Accepted only while already in the seat pool; like takeSeat it waits for a speed test.
        GULog.i(TAG, "grabSeat: " + seatId);
        trigger(GrabSeatEvent, seatId);
    }

    /**
     * 退出排麦池
     */
    public void quitSeatPool() {
        // Sent straight to the server with no speed test; the state becomes QUIT_SEAT_POOL until
        // the result arrives.
        GULog.i(TAG, "quitSeatPool");
        trigger(QuitSeatPoolEvent);
    }

    public void setOnStateListener(Listener listener) {
        mListener = listener;
    }

    /**
     * action is 0 for take seat, 1 for grab seat and 2 for join pool; it and seatId are carried
     * through to onMeasureSpeedResult so the caller can pass them back to onMeasureSpeedAccept.
     */
    public void measureSpeed(int seatId, int action, boolean isRestartDetector) {
        // Reads the game id from the synced room info, so room info must have been received before
        // any seat action.
        String gameMatrixId = this.mRoomInfoMessage.data.gameMatrixId;
        if (this.mGmCgPlayNetDetector == null) {
            this.mGmCgPlayNetDetector = GmCgSdk.createPlayNetDetector(gameMatrixId);
        }

        // The listener is replaced on every call, so the seatId and action captured here always
        // belong to the latest test.
        this.mGmCgPlayNetDetector.setPlayDetectorListener(new GmCgPlayDetectorListener() {
            boolean mNeedDetect = false;
            float mRttThreshold;

            @Override
            public void onGmCgDetectorStart(boolean needDetect, float rtthreshold, float lossThreshold) {
                // The RTT threshold from start is kept and reported with every later progress and
                // result callback.
                mNeedDetect = needDetect;
                mRttThreshold = rtthreshold;
                onMeasureSpeedProgress(needDetect, 0, rtthreshold);
            }

            @Override
            public void onGmCgDetectorUpdate(int progress) {
                // Progress 100 is not forwarded; completion is reported only through the result
                // callback.
                if (progress < 100) {
                    onMeasureSpeedProgress(true, progress, mRttThreshold);
                }
            }

            @Override
            public void onGmCgNetDetectResult(int level, boolean isInterTelecom, List<GmCgNetDetectionInfo> infoList) {
                // Converts each detector entry into a SpeedTestInfo, keeping list order, so the
                // result can be sent with the seat request.
                final List<SpeedTestInfo> speedTestInfos = new ArrayList<>(infoList.size());
                for (GmCgNetDetectionInfo info : infoList) {
                    speedTestInfos.add(new SpeedTestInfo(info.getDetectionSpeedRate(), info.rtt, info.lostRate, info.ip, info.getRealIpAddress()));
                }
                GULog.i(TAG, StringUtil.format("测试结果：level = %d, areaSupport = %b", level, isInterTelecom));
                onMeasureSpeedResult(seatId, action, level, isInterTelecom, mRttThreshold, speedTestInfos, null);
            }

            @Override
            public void onGmCgDetectorError(GmCgError error) {
                // A failed test reports level 0, no speed list and the error, then re-syncs user
                // state so the state leaves the pending seating state.
                onMeasureSpeedResult(seatId, action, 0, false, mRttThreshold, null, error);
                trigger(SyncUserStateEvent);
            }
        });
        // restartDetector is used when the caller asks for a rerun; otherwise the existing or new
        // detector is started.
        if (isRestartDetector) {
            this.mGmCgPlayNetDetector.restartDetector();
        } else {
            this.mGmCgPlayNetDetector.startDetector();
        }
    }

    /**
     * 测速通过后执行对应操作：0 就座，1 抢座，2 加入排麦池
     */
    public void onMeasureSpeedAccept(int seatId, int action, List<SpeedTestInfo> speedTestInfo) {
        // Action codes match those passed to measureSpeed by TakeSeatEvent (0), GrabSeatEvent (1)
        // and JoinSeatPoolEvent (2); any other value throws.
        if (action == 0) {
            this.getPlayTogetherConnection().takeSeat(seatId, speedTestInfo);
        } else if (action == 1) {
            this.getPlayTogetherConnection().grabSeat(seatId, speedTestInfo);
            // A previous grab ticker is cancelled first so only one progress stream runs at a
            // time.
            if (null != mGrabSeatSubscription) {
                mGrabSeatSubscription.unsubscribe();
            }

            // Emits ticks 0 to 100, one every 100 ms, so progress runs for about 10.1 s; a grab
            // result or exitLiveRoom unsubscribes it earlier, and then onCompleted is not called.
            mGrabSeatSubscription = Observable.
                    interval(100, TimeUnit.MILLISECONDS)
                    .take(101)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                    // Runs only when all 101 ticks finished without a grab result, reporting the
                    // progress as stopped at 100.
                    if (mListener != null) {
                        mListener.onGrabSeatProgress(false, 100);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long tick) {
                    // The tick count is used directly as the percentage, 0 through 100.
                    if (mListener != null) {
                        mListener.onGrabSeatProgress(true, tick.intValue());
                    }
                }
            });
        } else if (action == 2) {
            this.getPlayTogetherConnection().joinSeatPool();
        } else {
            // Throws for any code other than 0, 1 or 2, since no other action starts a speed test.
            throw new IllegalArgumentException(StringUtil.format("%d操作不该触发测试流程", action));
        }
    }

    /**
     * The action is ignored; re-syncing user state moves the state out of the pending seat action.
     */
    public void onMeasureSpeedReject(int action) {
        trigger(SyncUserStateEvent);
    }

    /**
     * Returns null until room info has been synced.
     */
    public RoomInfoMessage.RoomInfo getRoomInfo() {
        return mRoomInfoMessage != null ? mRoomInfoMessage.data : null;
    }

    public RoomUserListSync getRoomUserList() {
        return mRoomUserListSync;
    }

    /**
     * These getters check only the message, so a stored message with null data would throw here.
     */
    public long getGameId() {
        return mRoomInfoMessage != null ? mRoomInfoMessage.data.gameId : 0;
    }

    public String getGameName() {
        return mRoomInfoMessage != null ? mRoomInfoMessage.data.gameName : "";
    }

    public String getGameIcon() {
        return mRoomInfoMessage != null ? mRoomInfoMessage.data.gameIcon : "";
    }

    public String getGameMatrixId() {
        return mRoomInfoMessage != null ? mRoomInfoMessage.data.gameMatrixId : "";
    }

    public RoomUserStatus getRoomUserState() {
        return mRoomUserStatus;
    }

    /**
     * Each flag counts as true only when it equals 1; before any user-state sync all three return
     * false.
     */
    public boolean isInLiveRoom() {
        return getRoomUserState() != null && getRoomUserState().data.isInRoomSet == 1;
    }

    public boolean isSeatPoolJoined() {
        return getRoomUserState() != null && getRoomUserState().data.isInSeatQueue == 1;
    }

    public boolean isSeatTaken() {
        return getRoomUserState() != null && getRoomUserState().data.isSitDown == 1;
    }

    /**
     * Package-private so the connection is reached only by this class and its package.
     */
    PlayTogetherConnection getPlayTogetherConnection() {
        return mPlayTogetherConnection;
    }

    /**
     * Holds the state left by the last updateState; UserStateSyncSuccessEvent uses it to roll back
     * when a reply has no data.
     */
    public int getPrevState() {
        return mPrevState;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Forwards on the detector's callback thread, not through the main handler.
     */
    void onMeasureSpeedProgress(boolean needDetect, int progress, float rtthreshold) {
        if (this.mListener != null) {
            this.mListener.onMeasureSpeedProgress(needDetect, progress, rtthreshold);
        }

    }

    /**
     * Also forwarded on the calling thread; speedTestInfo is null and error is set when the test
     * failed.
     */
    void onMeasureSpeedResult(int seatid, int action, int level, boolean supportAccelerator, float rtt,
                              List<SpeedTestInfo> speedTestInfo, GmCgError error) {
        if (this.mListener != null) {
            this.mListener.onMeasureSpeedResult(seatid, action, level, supportAccelerator, rtt, speedTestInfo, error);
        }
    }

    /**
     * 状态更新
     */
    private void updateState(int newState, Object value) {
        // The leave and enter callbacks are posted in that order, so the listener always sees
        // onLeaveState for the old state before onEnterState for the new one.
        GULog.i(TAG, "updateState mCurrentState: " + mCurrentState + ", nextState: " + newState);
        // The state to leave is read before the fields change, so the posted callback carries the
        // old value.
        onLeaveState(mCurrentState);
        // mPrevState is overwritten on every transition, so it only remembers one step back.
        mPrevState = mCurrentState;
        mCurrentState = newState;
        // value is passed through to the listener; only TASK_SEATED (seat info) and EXCEPTION (the
        // Throwable) pass non-null values.
        onEnterState(newState, value);
    }

    private void onLeaveState(int state) {
        // The state is captured by the lambda, so a later transition before the post runs does not
        // change what this callback reports.
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onLeaveState(state);
            }
        });
    }

    /**
     * Posted rather than called directly so listener code runs on the main thread after the
     * current trigger chain has finished.
     */
    private void onEnterState(int state, Object value) {
        GULog.i(TAG, StringUtil.format("onEnterState: %d", state));
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onEnterState(state, value);
            }
        });
    }

    /**
     * The listener gets state changes plus results the state machine does not model as states;
     * only onLeaveState and onActionNotProcess have default bodies.
     */
    public interface Listener {
        void onEnterState(int state, Object value);

        /**
         * Default no-op, so listeners only need it when they react to leaving a state.
         */
        default void onLeaveState(int statr) {

        }

        void onLiveRoomInfo(int errorCode, String errorMsg, RoomInfoMessage.RoomInfo roomInfo);

        void onLiveRoomUserListInfo(int errorCode, String errorMsg, RoomUserListSync roomUserList);

        void onTakeSeatFail(int errorCode, String errorMsg);

        void onJoinSeatPoolFail(int errorCode, String errorMsg);

        void onGrabSeatFail(int errorCode, String errorMsg);

        void onQuitSeatPoolFail(int errorCode, String errorMsg);

        void onEmptySeatFound(RoomNotify.RoomNotifyBody roomSeat);

        void onMeasureSpeedProgress(boolean needDetect, int current, float rtThreshold);

        void onMeasureSpeedResult(int seatid, int action, int level, boolean supportAccelerator,
                                  float rtt, List<SpeedTestInfo> speedTestInfo, GmCgError error);

        void onGrabSeatProgress(boolean isStart, int current);

        void onStartJoinFansTeam(long gameId, String connectUrl);

        /**
         * Receives 0, 1 or 2 when take seat, grab seat or join pool is refused in the current
         * state.
         */
        default void onActionNotProcess(int action) {

        }
    }

    /*************************** 规则实现 ********************************/

    private final Event ConnectEvent = new Event("Connect") {
        // Connecting is allowed only from the idle, disconnected or exception states, so a second
        // enterLiveRoom while connected is refused.
        @Override
        protected int[] acceptStates() {
            // Reconnecting after a disconnect or an exception reuses the same connection object.
            return new int[]{STATE_NOT_IN_ROOM, STATE_DISCONNECTED, STATE_EXCEPTION};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            // Moves to CONNECTING before the profile fetch, so a repeated enterLiveRoom during the
            // fetch is refused.
            updateState(STATE_CONNECTING, null);

            // Fetches the user profile on the io scheduler and continues on the main thread, where
            // the name and avatar are passed to connect.
            UserInfoModel.get().getMyInfo().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<MyInfoBean>() {
                        @Override
                        public void onNext(MyInfoBean userInfo) {
                            // The connect call is made only after the profile fetch succeeds. If
                            // the fetch fails, the state moves to EXCEPTION so that a new
                            // ConnectEvent is accepted.
                            getPlayTogetherConnection().connect(userInfo.szName, userInfo.szHeader);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // super.onError runs the base subscriber's error handling before the
                            // state moves to EXCEPTION.
                            trigger(ExceptionEvent, e);
                        }
                    });
        }
    };

    /**
     * Reached from ConnectSuccessEvent and from the delayed retry in BindRoomFailEvent; both
     * require the state to still be CONNECTED.
     */
    private final Event BindRoomEvent = new Event("BindRoom") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_CONNECTED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_BINDING_ROOM, null);
            // The reply arrives in onBindLiveRoom, which triggers the success or fail event.
            getPlayTogetherConnection().bindRoom();
        }

    };

    /**
     * Entering is accepted only in state 31, which has no named constant;
     * UserStateSyncSuccessEvent and EnterRoomFailEvent set it just before triggering this event.
     */
    private final Event EnterRoomEvent = new Event("EnterRoom") {
        @Override
        protected int[] acceptStates() {
            // A delayed retry that finds the state changed from 31 is refused and only logged.
            return new int[]{31};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_ENTERING_ROOM, null);
            getPlayTogetherConnection().enterRoom();
        }

    };

    /**
     * No acceptStates, so the request is sent in every state and the current state is left
     * unchanged.
     */
    private final Event SyncRoomInfoEvent = new Event("SyncRoomInfo") {
        @Override
        protected void onAcceptStateTrigger(Object... params) {
            getPlayTogetherConnection().roomInfoSyncing();
        }

    };

    /**
     * Accepted states move to USER_STATE_SYNCING; in any other state the request is still sent but
     * the state stays, so a reply can roll back to the wrong previous state.
     */
    private final Event SyncUserStateEvent = new Event("SyncUserState") {

        @Override
        protected int[] acceptStates() {
            // 31 is the unnamed state used before entering the room.
            return new int[]{STATE_BIND_ROOM_SUCCESS, STATE_TASK_SEATED, STATE_IN_ROOM, STATE_SEAT_POOL_JOINED, 31};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_USER_STATE_SYNCING, null);
            getPlayTogetherConnection().userStateSyncing();
        }

        // Keeps syncing working from pending states such as TASK_SEATING, where the fail and
        // reject paths call it.
        @Override
        protected void onRejectStateTrigger(Object... params) {
            //当当前状态不满足条件时，直接发包
            getPlayTogetherConnection().userStateSyncing();
        }
    };

    /**
     * Take seat is allowed from the room or from the seat pool; the actual seat request waits for
     * the speed test.
     */
    private final Event TakeSeatEvent = new Event("TakeSeat") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_IN_ROOM, STATE_SEAT_POOL_JOINED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_TASK_SEATING, null);
            // params[0] is the boxed seat id from takeSeat; a missing or non-Integer value throws
            // here.
            int seatId = (int) params[0];
            measureSpeed(seatId, 0, false);
        }

        // A refused take-seat refreshes user state so the UI can catch up, then reports action 0
        // as not processed.
        @Override
        protected void onRejectStateTrigger(Object... params) {
            // The base method has an empty body.
            super.onRejectStateTrigger(params);
            trigger(SyncUserStateEvent);
            if (mListener != null) {
                mListener.onActionNotProcess(0);
            }
        }
    };

    /**
     * Grabbing needs the user to be in the seat pool; measureSpeed receives action code 1.
     */
    private final Event GrabSeatEvent = new Event("GrabSeat") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_SEAT_POOL_JOINED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_GRAB_SEATING, null);
            int seatId = (int) params[0];
            measureSpeed(seatId, 1, false);
        }

        @Override
        protected void onRejectStateTrigger(Object... params) {
            super.onRejectStateTrigger(params);
            trigger(SyncUserStateEvent);
            if (mListener != null) {
                mListener.onActionNotProcess(1);
            }
        }
    };

    /**
     * Join pool always passes seat id 0 to measureSpeed, since no seat is chosen yet.
     */
    private final Event JoinSeatPoolEvent = new Event("JoinSeatPool") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_IN_ROOM};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_JOINING_SEAT_POOL, null);
            // Action code 2 makes onMeasureSpeedAccept send joinSeatPool.
            measureSpeed(0, 2, false);
        }

        @Override
        protected void onRejectStateTrigger(Object... params) {
            super.onRejectStateTrigger(params);
            trigger(SyncUserStateEvent);
            if (mListener != null) {
                mListener.onActionNotProcess(2);
            }
        }

    };

    /**
     * No speed test here; the request goes out at once and the result comes back through
     * onQuitSeatPoolResult.
     */
    private final Event QuitSeatPoolEvent = new Event("QuitSeatPool") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_SEAT_POOL_JOINED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_QUIT_SEAT_POOL, null);
            getPlayTogetherConnection().quitSeatPool();
        }
    };

    /**
     * No acceptStates, so disconnect runs from every state, including mid-connect.
     */
    private final Event DisconnectEvent = new Event("Disconnect") {
        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_DISCONNECTING, null);
            getPlayTogetherConnection().exit();
        }
    };

    /**
     * Accepted only while CONNECTING, then chains straight into BindRoomEvent in the same call, so
     * the state goes CONNECTED then BINDING_ROOM.
     */
    private final Event ConnectSuccessEvent = new Event("ConnectSuccess") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_CONNECTING};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_CONNECTED, null);
            trigger(BindRoomEvent);
        }

    };

    /**
     * After the bind, user state decides the next step: the sync moves BIND_ROOM_SUCCESS to
     * USER_STATE_SYNCING.
     */
    private final Event BindRoomSuccessEvent = new Event("BindRoomSuccess") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_BINDING_ROOM};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_BIND_ROOM_SUCCESS, null);
            //绑定成功后拉取用户信息，决定用户当前的状态，是先进入房间还是先就座
            trigger(SyncUserStateEvent);
        }

    };

    /**
     * Accepted only while binding; a late bind failure in any other state is dropped.
     */
    private final Event BindRoomFailEvent = new Event("BindRoomFail") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_BINDING_ROOM};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            // Rollback to CONNECTED is required because BindRoomEvent only accepts CONNECTED.
            updateState(STATE_CONNECTED, null);
            // A failed bind goes back to CONNECTED and binds again after 2 s on the same
            // connection, as a failed enter does, so the retries do not flood the server.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    trigger(BindRoomEvent);
                }
            }, 2000);
        }

    };

    /**
     * No acceptStates, so every user-state reply is applied whatever the state, even when the sync
     * was sent through the reject path.
     */
    private final Event UserStateSyncSuccessEvent = new Event("UserStateSyncSuccess") {
        @Override
        protected void onAcceptStateTrigger(Object... params) {
            // params[0] is the reply body from onReceiveUserState and may be null.
            RoomUserStatus roomUserStatus = (RoomUserStatus) params[0];
            GULog.i(TAG, "UserStateSyncSuccessEvent: " + roomUserStatus);
            if (roomUserStatus == null || roomUserStatus.data == null) {
                // An empty reply goes back one step, e.g. IN_ROOM to SYNCING to an empty reply
                // lands in IN_ROOM again.
                updateState(getPrevState(), null);
            } else {
                // Stored before the branches so getRoomUserState and the is* checks reflect this
                // reply during the nested triggers.
                mRoomUserStatus = roomUserStatus;
                // Not in the room set: moves to 31 and triggers EnterRoomEvent, which moves on to
                // ENTERING_ROOM; otherwise room info is requested.
                if (roomUserStatus.data.isInRoomSet == 0) {
                    updateState(31, null);
                    trigger(EnterRoomEvent);
                } else {
                    trigger(SyncRoomInfoEvent);
                }
                // Seated wins over queued, which wins over in-room; e.g. isInRoomSet 0 and
                // isSitDown 1 goes 31, ENTERING_ROOM, then TASK_SEATED, and the later enter
                // success is refused there but still requests room info.
                if (roomUserStatus.data.isSitDown == 1) {
                    //判断是否是脱离一起玩状态
                    if (!TextUtils.isEmpty(roomUserStatus.data.seatInfo.shareCode)) {
                        // With a non-empty share code the seat's action is set to 0 before the
                        // seat info is passed to the listener; GrabSeatSuccessEvent sets 1
                        // instead.
                        roomUserStatus.data.seatInfo.action = 0;
                    }
                    // The seat info becomes the value passed to onEnterState for TASK_SEATED;
                    // seatInfo is not null-checked when isSitDown is 1.
                    updateState(STATE_TASK_SEATED, roomUserStatus.data.seatInfo);
                } else if (roomUserStatus.data.isInSeatQueue == 1) {
                    updateState(STATE_SEAT_POOL_JOINED, null);
                } else if (roomUserStatus.data.isInRoomSet == 1) {
                    updateState(STATE_IN_ROOM, null);
                }
            }
        }

    };

    /**
     * No acceptStates, so room info is stored in every state.
     */
    private final Event RoomInfoSyncSuccessEvent = new Event("RoomInfoSyncSuccess") {
        @Override
        protected void onAcceptStateTrigger(Object... params) {
            int errorCode = (int) params[0];
            String errorMsg = (String) params[1];
            // params are errorCode, message and the message body, in the order onReceiveRoomInfo
            // passes them.
            mRoomInfoMessage = (RoomInfoMessage) params[2];
            // The lambda reads mRoomInfoMessage when it runs, so a newer sync stored before the
            // post runs is the one delivered.
            mMainHandler.post(() -> {
                if (null != mListener) {
                    mListener.onLiveRoomInfo(errorCode, errorMsg, mRoomInfoMessage.data);
                }
            });
        }

    };

    /**
     * Only onRequestRoomInfo failures reach here; the listener gets the error with null room info.
     */
    private final Event RoomInfoSyncFailEvent = new Event("RoomInfoSyncFail") {
        @Override
        protected void onAcceptStateTrigger(Object... params) {
            GULog.i(TAG, "RoomInfoSyncFailEvent");
            // The params are unpacked inside the posted lambda, on the main thread.
            mMainHandler.post(() -> {
                int error_code = (int) params[0];
                String error_msg = (String) params[1];
                if (null != mListener) {
                    mListener.onLiveRoomInfo(error_code, error_msg, null);
                }
            });
        }

    };

    /**
     * Accepted while entering or already in the room; both move to IN_ROOM and request room info.
     */
    private final Event EnterRoomSuccessEvent = new Event("EnterRoomSuccess") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_ENTERING_ROOM, STATE_IN_ROOM};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_IN_ROOM, null);
            trigger(SyncRoomInfoEvent);
        }

        // When refused (e.g. already seated after a user-state sync), room info is still requested
        // without touching the state.
        @Override
        protected void onRejectStateTrigger(Object... params) {
            trigger(SyncRoomInfoEvent);
        }

    };

    /**
     * The user list is stored only while entering or in the room; replies in other states are
     * dropped with a warning.
     */
    private final Event RoomUserListSuccessEvent = new Event("RoomUserListSuccess") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_ENTERING_ROOM, STATE_IN_ROOM};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            int errorCode = (int) params[0];
            String errorMsg = (String) params[1];
            mRoomUserListSync = (RoomUserListSync) params[2];
            mMainHandler.post(() -> {
                if (null != mListener) {
                    mListener.onLiveRoomUserListInfo(errorCode, errorMsg, mRoomUserListSync);
                }
            });
        }

        // Empty override; the base one is empty as well.
        @Override
        protected void onRejectStateTrigger(Object... params) {

        }
    };


    /**
     * A failed enter also counts while IN_ROOM, dropping the state back to 31.
     */
    private final Event EnterRoomFailEvent = new Event("EnterRoomFail") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_ENTERING_ROOM, STATE_IN_ROOM};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            GULog.i(TAG, "EnterRoomFailEvent");
            // 31 is required because EnterRoomEvent only accepts 31; the retry 2000 ms later is
            // refused if the state has moved on by then.
            updateState(31, null);
            // Retries repeat every 2 s for as long as entering keeps failing.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    trigger(EnterRoomEvent);
                }
            }, 2000);
        }

    };

    /**
     * Accepted during and after seating, so a failure after TASK_SEATED also clears the seat.
     */
    private final Event TakeSeatFailEvent = new Event("TakeSeatFail") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_IN_ROOM, STATE_TASK_SEATING, STATE_TASK_SEATED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            GULog.i(TAG, "TakeSeatFailEvent");
            // Clears the local flag first so isSeatTaken reads false before the fresh user state
            // arrives.
            if (mRoomUserStatus != null) {
                mRoomUserStatus.data.isSitDown = 0;
            }
            RoomActionResult<Void> result = (RoomActionResult<Void>) params[0];
            updateState(STATE_IN_ROOM, null);
            // IN_ROOM is an accepted sync state, so the state moves on to USER_STATE_SYNCING
            // straight after IN_ROOM.
            trigger(SyncUserStateEvent);
            mMainHandler.post(() -> {
                if (null != mListener) {
                    mListener.onTakeSeatFail(result.errorCode, result.message);
                }
            });
        }

    };

    /**
     * Accepted even when already joined, so duplicate success replies are harmless and keep
     * SEAT_POOL_JOINED.
     */
    private final Event JoinSeatPoolSuccessEvent = new Event("JoinSeatPoolSuccess") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_IN_ROOM, STATE_JOINING_SEAT_POOL, STATE_SEAT_POOL_JOINED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            if (mRoomUserStatus != null) {
                mRoomUserStatus.data.isInSeatQueue = 1;
            }
            updateState(STATE_SEAT_POOL_JOINED, null);
        }

    };

    /**
     * Accepted in any pool-related state; it rolls back to IN_ROOM and re-syncs.
     */
    private final Event JoinSeatPoolFailEvent = new Event("JoinSeatPoolFail") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_IN_ROOM, STATE_JOINING_SEAT_POOL, STATE_SEAT_POOL_JOINED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            GULog.i(TAG, "JoinSeatPoolFailEvent");

            if (mRoomUserStatus != null) {
                mRoomUserStatus.data.isInSeatQueue = 0;
            }
            RoomActionResult<Void> result = (RoomActionResult<Void>) params[0];
            updateState(STATE_IN_ROOM, null);
            trigger(SyncUserStateEvent);
            // Unlike the take and grab fail callbacks this one is not posted, so it runs on the
            // thread that delivered the result.
            if (null != mListener) {
                mListener.onJoinSeatPoolFail(result.errorCode, result.message);
            }
        }

    };

    /**
     * Success clears the queue flag and returns to IN_ROOM; no sync follows.
     */
    private final Event QuitSeatPoolSuccessEvent = new Event("QuitSeatPoolSuccess") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_IN_ROOM, STATE_QUIT_SEAT_POOL, STATE_SEAT_POOL_JOINED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            if (mRoomUserStatus != null) {
                mRoomUserStatus.data.isInSeatQueue = 0;
            }
            updateState(STATE_IN_ROOM, null);
        }

    };

    /**
     * Failure restores the queue flag and SEAT_POOL_JOINED, then re-syncs; the listener call runs
     * on the delivering thread, not posted.
     */
    private final Event QuitSeatPoolFailEvent = new Event("QuitSeatPoolFail") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_IN_ROOM, STATE_QUIT_SEAT_POOL, STATE_SEAT_POOL_JOINED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            GULog.i(TAG, "QuitSeatPoolFailEvent");

            if (mRoomUserStatus != null) {
                mRoomUserStatus.data.isInSeatQueue = 1;
            }
            RoomActionResult<Void> result = (RoomActionResult<Void>) params[0];
            updateState(STATE_SEAT_POOL_JOINED, null);
            trigger(SyncUserStateEvent);
            // Runs after the sync, so the state has already moved to USER_STATE_SYNCING when the
            // listener sees the failure.
            if (null != mListener) {
                mListener.onQuitSeatPoolFail(result.errorCode, result.message);
            }
        }

    };

    /**
     * Accepted from the pool, during the grab, or when already seated, so a late success still
     * records the seat.
     */
    private final Event GrabSeatSuccessEvent = new Event("GrabSeatSuccess") {
        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_SEAT_POOL_JOINED, STATE_GRAB_SEATING, STATE_TASK_SEATED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {

            RoomNotify roomNotify = (RoomNotify) params[0];
            // Marks the seat as grabbed with action 1 and stores it in the user status before
            // entering TASK_SEATED with the seat as value.
            roomNotify.data.roomSeat.action = 1;
            mRoomUserStatus.data.seatInfo = roomNotify.data.roomSeat;
            updateState(STATE_TASK_SEATED, roomNotify.data.roomSeat);
        }

    };

    /**
     * Grab failure clears the seat flag, returns to SEAT_POOL_JOINED and re-syncs; the error
     * reaches the listener through a post.
     */
    private final Event GrabSeatFailEvent = new Event("GrabSeatFail") {

        @Override
        protected int[] acceptStates() {
            return new int[]{STATE_GRAB_SEATING, STATE_SEAT_POOL_JOINED, STATE_TASK_SEATED};
        }

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            GULog.i(TAG, "GrabSeatFailEvent");

            if (mRoomUserStatus != null) {
                mRoomUserStatus.data.isSitDown = 0;
            }
            updateState(STATE_SEAT_POOL_JOINED, null);
            trigger(SyncUserStateEvent);

            RoomActionResult<Void> result = (RoomActionResult<Void>) params[0];
            mMainHandler.post(() -> {
                if (null != mListener) {
                    mListener.onGrabSeatFail(result.errorCode, result.message);
                }
            });
        }

    };

    /**
     * No acceptStates, so any disconnect callback ends in DISCONNECTED, from which ConnectEvent is
     * accepted again.
     */
    private final Event DisconnectSuccessEvent = new Event("DisconnectSuccess") {

        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_DISCONNECTED, null);
        }

    };

    /**
     * Accepted in any state; the Throwable becomes the value of onEnterState so the listener can
     * show it, and EXCEPTION allows a new ConnectEvent.
     */
    private final Event ExceptionEvent = new Event("Exception") {
        @Override
        protected void onAcceptStateTrigger(Object... params) {
            updateState(STATE_EXCEPTION, params[0]);
        }
    };

    /**
     * Each event is an anonymous subclass that overrides acceptStates to gate itself and
     * onAcceptStateTrigger to act; no event shown overrides rejectStates.
     */
    private abstract class Event {

        protected final String mName;

        protected Event(String name) {
            this.mName = name;
        }

        /**
         * 接收状态
         */
        protected int[] acceptStates() {
            return null;
        }

        /**
         * 拒绝状态
         */
        protected int[] rejectStates() {
            return null;
        }

        /**
         * 事件触发
         */
        protected abstract void onAcceptStateTrigger(Object... params);

        /**
         * 当不满足状态下，事件被触发时的回调
         */
        protected void onRejectStateTrigger(Object... params) {

        }

        /**
         * 检查是否允许当前状态触发
         */
        protected boolean checkCurrentState() {
            // A null or empty accepted list means every state is accepted; e.g. SyncRoomInfoEvent,
            // with no list, runs in every state.
            final Set<Integer> acceptStates = new ArraySet<>();
            final int[] accepts = acceptStates();
            if (accepts != null) {
                for (int accept : accepts) {
                    acceptStates.add(accept);
                }
            }
            final int[] rejects = rejectStates();
            final Set<Integer> rejectStates = new ArraySet<>();
            if (rejects != null) {
                for (int reject : rejects) {
                    rejectStates.add(reject);
                }
            }
            // Accepted means in the accepted set (or the set is empty) and not in the reject set;
            // the reject set is checked against the same current state.
            return (acceptStates.isEmpty() || acceptStates.contains(getCurrentState())) && !rejectStates.contains(getCurrentState());
        }

        /**
         * Two events are equal only when they are the same anonymous subclass, i.e. the same kind
         * of event.
         */
        @Override
        public boolean equals(Object obj) {
            return getClass() == obj.getClass();
        }

        /**
         * 触发事件
         */
        public final void onTrigger(Object... params) {
            // The state is read once here; onAcceptStateTrigger may change it, and nested triggers
            // see the new value.
            if (checkCurrentState()) {
                onAcceptStateTrigger(params);
            } else {
                onRejectStateTrigger(params);
                GULog.w(TAG, StringUtil.format("当前状态%d无法触发%s事件", getCurrentState(), mName));
                printDebugInfo();
            }
        }
    }

    /**
     * Runs the event synchronously on the calling thread, so chained triggers complete before the
     * caller returns.
     */
    private void trigger(Event e, Object... params) {
        e.onTrigger(params);
    }


    /**
     * Connection callbacks from here on each map one server reply onto a single event.
     */
    @Override
    public void onConnected() {
        trigger(ConnectSuccessEvent);
    }

    @Override
    public void onReceiveRoomInfo(RoomActionResult<RoomInfoMessage> data) {
        // Only success goes to the state machine; failed room-info requests arrive through
        // onRequestRoomInfo.
        if (data.isSuccess()) {
            GULog.i(TAG, "获取房间信息：" + data.data.data);
            trigger(RoomInfoSyncSuccessEvent, data.errorCode, data.message, data.data);
        }
    }

    @Override
    public void onReceiveUserState(RoomActionResult<RoomUserStatus> data) {
        // A null data.data is logged as null. The null case is handled later in
        // UserStateSyncSuccessEvent.
        GULog.i(TAG, "获取用户状态：" + (data.data != null ? data.data.data : null));
        // Triggered regardless of isSuccess, so a failed reply is handled as an empty one.
        trigger(UserStateSyncSuccessEvent, data.data);
    }

    @Override
    public void onReceiveRoomUserList(RoomActionResult<RoomUserListSync> data) {
        // Failed user-list replies are dropped without a callback.
        if (data.isSuccess()) {
            GULog.i(TAG, "获取房间用户信息：" + data.data.data);
            trigger(RoomUserListSuccessEvent, data.errorCode, data.message, data.data);
        }
    }

    /**
     * Success chains into a user-state sync; failure retries the bind after 2 s.
     */
    @Override
    public void onBindLiveRoom(RoomActionResult<Void> data) {
        GULog.i(TAG, "onBindLiveRoom result: " + data.errorCode);
        if (data.isSuccess()) {
            trigger(BindRoomSuccessEvent);
        } else {
            trigger(BindRoomFailEvent);
        }
    }

    @Override
    public void onEnterLiveRoom(RoomActionResult<Void> data) {
        // Failure retries after 2 s from state 31; success requests room info.
        if (data.isSuccess()) {
            trigger(EnterRoomSuccessEvent);
        } else {
            trigger(EnterRoomFailEvent);
        }
    }

    @Override
    public void onRequestRoomInfo(RoomActionResult<Void> data) {
        // Success is ignored here because the data itself comes later through onReceiveRoomInfo.
        if (!data.isSuccess()) {
            trigger(RoomInfoSyncFailEvent, data.errorCode, data.message, data.data);
        }
    }

    @Override
    public void onTaskSeatResult(RoomActionResult<Void> data) {
        // Only failures are handled; a successful take is not turned into an event here.
        if (!data.isSuccess()) {
            trigger(TakeSeatFailEvent, data);
        }
    }

    @Override
    public void onEmptySeatFound(RoomActionResult<RoomNotify> data) {
        // Passed straight to the listener with no state check; data.data must be present, as it is
        // not null-checked.
        mMainHandler.post(() -> {
            if (null != mListener) {
                mListener.onEmptySeatFound(data.data.data);
            }
        });
    }

    @Override
    public void onGrabSeatResult(RoomActionResult<RoomNotify> data) {
        GULog.i(TAG, StringUtil.format("抢座结果：%d, %s", data.errorCode, data.message));
        // The ticker is stopped before either branch, so the listener gets no
        // onGrabSeatProgress(false, 100) once a result has come back.
        if (null != mGrabSeatSubscription) {
            mGrabSeatSubscription.unsubscribe();
        }
        if (data.isSuccess()) {
            trigger(GrabSeatSuccessEvent, data.data);
        } else {
            trigger(GrabSeatFailEvent, data);
        }
    }

    @Override
    public void onJoinSeatPoolResult(RoomActionResult<Void> data) {
        if (data.isSuccess()) {
            trigger(JoinSeatPoolSuccessEvent);
        } else {
            trigger(JoinSeatPoolFailEvent, data);
        }
    }

    /**
     * Does nothing before setConnectionUrl; the reply comes back through onJoinFansTeamResult.
     */
    public void joinFansTeam() {
        if (mPlayTogetherConnection != null) {
            mPlayTogetherConnection.joinFansTeam();
        }
    }

    @Override
    public void onQuitSeatPoolResult(RoomActionResult<Void> data) {
        if (data.isSuccess()) {
            trigger(QuitSeatPoolSuccessEvent);

        } else {
            trigger(QuitSeatPoolFailEvent, data);
        }
    }

    @Override
    public void onException(RoomActionResult<Throwable> data) {
        // The Throwable in data.data becomes the value passed with the EXCEPTION state.
        trigger(ExceptionEvent, data.data);
    }

    @Override
    public void onJoinFansTeamResult(RoomActionResult<Void> data) {
        // The result code is not checked; whenever a listener and room info exist, the fans game
        // id and room schema are passed on the calling thread.
        if (mListener == null || getRoomInfo() == null) {
            return;
        }
        RoomInfoMessage.RoomInfo info = getRoomInfo();
        mListener.onStartJoinFansTeam(info.fansGameId, info.roomSchema);
    }

    @Override
    public void onDisconnected() {
        // Completes the disconnect started by exitLiveRoom, or records a drop from the server the
        // same way.
        trigger(DisconnectSuccessEvent);
    }


}
