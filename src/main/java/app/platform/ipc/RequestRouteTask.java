package app.platform.ipc;

import com.tencent.halley.common.platform.service.PlatformService;

/**
 * Forwards the requestRoute name to the service on the handler thread.
 */
public class RequestRouteTask implements Runnable {
    public final String name;
    public final PlatformServiceBinder binder;

    public RequestRouteTask(PlatformServiceBinder platformServiceBinder, String name) {
        this.binder = platformServiceBinder;
        this.name = name;
    }

    @Override
    public void run() {
        PlatformService.do__3(this.binder.service).do__7(this.name);
    }
}
