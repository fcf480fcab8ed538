/*
 * Receiving-side implementation of IPlatformService for one PlatformService. Each of the ten
 * operations wraps its arguments and this binder in a task and posts it to AppContext.handler. A
 * Binder call therefore returns to the remote caller as soon as the task is posted, and the reply
 * carries no failure that happens later inside the task.
 */
package app.platform.ipc;

import com.tencent.halley.common.platform.service.PlatformService;

import app.AppContext;

public class PlatformServiceBinder extends IPlatformService.Stub {
    /**
     * Read by the posted tasks through their binder reference; for example, SetDebugTask and
     * StartServiceTask pass it to PlatformService.do__3.
     */
    public final PlatformService service;

    @Override
    public void setProcessPriority(int p) {
        AppContext.handler.post(new SetProcessPriorityTask(this, p));
    }

    @Override
    public void startService() {
        AppContext.handler.post(new StartServiceTask(this));
    }

    @Override
    public void unbindClient(String key) {
        AppContext.handler.post(new UnbindClientTask(this, key));
    }

    @Override
    public void registerCallback(String key, ClientCallback callback) {
        AppContext.handler.post(new RegisterCallbackTask(this, key, callback));
    }

    @Override
    public void cancelTask(String key) {
        AppContext.handler.post(new CancelTaskTask(this, key));
    }

    @Override
    public void setForeground(boolean enabled) {
        AppContext.handler.post(new SetForegroundTask(this, enabled));
    }

    @Override
    public void requestRoute(String route) {
        AppContext.handler.post(new RequestRouteTask(this, route));
    }

    @Override
    public void disconnect() {
        AppContext.handler.post(new DisconnectTask(this));
    }

    @Override
    public void setDebug(boolean enable) {
        AppContext.handler.post(new SetDebugTask(this, enable));
    }

    @Override
    public void initialize() {
        AppContext.handler.post(new InitializeTask(this));
    }

    public PlatformServiceBinder(PlatformService service) {
        this.service = service;
    }
}
