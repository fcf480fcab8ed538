/*
 * Wraps one inflated layout so that callers can fill it by view id in a single chain of calls.
 * getView looks each id up under the root and keeps the view in a SparseArray. viewOf adds a type
 * check, so a mismatched view yields null instead of a ClassCastException. The text, visibility,
 * focus, listener, check and background setters act on the found view directly. The image setters
 * hand the found ImageView to Glide, bound to a Fragment when one is given and otherwise to a
 * Context. Overloads with a trailing boolean act only when it is true.
 */
package com.tencent.xfcg.biz.util.ui;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Holds one page's root view and finds its views by id, once each. Every setter returns the holder
 * for chaining and does nothing when the id is not in the page or names a view of another kind.
 */
public class ViewHolder {

    private final View rootView;
    /**
     * getView fills this lazily and stores only views it found, so an id that is absent from the
     * page is searched for again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * rootView may be null; getView then finds nothing, so every setter does nothing.
     */
    public ViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public static ViewHolder createFromView(View view) {
        return new ViewHolder(view);
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null && rootView != null) {
            view = rootView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // The cast is unchecked: asking for a type the view does not have throws
        // ClassCastException where the caller assigns the result, not here; viewOf avoids that.
        return (T) view;
    }

    private <T extends View> T viewOf(@IdRes int viewId, Class<T> type) {
        View view = getView(viewId);
        // isInstance is false for null, so a missing view and a view of another class both give
        // null; asking for ImageView at a TextView's id, for example, gives null.
        return type.isInstance(view) ? type.cast(view) : null;
    }

    public ViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = viewOf(viewId, TextView.class);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /** Sets the text and shows the view only when visible is true (GONE otherwise). */
    public ViewHolder setText(@IdRes int viewId, CharSequence text, boolean visible) {
        // The text is set even when visible is false, so it is already in place when the view is
        // shown later.
        return setText(viewId, text).setGone(viewId, visible);
    }

    public ViewHolder setText(@IdRes int viewId, @StringRes int textRes) {
        TextView view = viewOf(viewId, TextView.class);
        if (view != null) {
            view.setText(textRes);
        }
        return this;
    }

    public ViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        TextView view = viewOf(viewId, TextView.class);
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    public ViewHolder setTextViewHighlightColor(@IdRes int viewId, @ColorInt int color) {
        TextView view = viewOf(viewId, TextView.class);
        if (view != null) {
            view.setHighlightColor(color);
        }
        return this;
    }

    public ViewHolder setMovementMethod(@IdRes int viewId, MovementMethod movement) {
        TextView view = viewOf(viewId, TextView.class);
        if (view != null) {
            view.setMovementMethod(movement);
        }
        return this;
    }

    /** Gives the view the input focus. */
    public ViewHolder requestFocus(@IdRes int viewId) {
        View view = getView(viewId);
        if (view != null) {
            // The boolean that requestFocus returns is dropped; a view that is not focusable (see
            // setFocusable) does not take the focus, and nothing reports it.
            view.requestFocus();
        }
        return this;
    }

    /** Gives the view the input focus when focus is true. */
    public ViewHolder requestFocus(@IdRes int viewId, boolean focus) {
        // When focus is false the method returns at once and leaves the focus where it is.
        return focus ? requestFocus(viewId) : this;
    }

    public ViewHolder setFocusable(@IdRes int viewId, boolean focusable) {
        View view = getView(viewId);
        if (view != null) {
            view.setFocusable(focusable);
        }
        return this;
    }

    public ViewHolder setFocusableInTouchMode(@IdRes int viewId, boolean focusable) {
        View view = getView(viewId);
        if (view != null) {
            view.setFocusableInTouchMode(focusable);
        }
        return this;
    }

    /** The hint of a text field. */
    public ViewHolder setHint(@IdRes int viewId, CharSequence hint) {
        TextView view = viewOf(viewId, TextView.class);
        if (view != null) {
            view.setHint(hint);
        }
        return this;
    }

