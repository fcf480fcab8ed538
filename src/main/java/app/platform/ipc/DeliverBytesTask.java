/*
 * Posted by ClientCallbackStub.onData. When run, it hands key, data and tag to the client, which
 * it reaches through stub.owner.client at run time rather than at posting time.
 */
package app.platform.ipc;

public class DeliverBytesTask implements Runnable {
    public final byte[] data;
    public final String key;
    public final ClientCallbackStub stub;
    public final String tag;

    public DeliverBytesTask(ClientCallbackStub stub, String key, byte[] data, String tag) {
        this.stub = stub;
        this.key = key;
        this.data = data;
        this.tag = tag;
    }

    @Override
    public void run() {
        this.stub.owner.client.onData(this.key, this.data, this.tag);
    }
}
