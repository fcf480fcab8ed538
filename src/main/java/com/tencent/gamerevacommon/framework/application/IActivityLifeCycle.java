/*
 * Lifecycle observer that routes each androidx Lifecycle event to a no-op default method, so an
 * implementer overrides only the events it needs and receives the owner that emitted the event.
 */
package com.tencent.gamerevacommon.framework.application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public interface IActivityLifeCycle extends LifecycleObserver {

    /**
     * ON_ANY is delivered for every event, in addition to the specific method for that event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    default void onActivityAny(@NonNull LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    default void onActivityCreate(@NonNull LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void onActivityDestroy(@NonNull LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    default void onActivityStart(@NonNull LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    default void onActivityResume(@NonNull LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    default void onActivityPause(@NonNull LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    default void onActivityStop(@NonNull LifecycleOwner owner) {

    }
}
