/*
 * Listener registry through which callers subscribe to or leave an activity's lifecycle events.
 */
package com.tencent.gamematrix.gubase.login.lifecycle;

import androidx.annotation.NonNull;

public interface CULoginLifecycle {
    void addListener(@NonNull CULoginLifecycleListener listener);

    void removeListener(@NonNull CULoginLifecycleListener listener);
}
