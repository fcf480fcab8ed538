/*
 * Base of a singly linked chain of preload steps: each subclass does its own work in doPreload,
 * and preload2 runs that work and then passes the same arguments to the next step.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;

public abstract class ChainPreloader {
    private ChainPreloader next;

    public void setNext(ChainPreloader next) {
        this.next = next;
    }

    public ChainPreloader getNext() {
        return next;
    }

    /**
     * Exceptions from doPreload are not caught here, so one propagates out and the later steps do
     * not run; links must not form a cycle or this recursion never ends.
     */
    public void preload2(JSONArray ad, String posId) {
        GDTLogger.d(this.getClass().getSimpleName() + " preload");
        doPreload(ad, posId);

        if (this.next != null) {
            GDTLogger.d("next is " + this.next.getClass().getSimpleName());
            this.next.preload2(ad, posId);
        }
    }

    public abstract void doPreload(JSONArray ad, String posId);
}
