package com.tencent.xfcg.biz.util.chain;

/**
 * 在职责链中的 拦截器抽象类.
 *
 * @param <T> 数据返回类型, {@link IChainCallback#onComplete(Object)}
 * @param <E> 失败情况描述, {@link IChainCallback#onFailure(Object)}
 *
 */
public abstract class BaseInterceptor<T, E> implements IInterceptor<T, E> {

    /**
     * Higher values run earlier once the chain sorts its interceptors; the default constructor
     * uses 0.
     */
    private final int mPriority;

    public BaseInterceptor() {
        this(0);
    }

    public BaseInterceptor(int priority) {
        mPriority = priority;
    }

    @Override
    public int priority() {
        return mPriority;
    }
}
