/*
 * Runs a list of interceptors one after another, each receiving the value the previous one passed
 * to onNext, and reports the outcome to one caller callback. process sorts the list by descending
 * priority, appends a final interceptor once that completes with whatever value reaches it, and
 * starts at the cursor mIndex. Each step wraps the caller's callback in a fresh adapter that
 * advances the cursor, reruns the current step, or delivers completion or failure, optionally on
 * the main thread. A shared cancel flag silences all later steps and results.
 */
package com.tencent.xfcg.biz.util.chain;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.xfcg.core.util.CGLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 拦截器顺序产生器. (要注意拦截器之间的顺序);
 * 一般应用于数据经过流程处理，处理的过程取决与前一个拦截器给出的处理方案.
 *
 */
public final class InterceptorChain<T, E> implements IChain<T, E> {


    private static final String TAG = "InterceptorChain";




    /**
     * 拦截器列表, 按优先级排序后依次执行
     */
    private final List<IInterceptor<T, E>> mInterceptors;
    /**
     * 拦截器执行顺序的 游标
     * <p>
     * 指向下一个要执行的拦截器
     */
    private int mIndex;
    /**
     * 标识 取消
     */
    private final AtomicBoolean mCanceled = new AtomicBoolean(false);


    /**
     * 是否添加结果调度处理
     */
    private final AtomicBoolean mAddResultDispatcher = new AtomicBoolean(false);

    /**
     * Keeps the given list itself, so addInterceptor and the sort in process change the caller's
     * list, which must be modifiable.
     */
    public InterceptorChain(List<IInterceptor<T, E>> interceptors) {
        mInterceptors = interceptors;
    }

    public InterceptorChain() {
        this(new ArrayList<>());
    }

    public void addInterceptor(IInterceptor<T, E> interceptor) {
        mInterceptors.add(interceptor);
    }

    /**
     * Example: priorities 10, 0 and 5 sort to 10, 5, 0, followed by the appended final
     * interceptor, and the first step receives toult.
     */
    @Override
    public void process(final boolean finishOnMainThread, T toult, IChainCallback<T, E> callback) {
        // 根据优先级进行排序
        Collections.sort(mInterceptors);

        // compareAndSet limits the final interceptor to the first process call; because it is
        // added after the sort, it sits last on that run.
        if (mAddResultDispatcher.compareAndSet(false, true)) {
            // 添加一个结果调度拦截，统一的回调处理
            mInterceptors.add(new IInterceptor<T, E>() {
                @Override
                public void intercept(T t, final boolean isRepeat, IChainCallback<T, E> callback1) {
                    // Completes the chain with the value from the last onNext, or with toult when
                    // no other interceptor ran before it.
                    callback1.onComplete(t);
                }

                @Override
                public int priority() {
                    return 0;
                }
            });
        }

        // run
        next(finishOnMainThread, toult, callback);
    }


    /**
     * 进行取消
     */
    @Override
    public void cancel() {
        CGLog.w(TAG, StringUtil.format("%s: %s 责任链取消！", Thread.currentThread().getName(), this));
        // Only sets the flag: an interceptor already running keeps running, but its later onNext,
        // onRepeat, onComplete and onFailure calls are dropped.
        mCanceled.set(true);
    }

    public boolean isCanceled() {
        return mCanceled.get();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // 内部函数
    //////////////////////////////////////////////////////////////////////////////////////////

    private void next(final boolean finishOnMainThread, final T t, final IChainCallback<T, E> callback) {
        // The cursor advances before intercept is called, so an onNext made from inside that call
        // already sees the next index.
        intercept(false, finishOnMainThread, t, callback, mInterceptors.get(mIndex++));
    }

    /**
     * Reruns the given interceptor with its original input and isRepeat true, without moving the
     * cursor.
     */
    private void repeat(final IInterceptor<T, E> interceptor, final boolean finishOnMainThread, final T t, final IChainCallback<T, E> callback) {
        intercept(true, finishOnMainThread, t, callback, interceptor);
    }


    /**
     * Each adapter remembers this step's interceptor and input t, which lets onRepeat replay
     * exactly this step.
     */
    private void intercept(final boolean isRepeat, final boolean finishOnMainThread, final T t, final IChainCallback<T, E> callback,IInterceptor<T,E> interceptor) {
        IChainCallback<T,E> callback1 = new IChainCallback<T, E>() {
            @Override
            public void onRepeat() {
                doOnRepeat();
            }
            private void doOnRepeat() {
                if (isCanceled()) {
                    CGLog.w(TAG, StringUtil.format("%s: %s在第%d步取消onNext", Thread.currentThread().getName(), this, mIndex));
                    return;
                }


                // 从前一位拦截器，进行再次拦截
                repeat(interceptor, finishOnMainThread ,t ,callback);


            }
            @Override
            public void onNext(T t1) {
                doOnNext(t1);
            }

            private void doOnNext(T t1) {
                if (isCanceled()) {
                    CGLog.w(TAG, StringUtil.format("%s: %s在第%d步取消onNext", Thread.currentThread().getName(), this, mIndex));
                    return;
                }

                // An onNext past the end of the list is dropped and produces no result.
                if (mIndex >= mInterceptors.size()) {
                    return;
                }

                // 开启下一个责任链
                callback.onNext(t1);
                // The caller sees every intermediate value through onNext before the next
                // interceptor runs with it.
                next(finishOnMainThread, t1, callback);
            }

            @Override
            public void onComplete(T value) {
                // Delivers directly when no main-thread hop is wanted or the call is already on
                // the main thread; otherwise it posts to the main Looper and the result arrives
                // later.
                if (!finishOnMainThread || Looper.myLooper() == Looper.getMainLooper()) {
                    doOnComplete(value);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        doOnComplete(value);
                    });
                }
            }

            private void doOnComplete(T value) {
                // Checked at delivery time, so a cancel made after the post but before it runs
                // still suppresses the result.
                if (!isCanceled()) {
                    callback.onComplete(value);
                } else {
                    CGLog.w(TAG, StringUtil.format("%s: %s在第%d步取消onComplete", Thread.currentThread().getName(), this, mIndex));
                }
            }

            @Override
            public void onFailure(E value) {
                if (!finishOnMainThread || Looper.myLooper() == Looper.getMainLooper()) {
                    doOnFailure(value);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        doOnFailure(value);
                    });
                }
            }

            private void doOnFailure(E value) {
                if (!isCanceled()) {
                    callback.onFailure(value);
                } else {
                    CGLog.w(TAG, StringUtil.format("%s: %s在第%d步取消onFailure", Thread.currentThread().getName(), this, mIndex));
                }
            }
        };


        // The interceptor may call the adapter synchronously or later from another thread; either
        // way works.
        interceptor.intercept(t, isRepeat, callback1);

    }
}
