/*
 * A floating window built from any layout, placed by gravity and an offset, and draggable with
 * spring-back. Chainable helpers put images into ImageViews inside it.
 */
package com.tencent.mirora.zennorio.together.ui;

import android.app.Activity;
import android.graphics.Point;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamereva.floatwindow.PageFloatWindow;
import com.tencent.gamermm.ui.effects.SpringBackDraggable;

public class AdsorbFloatLayoutWindow extends PageFloatWindow<AdsorbFloatLayoutWindow> {

    public AdsorbFloatLayoutWindow(@NonNull Activity activity) {
        super(activity);
    }

    public static AdsorbFloatLayoutWindow create(Activity activity, @LayoutRes int layout, int gravity, Point point) {
        // A null point places the window at offset (0, 0) from the given gravity.
        int x = point != null ? point.x : 0;
        int y = point != null ? point.y : 0;
        return new AdsorbFloatLayoutWindow(activity)
                .setView(layout)
                .setOutsideTouchable(true)
                .setAnimStyle(0)
                .setGravity(gravity)
                .setPosition(x, y)
                .setDraggable(new SpringBackDraggable());
    }

    public AdsorbFloatLayoutWindow setImageUrl(@IdRes int id, String url){
        // The view with this id must be an ImageView, or the cast throws ClassCastException;
        // fetching and binding the URL is left to GUImageLoader.
        GUImageLoader.get().load(getContext(), url, (ImageView) getView(id));
        return this;
    }

    public AdsorbFloatLayoutWindow setImageResource(@IdRes int id,@DrawableRes int res){
        // Same ImageView requirement as setImageUrl; this one sets a local drawable resource
        // directly.
        ImageView imageView =(ImageView)getView(id);
        imageView.setImageResource(res);
        return this;
    }


}
