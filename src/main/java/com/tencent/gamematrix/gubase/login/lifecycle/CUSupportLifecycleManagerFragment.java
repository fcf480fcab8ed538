/*
 * Forwards the fragment's own start, resume, pause, stop and destroy callbacks to every listener
 * registered on its lifecycle, after the framework's super call. Listeners sit in a weakly keyed
 * set guarded by the lifecycle's lock. Each callback loops over a copy taken under that lock, so a
 * listener may add or remove listeners while it is being called without disturbing the loop.
 */
package com.tencent.gamematrix.gubase.login.lifecycle;

import android.app.Fragment;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A view-less fragment that CUActivityLifecycleDetector adds to an activity: it passes the
 * activity's start, resume, pause, stop and destroy on to the listeners of its lifecycle.
 */
public class CUSupportLifecycleManagerFragment extends Fragment {

    /**
     * One lifecycle per fragment, handed out by getLifecycle; its listener set lives as long as
     * the fragment.
     */
    private final ListenerLifecycle lifecycle = new ListenerLifecycle();

    @NonNull
    public CULoginLifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A listener removed during this loop still receives the current event, since the copy was
        // taken before the loop ran.
        for (CULoginLifecycleListener listener : lifecycle.snapshot()) {
            listener.onActivityLifecycleStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (CULoginLifecycleListener listener : lifecycle.snapshot()) {
            listener.onActivityLifecycleResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (CULoginLifecycleListener listener : lifecycle.snapshot()) {
            listener.onActivityLifecyclePause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (CULoginLifecycleListener listener : lifecycle.snapshot()) {
            listener.onActivityLifecycleStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (CULoginLifecycleListener listener : lifecycle.snapshot()) {
            listener.onActivityLifecycleDestroy();
        }
    }

    /**
     * The listeners, held weakly so a finished login helper is not kept alive by the activity.
     */
    private static final class ListenerLifecycle implements CULoginLifecycle {

        /**
         * A set backed by a WeakHashMap: adding the same listener twice keeps one entry, and an
         * entry drops out once nothing else strongly references the listener.
         */
        private final Set<CULoginLifecycleListener> listeners =
                Collections.newSetFromMap(new WeakHashMap<>());

        @Override
        public synchronized void addListener(@NonNull CULoginLifecycleListener listener) {
            listeners.add(listener);
        }

        @Override
        public synchronized void removeListener(@NonNull CULoginLifecycleListener listener) {
            listeners.remove(listener);
        }

        synchronized List<CULoginLifecycleListener> snapshot() {
            return new ArrayList<>(listeners);
        }
    }
}
