/*
 * Turns the stream of errors that retryWhen hands it into a stream of delay timers, so each error
 * either schedules a resubscription after a wait or ends the chain with that same error. A Builder
 * collects the retry limit, delay ratio, optional fixed delay and optional checker, and build()
 * copies them into the final fields. call() counts errors in one instance field. It stops once the
 * count passes the limit or the checker refuses. Otherwise it uses the fixed delay when that is
 * above zero, else a wait that grows with the count.
 */
package com.tencent.gamermm.comm.network;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 可用于 {@link Observable#retryWhen(Func1)} 的重试策略
 */
public class RetryFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {

    public static class Builder {

        public int maxRetryCount;
        /**
         * The default of 1.0 gives waits of 1000, 2000 and 3000 ms for retries one, two and three.
         */
        public float retryDelayRadio = 1.0f;
        /**
         * The default of -1 keeps the fixed delay off, and any value of zero or less falls back to
         * the ratio formula.
         */
        public long retryFixedDelay = -1;
        public OnThrowableRetryChecker onThrowableRetryChecker;

        public Builder(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
        }

        public RetryFunc build() {
            return new RetryFunc(this);
        }

        /**
         * 预判Throwable是否需要进行重试
         *
         * @param onThrowableRetryChecker 预判Throwable是否需要进行重试的方法
         */
        public Builder setOnThrowableRetryChecker(OnThrowableRetryChecker onThrowableRetryChecker) {
            this.onThrowableRetryChecker = onThrowableRetryChecker;
            return this;
        }

        /**
         * 每次重试等待时间的增长系数(实际等待的毫秒数：retryCount * 1000(毫秒) * retryDelayRadio)
         *
         * @param retryDelayRadio 每次重试等待时间的增长系数
         */
        public Builder setRetryDelayRadio(float retryDelayRadio) {
            this.retryDelayRadio = retryDelayRadio;
            return this;
        }

        /**
         * 重试时等待的毫秒
         *
         * @param retryFixedDelay 重试时等待的毫秒（大于0时生效）
         */
        public Builder setRetryFixedDelay(long retryFixedDelay) {
            this.retryFixedDelay = retryFixedDelay;
            return this;
        }
    }

    //初始配置

    public int mMaxRetryCount;                        //重试次数
    public float mRetryDelayRadio;                    //每次重试等待时间的递增系数
    public long mRetryFixedDelay;                     //每次重试等待的毫秒数
    public OnThrowableRetryChecker mOnThrowableRetryChecker;  //预判Throwable是否需要进行重试的接口

    //辅助信息
    private int mRetryCount;


    /**
     * <p>每隔一段时间后进行重试</p>
     * <p>每次等待时间规则：</p>
     * <p>1.等待时间为 retryDelayRadio * 重试次数 * 1000 毫秒</p>
     * <p>2.如果 retryFixedDelay 大于0，每次重试等待的就是 retryFixedDelay</p>
     */
    private RetryFunc(Builder builder) {
        mMaxRetryCount = builder.maxRetryCount;
        mRetryFixedDelay = builder.retryFixedDelay;
        mRetryDelayRadio = builder.retryDelayRadio;
        mOnThrowableRetryChecker = builder.onThrowableRetryChecker;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {

        /**
         * {@link Observable#flatMap(Func1)} 返回空代表通知下游完成(onCompleted),返回的异常会被下游的异常处理接收到(Action1 call(Throwable throwable)).
         */
        return observable.flatMap(throwable -> {
            // The count is incremented before the check, so with a limit of 3 the fourth error
            // makes the count 4 and is passed on instead of retried; a limit of 0 never retries.
            if (++mRetryCount > mMaxRetryCount) {
                return Observable.error(throwable);
            } else if (mOnThrowableRetryChecker != null && !mOnThrowableRetryChecker.onRetry(throwable)) {
                return Observable.error(throwable);
            } else {
                // For example, ratio 1.5 on the second retry gives (long)(1.5 * 2 * 1000) = 3000
                // ms; the cast drops any fraction of a millisecond.
                long time = mRetryFixedDelay <= 0 ? (long) (mRetryDelayRadio * mRetryCount * 1000) : mRetryFixedDelay;
                return Observable.timer(time, TimeUnit.MILLISECONDS);
            }
        });
    }

    public interface OnThrowableRetryChecker {

        /**
         * 预判Throwable是否需要进行重试
         *
         * @param throwable 网络问题
         * @return {@code true} 将进行重试  {@code false} 不进行重试
         */
        boolean onRetry(Throwable throwable);
    }
}
