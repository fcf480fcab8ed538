package com.tencent.gamematrix.gmcg.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.service.CGStandInDevices;

/**
 * Stand-in for the cloud-game service's device allocation, which is not rebuilt here: the service
 * has a free device at once, with no queue. An allocation is answered, on the main thread, with one
 * update, ALLOCATE_STATE_ALLOCATED, carrying the device now held for the user (the stand-in's own
 * device for the game asked for, CGStandInDevices). An allocator made from a queue (no game) has
 * no queue to follow and reports nothing.
 */
public class CGPlayAllocatorStandIn implements GmCgPlayAllocator {
    private static final String TAG = "CGPlayAllocatorStandIn";
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final GmCgAllocatorCfg mAllocatorCfg;
    private GmCgPlayAllocatorListener mListener;
    private boolean mAllocating;

    public CGPlayAllocatorStandIn(GmCgAllocatorCfg allocatorCfg) {
        mAllocatorCfg = allocatorCfg;
    }

    @Override
    public void setPlayAllocatorListener(GmCgPlayAllocatorListener playAllocatorListener) {
        mListener = playAllocatorListener;
    }

    @Override
    public void setAuthRefreshListener(GmCgAuthRefreshListener authRefreshListener) {
        // the stand-in service never asks for a fresh sign-in
    }

    @Override
    public void startAllocate() {
        CGLog.i(TAG, "startAllocate game " + (mAllocatorCfg == null ? null : mAllocatorCfg.pCgGameId));
        if (mAllocatorCfg == null) {
            return;
        }
        mAllocating = true;
        mMainHandler.post(() -> {
            if (!mAllocating) {
                return;
            }
            mAllocating = false;
            GmCgAllocateDeviceInfo info = new GmCgAllocateDeviceInfo();
            info.mCgDeviceInfo = CGStandInDevices.allocate(mAllocatorCfg);
            if (mListener != null) {
                mListener.onGmCgAllocatorUpdate(GmCgPlayAllocatorListener.ALLOCATE_STATE_ALLOCATED, false, info);
            }
        });
    }

    @Override
    public void stopAllocate(boolean cancelQueue) {
        mAllocating = false;
    }
}
