/*
 * Runs a prioritised list of FloatWindowHandler steps one after another for one input, as a chain
 * of responsibility. start sorts a copy of the registered handlers and appends a terminal step,
 * and runFrom calls each handler's process with its own callback. A handler that reports
 * onComplete moves the run to the next one, while onSuccess or onError goes to the caller's
 * callback and does not advance. The position lives in the shared index field, and a set cancelled
 * flag stops both forwarding and advancing.
 */
package app.floatwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.base.utils.CGSystemUtil;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import app.messaging.callback.MessageCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 责任链处理虚浮窗展示和销毁
 * 对activity生命周期的反馈
 */
public final class FloatWindowChain<T, R, E> implements Iterable<FloatWindowHandler<T, R, E>> {

    /**
     * Registered handlers in insertion order. iterator() walks this list directly, while each run
     * works on a sorted copy.
     */
    public final List<FloatWindowHandler<T, R, E>> handlers;

    public FloatWindowChain(@NonNull List<FloatWindowHandler<T, R, E>> handlers) {
        this.handlers = handlers;
    }

    public FloatWindowChain() {
        this(new ArrayList<>());
    }
    /**
     * Position of the next handler in the current run's copy. start resets it to 0 and runFrom
     * advances it, so all runs of this chain share it.
     */
    public int index;

    public void addHandler(@NonNull FloatWindowHandler<T, R, E> handler) {
        GULog.i("GUFloatWindowProcessChain", CGSystemUtil.getStackTrackString());
        handlers.add(handler);
    }

    /**
     * Once true, results are dropped with a log and the run stops advancing. Nothing in this class
     * sets or resets it.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * @return 是否已取消，取消后流程中断
     */
    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * 异步执行流程
     */
    public void start(boolean enterMainThread, @Nullable T t, @Nullable R r, @Nullable E e, MessageCallback<T, R, E> callback) {
        index = 0;
        // Sorting a copy keeps registration order intact, and handlers added later do not change a
        // run that has started. compareTo puts higher priority first, so priorities 5, 20 and 15
        // run as 20, 15, 5.
        final List<FloatWindowHandler<T, R, E>> clone = new ArrayList<>(handlers);
        Collections.sort(clone);
        // Appended after sorting, so it is always last whatever its priority. It never skips and
        // ends the run with onSuccess, passing the t and r given to start.
        clone.add(new FloatWindowHandler<T, R, E>() {
            @Override
            public int getPriority() {
                //最后处理的handler
                return 0;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ChainDefaults.onActivityDestroyed(this, activity);
            }

            @Override
            public boolean isActivityValid(@Nullable Activity activity) {
                return ChainDefaults.isActivityValid(this, activity);
            }

            @Override
            public boolean shouldSkip(@Nullable T t, @Nullable R r, @Nullable E e) {
                return false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ChainDefaults.onActivityResumed(this, activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ChainDefaults.onActivityPaused(this, activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ChainDefaults.onActivityStopped(this, activity);
            }

            @Override
            public int comparePriority(FloatWindowHandler<T, R, E> o) {
                return ChainDefaults.comparePriority(this, o);
            }

            @Override
            public int compareTo(FloatWindowHandler<T, R, E> o) {
                return ChainDefaults.compareTo(this, o);
            }

            @Override
            public void process(@Nullable T t, @Nullable R r, @Nullable E e, @NonNull MessageCallback<T, R, E> callback) {
                //直接结束此次流程
                callback.onSuccess(t, r);
            }
        });

        runFrom(clone, enterMainThread, t, r, e, callback);
    }

    public final void runFrom(List<FloatWindowHandler<T, R, E>> clone, boolean enterMainThread, @Nullable T t, @Nullable R r, @Nullable E e, MessageCallback<T, R, E> callback) {
        // Reads the handler at index and advances index before processing. A skipped handler
        // recurses straight to the next one, and because the terminal step never skips, the
        // recursion stops at the end of the copy.
        final FloatWindowHandler<T, R, E> handler = clone.get(index++);
        if (handler.shouldSkip(t, r, e)) {
            runFrom(clone, enterMainThread, t, r, e, callback);
            return;
        }
        handler.process(t, r, e, new MessageCallback<T, R, E>() {
            @Override
            public void onSuccess(@Nullable T t, @Nullable R r) {
                // With enterMainThread, a result reported off the main thread is posted to the
                // main looper, so the caller's callback runs there. On the main thread it is
                // delivered at once.
                if (enterMainThread && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(() -> notifySuccess(t, r));
                } else {
                    notifySuccess(t, r);
                }
            }

            @Override
            public void onError(@Nullable T t, @Nullable E e) {
                if (enterMainThread && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(() -> notifyError(t, e));
                } else {
                    notifyError(t, e);
                }
            }

            @Override
            public void onComplete() {
                proceedNext();
            }

            // Runs on whichever thread reported onComplete, because nothing is posted here. When
            // the copy is used up it returns silently; otherwise the caller's onComplete fires
            // before the next handler runs.
            private void proceedNext() {
                if (!isCancelled()) {
                    if (index >= clone.size()) {
                        return;
                    }
                    callback.onComplete();
                    FloatWindowChain.proceed(FloatWindowChain.this, clone, enterMainThread, t, r, e, callback);
                } else {
                    GULog.w("GUFloatWindowProcessChain", StringUtil.format("%s: %s在第%d步取消onNext", Thread.currentThread().getName(), this, index));
                }
            }

            private void notifySuccess(@Nullable T t, @Nullable R r) {
                if (!isCancelled()) {
                    callback.onSuccess(t, r);
                } else {
                    GULog.w("GUFloatWindowProcessChain", StringUtil.format("%s: %s在第%d步取消onComplete", Thread.currentThread().getName(), this, index));
                }
            }

            private void notifyError(@Nullable T t, @Nullable E e) {
                if (!isCancelled()) {
                    callback.onError(t, e);
                } else {
                    GULog.w("GUFloatWindowProcessChain", StringUtil.format("%s: %s在第%d步取消onFailure", Thread.currentThread().getName(), this, index));
                }
            }
        });
    }

    public static <T, R, E> void proceed(FloatWindowChain<T, R, E> chain, List<FloatWindowHandler<T, R, E>> clone, boolean enterMainThread, @Nullable T t, @Nullable R r, @Nullable E e, MessageCallback<T, R, E> callback) {
        chain.runFrom(clone, enterMainThread, t, r, e, callback);
    }


    public static <T, R, E> int getIndex(FloatWindowChain<T, R, E> chain) {
        return chain.index;
    }

    @NonNull
    @Override
    public Iterator<FloatWindowHandler<T, R, E>> iterator() {
        return handlers.iterator();
    }
}
