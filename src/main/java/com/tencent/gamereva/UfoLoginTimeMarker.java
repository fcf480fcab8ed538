/*
 * Observer that, when a LoginStateObservable reports a positive integer state, marks the login
 * time on the PersonProtectInfoHolder singleton; any exception, including a null or non-Integer
 * arg failing the cast, is logged instead of thrown.
 */
package com.tencent.gamereva;

import com.tencent.gamematrix.gubase.log.api.GULog;
import gamer.common.util.LoginStateObservable;
import com.tencent.gamermm.monitor.PersonProtectInfoHolder;

import java.util.Observable;
import java.util.Observer;

/**
 * 记录用户登录时间
 */
public class UfoLoginTimeMarker implements Observer {

    @Override
    public void update(Observable observable, Object arg) {
        try {
            if (observable instanceof LoginStateObservable && (Integer) arg > 0) {
                PersonProtectInfoHolder.get().markLoginTime();
            }
        } catch (Exception e) {
            GULog.e("crash", e.getMessage(), e);
        }
    }
}
