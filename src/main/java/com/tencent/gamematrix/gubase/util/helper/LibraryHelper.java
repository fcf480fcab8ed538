/*
 * Keeps process-wide state for the library: the context given to init, a debug flag, a cached
 * device UUID, a main-thread Handler and the last Toast created. init must run first, because it
 * stores the context and creates the Handler that runOnMainThread posts to from other threads.
 * getDeviceUUID looks in memory, then SharedPreferences, then derives and stores a new id. Toasts
 * are built by makeToast according to the Android version, and showToast skips a repeat of the
 * same text within toastIntervalTime. The event methods forward to LiveEventBus, keyed by string.
 */
package com.tencent.gamematrix.gubase.util.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.LocalBus.LiveEventBus;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.RomUtils;
import com.tencent.gamematrix.gubase.util.util.SharedPreferencesUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.UUID;

public class LibraryHelper {

    public static final int MAX_PLAY_TIME = 864000;
    private static final String TAG = "LibraryHelper";
    private static final int RUN_ON_MAIN_THREAD = 1;

    /**
     * getApp casts this to Application, so the cast throws ClassCastException if init was given
     * another kind of Context.
     */
    private static Context mApplication;
    private static Context mHostApplication;
    private static boolean mEnableDebug = false;
    private static String mDeviceUUID;
    /**
     * Only this most recently created Toast is affected by cancelToast and by the immediately
     * flag.
     */
    private static Toast mToast;

    /**
     * Stays null until init runs, and while it is null runOnMainThread drops work submitted from
     * other threads.
     */
    private static Handler mMainThreadHandler;

    public static void cancelToast() {
        if (null != mToast) {
            mToast.cancel();
        }
    }

    public static synchronized boolean enableDebug() {
        return mEnableDebug;
    }

    /**
     * 由 android id 生成设备 UUID，android id 为空、为已知的无效值或获取失败时使用随机 UUID
     */
    @SuppressLint("HardwareIds")
    private static String generateAndSaveDeviceUUID() {
        String id = null;
        try {
            // A non-empty android id is turned into a name-based UUID with nameUUIDFromBytes, so
            // the same id always gives the same UUID. An empty id, the one listed id, or any
            // exception gives a random UUID; a null id reaches getBytes, throws, and also falls
            // back to random.
            String androidID = GUBaseApi.getUnifyDeviceInfo().getAndroidID();

            if ("".equals(androidID)) {
                id = UUID.randomUUID().toString();
            } else {
                if ("9774d56d682e549c".equals(androidID)) {
                    id = UUID.randomUUID().toString();
                } else {
                    byte[] bytes = androidID.getBytes("utf8");
                    UUID uuid = UUID.nameUUIDFromBytes(bytes);
                    id = uuid.toString();
                }
            }

        } catch (Exception e) {
            id = UUID.randomUUID().toString();
        }

        // Saving the id keeps even a random fallback stable across launches, because getDeviceUUID
        // reads this key before generating a new one.
        SharedPreferencesUtil.put(mApplication, "key.device.uuid", id);
        return id;
    }

    public synchronized static Application getApp() {
        return (Application) mApplication;
    }

    public synchronized static Context getAppContext() {
        return mApplication;
    }

    public static String getDeviceUUID() {
        if (mApplication == null) {
            // Returns "" before init without caching anything, so a call made after init still
            // resolves the real id.
            return "";
        }
        if (StringUtil.notEmpty(mDeviceUUID)) {
            return mDeviceUUID;
        }
        mDeviceUUID = (String) SharedPreferencesUtil
            .get(mApplication, "key.device.uuid", "");
        if (StringUtil.notEmpty(mDeviceUUID)) {
            return mDeviceUUID;
        }
        mDeviceUUID = generateAndSaveDeviceUUID();
        return mDeviceUUID;
    }

    public static Context getHostApplication() {
        return mHostApplication;
    }

    public static String getRequestID() {
        return UUID.randomUUID().toString();
    }

    public static void init(final Context context) {
        init(context, false);
    }

