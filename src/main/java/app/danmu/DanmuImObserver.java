/*
 * Forwards login-state changes to TCloudImUtils: a positive state from a LoginStateObservable
 * calls loginSdk(true), zero or negative calls logout, and other observables are ignored.
 */
package app.danmu;

import com.tencent.mirora.danmu.TCloudImUtils;
import gamer.common.util.LoginStateObservable;

import java.util.Observable;
import java.util.Observer;

public class DanmuImObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof LoginStateObservable) {
            int state = (int) arg;
            if (state > 0) {
                TCloudImUtils.INSTANCE.loginSdk(true);
            } else {
                TCloudImUtils.INSTANCE.logout();
            }
        }
    }
}
