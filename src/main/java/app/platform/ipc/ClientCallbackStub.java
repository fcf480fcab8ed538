/*
 * Receives client callbacks through ClientCallbackBase and posts each one to AppContext.handler as
 * a task. Each task later calls the same-named method on owner.client, so the client method runs
 * when the posted task runs, not inside the incoming call.
 */
package app.platform.ipc;

import app.AppContext;

public class ClientCallbackStub extends ClientCallbackBase {
    public final HeartbeatMonitor owner;

    public ClientCallbackStub(HeartbeatMonitor heartbeatMonitor) {
        this.owner = heartbeatMonitor;
    }

    @Override
    public void onData(String key, byte[] data, String tag) {
        AppContext.handler.post(new DeliverBytesTask(this, key, data, tag));
    }

    @Override
    public void onNotify(String name) {
        AppContext.handler.post(new NotifyStringTask(this, name));
    }

    @Override
    public void onPair(String key, String value) {
        AppContext.handler.post(new DeliverStringPairTask(this, key, value));
    }
}
