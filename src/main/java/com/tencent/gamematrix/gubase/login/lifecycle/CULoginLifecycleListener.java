/*
 * Callbacks for an activity's start, resume, pause, stop and destroy, registered through
 * CULoginLifecycle.
 */
package com.tencent.gamematrix.gubase.login.lifecycle;

public interface CULoginLifecycleListener {

    void onActivityLifecycleStart();

    void onActivityLifecycleResume();

    void onActivityLifecyclePause();

    void onActivityLifecycleStop();

    void onActivityLifecycleDestroy();

}
