/*
 * Wraps an XToast window with chainable setters that return the concrete subclass type T. A view
 * holder built on first use from the window's content view does the view work for the id-based
 * setters. setPosition pushes the change to the window at once; setSize only writes the layout
 * params.
 */
package com.tencent.gamereva.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hjq.xtoast.XToast;
import com.hjq.xtoast.draggable.BaseDraggable;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

public class PageFloatWindow<T extends PageFloatWindow<?>> extends XToast<T> {

    protected BaseDraggable mAppDraggable;

    public PageFloatWindow(Activity activity) {
        super(activity);
    }

    /**
     * Created once from getView() and kept for the rest of the window's life.
     */
    private GamerViewHolder mVH;

    private GamerViewHolder VH() {
        if (mVH == null) {
            mVH = GamerViewHolder.createFromView(getView());
        }
        return mVH;
    }

    public <V extends View> V getView(int id) {
        return VH().getView(id);
    }

    public T setGone(int id, boolean gone) {
        VH().setGone(id, gone);
        // The unchecked cast holds only when each subclass passes its own class as T.
        return (T) this;
    }

    @Override
    public T setText(int id, CharSequence text) {
        VH().setText(id, text);
        return (T) this;
    }

    public T setImage(Context context, int id, String url) {
        // With a null context the image is not loaded, but the chain still continues.
        if (context != null) {
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(url).setFormat("webp").setQuality(0, 70),
                    (ImageView) VH().getView(id));
        }
        return (T) this;
    }

    public T setCircleImage(int id, String url) {
        VH().displayCircleImage(getContext(), id, url);
        return (T) this;
    }

    public T setImageLevel(int id, int level) {
        VH().setImageLevel(id, level);
        return (T) this;
    }

    public T setBackgroundLevel(int id, int level) {
        VH().setBackgroundLevel(id, level);
        return (T) this;
    }

    public T setSize(int width, int height) {
        // No update() here, unlike setPosition, so the new size shows only when the window is next
        // shown or updated.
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
     * 覆写 {@link XToast} 的方法，保存 {@link #mAppDraggable}
     */
    @Override
    public T setDraggable(BaseDraggable draggable) {
        // Kept in a protected field so subclasses can reach the draggable.
        mAppDraggable = draggable;
        return super.setDraggable(draggable);
    }
}
