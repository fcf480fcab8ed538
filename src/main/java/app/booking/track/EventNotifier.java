/*
 * Publishes change events to registered java.util.Observable observers through one shared, lazily
 * created notifier. Each method sends a different payload: a two-element long array, a LongPair,
 * or Boolean true. Observers tell the events apart by the payload's type.
 */
package app.booking.track;

import java.util.Observable;

public class EventNotifier extends Observable {

    public static volatile EventNotifier instance = null;

    /**
     * Double-checked locking keeps creation lazy. The second null check inside the lock stops two
     * threads that both saw null from each creating a notifier, and the volatile field makes the
     * finished object visible to other threads.
     */
    public static EventNotifier getInstance() {
        if (instance == null) {
            synchronized (EventNotifier.class) {
                if (instance == null) {
                    instance = new EventNotifier();
                }
            }
        }
        return instance;
    }

    public void notifyRange(long start, long end) {
        // java.util.Observable only delivers to observers after setChanged, so each notify method
        // must call it first.
        setChanged();
        notifyObservers(new long[]{start, end});
    }

    public void notifyRangePair(long start, long end) {
        setChanged();
        notifyObservers(new LongPair(start, end));
    }

    public void notifyChanged() {
        setChanged();
        notifyObservers(true);
    }

    public static class LongPair {
        public final long start;
        public final long end;

        public LongPair(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}
