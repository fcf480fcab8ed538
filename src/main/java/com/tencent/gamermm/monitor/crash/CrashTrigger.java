/*
 * Observes login-state changes and keeps the crash reporter's user id in step: a positive status
 * sets it to the current account id, and any other status clears it to an empty string; other
 * observables are ignored.
 */
package com.tencent.gamermm.monitor.crash;

import app.crashreport.CrashReporter;

import com.tencent.gamermm.interfaze.GamerProvider;

import gamer.common.util.LoginStateObservable;

import java.util.Observable;
import java.util.Observer;

public class CrashTrigger implements Observer {
    @Override
    public void update(Observable observable, Object o) {
        if(observable instanceof LoginStateObservable){
            int loginStatus = ((Integer) o).intValue();
            if(loginStatus > 0){
                CrashReporter.setUserId(GamerProvider.provideAuth().getAccountId());
            } else {
                CrashReporter.setUserId("");
            }
        }
    }
}
