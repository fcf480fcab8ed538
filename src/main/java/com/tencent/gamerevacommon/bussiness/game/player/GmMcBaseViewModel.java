/*
 * Base ViewModel that keeps its view only through a WeakReference, so a ViewModel that outlives
 * its screen does not hold the view in memory.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;

public class GmMcBaseViewModel<T> extends ViewModel {

    private WeakReference<T> view;

    /**
     * Requires setView to have been called first. Returns null once the view has been garbage
     * collected, so callers must check the result.
     */
    public T getView(){
        return view.get();
    }

    /**
     * Each call replaces the previous reference, so only the most recent view is kept.
     */
    public void setView(T view){
        this.view = new WeakReference<>(view);
    }

}
