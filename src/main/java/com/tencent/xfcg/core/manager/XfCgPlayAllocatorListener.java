package com.tencent.xfcg.core.manager;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.xfcg.core.model.XfCgAllocateRequest;

/**
 * Listeners for the allocation manager. Each callback's return value decides whether the listener
 * stays registered: true removes it right after the call.
 */
public interface XfCgPlayAllocatorListener {
    /**
     * 分配设备过程中上报状态。
     * 返回true，表示当前上下文要删除这个监听器，这个监听器后续不会收到回调。
     * 返回false，该监听器会一直生效，需要确保后续会删除。
     * 监听器里不要做耗时操作，尽快返回，尽量做到异步。
     *
     * @param allocateDeviceState 分配设备状态
     * @param firstUpdate 是否为首次更新
     * @param deviceInfo 分配的设备信息
     * @param checker 回调时正在分配的请求，用于检查上下文是否仍然符合条件。例如在切游戏的场景下，游戏id有变化，就表明这个监听器应该删除。
     * @return true 表示当前的监听器被删除，false表示仍然有效果
     */
    boolean onXfCgAllocatorUpdate(int allocateDeviceState, boolean firstUpdate, GmCgAllocateDeviceInfo deviceInfo, XfCgAllocateRequest checker);

    /**
     * 当分配设备失败后，调用下一个方法。
     * 返回true，表示当前上下文要删除这个监听器，这个监听器后续不会收到回调。
     * 返回false，该监听器会一直生效，需要确保后续会删除。
     * 监听器里不要做耗时操作，尽快返回，尽量做到异步。
     *
     * @param gmCgError 错误信息
     * @param checker 失败时正在分配的请求，用于检查上下文是否仍然符合条件。例如在切游戏的场景下，游戏id有变化，就表明这个监听器应该删除。
     * @return true 表示当前的监听器被删除，false表示仍然有效果
     */
    boolean onXfCgAllocatorError(GmCgError gmCgError, XfCgAllocateRequest checker);

    /**
     * 手动取消设备分配时，调用下面这个方法。
     * 返回true，表示当前上下文要删除这个监听器，这个监听器后续不会收到回调。
     * 返回false，该监听器会一直生效，需要确保后续会删除。
     * 监听器里不要做耗时操作，尽快返回，尽量做到异步。
     *
     * @param checker 取消时正在分配的请求，用于检查上下文是否仍然符合条件。例如在切游戏的场景下，游戏id有变化，就表明这个监听器应该删除。
     * @return true 表示当前的监听器被删除，false表示仍然有效果
     */
    boolean onXfCgAllocatorStop(XfCgAllocateRequest checker);
}
