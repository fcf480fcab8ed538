/*
 * Floating window base tied to an Application context instead of an Activity; subclasses set their
 * view through XToast, then use these helpers to resize the window, show or hide children, load
 * circular images and reach children through one cached view holder.
 */
package com.tencent.mirora.floatwindow;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

/**
 * 基于 Application 的悬浮窗, 不绑定具体的 Activity.
 */
public abstract class AppFloatWindow<T extends XToast<T>> extends XToast<T> {

    private GamerViewHolder mVH;

    public AppFloatWindow(Application context) {
        super(context);
    }

    /**
     * 设置悬浮窗的大小
     *
     * @param width  宽
     * @param height 高
     */
    public void setSize(int width, int height) {
        GULog.i("ufo", StringUtil.format("悬浮窗尺寸(%d, %d)",  width, height));
        // Changes go into the window params; update() pushes them only to a window that is already
        // shown.
        getWindowParams().width = width;
        getWindowParams().height = height;
        if (isShow()) {
            update();
        }
    }

    public void setGone(int viewId, boolean gone) {
        VH().getView(viewId).setVisibility(gone ? View.VISIBLE : View.GONE);
    }

    public void setImage(int viewId, String url) {
        // The view with this id must be an ImageView; the url loads as circle-cropped webp at
        // quality 70.
        GUImageLoader.get().load(getContext(), new GUImageLoader.Builder(url)
                .setFormat("webp")
                .setQuality(0, 70)
                .circleCrop(), (ImageView) findViewById(viewId));
    }

    public GamerViewHolder VH() {
        // Cached on the first call and never rebuilt, so the layout must be set before any helper
        // that uses it runs.
        if (mVH == null) {
            mVH = GamerViewHolder.createFromView(getView());
        }
        return mVH;
    }
}
