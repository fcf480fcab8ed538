/*
 * Posted by PlatformServiceBinder.startService. Running it calls for__3 on the object that
 * PlatformService.do__3 returns for the binder's service.
 */
package app.platform.ipc;

import com.tencent.halley.common.platform.service.PlatformService;

public class StartServiceTask implements Runnable {
    public final PlatformServiceBinder binder;

    public StartServiceTask(PlatformServiceBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        PlatformService.do__3(this.binder.service).for__3();
    }
}
