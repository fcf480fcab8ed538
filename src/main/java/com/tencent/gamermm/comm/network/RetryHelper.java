/*
 * Supplies two retry rules for RxJava chains that do not retry HttpRespError failures and retry
 * other errors up to a limit. The deprecated rule answers yes or no for each attempt from an
 * attempt number. The newer rule plugs into retryWhen: it waits a fixed or growing delay before
 * each retry and passes the error on once retries run out.
 */
package com.tencent.gamermm.comm.network;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.interfaze.comm.HttpRespError;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class RetryHelper {

    private static final String TAG = "RetryHelper";

    /**
     * 错误重试
     *
     * @param maxRetryCount 最大重试次数
     * @return Function
     */
    @Deprecated
    public static Func2<Integer, Throwable, Boolean> retryIfNotNetworkLogicError(final int maxRetryCount) {
        // Retries only when the attempt number is at most maxRetryCount and the error is not an
        // HttpRespError with a code other than -999; every error is logged first.
        return (integer, e) -> {
            GULog.e(TAG, "retry error: ", e);
            e.printStackTrace();
            boolean isNetworkLogicError;

            if (e instanceof HttpRespError && ((HttpRespError) e).getErrCode() != -999) {
                isNetworkLogicError = true;
            } else {
                isNetworkLogicError = false;
            }

            return !isNetworkLogicError && integer <= maxRetryCount;
        };
    }

    /**
     * 错误重试
     *
     * @param maxRetryCount 最大重试次数
     * @param delay         间隔时长
     * @param isPostpone    false以固定间隔重试，true以步进值重试
     * @return Function
     */
    public static Func1<Observable<? extends Throwable>, Observable<?>> retryIfNotNetworkLogicError(final int maxRetryCount, final long delay, final boolean isPostpone) {
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                return observable
                        .flatMap(new Func1<Throwable, Observable<?>>() {
                            // This counter lives in the inner function created on each call of
                            // call(), so each retryWhen subscription counts from zero.
                            private int mRetryCount = 0;

                            @Override
                            public Observable<?> call(Throwable throwable) {
                                if (throwable instanceof HttpRespError) {
                                    Observable.just(throwable);
                                } else if (++mRetryCount <= maxRetryCount) {
                                    Long time = delay;
                                    if (isPostpone) {
                                        // Stepped mode scales the wait by the count, so a delay of
                                        // 500 gives 500, 1000 and 1500 ms.
                                        time = mRetryCount * delay;
                                    }
                                    GULog.i("ufo", "get error, it will try after " + time + " millisecond, retry count " + mRetryCount);
                                    return Observable.timer(time, TimeUnit.MILLISECONDS);
                                }

                                // Reached for an HttpRespError or once the limit is passed; the
                                // counter is zeroed before the error ends the chain.
                                mRetryCount = 0;

                                return Observable.error(throwable);
                            }
                        });
            }
        };
    }

}
