package app.platform.ipc;

import android.os.RemoteException;

/**
 * Holds a key/value pair and delivers the same pair to each registered callback through onPair.
 */
public class PairCallbackDispatch implements CallbackDispatch {
    public final String key;
    public final String value;

    public PairCallbackDispatch(CallbackRegistry callbackRegistry, String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void deliver(ClientCallback callback) throws RemoteException {
        callback.onPair(this.key, this.value);
    }
}
