/*
 * Extends XToast floating windows with chained helpers that find views through a cached
 * ViewHolder, load images, and change window size and position, each returning the window as its
 * subtype T through an unchecked cast. Three protected helpers read or write XToast's private
 * mLifecycle, mListener and mShowing fields by reflection, caching the field or object after the
 * first successful lookup. Reflection failures are logged instead of thrown, and show likewise
 * logs any exception from XToast rather than passing it on.
 */
package com.tencent.xfcg.biz.util.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.shadow.core.runtime.ShadowApplication;
import com.tencent.xfcg.core.util.CGLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 扩展一些方法
 * @param <T>
 */
public class CGFloatWindow<T extends CGFloatWindow<?>> extends XToast<T> {

    private static final String TAG = "CGFloatWindow";
    /**
     * Built on first use from the content view and never reset, so it keeps the first content
     * view's views even if another content view is set later.
     */
    private ViewHolder mVH;

    /**
     * Caches for the reflected lifecycle object, listener and mShowing field; each is filled on
     * the first successful lookup and reused afterwards.
     */
    private Object mLifeCycle;
    private OnLifecycle mOnLifecycle;
    private Field mShowingField;

    public CGFloatWindow(ShadowActivity activity) {
        super(activity);
    }


    public CGFloatWindow(ShadowApplication application) {
        super(application);
    }

    private ViewHolder VH() {
        if (mVH == null) {
            mVH = ViewHolder.createFromView(getContentView());
        }
        return mVH;
    }

    public <V extends View> V getView(@IdRes int viewId) {
        return VH().getView(viewId);
    }

    @Override
    public void show() {
        try {
            // Any Exception from showing is caught and logged, so callers get no signal that the
            // window failed to appear.
            super.show();
            CGLog.i(TAG, this + " showed");
        } catch (Exception e) {
            CGLog.e(TAG, this + "show failed. ", e);
        }
    }

    public T setGone(@IdRes int viewId, boolean gone) {
        VH().setGone(viewId, gone);
        // Unchecked cast; it holds when T is the concrete subclass, as in CGPreviewFloatWindow
        // extends CGFloatWindow<CGPreviewFloatWindow>.
        return (T) this;
    }
    public T setVisible(@IdRes int viewId, boolean visible) {
        VH().setVisible(viewId, visible);
        return (T) this;
    }
    @Override
    public T setText(@IdRes int viewId, final CharSequence text) {
        VH().setText(viewId,text);
        return (T) this;
    }

    public T setImage(@IdRes int viewId, String url) {
        setImage(getContext(), viewId, url);
        return (T) this;
    }

    public T setImage(Context context, @IdRes int viewId, String url) {
        // With a null context nothing is loaded and the ImageView keeps whatever it showed before.
        if (context != null) {
            GUImageLoader.get().load(context, new GUImageLoader.Builder(url).setFormat("webp").setQuality(0, 70), this.<ImageView>getView(viewId));
        }
        return (T) this;
    }

    public T setImage(@IdRes int viewId, int resId) {
        VH().setImageResource(viewId, resId);
        return (T) this;
    }

    public T setCircleImage(@IdRes int viewId, String url) {
        VH().setCircleImageUrl(getContext(), viewId, url);
        return (T) this;
    }

    public T setImageLevel(@IdRes int viewId, int level) {
        VH().setImageLevel(viewId, level);
        return (T) this;
    }

    public T setBackgroundLevel(@IdRes int viewId, int level) {
        VH().setBackgroundLevel(viewId, level);
        return (T) this;
    }

    public T setSize(int width, int height) {
        // Only writes the layout params; unlike setPosition, no update() call follows here.
        getWindowParams().width = width;
        getWindowParams().height = height;
        return (T) this;
    }

    public T setPosition(int x, int y) {
        getWindowParams().x = x;
        getWindowParams().y = y;
        update();
        return (T) this;
    }

    /**
     * 通过反射注销XToast内部的生命周期监听
     */
    protected final void unregisterLifeCycle() {
        try {
            // The lifecycle object is looked up only once; later calls only resolve and invoke its
            // unregister method.
            if (mLifeCycle == null) {
                final Field field;
                field = Class.forName("com.hjq.xtoast.XToast").getDeclaredField("mLifecycle");
                if (field == null) {
                    CGLog.w(TAG, "无法获取mLifecycle字段");
                    return;
                }
                field.setAccessible(true);
                mLifeCycle = field.get(this);
                if (mLifeCycle == null) {
                    CGLog.w(TAG, "无法获取mLifecycle对象");
                    return;
                }
            }
            // getDeclaredMethod finds only methods declared on the object's own runtime class, not
            // inherited ones; a miss ends in the NoSuchMethodException branch below.
            final Method method = mLifeCycle.getClass().getDeclaredMethod("unregister");
            method.setAccessible(true);
            method.invoke(mLifeCycle);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException | ClassNotFoundException e) {
            CGLog.e(TAG, "unregisterLifeCycle: ", e);
        }
    }

    protected final OnLifecycle getListener() {
        try {
            // Only a non-null listener is cached, so while XToast's field is null each call
            // repeats the lookup and returns null; a reflection failure also returns null.
            if (mOnLifecycle == null) {
                final Field field;
                field = Class.forName("com.hjq.xtoast.XToast").getDeclaredField("mListener");
                if (field == null) {
                    CGLog.w(TAG, "无法获取mListener字段");
                    return null;
                }

                field.setAccessible(true);
                mOnLifecycle = (OnLifecycle) field.get(this);
            }
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
            CGLog.e(TAG, "getListener: ", e);
        }
        return mOnLifecycle;
    }

    protected final void setShowing(boolean showing) {
        try {
            CGLog.i(TAG, "设置悬浮窗展示: " + showing);
            // The field is cached after the first successful lookup; a failed lookup leaves it
            // null, so the next call tries again.
            if (mShowingField == null) {
                Class<?> aClass = Class.forName("com.hjq.xtoast.XToast");
                mShowingField = aClass.getDeclaredField("mShowing");
                mShowingField.setAccessible(true);
            }
            if (mShowingField != null) {
                // Writes the flag directly, without going through XToast's show or cancel, then
                // reads it back only for the log line.
                mShowingField.setBoolean(this, showing);
                CGLog.i(TAG, "设置的悬浮窗展示结果: " + mShowingField.get(this));
            }
        } catch (IllegalAccessException |NoSuchFieldException |ClassNotFoundException e) {
            CGLog.e(TAG, "setShowing: ", e);
        }
    }
}
