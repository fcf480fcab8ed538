/*
 * Process-wide java.util.Observable that broadcasts plugin bot-time events to host observers. Each
 * post method stores an XfCgEvent with a fixed code (0 insufficient, 1 over, 2 going) in
 * lastEvent, then notifies observers with that event.
 */
package app.meltarix.control;

import android.os.Bundle;

import java.util.Observable;

public class XfCgEventHub extends Observable {

    /**
     * Creates the single hub lazily with double-checked locking; the volatile field makes the new
     * instance visible across threads.
     */
    public static XfCgEventHub getInstance() {
        if (instance == null) {
            synchronized (XfCgEventHub.class) {
                if (instance == null) {
                    instance = new XfCgEventHub();
                }
            }
        }
        return instance;
    }


    public static volatile XfCgEventHub instance = null;
    public static class XfCgEvent {
        public final int code;
        public final Bundle extras;
        public XfCgEvent(int code, Bundle extras) {
            this.code = code;
            this.extras = extras;
        }
    }

    public XfCgEvent lastEvent;
    public final void notifyStateChanged() {
        // Without setChanged, Observable.notifyObservers would skip every observer.
        setChanged();
        notifyObservers(lastEvent);
    }

    public void postBotTimeInsufficient(Bundle extras) {
        lastEvent = new XfCgEvent(0, extras);
        notifyStateChanged();
    }

    public void postBotTimeOver(Bundle extras) {
        lastEvent = new XfCgEvent(1, extras);
        notifyStateChanged();
    }

    public void postBotGoing(Bundle extras) {
        lastEvent = new XfCgEvent(2, extras);
        notifyStateChanged();
    }
}
