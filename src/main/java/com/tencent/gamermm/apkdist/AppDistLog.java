/*
 * Writes app-distribution events to the local log and forwards them as monitoring events. Each
 * event carries the state name, the control id, all request ids the manager holds for that id, and
 * a mapped error code.
 */
package com.tencent.gamermm.apkdist;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.apkdist.controller.AppDistManager;
import com.tencent.gamermm.apkdist.controller.AppDistState;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Iterator;
import java.util.Set;

public class AppDistLog {

    /**
     * Zero stays zero, and any other code falls below -61000000 by its absolute value, so both 42
     * and -42 become -61000042.
     */
    public static int appErrCodeFromModule(int errcode) {
        return errcode == 0 ? 0 : -61000000 - Math.abs(errcode);
    }

    public static void reportInfo(AppDistState status, Long controlid, String msg) {
        GULog.i("AppDistLog", "reportInfo state: " + status + ", controlId： " + controlid + ", msg； " + msg);
        // Info events are sent at level 3, and their error code is always 0 because
        // appErrCodeFromModule(0) returns 0.
        GamerProvider.providerMonitor().trackELKEvent(3, "AppDist", status.name(), String.valueOf(controlid), getRequestId(controlid), appErrCodeFromModule(0), msg);
    }

    public static void reportError(AppDistState status, Long controlid, int errcode, String msg) {
        GULog.e("AppDistLog", "reportError state: " + status + ", controlId： " + controlid + ", msg； " + msg);
        // Error events are sent at level 5 with the mapped error code.
        GamerProvider.providerMonitor().trackELKEvent(5, "AppDist", status.name(), String.valueOf(controlid), getRequestId(controlid), appErrCodeFromModule(errcode), msg);
    }

    /**
     * Joins the request keys for the id with "&", so keys a and b give "a&b" in the set's
     * iteration order; with no keys the result is an empty string.
     */
    private static String getRequestId(Long controlid) {
        Set<String> requetids = AppDistManager.get(LibraryHelper.getAppContext()).getRequestKeysWithId(controlid);
        String s = "";
        Iterator<String> iterator = requetids.iterator();
        while (iterator.hasNext()) {
            String requestid = iterator.next();
            s += requestid + "&";
        }
        // Removes the trailing "&" left by the loop.
        if (s.length() > 0) return s.substring(0, s.length() - 1);
        return s;
    }
}
