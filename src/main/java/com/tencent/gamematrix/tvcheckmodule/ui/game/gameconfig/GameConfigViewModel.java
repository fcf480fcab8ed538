/*
 * Starts a device allocation through GmCgSdk for a chosen tab and reports errors to the fragment
 * through mAllocateLiveData. Each allocate call builds a fresh config and allocator, attaches a
 * listener and starts it. The allocator is not kept in a field.
 */
package com.tencent.gamematrix.tvcheckmodule.ui.game.gameconfig;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class GameConfigViewModel extends ViewModel {

    private static final String TAG = "GameConfigViewModel";
    /**
     * Overwritten on every allocate call, so it holds the config of the most recent request.
     */
    private GmCgAllocatorCfg gmCgAllocatorCfg;

    public TVCallBackLiveData<GmCgAllocatorCfg> mAllocateLiveData = new TVCallBackLiveData<>();

    public TVCallBackLiveData<GmCgPlayQueueInfo> mQueueInfoLiveData = new TVCallBackLiveData<>();

    public void allocate(GameConfigTab mTab) {
        String gameID = mTab.getGameID();
        UfoLog.d(TAG, "GameConfigViewModel/allocate: "+gameID);
            gmCgAllocatorCfg = new GmCgAllocatorCfg.Builder(gameID,
                    4000L).build();


        GmCgPlayAllocator gmCgPlayAllocator = GmCgSdk.createPlayAllocator(gmCgAllocatorCfg);

        gmCgPlayAllocator.setPlayAllocatorListener(new GmCgPlayAllocatorListener() {
            // Update callbacks are ignored, so only errors reach the fragment from this listener.
            @Override
            public void onGmCgAllocatorUpdate(int i, boolean b, GmCgAllocateDeviceInfo gmCgAllocateDeviceInfo) {
            }

            @Override
            public void onGmCgAllocatorError(@NonNull GmCgError gmCgError) {
                // Wraps the SDK error code and message in the framework Error so the fragment's
                // observer can show it.
                mAllocateLiveData.postFailure(new Error(gmCgError.getErrorCode(), gmCgError.getErrorMsg()));
            }
        });
        gmCgPlayAllocator.startAllocate();
    }

    private void stopLooping() {
        UfoLog.i(TAG, "停止轮循");
    }
}
