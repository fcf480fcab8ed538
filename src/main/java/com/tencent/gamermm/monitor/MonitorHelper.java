/*
 * Builds a new MonitorService proxy from the shared RetrofitManager on each newReq call.
 */
package com.tencent.gamermm.monitor;

import com.tencent.gamermm.comm.network.RetrofitManager;

public class MonitorHelper {
    public static MonitorService newReq(){
        return RetrofitManager.getInstance().newService(MonitorService.class);
    }
}
