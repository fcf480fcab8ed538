package app.platform.ipc;

import com.tencent.halley.common.platform.service.PlatformService;

/**
 * Passes the setDebug flag to the service's boolean setter on the handler thread.
 */
public class SetDebugTask implements Runnable {
    public final boolean enable;
    public final PlatformServiceBinder binder;

    public SetDebugTask(PlatformServiceBinder platformServiceBinder, boolean enable) {
        this.binder = platformServiceBinder;
        this.enable = enable;
    }

    @Override
    public void run() {
        PlatformService.do__3(this.binder.service).do__3(this.enable);
    }
}
