package com.tencent.qqlivetv.widget.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the actions a detached view is asked to post, each with its delay, until the view is
 * attached and executeActions hands them to the window's handler in the order they came.
 */
public class HandlerActionQueue {

    private static final class HandlerAction {
        final Runnable action;
        final long delay;

        HandlerAction(Runnable action, long delay) {
            this.action = action;
            this.delay = delay;
        }
    }

    private final List<HandlerAction> mActions = new ArrayList<>();

    public void post(Runnable action) {
        postDelayed(action, 0);
    }

    public synchronized void postDelayed(Runnable action, long delayMillis) {
        mActions.add(new HandlerAction(action, delayMillis));
    }

    /** Drops every held copy of the action. */
    public synchronized void removeCallbacks(Runnable action) {
        Iterator<HandlerAction> it = mActions.iterator();
        while (it.hasNext()) {
            if (it.next().action == action) {
                it.remove();
            }
        }
    }

    /** Posts the held actions to the handler, with the delays they were given, and forgets them. */
    public synchronized void executeActions(Handler handler) {
        for (HandlerAction handlerAction : mActions) {
            handler.postDelayed(handlerAction.action, handlerAction.delay);
        }
        mActions.clear();
    }
}
