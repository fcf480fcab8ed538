/*
 * Posted by ClientCallbackStub.onPair. When run, it forwards the key and value unchanged to onPair
 * of the client held by the stub's owner.
 */
package app.platform.ipc;

public class DeliverStringPairTask implements Runnable {
    public final String key;
    public final String value;
    public final ClientCallbackStub stub;

    public DeliverStringPairTask(ClientCallbackStub stub, String key, String value) {
        this.stub = stub;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        this.stub.owner.client.onPair(this.key, this.value);
    }
}
