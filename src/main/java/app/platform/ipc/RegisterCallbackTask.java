/*
 * Posted by PlatformServiceBinder.registerCallback. When run, it registers the callback in the
 * callbacks member of CallbackRegistry.instance, the same registry that ServiceCreateTask passes
 * to the service.
 */
package app.platform.ipc;

public class RegisterCallbackTask implements Runnable {
    public final ClientCallback callback;
    public final String key;

    public RegisterCallbackTask(PlatformServiceBinder platformServiceBinder, String key, ClientCallback clientCallback) {
        this.key = key;
        this.callback = clientCallback;
    }

    @Override
    public void run() {
        CallbackRegistry.instance.callbacks.register(this.callback);
    }
}
