/*
 * Main-thread check that decides whether an allocation for a listener is blocked.
 */
package app.zennorio.allocate;

import androidx.annotation.MainThread;

public final class AllocationGuard {

    /**
     * 当前实现恒返回 false。
     */
    @MainThread
    public static boolean isAllocationBlocked(AllocateListener listener) {
        return false;
    }
}
