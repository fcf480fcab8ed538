package com.tencent.gamematrix.gmcg.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

/**
 * Stand-in for the cloud-game service's device allocation, which is not rebuilt here: every
 * allocation is answered, on the main thread, that the service is not available
 * (GmCgError.ErrorServiceNotUse). No device is ever allocated and no queue is joined.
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
        mAllocating = true;
        mMainHandler.post(() -> {
            if (!mAllocating) {
                return;
            }
            mAllocating = false;
            if (mListener != null) {
                mListener.onGmCgAllocatorError(GmCgError.ErrorServiceNotUse);
            }
        });
    }

    @Override
    public void stopAllocate(boolean cancelQueue) {
        mAllocating = false;
    }
}