    public static void init(final Context context, boolean enableDebug) {
        mApplication = context;
        mEnableDebug = enableDebug;

        // Bound to the main Looper, so each posted IMainThreadOp runs on the UI thread. Calling
        // init again replaces the Handler, but messages already queued still run through the old
        // one.
        mMainThreadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == RUN_ON_MAIN_THREAD) {
                    IMainThreadOp op = (IMainThreadOp) msg.obj;
                    if (op != null) {
                        op.run();
                    }
                }
            }
        };
    }

    public static void initUUID() {
        GULog.w("perf", "get device uuid");
        mDeviceUUID = getDeviceUUID();
    }

    /**
     * Does the same as initUUID, but without the log line.
     */
    public static void initUUId() {
        mDeviceUUID = getDeviceUUID();
    }

    private static Toast makeToast(Context context, CharSequence text, int duration) {
        // Below API 26, devices for which RomUtils.isOppo is true get the me.drakeet.support.toast
        // ToastCompat and the others get this package's ToastCompat. From API 26 on, the platform
        // Toast is used.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (RomUtils.isOppo()) {
                return me.drakeet.support.toast.ToastCompat
                        .makeText(context, text, duration);
            }
            return ToastCompat.makeText(context, text, duration);
        } else {
            return Toast.makeText(context, text, duration);
        }
    }

    /**
     * 用LiveDataBus解耦事件传递
     *
     * @param event    事件Key
     * @param owner    owner，包含Activity/fragment等
     * @param listener 回调
     */
    public static void observeEvent(@NonNull String event, @NonNull LifecycleOwner owner,
        @NonNull Observer<Object> listener) {
        LiveEventBus.get().with(event)
            .observe(owner, listener);
    }

    public static void observeEventForever(@NonNull String event,
        @NonNull Observer<Object> listener) {
        LiveEventBus.get().with(event).observeForever(listener);
    }

    public static void postEvent(String key, Object o) {
        LiveEventBus.get().with(key).post(o);
    }

    /**
     * 移除监听
     */
    public static void removeObserver(@NonNull String event, @NonNull Observer<Object> listener) {
        LiveEventBus.get().with(event).removeObserver(listener);
    }

    public static void runOnMainThread(@Nullable IMainThreadOp op) {
        if (op == null) {
            return;
        }
        // On the main thread the op runs synchronously before this method returns. From any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            op.run();
        } else {
            if (mMainThreadHandler != null) {
                Message message = Message.obtain();
                message.what = RUN_ON_MAIN_THREAD;
                message.obj = op;
                mMainThreadHandler.sendMessage(message);
            }
        }
    }

    public static void setHostApplication(Context hostApplication) {
        mHostApplication = hostApplication;
    }

    public static void showToast(String msg) {
        showToast(msg, false);
    }

    public static void showToastLongTime(String msg) {
        showToastLongTime(msg, false);
    }

    private static long toastIntervalTime = 3000;
    private static String lastShowText;
    private static long lastShowTime = 0;

    public static void init(Context application, boolean enableDebug, long toastIntervalTime) {
        LibraryHelper.toastIntervalTime = toastIntervalTime;

        init(application, enableDebug);

    }

    public static void showToast(final String msg, final boolean immediately) {
        // Only an identical, non-null text is suppressed. With the default 3000 ms, showing "A" at
        // t=0 and again at t=2000 drops the second call, while "B" at t=2000 is shown.
        if (msg != null && msg.equals(lastShowText)) {
            if (System.currentTimeMillis() - lastShowTime < toastIntervalTime) {
                GULog.i(TAG, "show toast fail msg=" + msg);
                return;
            }
        }
        try {
            if (getAppContext() != null) {
                runOnMainThread(new IMainThreadOp() {
                    @Override
                    public void run() {
                        if (immediately) {
                            cancelToast();
                        }
                        // Built inside the main-thread op so the Toast is created on the UI
                        // thread. Replacing mToast lets a later immediate call cancel this one.
                        mToast = makeToast(getAppContext(), msg, Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                });
            }
            GULog.i(TAG, "show toast msg=" + msg + "app=" + getAppContext());
        } catch (Exception e) {
            GULog.e("crash", e.getMessage(), e);
        }

        // Recorded at request time, even when there is no app context or showing failed, so a
        // repeat within the interval is still skipped.
        lastShowText = msg;
        lastShowTime = System.currentTimeMillis();

    }

    /**
     * Unlike showToast, this applies no repeat check and builds the Toast on the calling thread
     * instead of going through runOnMainThread.
     */
    public static void showToastLongTime(final String msg, boolean immediately) {
        try {
            if (getAppContext() != null) {
                if (immediately) {
                    cancelToast();
                }
                mToast = makeToast(getAppContext(), msg, Toast.LENGTH_LONG);
                mToast.show();
            }
        } catch (Exception e) {
            GULog.e("crash", e.getMessage(), e);
        }
    }
}
