/*
 * Holds one key, byte array and tag, and replays them as an onData call on whichever
 * ClientCallback deliver receives. A RemoteException from that call propagates to deliver's
 * caller.
 */
package app.platform.ipc;

import android.os.RemoteException;

public class DeliverBytesDispatch implements CallbackDispatch {
    public final byte[] data;
    public final String key;
    public final String tag;

    public DeliverBytesDispatch(CallbackRegistry callbackRegistry, String key, byte[] data, String tag) {
        this.key = key;
        this.data = data;
        this.tag = tag;
    }

    @Override
    public void deliver(ClientCallback callback) throws RemoteException {
        callback.onData(this.key, this.data, this.tag);
    }
}
