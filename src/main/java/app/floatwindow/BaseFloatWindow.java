/*
 * Base for floating windows built on XToast, with chainable helpers that reach child views through
 * one lazily built GamerViewHolder. The self-type parameter T lets each setter return the concrete
 * subclass by an unchecked cast of this, so calls can be chained. show wraps the XToast show so
 * that a failure is logged instead of thrown.
 */
package app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;

import app.image.ImageLoader2;
import app.text.span.GamerViewHolder;

public class BaseFloatWindow<T extends BaseFloatWindow<?>> extends XToast<T> {

    public GamerViewHolder viewHolder;

    public BaseFloatWindow(Activity activity) {
        super(activity);
    }

    /**
     * Built once from the content view present at the first call and then cached, so the content
     * view must be in place before any view helper runs.
     */
    public final GamerViewHolder getViewHolder() {
        if (viewHolder == null) {
            viewHolder = GamerViewHolder.create(getContentView());
        }
        return viewHolder;
    }

    public <V extends View> V getView(@IdRes int resId) {
        return getViewHolder().getView(resId);
    }

    public T setImageResource(@IdRes int resId, int drawableId) {
        getViewHolder().setImageResource(resId, drawableId);
        return (T) this;
    }

    public T setImageUrl(@IdRes int resId, String url) {
        loadImage(getContext(), resId, url);
        return (T) this;
    }

    public T loadImage(Context context, @IdRes int resId, String url) {
        if (context != null) {
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            // Does nothing when context is null. The target view is cast to ImageView, so resId
            // must name one.
            imageLoader.loadWithOptions(context, new ImageLoader2.ImageUrlBuilder(url).setFormat("webp").setQuality(0, 70),
                    (ImageView) getViewHolder().getView(resId));
        }
        return (T) this;
    }


    /**
     * 设置窗口位置
     */
    public T setPosition(int x, int y) {
        getWindowParams().x = x;
        getWindowParams().y = y;
        update();
        return (T) this;
    }

    @Override
    public T setText(@IdRes int id, CharSequence text) {
        getViewHolder().setText(id, text);
        return (T) this;
    }

    @Override
    public void show() {
        try {
            super.show();
            GULog.i("ufo", this + " showed");
        } catch (Exception e) {
            GULog.e("ufo", this + "show failed. ", e);
        }

    }
}
