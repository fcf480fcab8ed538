package com.tencent.mirora.zennorio.live.barrage;

import com.tencent.gamematrix.gubase.livelink.bean.Response.BarrageItemWrap;

/**
 * Receives barrage messages and errors from a ZennoRioLiveBarrageProvider subscription.
 */
public interface ZennoRioLiveBarrageListener {
    void onZennoRioLiveBarrageReceived(BarrageItemWrap barrage);

    void onZennoRioLiveBarrageError(String error);
}
