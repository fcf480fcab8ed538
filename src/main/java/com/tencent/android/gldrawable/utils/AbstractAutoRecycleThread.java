/*
 * Tracks observers through weak references on one shared queue and reports the target as recycled
 * once the collector has enqueued every reference, or once recycling is forced.
 */
package com.tencent.android.gldrawable.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Thread that tracks observers through weak references and reports when all of them have been recycled
 * 
 */
public abstract class AbstractAutoRecycleThread extends Thread {
	private boolean forceRecyle = false;
	private ArrayList<WeakReference<Object>> observerList = new ArrayList<WeakReference<Object>>();
	/**
	 * Each reference is registered here, so the collector enqueues it after clearing its observer;
	 * isTargetRecycled relies on that.
	 */
	private final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();

	public AbstractAutoRecycleThread(Object observer) {
		observerList.add(new WeakReference<Object>(observer,
				this.referenceQueue));
	}

	public void addObserver(Object observer) {
		WeakReference<Object> ref = new WeakReference<Object>(observer,
				referenceQueue);
		observerList.add(ref);
	}

	public boolean isTargetRecycled() {
		// The forced flag overrides any observer still alive.
		if (forceRecyle) {
			return true;
		}

		for (WeakReference<Object> weakReference : observerList) {
			// One reference not yet on the queue keeps the whole target counted as live.
			if (!weakReference.isEnqueued()) {
				return false;
			}
		}
		return true;
	}

	public void forceRecyle() {
		forceRecyle = true;
	}

}
