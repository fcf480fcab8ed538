package com.tencent.gamematrix.gubase.auth;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Observers attached with observe() do not get the value that was set before they subscribed.
 * Observers attached with observeForever() still do.
 */
public class BaseLiveData<T> extends MutableLiveData<T> {
    public Map<Observer, Observer> wrappedObservers = new HashMap<>();

    /**
     * Uses reflection on private LiveData fields, so it depends on the lifecycle library keeping
     * these field and method names. It must run after super.observe() has registered the wrapper.
     */
    public final void hook(@NonNull Observer<? super T> observer) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {

        // get LiveData's mObservers field
        Field mObserversField = LiveData.class.getDeclaredField("mObservers");
        mObserversField.setAccessible(true);

        //get mObservers
        Object mObservers = mObserversField.get(this);

        //get the map of mObservers
        Class<?> mObserversClass = mObservers.getClass();
        Method get = mObserversClass.getDeclaredMethod("get", Object.class);
        get.setAccessible(true);

        // get entry<observer, wrapper>
        Object invokeEntry = get.invoke(mObservers, observer);
        Object observerWrapper = null;
        if (invokeEntry instanceof Map.Entry) {
            observerWrapper = ((Map.Entry) invokeEntry).getValue();
        }
        // The entry is missing when the observer was never registered, so this throws instead of
        // failing later.
        Objects.requireNonNull(observerWrapper, "Wrapper can not be bull!");
        Class<?> observerWrapperSuperclass = observerWrapper.getClass().getSuperclass();
        Field mLastVersion = observerWrapperSuperclass.getDeclaredField("mLastVersion");
        mLastVersion.setAccessible(true);

        // get live data's version
        Field mVersion = LiveData.class.getDeclaredField("mVersion");
        mVersion.setAccessible(true);

        // set it, so the observer does not receive the value set before it subscribed
        Object mVersionValue = mVersion.get(this);
        // Copying the current version makes the wrapper treat the existing value as already
        // delivered.
        mLastVersion.set(observerWrapper, mVersionValue);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        Observer<? super T> realObserver = wrappedObservers.get(observer);
        final boolean[] registering = {true};
        if (realObserver == null) {
            realObserver = new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    if (!registering[0]) {
                        observer.onChanged(t);
                    }
                }
            };
            wrappedObservers.put(observer, realObserver);
        }
        super.observe(owner, realObserver);
        registering[0] = false;
        try {
            // A reflection failure only loses the sticky-value suppression; the observer stays
            // registered.
            hook(realObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        // Uses the wrapper that observe() mapped to this observer, when one exists.
        Observer<? super T> realObserver =
                wrappedObservers.containsKey(observer) ? wrappedObservers.get(observer) : observer;
        super.observeForever(realObserver);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // Removes both the observer passed in and any wrapper mapped to it, and drops the mapping,
        // also when LiveData removes a wrapper itself once its owner is destroyed.
        super.removeObserver(observer);
        wrappedObservers.values().remove(observer);
        Observer<? super T> realObserver =
                wrappedObservers.containsKey(observer) ? wrappedObservers.remove(observer) : observer;
        super.removeObserver(realObserver);
    }
}
