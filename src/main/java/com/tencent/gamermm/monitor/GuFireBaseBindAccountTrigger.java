/*
 * Observes LoginStateObservable and keeps the monitor user id in step: a positive argument sets
 * the current account id, while zero or a negative value clears it.
 */
package com.tencent.gamermm.monitor;

import com.tencent.gamermm.interfaze.GamerProvider;

import gamer.common.util.LoginStateObservable;

import java.util.Observable;
import java.util.Observer;

public class GuFireBaseBindAccountTrigger implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof LoginStateObservable) {
            // arg must be a non-null Integer, or the cast throws.
            if (((int) arg) > 0) {
                String uid = GamerProvider.provideAuth().getAccountId();
                GamerProvider.providerMonitor().setUserId(uid);
            } else {
                GamerProvider.providerMonitor().setUserId("");
            }
        }
    }
}
