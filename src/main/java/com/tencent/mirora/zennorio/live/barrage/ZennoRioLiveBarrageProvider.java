/*
 * Wraps a barrage subscription for one anchor and game. The first subscribeBarrage call builds the
 * module and registers a callback that logs each message, passes it to the listener and counts it.
 * Later calls reuse the same module through its resubscribe call. mIsSubscribed reflects only the
 * most recent subscribe or unsubscribe call made here.
 */
package com.tencent.mirora.zennorio.live.barrage;

import com.tencent.gamematrix.gubase.livelink.GUBarrage;
import com.tencent.gamematrix.gubase.livelink.bean.Response.BarrageItemWrap;
import com.tencent.gamematrix.gubase.log.api.GULog;

public class ZennoRioLiveBarrageProvider {
    private static final String TAG = "ZennoRioLiveBarrageProvider";

    private static final String LIVELINK_CHANNEL_CODE = "gamematrix";
    private boolean mIsSubscribed = false;

    private GUBarrage mBarrageModule;
    private final int mLiveLinkEnv;
    private final String mAnchorId;
    private final String mLivePlatType;
    private final String mGameId;
    private final ZennoRioLiveBarrageListener mBarrageListener;
    private long barrageCount;

    public ZennoRioLiveBarrageProvider(int liveLinkEnv, String livePlatType, String anchorId, String gameId, ZennoRioLiveBarrageListener barrage) {
        mLiveLinkEnv = liveLinkEnv;
        mLivePlatType = livePlatType;
        mAnchorId = anchorId;
        mGameId = gameId;
        mBarrageListener = barrage;
    }

    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    public void subscribeBarrage() {
        if (null == mBarrageModule) {
            mBarrageModule = new GUBarrage(mLiveLinkEnv, LIVELINK_CHANNEL_CODE);
            // The anchor id is parsed to a long and also passed as text, so it must hold a decimal
            // number.
            mBarrageModule.subscribeBarrage(mLivePlatType, 1,
                    Long.parseLong(mAnchorId), mAnchorId, mGameId,
                    (BarrageItemWrap barrage) -> {
                        GULog.i(TAG, "原始弹幕: " + barrage.nickName + ":" + barrage.barrageInfo);
                        if (null != mBarrageListener) {
                            mBarrageListener.onZennoRioLiveBarrageReceived(barrage);
                            // The count rises only when a listener is set, so getBarrageCount
                            // reports forwarded messages. It is never reset, so it keeps growing
                            // across resubscriptions.
                            barrageCount++;
                        }
                    });
        } else {
            mBarrageModule.reSubscribeBarrage();
        }
        // Set as soon as the request is made; the result of the subscription is not checked.
        mIsSubscribed = true;
    }

    public long getBarrageCount(){
        return barrageCount;
    }

    public void unSubscribeBarrage() {
        if (null != mBarrageModule) {
            mBarrageModule.unSubscribeBarrage();
        }
        // The module is kept, so the next subscribeBarrage goes down the resubscribe branch
        // instead of registering a new callback.
        mIsSubscribed = false;
    }
}
