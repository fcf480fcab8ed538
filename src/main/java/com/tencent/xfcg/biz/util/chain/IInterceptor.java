package com.tencent.xfcg.biz.util.chain;

/**
 * 拦截器
 * <p>
 * 前一个拦截器的回调处理结果作为后一个拦截器的参数, 初始数据由{@link IChain#process(boolean, Object, IChainCallback)}第二个参数传入
 *
 * @param <T> 业务数据类型
 * @param <E> 失败描述类型
 * @see IChain
 */
public interface IInterceptor<T, E> extends Comparable<IInterceptor<T, E>> {
    /**
     * 按优先级倒序排序
     */
    @Override
    default int compareTo(IInterceptor<T, E> o) {
        // Descending order: for priorities 5 and 1, 5.compareTo(1) gives 1 - 5 = -4, so 5 sorts
        // first. Subtraction can overflow for priorities of opposite sign near the int limits.
        return o.priority() - priority();
    }

    /**
     * 判断优先级，用于优先排顺序使用。得数越大优先级越高.
     */
    int priority();

    /**
     * 拦截
     *
     * T 真实数据类型
     */
    void intercept(final T t, final boolean isRepeat, final IChainCallback<T, E> callback);
}
