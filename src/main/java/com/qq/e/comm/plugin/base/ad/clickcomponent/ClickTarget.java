/*
 * Wraps the clicked object, such as a view or a WebViewContainer, together with the click's type,
 * subtype, label and position, for use along the click chain. The target comes either from a weak
 * reference or from a TargetConfig, and the config is used whenever it is set. The separate
 * context and the event listener are held weakly, so this wrapper does not keep them alive.
 * reportClick and reportSystemDialogShow send an ADLifeEvent to the target when it is an
 * ADEventListener, and otherwise to the registered listener.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.qq.e.comm.plugin.base.ad.clickcomponent.util.TargetConfig;
import com.qq.e.comm.plugin.webview.WebViewContainer;
import com.qq.e.comm.plugin.webview.adevent.ADEventListener;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEvent;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

public class ClickTarget<T> {

    private WeakReference<T> targetRef;
    private TargetConfig<T> config;
    private WeakReference<Context> contextRef = null;

    private WeakReference<ADEventListener> listener;
    private int type;
    private int subType;
    private String label;
    private Pair position;

    public ClickTarget(WeakReference<T> target) {
        targetRef = target;
    }

    public ClickTarget(String name, String layout, T target) {
        config = new TargetConfig<T>(name, layout, target);
    }

    /**
     * The config takes precedence; on the weak path, null is returned once the target has been
     * collected or when no reference was given.
     */
    public T getTarget() {
        if (config != null) {
            GDTLogger.i("TargetView get from config");
            return config == null ? null : config.getTarget();
        }
        return targetRef == null ? null : targetRef.get();
    }

    /**
     * A View gives its own context and a WebViewContainer gives its view's context; any other or
     * missing target gives null.
     */
    public Context getViewContext() {
        T target = getTarget();
        if (target instanceof View) {
            return ((View) target).getContext();
        } else if (target instanceof WebViewContainer) {
            return ((WebViewContainer) target).getView().getContext();
        }
        return null;
    }

    /**
     * Separate from the target: null until setContextRef is given a reference that is still live.
     */
    public Context getContext2() {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
            GDTLogger.i("TargetView getContext from contextWeakReference :" + context);
        }
        return context;
    }

    public void setContextRef(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    /**
     * The target is preferred over the listener; if there is neither, no event is sent.
     */
    public void reportClick() {
        // 点击上报
        if (getTarget() != null && getTarget() instanceof ADEventListener) {
            ADEventListener adEventListener = (ADEventListener) getTarget();
            adEventListener.onEvent(new ADLifeEvent("Clicked", null));
        } else if (getListener() != null) {
            getListener().onEvent(new ADLifeEvent("Clicked", null));
        }
    }

    public void reportSystemDialogShow() {
        T target = getTarget();
        if (target instanceof ADEventListener) {
            ADEventListener adEventListener = (ADEventListener) target;
            adEventListener.onEvent(new ADLifeEvent("SystemDialogShow", null));
        } else if (getListener() != null) {
            getListener().onEvent(new ADLifeEvent("SystemDialogShow", null));
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }


    public void setSubType(int subType) {
        this.subType = subType;
    }

    public ADEventListener getListener() {
        return listener == null ? null : listener.get();
    }

    /**
     * Held weakly, so a listener that nothing else references strongly can be collected and then
     * getListener returns null.
     */
    public void setListener(ADEventListener listener) {
        this.listener = new WeakReference<ADEventListener>(listener);
    }

    public void setType(int type) {
        this.type = type;
    }

    public Pair getPosition() {
        return position;
    }

    /**
     * Stored as a Pair of boxed Integers; getPosition returns null until this is called.
     */
    public void setPosition(int x, int y) {
        this.position = new Pair<Integer, Integer>(x, y);
    }
}
