package app.platform.ipc;

import com.tencent.halley.common.platform.service.PlatformService;

/**
 * Forwards the unbindClient key to the service on the handler thread.
 */
public class UnbindClientTask implements Runnable {
    public final String key;
    public final PlatformServiceBinder binder;

    public UnbindClientTask(PlatformServiceBinder platformServiceBinder, String key) {
        this.binder = platformServiceBinder;
        this.key = key;
    }

    @Override
    public void run() {
        PlatformService.do__3(this.binder.service).if__4(this.key);
    }
}
