package com.tencent.xfcg.biz.ad;

/**
 * The interface Common reward ad listener.
 */
public interface CommonRewardAdListener {
    /**
     * On ad show.
     */
    void onADShow();

    /**
     * On reward.
     */
    void onReward();

    /**
     * On ad close.
     */
    void onADClose();

    /**
     * On error.
     */
    void onError();
}
