/*
 * Gets reward, close, failure and show events from RewardAd.
 */
package ad.splash;

public interface RewardAdListener {
    void onReward();
    void onADClose();
    void onError();
    void onADShow();
}
