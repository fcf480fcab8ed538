// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.DataChannel: a data channel of a peer connection, and the buffers it carries.
// There is no connection here: a channel only knows its label and whether it was disposed.
package org.twebrtc;

import java.nio.ByteBuffer;

public class DataChannel {

    /** One message: its bytes and whether they are binary or text. */
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    /** Told of the channel's messages and state changes. */
    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    private final String label;
    private Observer observer;
    private boolean disposed;

    public DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    /** Nothing can be sent without a connection. */
    public boolean send(Buffer buffer) {
        return false;
    }

    public void dispose() {
        disposed = true;
        observer = null;
    }
}
