package app.meltarix.control;

import android.os.Bundle;

import java.util.Observable;

/**
 * Process-wide hub of the cloud-game device state that the plugin reports (or null when the user
 * declined an allocated device); observers receive the state's extras.
 */
public class XfCgDeviceStateHub extends Observable {

    private static volatile XfCgDeviceStateHub instance;

    public static XfCgDeviceStateHub getInstance() {
        if (instance == null) {
            synchronized (XfCgDeviceStateHub.class) {
                if (instance == null) {
                    instance = new XfCgDeviceStateHub();
                }
            }
        }
        return instance;
    }

    public Bundle lastState;

    public void postDeviceState(Bundle extras) {
        lastState = extras;
        setChanged();
        notifyObservers(extras);
    }
}
