/*
 * Performs the service's start-up work. It logs the package, pid and process name, calls
 * PlatformService.do__4 with ServiceConstants.serviceInfo, hands CallbackRegistry.instance to
 * do__9 on the do__3 result, and finally calls int__4 on that result.
 */
package app.platform.ipc;

import android.os.Process;

import com.tencent.halley.common.platform.service.PlatformService;

import util.Strings;
import app.platform.LogFileUtil;
import app.platform.ServiceConstants;
import app.AppContext;
import app.device.info.Log2;

public class ServiceCreateTask implements Runnable {
    public final PlatformService service;

    @Override
    public void run() {
        Log2.info("halley-cloud-PlatformService",
                Strings.newBuilder("onCreate initTask from package:").append(this.service.getPackageName()).append(",pid:")
                .append(Process.myPid()).append(",pname:").append(LogFileUtil.getProcessName(AppContext.context))
                .toString());
        PlatformService.do__4(this.service, ServiceConstants.serviceInfo);
        // do__3 is called again for each of these two steps rather than cached, so each step uses
        // whatever do__3 returns at that moment.
        PlatformService.do__3(this.service).do__9(CallbackRegistry.instance);
        PlatformService.do__3(this.service).int__4();
    }

    public ServiceCreateTask(PlatformService platformService) {
        this.service = platformService;
    }
}
