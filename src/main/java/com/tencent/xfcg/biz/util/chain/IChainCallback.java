package com.tencent.xfcg.biz.util.chain;

/**
 * 拦截器链回调
 *
 * @param <T> 成功数据类型
 * @param <E> 失败描述类型
 */
public interface IChainCallback<T, E> {

    /**
     * 传递过程，这里的结果是前一个拦截器(IInterceptor)的Callback
     *
     */
    default void onNext(T t) {

    }

    /**
     * 循环，当业务处理到某个拦截点后出现需要重复请求的情况,
     * 调用{@link #onRepeat()}重新执行当前拦截器。
     *
     */
    default void onRepeat() {

    }


    /**
     * 成功
     *
     *
     * @param value 成功返回的数据. 这里调用可能为主线程，需要看 {@link IChain#process(boolean, Object, IChainCallback)} finishOnMainThread
     */
    void onComplete(T value);

    /**
     * 失败
     *
     * @param value 失败返回的数据. 这里调用可能为主线程，需要看 {@link IChain#process(boolean, Object, IChainCallback)} finishOnMainThread
     */
    void onFailure(E value);
}
