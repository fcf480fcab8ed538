// Stand-in for the ad SDK's reward video listener.
package com.qq.e.tg.rewardAD;

import com.qq.e.comm.util.AdError;

public interface TangramRewardADListener {

    void onADLoad();

    void onADCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onReward(RewardResult result);

    void onADPlay(TangramRewardADData data);

    void onADClick();

    void onADComplete();

    void onADClose();

    void onError(AdError error);
}
