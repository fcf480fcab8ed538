package com.tencent.xfcg.biz.util.chain;

/**
 * 职责链接口.
 * 将调用者的请求的结果进行传递给,多个{@link IInterceptor} 进行拦截处理
 *
 * @param <T> 成功数据类型
 * @param <E> 失败描述类型
 * @see InterceptorChain
 * @see IInterceptor
 *
 */
public interface IChain<T, E> {

    /**
     * 开始处理
     *
     * @param finishOnMainThread 是否在主线程回调结果
     * @param toult   默认传递数据
     * @param callback 回调接口
     */
    void process(final boolean finishOnMainThread, T toult,final IChainCallback<T, E> callback);

    /**
     * 取消职责链, 取消后不再回调结果
     */
    void cancel();


}
