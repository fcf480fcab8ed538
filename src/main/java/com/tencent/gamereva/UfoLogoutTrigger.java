/*
 * Observer that reacts to a LoginStateObservable reporting state 0 by clearing per-user local
 * state: the hang-device float window record, the allocation queue, the cached profile info and
 * all web cookies.
 */
package com.tencent.gamereva;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.zennorio.allocation.UfoZennoRioAllocationManager;
import com.tencent.gamereva.floatwindow.HangDevicePageFloatWindowHolder;
import com.tencent.gamereva.userinfo.UserInfoModel;
import gamer.common.util.LoginStateObservable;
import com.tencent.smtt.sdk.CookieManager;

import java.util.Observable;
import java.util.Observer;

public class UfoLogoutTrigger implements Observer {

    @Override
    public void update(Observable observable, Object arg) {
        try {
            // The instanceof check is evaluated first, so the cast on arg is only reached for
            // login-state notifications; a null or non-Integer arg throws and is caught below.
            if (observable instanceof LoginStateObservable && (Integer) arg == 0) {
                GULog.w("perf", "app logout trigger");
                GULog.w("ufo", "ufo监听到登出操作");
                HangDevicePageFloatWindowHolder.get().resetLocalRecord();
                UfoZennoRioAllocationManager.get().cancelZennoRioQueue();
                UserInfoModel.get().refreshMyInfo(); // 刷新我的信息
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.flush();
            }
        } catch (Exception e) {
            // Catching here keeps a failing cleanup step from propagating to the observable's
            // caller, but the steps after the failing one are skipped.
            GULog.e("crash", e.getMessage(), e);
        }
    }
}
