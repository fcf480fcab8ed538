package app.platform.ipc;

import android.os.RemoteException;

/**
 * Delivers a stored name to each registered callback through onNotify.
 */
public class NameCallbackDispatch implements CallbackDispatch {
    public final String name;

    public NameCallbackDispatch(CallbackRegistry callbackRegistry, String name) {
        this.name = name;
    }

    @Override
    public void deliver(ClientCallback callback) throws RemoteException {
        callback.onNotify(this.name);
    }
}
