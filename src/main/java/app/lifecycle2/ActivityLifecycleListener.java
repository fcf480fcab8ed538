/*
 * Receives activity lifecycle callbacks plus app foreground and background transitions; every
 * method has an empty default, so implementers override only what they need.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ActivityLifecycleListener {
    default void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    default void onActivityStarted(@NonNull Activity activity) {}

    default void onActivityResumed(@NonNull Activity activity) {}

    default void onActivityPaused(@NonNull Activity activity) {}

    default void onActivityStopped(@NonNull Activity activity) {}

    default void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    default void onActivityDestroyed(@NonNull Activity activity) {}

    /**
     * Unlike the activity callbacks, these two take no activity argument.
     */
    default void onEnterForeground() {}

    default void onEnterBackground() {}
}
