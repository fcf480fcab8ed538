package com.tencent.gamematrix.gmcg.api;

/**
 * Asks the service for a cloud device and follows the queue (GmCgSdk.createPlayAllocator).
 */
public interface GmCgPlayAllocator {
    void setPlayAllocatorListener(GmCgPlayAllocatorListener playAllocatorListener);

    void setAuthRefreshListener(GmCgAuthRefreshListener authRefreshListener);

    void startAllocate();

    /**
     * @param cancelQueue whether the place in the queue is given up too
     */
    void stopAllocate(boolean cancelQueue);
}
