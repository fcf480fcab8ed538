/*
 * Attaches one headless fragment, tagged FRAGMENT_TAG, to an activity's framework FragmentManager
 * so listeners can follow that activity's lifecycle. register and unregister look up or create
 * that fragment and forward to its lifecycle's listener set. A committed add is not visible to
 * findFragmentByTag until the transaction runs. Until then, a new fragment is also held in a
 * pending map keyed by its manager. A message on the main looper removes that entry afterwards.
 */
package com.tencent.gamematrix.gubase.login.lifecycle;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.HashMap;
import java.util.Map;

public class CUActivityLifecycleDetector implements Handler.Callback {
    private static final String TAG = CUActivityLifecycleDetector.class.getSimpleName();
    public static final String FRAGMENT_TAG = "com.tencent.gamematrix.gmcg";

    private final Handler handler;
    /**
     * Fragments whose add transaction may not have run yet. handleMessage removes each entry from
     * the main looper.
     */
    public final Map<FragmentManager, CUSupportLifecycleManagerFragment> pendingSupportRequestManagerFragments = new HashMap<>();
    private static final int ID_REMOVE_FRAGMENT_MANAGER = 1;
    private static final int ID_REMOVE_SUPPORT_FRAGMENT_MANAGER = 2;

    public CUActivityLifecycleDetector() {
        // Bound to the main looper, where fragment transactions also run. A message posted right
        // after a commit is therefore handled once the add has executed.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Returns the shared instance, which is created when the Singleton holder class is first
     * loaded.
     */
    public static CUActivityLifecycleDetector get() {
        return Singleton.sInstance;
    }

    @NonNull
    private CUSupportLifecycleManagerFragment getLifecycleFragmentOfActivity(Activity activity) {
        return getSupportRequestManagerFragment(activity.getFragmentManager());
    }

    @NonNull
    private CUSupportLifecycleManagerFragment getSupportRequestManagerFragment(@NonNull final FragmentManager fm) {
        // Reuses a fragment attached by an earlier call, so each manager keeps a single fragment.
        CUSupportLifecycleManagerFragment current = (CUSupportLifecycleManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            // Covers a second call made before the first add has executed. Without this lookup, a
            // duplicate fragment would be added.
            current = pendingSupportRequestManagerFragments.get(fm);
            if (current == null) {
                current = new CUSupportLifecycleManagerFragment();
                pendingSupportRequestManagerFragments.put(fm, current);
                fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
                // Queued after the commit, so the pending entry is dropped only once
                // findFragmentByTag can return the fragment.
                handler.obtainMessage(ID_REMOVE_SUPPORT_FRAGMENT_MANAGER, fm).sendToTarget();
            }
        }
        return current;
    }


    @Override
    public boolean handleMessage(Message message) {
        boolean handled = true;
        Object removed = null;
        Object key = null;
        switch (message.what) {
            case ID_REMOVE_FRAGMENT_MANAGER:
            // Both ids get the same cleanup. Only ID_REMOVE_SUPPORT_FRAGMENT_MANAGER is sent from
            // this class.
            case ID_REMOVE_SUPPORT_FRAGMENT_MANAGER:
                key = message.obj;
                removed = pendingSupportRequestManagerFragments.remove(key);
                break;
            default:
                handled = false;
                break;
        }
        // A missing entry means the key was already removed or never added. It is only logged.
        if (handled && removed == null) {
            GULog.w(TAG, "Failed to remove expected request manager fragment, manager: " + key);
        }

        // Returning false for other ids leaves them to the Handler's own handleMessage.
        return handled;
    }

    public static class Singleton {
        private static final CUActivityLifecycleDetector sInstance = new CUActivityLifecycleDetector();

        private Singleton() {
        }
    }

    /******************************  对外提供真实的功能方法  ******************************/

    public void register(Activity activity, CULoginLifecycleListener listener) {
        // On first use for this activity, this creates and attaches the fragment.
        getLifecycleFragmentOfActivity(activity).getLifecycle().addListener(listener);
    }

    public void unregister(Activity activity, CULoginLifecycleListener listener) {
        // Attaches a fragment even when none exists yet, and only then removes the listener.
        getLifecycleFragmentOfActivity(activity).getLifecycle().removeListener(listener);
    }
}
