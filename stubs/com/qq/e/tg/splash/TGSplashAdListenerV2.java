// Stand-in for the ad SDK's splash listener.
package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

public interface TGSplashAdListenerV2 {

    void onADFetch();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADClicked();

    void onADSkip();

    void onADDismissed();

    void onNoAD(AdError error);

    void onADFetchWithResult(SplashOrder order);
}
