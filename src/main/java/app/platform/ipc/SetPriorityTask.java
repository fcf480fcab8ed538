package app.platform.ipc;

import com.tencent.halley.common.platform.service.PlatformService;

/**
 * Despite its name, this forwards the unbindClient key to the service on the handler thread.
 */
public class SetPriorityTask implements Runnable {
    public final String key;
    public final PlatformServiceBinder binder;

    public SetPriorityTask(PlatformServiceBinder platformServiceBinder, String key) {
        this.binder = platformServiceBinder;
        this.key = key;
    }

    @Override
    public void run() {
        PlatformService.do__3(this.binder.service).if__4(this.key);
    }
}
