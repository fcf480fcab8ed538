/*
 * Keeps one record per device running in bot mode, holding the game it runs, the remaining
 * keepalive time and a per-device countdown, and reports state changes to registered listeners.
 * setBotMode asks the session to switch modes. On success it stores the record in memory and in
 * per-user persistent storage, then queries the device list so that device's countdown can start.
 * listening and getStateAsync reconcile memory with the bot devices that getMyDevices reports,
 * restoring records from storage when memory is empty and dropping those the server no longer
 * lists. Each countdown tick refreshes the left time; when a countdown finishes, the record is
 * marked TimeOver, reported over IPC if no other device is still on going, and removed from memory
 * and storage. One device id is held as active, and the no-argument getters read its record.
 */
package com.tencent.xfcg.biz.util.bot;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;
import com.tencent.xfcg.biz.util.CGBizDataRepo;
import com.tencent.xfcg.biz.util.ipc.IPCSender;
import com.tencent.xfcg.biz.util.system.Storage;
import com.tencent.xfcg.core.session.CGSession;
import com.tencent.xfcg.core.util.CGLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class XfCgBotManager {
    private static final String TAG = "XfCgBotManager";
    /**
     * Compared with <= in onBotGoing, so a tick showing 10 seconds left flags the device and one
     * showing 11 does not.
     */
    private static final int BOT_TIME_THRESHOLD = 10; // 剩余10s，判定时长不足
    // Storage key
    private static final String KEY_BOT_DEVICE_IDS = "bot.device.ids";
    /**
     * botKey joins prefix, device id and suffix, so device "d1" and KEY_SUFFIX_GAME_ID give
     * "bot.d1.game.id"; every key is also stored under the current user id.
     */
    private static final String KEY_PREFIX_BOT_GAME_ID = "bot.";
    private static final String KEY_SUFFIX_GAME_ID = ".game.id";
    private static final String KEY_SUFFIX_GAME_NAME = ".game.name";
    private static final String KEY_SUFFIX_GAME_ICON = ".game.icon";
    private static final String KEY_SUFFIX_GAME_START = ".game.start";
    private static final String KEY_SUFFIX_GAME_ORIENTATION = ".game.orientation";
    private static final String KEY_SUFFIX_CONTROL_KEY = ".device.control.key";
    /**
     * Each suffix maps to one BotRecord field and is written by persistBotRecord, removed by
     * removePersistedBotRecord and read by restoreBotRecordFromPersistence, so a new field must be
     * added to all three.
     */
    private static final String KEY_SUFFIX_TOTAL_TIME = ".total.time";

    /**
     * Insertion order matters: getFirstRecord, and the fallback in pickNextActiveDevice, return
     * the earliest added record still present.
     */
    private final Map<String, BotRecord> mBotRecords = new LinkedHashMap<>(); // 所有在列的挂机设备及对应游戏（多游戏支持）
    /**
     * Entries are added in onBotGoing and removed in doUpdateBotState whenever that is given a
     * device.
     */
    private final Set<String> mBotTimeInsufficientFlags = new HashSet<>(); // 剩余挂机时长不足的设备
    private int currentBotNum=0;

    /**
     * A HashSet, so registering the same listener twice still notifies it once, and notification
     * order is not defined.
     */
    private final Set<BotListener> mBotDeviceListeners = new HashSet<>();

    /**
     * Null means "no choice yet", and getActiveRecord then falls back to the first record;
     * removeBotRecord and ensureActiveDevice reassign it when the device it names goes away.
     */
    private String mActiveDeviceId;
    /**
     * Bound to the main looper so updateBotState can move listener notifications onto the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The constructor is private, so get() is the only way to reach the shared instance and its
     * maps.
     */
    private static final Singleton<XfCgBotManager> sInstance = new Singleton<XfCgBotManager>() {
        @Override
        protected XfCgBotManager create() {
            return new XfCgBotManager();
        }
    };

    private XfCgBotManager() {

    }

    public static XfCgBotManager get() {
        return sInstance.get();
    }
    /**
     * When isFromTimeOver is true, every record with startGame set is zeroed and removed, and so
     * is the record for deviceId; after each removal the JSON of devices still on going is sent
     * over IPC. When it is false, only deviceId is removed, with no listener call; with a null
     * deviceId, listeners instead get an all-null state and the records stay.
     */
    public void setNoBotDevice(Boolean isFromTimeOver,String deviceId)
    {
        GULog.i(TAG,"setNoBotDevice "+isFromTimeOver+" deviceId="+deviceId);
        if(isFromTimeOver)
        {
            // Iterates a copy because removeBotRecord deletes from mBotRecords inside the loop,
            // and iterating the live values would throw ConcurrentModificationException.
            List<BotRecord> records = new ArrayList<>(mBotRecords.values());
            for (BotRecord record:records)
            {
                GULog.i(TAG,"deviceId="+record.getDeviceId());
                if(record.isStartGame())
                {
                    // Zeroed before removal, so any list from getBotOnList that still holds this
                    // object sees a total time of 0.
                    record.totalTime = 0;
                    removeBotRecord(record.deviceId);
                    // Built after the removal, so the JSON lists only the remaining on-going
                    // devices; makeBotDevicesJson returns null once none remain.
                    IPCSender.onBotTimeOver(makeBotDevicesJson());
                }
                // A record already removed by the branch above is not removed or reported again.
                else if(deviceId!=null && deviceId.equals(record.getDeviceId()) )
                {
                    record.totalTime = 0;
                    removeBotRecord(record.deviceId);
                    IPCSender.onBotTimeOver(makeBotDevicesJson());
                }

            }
            // The session is cleared only after the last record is gone, not after each removal.
            if(mBotRecords.size()==0)
            {
                CGBizDataRepo.sessionChange(null);
            }

        }
        else
        {
            if(deviceId!=null)
                removeBotRecord(deviceId);
            else
                notifyBotState(null,null,null,null);
        }

    }

    /**
     * Timers are cancelled before clearing so no tick or finish can fire for a dropped record.
     * Storage is left as is, so a later getStateAsync can restore these records through
     * restoreFromPersistence.
     */
    public void reset() {
        List<BotRecord> records = new ArrayList<>(mBotRecords.values());
        for (BotRecord record : records) {
            cancelCountdown(record);
        }
        mBotRecords.clear();
        mActiveDeviceId = null;
        notifyBotState(null, null, null,null);
    }

    /**
     * A device that already has a record is always allowed; otherwise at most two records may
     * exist. With records {A, B}, A gives true and C gives false.
     */
    public boolean checkBotAvaible(String deviceId) {
        if (mBotRecords.containsKey(deviceId)) {
            return true;
        }
        return mBotRecords.size()<2;


    }

    /**
     * A linear scan. Records whose game id was never set or restored keep 0, so gameId 0 matches
     * them.
     */
    public boolean checkGameIsBot(long gameId) {
        for (BotRecord record : mBotRecords.values()) {
            if (gameId == record.gameId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将该设备设为活跃设备，并查询挂机设备，更新剩余时间与挂机倒计时
     */
    public void listening(GmCgDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        String deviceId = deviceInfo.getDeviceID();
        // Set before the asynchronous query so the no-argument getters follow this device even
        // while doListening is waiting.
        mActiveDeviceId = deviceId;
        doListening(mActiveDeviceId);
    }

    /**
     * Null when there are no records, or when the active id names a device no longer in the map.
     */
    public CGBotState getState() {
        BotRecord record = getActiveRecord();
        return record != null ? record.state : null;
    }

    public CGBotState getState(String deviceId) {
        BotRecord record = mBotRecords.get(deviceId);
        return record != null ? record.state : null;
    }

    /**
     * May call back synchronously on the caller's thread (cached state or no stored devices), or
     * later from the getMyDevices callback after a server query.
     */
    public void getStateAsync(GetStateCallback callback) {
        if (callback == null) {
            return;
        }

        // 内存缓存优先
        if (!mBotRecords.isEmpty()) {
            BotRecord activeRecord = getActiveRecord();
            if (activeRecord != null && activeRecord.state != null) {
                CGLog.i(TAG, "已有状态：" + activeRecord.state + "，直接返回");
                // Left time falls back to 0 while the record has no device info from the server.
                int leftTime = activeRecord.deviceInfo != null ? activeRecord.deviceInfo.keepaliveLeftTime : 0;
                int totalTime = activeRecord.totalTime != null ? activeRecord.totalTime : 0;
                callback.onGetState(activeRecord.state, leftTime, totalTime, activeRecord.gameId, activeRecord.gameName,activeRecord.gameIcon,activeRecord.gameOrientation);
                return;
            }
        }

        // 从持久化恢复
        CGLog.i(TAG, "没有缓存挂机状态，从持久化恢复并查询挂机设备");
        restoreFromPersistence();

        // Still empty after restoring only when storage holds no device id list, so no server
        // query is made.
        if (mBotRecords.isEmpty()) {
            CGLog.w(TAG, "本地无挂机设备记录");
            callback.onGetState(null, 0, 0, 0L, null,null,0);
            return;
        }

        queryDevicesAndNotify(callback);
    }

    public void addBotDeviceListener(BotListener botDeviceListener) {
        if (botDeviceListener == null) {
            return;
        }

        // Listeners are called from notifyBotState, which runs on the main thread when reached
        // through updateBotState but on the caller's thread from reset and setNoBotDevice.
        mBotDeviceListeners.add(botDeviceListener);
    }

    public void removeBotDeviceListener(BotListener botDeviceListener) {
        if (botDeviceListener == null) {
            return;
        }

        mBotDeviceListeners.remove(botDeviceListener);
    }

    /**
     * Requires the session's device info to be non-null. On success with isBot true, the record is
     * filled from the session, persisted and then synced with the server. With isBot false the
     * device is aborted, which only acts if a record for it exists.
     */
    public void setBotMode(CGSession session, boolean isBot, Integer botTime, boolean isStartGame, GmCgApiService.ActionResultListener listener) {
        long gameId = session.getGameId();
        String deviceId = session.getGmCgDeviceInfo().getDeviceID();

        session.setBotMode(gameId, deviceId, isBot, botTime, new GmCgApiService.ActionResultListener() {
            @Override
            public void onActionSucceed() {
                // The caller is told of success before the local record is written, so getState
                // called from inside this callback still returns the earlier state.
                if (listener != null) {
                    listener.onActionSucceed();
                }

                if (isBot) {
                    BotRecord record = upsertBotRecord(deviceId);
                    record.gameId = gameId;
                    record.gameName = session.getGameName();
                    record.gameIcon = session.getGameIcon();
                    record.gameOrientation = session.getGameOrientation();
                    record.deviceControlKey = session.getGmCgDeviceInfo().getControlkey();
                    record.totalTime = botTime;
                    record.startGame = isStartGame;

                    // A device just put in bot mode becomes the active one, even if another device
                    // was active.
                    mActiveDeviceId = deviceId;

                    // Persisted before the device query, so the game data can be restored even if
                    // the query never returns.
                    persistBotRecord(record);

                    GmCgSdk.createApiService().getMyDevices(new GmCgApiService.GetMyDevicesResultListener() {
                        @Override
                        public void onGotMyDevices(List<GmCgDeviceInfo> gmCgDeviceInfoList) {
                            // Limited to this device. If the server does not yet report it as a
                            // bot, the list is empty, syncBotDevices does nothing, and the record
                            // keeps state None with no countdown until a later listening or
                            // getStateAsync call.
                            List<GmCgDeviceInfo> botDevices = findBotDevices(gmCgDeviceInfoList, deviceId);
                            syncBotDevices(botDevices);
                        }

                        // On failure the record stays persisted but without device info or
                        // countdown.
                        @Override
                        public void onGotFail(GmCgError gmCgError) {
                        }
                    });
                } else {
                    // Only acts when a record with a state exists, so turning bot mode off for an
                    // unknown device changes nothing locally.
                    onBotAbort(deviceId);
                }
            }

            @Override
            public void onActionResult(GmCgError gmCgError) {
                if (listener != null) {
                    listener.onActionResult(gmCgError);
                }
            }
        });
    }

    /**
     * Checks only deviceId. If the server no longer lists it as a bot, a known record is set to
     * None and removed. If it is a bot and its record has a game id, it becomes OnGoing and its
     * countdown restarts from the server's left time; otherwise it is freed on the server and its
     * record dropped.
     */
    private void doListening(String deviceId) {
        GmCgSdk.createApiService().getMyDevices(new GmCgApiService.GetMyDevicesResultListener() {
            @Override
            public void onGotMyDevices(List<GmCgDeviceInfo> gmCgDeviceInfoList) {
                List<GmCgDeviceInfo> botDevices = findBotDevices(gmCgDeviceInfoList, deviceId);
                if (botDevices.isEmpty()) {
                    CGLog.i(TAG, "getState无挂机状态");
                    BotRecord record = mBotRecords.get(deviceId);
                    if (record != null) {
                        onBotNone(deviceId);
                    }
                    return;
                }

                CGLog.i(TAG, "getState挂机开始状态, 设备数: " + botDevices.size());

                for (GmCgDeviceInfo device : botDevices) {
                    BotRecord record = mBotRecords.get(device.getDeviceID());
                    // A gameId of 0 means no game data, either never set or restored with the
                    // storage default.
                    if (record != null && record.gameId != 0L) {
                        onBotGoing(device);
                        startCountdown(device.getDeviceID());
                    } else {
                        // 恢复后游戏数据不全, 取消异常挂机
                        freeBotDevices(device.getDeviceID());
                        // Removed locally right away; freeBotDevices works asynchronously and
                        // ignores the server's reply.
                        removeBotRecord(device.getDeviceID());
                    }
                }
            }

            @Override
            public void onGotFail(GmCgError gmCgError) {
            }
        });
    }

    /**
     * Queries every bot device, not just one, and reconciles storage with it before answering the
     * callback from the active record.
     */
    private void queryDevicesAndNotify(GetStateCallback callback) {
        GmCgSdk.createApiService().getMyDevices(new GmCgApiService.GetMyDevicesResultListener() {
            @Override
            public void onGotMyDevices(List<GmCgDeviceInfo> gmCgDeviceInfoList) {
                List<GmCgDeviceInfo> botDevices = findBotDevices(gmCgDeviceInfoList, null);
                // Read before syncBotDevices, so this holds only ids stored earlier, not ones
                // syncBotDevices is about to add.
                Set<String> persistedIds = getBotDeviceIdsFromPersistence();
                List<String> onlineIds = new ArrayList<>();
                for (GmCgDeviceInfo device : botDevices) {
                    onlineIds.add(device.getDeviceID());
                }
                for (String persistedId : persistedIds) {
                    // Drops stored ids the server no longer reports as bots, clearing both memory
                    // and storage for them.
                    if (!onlineIds.contains(persistedId)) {
                        removeBotRecord(persistedId);
                    }
                }

                syncBotDevices(botDevices);

                BotRecord record = getActiveRecord();
                if (record != null && record.state != null) {
                    CGLog.i(TAG, "getState挂机开始状态: " + Looper.myLooper());
                    int leftTime = record.deviceInfo != null ? record.deviceInfo.keepaliveLeftTime : 0;
                    int totalTime = record.totalTime != null ? record.totalTime : 0;
                    // A device reported by the server but absent from storage is rebuilt by
                    // syncBotDevices with gameId 0 and a null name, so the callback receives no
                    // state for it.
                    if (record.gameId == 0L && record.gameName == null) {
                        callback.onGetState(null, 0, 0, 0L, null,null,0);
                        return;
                    }
                    callback.onGetState(record.state, leftTime, totalTime, record.gameId, record.gameName,record.gameIcon,record.gameOrientation);
                } else {
                    CGLog.i(TAG, "getState无挂机状态: " + Looper.myLooper());
                    callback.onGetState(null, 0, 0, 0L, null,null,0);
                }
            }

            @Override
            public void onGotFail(GmCgError gmCgError) {
                callback.onError(gmCgError);
            }
        });
    }

    /**
     * A device with no record is rebuilt from storage (defaults when nothing is stored), set
     * OnGoing and given a countdown. A known device only gets fresh device info, and its countdown
     * restarts from the new left time.
     */
    private void syncBotDevices(List<GmCgDeviceInfo> botDevices) {
        if (botDevices.isEmpty()) {
            CGLog.i(TAG, "syncBotDevices: 无挂机设备");
            return;
        }

        for (GmCgDeviceInfo device : botDevices) {
            BotRecord record = mBotRecords.get(device.getDeviceID());
            if (record == null) {
                record = restoreBotRecordFromPersistence(device.getDeviceID());
                record.deviceInfo = device;
                record.deviceControlKey = device.getControlkey();
                onBotGoing(device);
                startCountdown(device.getDeviceID());
            } else {
                record.deviceInfo = device;
                startCountdown(device.getDeviceID());
            }
        }

        // Run after syncing so the active id points to a record that still exists, preferring one
        // that is on going.
        ensureActiveDevice();
    }

    /**
     * Off the main thread the update is posted, so it runs after the caller's next steps, such as
     * the removeBotRecord in onBotNone.
     */
    private void updateBotState(String deviceId, CGBotState botState, GmCgDeviceInfo botDevice) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(() -> doUpdateBotState(deviceId, botState, botDevice));
        } else {
            doUpdateBotState(deviceId, botState, botDevice);
        }
    }

    /**
     * Creates a record only for a non-null state. When no device is passed, the left time comes
     * from the record's stored device info; with a null deviceId, listeners get a null total time.
     */
    private void doUpdateBotState(String deviceId, CGBotState botState, GmCgDeviceInfo botDevice) {
        if (botDevice != null) {
             mBotTimeInsufficientFlags.remove(botDevice.getDeviceID());
        }

        BotRecord record = null;
        if (deviceId != null) {
            record = mBotRecords.get(deviceId);
            if (record == null && botState != null) {
                record = upsertBotRecord(deviceId);
            }
        }

        if (record != null) {
            record.state = botState;
            if (botDevice != null) {
                record.deviceInfo = botDevice;
            }
        }

        GmCgDeviceInfo device = botDevice;
        if (device == null && record != null) {
            device = record.deviceInfo;
        }

        // Left time comes from the device and total time from the record, so either can be null
        // independently.
        notifyBotState(botState, device,
                device != null ? Integer.valueOf(device.keepaliveLeftTime) : null,
                record != null ? record.totalTime : null);
    }

    /**
     * CGBotState is an enum (ordinal() is used on it), so the device set here stays on the shared
     * constant until the next notification with that same state.
     */
    private void notifyBotState(CGBotState botState, GmCgDeviceInfo botDevice, Integer botLeftTime, Integer botTotalTime) {
        if (botState != null) {
            botState.setBotDevice(botDevice);
        }

        for (BotListener listener : mBotDeviceListeners) {
            listener.onBotState(botState, botLeftTime, botTotalTime);
        }
    }

    /**
     * Listeners are told None before the record and its stored keys are removed.
     */
    private void onBotNone(String deviceId) {
        updateBotState(deviceId, CGBotState.None, null);
        removeBotRecord(deviceId);
    }

    /**
     * Called both when a bot device is first seen and on every countdown tick, so listeners
     * receive an OnGoing update about once per second.
     */
    private void onBotGoing(GmCgDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        final String deviceId = deviceInfo.getDeviceID();
        final BotRecord record = upsertBotRecord(deviceId);
        GULog.i(TAG,"botdevice did:"+deviceId+" name="+record.gameName+" icon="+record.gameIcon+" id="+record.gameId);
        record.deviceInfo = deviceInfo;
        updateBotState(deviceId, CGBotState.OnGoing, deviceInfo);

        // A tick at 10 seconds left flags the device; contains makes repeated ticks at 9, 8 and so
        // on leave the set unchanged.
        if (deviceInfo.keepaliveLeftTime <= BOT_TIME_THRESHOLD && !mBotTimeInsufficientFlags.contains(deviceId)) {
            mBotTimeInsufficientFlags.add(deviceId);
        }
    }

    private void onBotTimeOver(String deviceId) {
        BotRecord record = mBotRecords.get(deviceId);
        if (record != null && record.state != null) {
            // Set synchronously, before a posted update could run, so getBotOnList below already
            // leaves this record out.
            record.state = CGBotState.TimeOver;
            updateBotState(deviceId, CGBotState.TimeOver, record.deviceInfo);
            // The per-device IPC message is sent only if this was the last on-going device. With A
            // and B running, A finishing sends nothing; when B then finishes, the list is empty
            // and B's data is sent.
            if(getBotOnList().size()==0)
            {
                IPCSender.onBotTimeOver(deviceId, record.deviceControlKey,record.gameId,record.gameName,record.gameIcon,record.gameOrientation);
            }
            removeBotRecord(deviceId);
        }
    }

    /**
     * Records start in None and are never null, so this acts for any known device; listeners get
     * Abort with the stored device info, and the record is then removed.
     */
    private void onBotAbort(String deviceId) {
        BotRecord record = mBotRecords.get(deviceId);
        if (record != null && record.state != null) {
            updateBotState(deviceId, CGBotState.Abort, record.deviceInfo);
            removeBotRecord(deviceId);
        }
    }

    /**
     * Any earlier timer is cancelled first, so a record has at most one running timer and each
     * restart resyncs to the server's value. For example, 125 seconds left gives a 125000 ms timer
     * that ticks every 1000 ms.
     */
    private void startCountdown(String deviceId) {
        BotRecord record = mBotRecords.get(deviceId);
        if (record == null) {
            return;
        }

        CGLog.i(TAG, Thread.currentThread().getName() + ": startCountdown for " + deviceId + " time=" + record.totalTime);
        cancelCountdown(record);

        GmCgDeviceInfo botDevice = record.deviceInfo;
        // Records restored from storage but not yet synced have no device info and get no timer.
        if (botDevice == null) {
            return;
        }

        int keepaliveLeftTime = botDevice.keepaliveLeftTime;
        // A zero or negative left time starts no timer, so onBotTimeOver is never reached from
        // here for that device.
        if (keepaliveLeftTime <= 0) {
            CGLog.w(TAG, deviceId + " 挂机倒计时为0");
            return;
        }

        long leftTimeInMillis = TimeUnit.SECONDS.toMillis(keepaliveLeftTime);
        record.countDown = new CountDownTimer(leftTimeInMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 9950 ms left reports 9 seconds.
                long leftTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                // Writes into the same device object held in record.deviceInfo, so getBotLeftTime
                // reads the ticking value.
                botDevice.keepaliveLeftTime = (int) leftTime;
                onBotGoing(botDevice);
            }

            @Override
            public void onFinish() {
                CGLog.i(TAG, deviceId + " 挂机倒计时结束");
                onBotTimeOver(deviceId);
            }
        };

        record.countDown.start();
    }

    /**
     * Clearing the field lets startCountdown and removal tell whether a timer is still running.
     */
    private void cancelCountdown(BotRecord record) {
        if (record.countDown != null) {
            record.countDown.cancel();
            record.countDown = null;
        }
    }

    /**
     * Returns the existing record or inserts a new one in state None; it never replaces an
     * existing record.
     */
    private BotRecord upsertBotRecord(String deviceId) {
        BotRecord record = mBotRecords.get(deviceId);
        if (record == null) {
            record = new BotRecord(deviceId);
            mBotRecords.put(deviceId, record);
        }
        return record;
    }

    /**
     * A null id is logged and ignored. Stored keys are removed even when no record is in memory,
     * which queryDevicesAndNotify relies on for stale stored ids.
     */
    private void removeBotRecord(String deviceId) {
        GULog.i(TAG,"removeBotRecord: deviceId="+deviceId);
        if (deviceId == null) {
            return;
        }

        BotRecord record = mBotRecords.remove(deviceId);
        if (record != null) {
            cancelCountdown(record);
        }

        removePersistedBotRecord(deviceId);

        if (deviceId.equals(mActiveDeviceId)) {
            // Becomes the first on-going record, else the first record left, else null.
            mActiveDeviceId = pickNextActiveDevice();
            if (mActiveDeviceId != null) {
                CGLog.i(TAG, "活跃设备切换到: " + mActiveDeviceId);
            }
        }
    }

    /**
     * When the active id is set but missing from the map, this returns null rather than falling
     * back to the first record.
     */
    private BotRecord getActiveRecord() {
        if (mActiveDeviceId != null) {
            return mBotRecords.get(mActiveDeviceId);
        }
        return getFirstRecord();
    }

    private BotRecord getFirstRecord() {
        Iterator<BotRecord> iterator = mBotRecords.values().iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    /**
     * Prefers a record in state OnGoing, scanning in insertion order; with none, takes the first
     * record; null when empty.
     */
    private String pickNextActiveDevice() {
        for (BotRecord record : mBotRecords.values()) {
            if (record.state == CGBotState.OnGoing) {
                return record.deviceId;
            }
        }
        BotRecord first = getFirstRecord();
        return first != null ? first.deviceId : null;
    }

    private void ensureActiveDevice() {
        if (mActiveDeviceId == null || !mBotRecords.containsKey(mActiveDeviceId)) {
            mActiveDeviceId = pickNextActiveDevice();
        }
    }

    /**
     * Keeps only devices the server flags as bots; a null deviceId keeps all of them. Always
     * returns a new list, empty for null or empty input.
     */
    private List<GmCgDeviceInfo> findBotDevices(List<GmCgDeviceInfo> gmCgDeviceInfoList, String deviceId) {
        List<GmCgDeviceInfo> devices = new ArrayList<>();
        if (gmCgDeviceInfoList == null || gmCgDeviceInfoList.isEmpty()) {
            return devices;
        }

        for (GmCgDeviceInfo device : gmCgDeviceInfoList) {
            if (!device.isBot()) {
                continue;
            }
            if (deviceId == null || deviceId.equals(device.getDeviceID())) {
                CGLog.i(TAG, "查询到的挂机设备：" + device.getDeviceID());
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Stored under the current user id. The id list is read, extended and written back as one
     * comma-joined string, and each field is written under its own key.
     */
    private void persistBotRecord(BotRecord record) {
        String userId = XfCgAuthInfo.getUserId();
        String deviceId = record.deviceId;

        Set<String> ids = getBotDeviceIdsFromPersistence();
        ids.add(deviceId);
        // Joined in HashSet order, so ids {A, B} may be stored as "A,B" or "B,A";
        // getBotDeviceIdsFromPersistence reads either back as the same set.
        Storage.persistencePut(userId, KEY_BOT_DEVICE_IDS, TextUtils.join(",", ids));

        Storage.persistencePut(userId, botKey(deviceId, KEY_SUFFIX_GAME_ID), record.gameId);
        Storage.persistencePut(userId, botKey(deviceId, KEY_SUFFIX_GAME_NAME), record.gameName);
        Storage.persistencePut(userId, botKey(deviceId, KEY_SUFFIX_GAME_ICON), record.gameIcon);
        Storage.persistencePut(userId, botKey(deviceId, KEY_SUFFIX_GAME_START), record.startGame);
        Storage.persistencePut(userId, botKey(deviceId, KEY_SUFFIX_GAME_ORIENTATION), record.gameOrientation);
        Storage.persistencePut(userId, botKey(deviceId, KEY_SUFFIX_CONTROL_KEY), record.deviceControlKey);
        Storage.persistencePut(userId, botKey(deviceId, KEY_SUFFIX_TOTAL_TIME), record.totalTime);
    }

    /**
     * Mirrors persistBotRecord, removing the id from the list and deleting all seven field keys.
     */
    private void removePersistedBotRecord(String deviceId) {
        String userId = XfCgAuthInfo.getUserId();
        Set<String> ids = getBotDeviceIdsFromPersistence();
        ids.remove(deviceId);
        Storage.persistencePut(userId, KEY_BOT_DEVICE_IDS, TextUtils.join(",", ids));

        Storage.persistenceRemove(userId, botKey(deviceId, KEY_SUFFIX_GAME_ID));
        Storage.persistenceRemove(userId, botKey(deviceId, KEY_SUFFIX_GAME_NAME));
        Storage.persistenceRemove(userId, botKey(deviceId, KEY_SUFFIX_GAME_ICON));
        Storage.persistenceRemove(userId, botKey(deviceId, KEY_SUFFIX_GAME_START));
        Storage.persistenceRemove(userId, botKey(deviceId, KEY_SUFFIX_GAME_ORIENTATION));
        Storage.persistenceRemove(userId, botKey(deviceId, KEY_SUFFIX_CONTROL_KEY));
        Storage.persistenceRemove(userId, botKey(deviceId, KEY_SUFFIX_TOTAL_TIME));
    }

    private String botKey(String deviceId, String suffix) {
        return KEY_PREFIX_BOT_GAME_ID + deviceId + suffix;
    }

    /**
     * A missing or empty value gives an empty set, and empty pieces are skipped, so "A,,B" reads
     * as {A, B}. Callers receive a new mutable set and may change it freely.
     */
    private Set<String> getBotDeviceIdsFromPersistence() {
        String joined = Storage.persistenceGet(XfCgAuthInfo.getUserId(), KEY_BOT_DEVICE_IDS, null);
        Set<String> result = new HashSet<>();
        if (!TextUtils.isEmpty(joined)) {
            for (String id : joined.split(",")) {
                if (!TextUtils.isEmpty(id)) {
                    result.add(id);
                }
            }
        }
        return result;
    }

    /**
     * Records already in memory are overwritten with stored values, but keep their state, device
     * info and timer.
     */
    private void restoreFromPersistence() {
        Set<String> ids = getBotDeviceIdsFromPersistence();
        if (ids.isEmpty()) {
            return;
        }
        for (String id : ids) {
            restoreBotRecordFromPersistence(id);
        }
        ensureActiveDevice();
    }

    /**
     * Missing keys give gameId 0, null name, icon and control key, orientation 0, startGame false
     * and totalTime 0.
     */
    private BotRecord restoreBotRecordFromPersistence(String deviceId) {
        BotRecord record = upsertBotRecord(deviceId);
        String userId = XfCgAuthInfo.getUserId();
        record.gameId = Storage.persistenceGet(userId, botKey(deviceId, KEY_SUFFIX_GAME_ID), 0L);
        record.gameName = Storage.persistenceGet(userId, botKey(deviceId, KEY_SUFFIX_GAME_NAME), null);
        record.gameIcon = Storage.persistenceGet(userId, botKey(deviceId, KEY_SUFFIX_GAME_ICON), null);
        record.gameOrientation = Storage.persistenceGet(userId, botKey(deviceId, KEY_SUFFIX_GAME_ORIENTATION), 0);
        record.deviceControlKey = Storage.persistenceGet(userId, botKey(deviceId, KEY_SUFFIX_CONTROL_KEY), null);
        record.startGame = Storage.persistenceGet(userId, botKey(deviceId, KEY_SUFFIX_GAME_START), false);
        record.totalTime = Storage.persistenceGet(userId, botKey(deviceId, KEY_SUFFIX_TOTAL_TIME), 0);
        return record;
    }

    public String getBotDeviceId() {
        return mActiveDeviceId;
    }

    /**
     * Total minus left, floored at 0: total 3600 and left 3000 give 600, and left greater than
     * total gives 0. Returns 0 rather than null when either value is missing.
     */
    public Integer getBotElapsedTime() {
        Integer totalTime = getBotTotalTime();
        Integer leftTime = getBotLeftTime();
        if (totalTime == null || leftTime == null) {
            CGLog.w(TAG, "缺少挂机时长，totalTime=" + totalTime + " leftTime=" + leftTime);
            return 0;
        }
        return Math.max(totalTime - leftTime, 0);
    }

    public Integer getBotLeftTime() {
        BotRecord record = getActiveRecord();
        if (record != null && record.deviceInfo != null) {
            return record.deviceInfo.keepaliveLeftTime;
        }
        return null;
    }

    public Integer getBotTotalTime() {
        BotRecord record = getActiveRecord();
        return record != null ? record.totalTime : null;
    }

    public Set<String> getBotDeviceIds() {
        // A copy, so callers can hold or change it without affecting mBotRecords.
        return new HashSet<>(mBotRecords.keySet());
    }

    /**
     * Records in state OnGoing, in insertion order; the list holds the live record objects.
     */
    public List<BotRecord> getBotOnList()
    {
        List<XfCgBotManager.BotRecord> onList = new ArrayList<>();
        for (XfCgBotManager.BotRecord record : mBotRecords.values())
            if(record.state==CGBotState.OnGoing)
                onList.add(record) ;
        return onList;
    }
    /**
     * Only on-going records are returned.
     */
    public List<BotDeviceStateInfo> getOnGoingBotDeviceStates() {
        // Builds a snapshot for every record and then keeps the on-going ones. Left time becomes 0
        // without device info, and total time 0 when it is null.
        List<BotDeviceStateInfo> states = new ArrayList<>();
        for (BotRecord record : mBotRecords.values()) {
            BotDeviceStateInfo stateInfo = new BotDeviceStateInfo();
            stateInfo.deviceId = record.deviceId;
            stateInfo.deviceControlKey = record.deviceControlKey;
            stateInfo.botState = record.state;
            stateInfo.botLeftTime = record.deviceInfo != null ? record.deviceInfo.keepaliveLeftTime : 0;
            stateInfo.botTotalTime = record.totalTime != null ? record.totalTime : 0;
            stateInfo.gameId = record.gameId;
            stateInfo.gameName = record.gameName;
            stateInfo.gameIcon = record.gameIcon;
            stateInfo.gameOrientation = record.gameOrientation;
            if (stateInfo.botState == CGBotState.OnGoing)
                states.add(stateInfo);
        }
        return states;
    }

    /**
     * Returns null when no device is on going, but "[]" when every on-going record has gameId 0,
     * since those are skipped. The logged count is taken before that skipping.
     */
    public String makeBotDevicesJson() {
        List<BotDeviceStateInfo> states = getOnGoingBotDeviceStates();
        if (states.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (BotDeviceStateInfo state : states) {
                if(state.gameId==0)
                    continue;
                JSONObject obj = new JSONObject();
                // The state travels as its enum ordinal, so reordering the CGBotState constants
                // changes the values the IPC receiver sees.
                obj.put("EXTRA_DEVICE_BOT_STATE", state.botState != null ? state.botState.ordinal() : 0);
                obj.put("EXTRA_DEVICE_BOT_LEFT_TIME", state.botLeftTime);
                obj.put("EXTRA_DEVICE_BOT_TOTAL_TIME", state.botTotalTime);
                obj.put("EXTRA_GAME_ID", state.gameId);
                obj.put("EXTRA_GAME_NAME", state.gameName != null ? state.gameName : "");
                obj.put("EXTRA_GAME_ICON", state.gameIcon != null ? state.gameIcon : "");
                obj.put("EXTRA_DEVICE_ID", state.deviceId != null ? state.deviceId : "");
                obj.put("EXTRA_DEVICE_CONTROL_KEY", state.deviceControlKey != null ? state.deviceControlKey : "");
                obj.put("EXTRA_GAME_ORIENTATION", state.gameOrientation);
                jsonArray.put(obj);
            }
        } catch (Exception e) {
            // On a JSON error, the array built so far is still returned.
            e.printStackTrace();
        }
        CGLog.i(TAG, "makeBotDevicesJson count=" + states.size());
        return jsonArray.toString();
    }

    public Integer getBotLeftTime(String deviceId) {
        BotRecord record = mBotRecords.get(deviceId);
        if (record != null && record.deviceInfo != null) {
            return record.deviceInfo.keepaliveLeftTime;
        }
        return null;
    }

    // 释放信息异常的挂机设备
    private void freeBotDevices(String deviceId) {
        // Fetches the device list again and frees the device only if the server still lists it as
        // a bot; both results are ignored.
        CGLog.i(TAG, "取消异常信息的挂机");
        GmCgSdk.createApiService().getMyDevices(new GmCgApiService.GetMyDevicesResultListener() {
            @Override
            public void onGotMyDevices(List<GmCgDeviceInfo> gmCgDeviceInfoList) {
                if (gmCgDeviceInfoList == null) {
                    return;
                }
                for (GmCgDeviceInfo device : gmCgDeviceInfoList) {
                    if (device.isBot() && TextUtils.equals(device.getDeviceID(), deviceId)) {
                        GmCgSdk.createApiService().freeMyDevice(device.getDeviceID(), new GmCgApiService.ActionResultListener() {
                            @Override
                            public void onActionResult(GmCgError gmCgError) {
                            }

                            @Override
                            public void onActionSucceed() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onGotFail(GmCgError gmCgError) {
            }
        });
    }

    /**
     * The state is null when bot state is cleared, and both times may be null when no device or
     * record is known.
     */
    public interface BotListener {
        void onBotState(CGBotState botState, Integer botLeftTime, Integer botTotalTime);
    }

    /**
     * Reports a null state with zero times, gameId 0 and null names when there is nothing to show;
     * onError is used only when the server query fails.
     */
    public interface GetStateCallback {
        void onGetState(CGBotState botState, int botLeftTime, int botTotalTime, long gameId, String gameName,String gameIcon,int gameOrientation);

        void onError(GmCgError error);
    }

    /**
     * Values are copied in getOnGoingBotDeviceStates, so an instance does not follow later ticks.
     */
    public static class BotDeviceStateInfo {
        public String deviceId;
        public String deviceControlKey;
        public CGBotState botState;
        public int botLeftTime;
        public int botTotalTime;
        public long gameId;
        public String gameName;
        public String gameIcon;
        public int gameOrientation;
    }

    /**
     * Fields are package-private and written directly by the manager. state starts as None, and
     * gameId 0 marks a record with no game data.
     */
    public static class BotRecord {
        final String deviceId;
        CGBotState state;
        GmCgDeviceInfo deviceInfo;
        long gameId;
        String gameName;
        String gameIcon;
        String deviceControlKey;
        int gameOrientation;
        boolean startGame;
        /**
         * Holds the botTime given to setBotMode, which may be null; a restore from storage yields
         * 0 when nothing is stored.
         */
        Integer totalTime;
        /**
         * Set by startCountdown and cleared by cancelCountdown, so at most one timer runs per
         * record.
         */
        CountDownTimer countDown;

        BotRecord(String deviceId) {
            this.deviceId = deviceId;
            this.state = CGBotState.None;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public long getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public boolean isStartGame() {
            return startGame;
        }
    }
}