    /** Loads the image into the view with the id, through the fragment when there is one. */
    public ViewHolder setImageUrl(Context context, Fragment fragment, @IdRes int viewId, String url) {
        // viewOf gives null for a missing or non-image view, and the overload it calls then loads
        // nothing.
        return setImageUrl(context, fragment, viewOf(viewId, ImageView.class), url);
    }

    /** Loads the image only when load is true. */
    public ViewHolder setImageUrl(Context context, Fragment fragment, @IdRes int viewId, String url, boolean load) {
        // When load is false the view keeps its current image; it is not cleared.
        return load ? setImageUrl(context, fragment, viewId, url) : this;
    }

    /** Sets the image only when set is true. */
    public ViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageRes, boolean set) {
        return set ? setImageResource(viewId, imageRes) : this;
    }

    /** Shows the view, or takes it out of the layout (GONE). */
    public ViewHolder setGone(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /** Shows the view, or hides it keeping its place (INVISIBLE). */
    public ViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    public ViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            // Any click listener the view had before is replaced.
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ViewHolder setChecked(@IdRes int viewId, boolean checked) {
        CompoundButton view = viewOf(viewId, CompoundButton.class);
        if (view != null) {
            // setChecked calls any OnCheckedChangeListener already set when the state changes, so
            // set the state before the listener if that call is unwanted.
            view.setChecked(checked);
        }
        return this;
    }

    public ViewHolder setOnCheckedChangeListener(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = viewOf(viewId, CompoundButton.class);
        if (view != null) {
            view.setOnCheckedChangeListener(listener);
        }
        return this;
    }

    /** Loads the image at url into viewId with rounded corners (radius pixels, at cornerType's corners). */
    public ViewHolder displayImageWithRoundCorners(Context context, @IdRes int viewId, String url, int radius, int cornerType) {
        ImageView view = viewOf(viewId, ImageView.class);
        // Nothing loads without a context, since Glide.with needs one to find its request manager.
        if (view != null && context != null) {
            // asBitmap decodes to a still bitmap so the round-corner transformation can work on
            // it; an animated image shows its first frame.
            Glide.with(context).asBitmap()
                    .transform(new com.tencent.gamematrix.gubase.imageloader.transformation.RoundCornersTransformation(
                            context, radius, cornerType))
                    .load(url).into(view);
        }
        return this;
    }

    /** As displayImageWithRoundCorners, with placeholderRes shown until the image has loaded. */
    public ViewHolder displayImageWithRoundCornerAndPlaceholder(Context context, @IdRes int viewId, String url,
                                                                int radius, int cornerType, @DrawableRes int placeholderRes) {
        ImageView view = viewOf(viewId, ImageView.class);
        if (view != null && context != null) {
            // The placeholder stays in the view until the transformed bitmap is ready.
            Glide.with(context).asBitmap()
                    .transform(new com.tencent.gamematrix.gubase.imageloader.transformation.RoundCornersTransformation(
                            context, radius, cornerType))
                    .placeholder(placeholderRes)
                    .load(url).into(view);
        }
        return this;
    }

    public ViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageRes) {
        ImageView view = viewOf(viewId, ImageView.class);
        if (view != null) {
            view.setImageResource(imageRes);
        }
        return this;
    }

    public ViewHolder setImageLevel(@IdRes int viewId, int level) {
        ImageView view = viewOf(viewId, ImageView.class);
        if (view != null) {
            // A level changes only drawables that read it, such as a LevelListDrawable or a
            // ClipDrawable; others draw as before.
            view.setImageLevel(level);
        }
        return this;
    }

    public ViewHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int backgroundRes) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public ViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    public ViewHolder setBackgroundLevel(@IdRes int viewId, int level) {
        View view = getView(viewId);
        // A view without a background is skipped; the same level rule holds here as for
        // setImageLevel.
        if (view != null && view.getBackground() != null) {
            view.getBackground().setLevel(level);
        }
        return this;
    }

    /** Sets the style of a themed button (see CGThemeButton's styles). */
    public ViewHolder setButtonStyle(@IdRes int viewId, int style) {
        // viewOf checks for CGThemeButton, so a plain button at this id is left alone.
        CGThemeButton view = viewOf(viewId, CGThemeButton.class);
        if (view != null) {
            view.setButtonStyle(style);
        }
        return this;
    }

    /** Shows the (animated PNG) raw resource rawResId in the ImageView viewId. */
    public ViewHolder setApngResource(Context context, @IdRes int viewId, int rawResId) {
        ImageView view = viewOf(viewId, ImageView.class);
        if (view != null && context != null) {
            // Glide is given the raw resource id as its model and bound to the context's
            // lifecycle.
            Glide.with(context).load(rawResId).into(view);
        }
        return this;
    }

    /** Loads the image at url into the ImageView viewId through the context. */
    public ViewHolder displayImage(Context context, @IdRes int viewId, String url) {
        // A null fragment sends the load down the context path of setImageUrl.
        return setImageUrl(context, null, viewOf(viewId, ImageView.class), url);
    }

    public ViewHolder setImageUrl(Fragment fragment, @IdRes int viewId, String url) {
        // The fragment must not be null, since its getContext is called directly.
        return setImageUrl(fragment, viewOf(viewId, ImageView.class), url);
    }

    /** Loads the image through the fragment when there is one, else through the context. */
    public ViewHolder setImageUrl(Context context, Fragment fragment, ImageView view, String url) {
        // A fragment wins when both are given, and the context is then not used at all.
        if (fragment != null) {
            return setImageUrl(fragment, view, url);
        }
        if (view != null && context != null) {
            Glide.with(context).load(url).into(view);
        }
        return this;
    }

    public ViewHolder setImageUrl(Fragment fragment, ImageView view, String url) {
        // getContext is null before the fragment is attached and after it is detached; the load is
        // skipped then instead of asking Glide for a request manager.
        if (view != null && fragment.getContext() != null) {
            Glide.with(fragment).load(url).into(view);
        }
        return this;
    }

    public ViewHolder setCircleImageUrl(Fragment fragment, @IdRes int viewId, String url) {
        ImageView view = viewOf(viewId, ImageView.class);
        if (view != null && fragment.getContext() != null) {
            // Binding to the fragment makes the load follow the fragment's lifecycle.
            loadCircle(Glide.with(fragment), view, url);
        }
        return this;
    }

    public ViewHolder setCircleImageUrl(Context context, @IdRes int viewId, String url) {
        ImageView view = viewOf(viewId, ImageView.class);
        if (view != null && context != null) {
            loadCircle(Glide.with(context), view, url);
        }
        return this;
    }

    /** Loads the image at url into viewId, centre-cropped with corners rounded by radius pixels. */
    public ViewHolder displayRounderCenterImage(Context context, @IdRes int viewId, String url, int radius) {
        ImageView view = viewOf(viewId, ImageView.class);
        if (view != null && context != null) {
            // Centre-crop first fills the view, then the corners of the cropped result are
            // rounded. RoundedCorners accepts only a positive radius, so 0 or less becomes 1:
            // radius 0 gives 1, and radius 12 stays 12.
            Glide.with(context).load(url)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(Math.max(radius, 1)))
                    .into(view);
        }
        return this;
    }

    /** As displayRounderCenterImage, with placeholderRes shown until the image has loaded. */
    public ViewHolder displayImageRoundAndPlaceholder(Context context, @IdRes int viewId, String url, int radius,
                                                      @DrawableRes int placeholderRes) {
        ImageView view = viewOf(viewId, ImageView.class);
        if (view != null && context != null) {
            // These are the same transformations as in displayRounderCenterImage; the placeholder
            // shows until the result is ready.
            Glide.with(context).load(url)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(Math.max(radius, 1)))
                    .placeholder(placeholderRes)
                    .into(view);
        }
        return this;
    }

    private static void loadCircle(RequestManager requests, ImageView view, String url) {
        // circleCrop scales and crops the image to the largest circle that fits the view.
        requests.load(url).circleCrop().into(view);
    }
}
