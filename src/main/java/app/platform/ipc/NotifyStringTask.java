package app.platform.ipc;

/**
 * Hands a single-name notification to the owning monitor's client on the handler thread.
 */
public class NotifyStringTask implements Runnable {
    public final String name;
    public final ClientCallbackStub stub;

    public NotifyStringTask(ClientCallbackStub stub, String name) {
        this.stub = stub;
        this.name = name;
    }

    @Override
    public void run() {
        this.stub.owner.client.onNotify(this.name);
    }
}
