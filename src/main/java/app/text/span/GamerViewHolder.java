/*
 * Wraps an item view (from a RecyclerView row or any inflated layout) and offers chainable
 * setters. Each setter looks a child up by id through the base holder's getView and returns this,
 * so binding code can write holder.setText(...).setVisible(...). Most setters catch any exception,
 * log it through GULog and carry on, so a missing id or a view of the wrong type does not break
 * the chain; a few let exceptions reach the caller. Click helpers forward taps to the owning
 * BaseQuickAdapter's item-child click listener, which getAdapter reads reflectively from the base
 * class and caches in the adapter field. Most image helpers pass a url to ImageLoader2 or Glide
 * only after SystemUtil.isActivityAlive accepts the context, and getCachedViewHolder keeps one
 * nested holder per parent id so setChildText can reach views inside that parent.
 */
package app.text.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.tablayout.SlidingIconTabLayout;
import com.tencent.gamermm.tablayout.SlidingTabLayout;
import com.tencent.gamermm.ui.widget.EllipsizeTextView;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.flow.TagFlowLayout;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;
import com.tencent.gamermm.ui.widget.tablayout.GamerBottomTabLayout;
import com.tencent.ui.button.GUThemeButton;
import com.willy.ratingbar.BaseRatingBar;

import app.image.ImageLoader2;
import app.image.ImageLoader2.ImageUrlBuilder;
import app.image.transform.RoundCornersTransformation;
import app.ui.list.checkable.FlowTagAdapter;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * Its overrides of base setters narrow the return type to GamerViewHolder, so a chain that starts
 * with an inherited setter can still call the methods added here.
 */
public class GamerViewHolder extends BaseViewHolder {

    /**
     * Cache for getAdapter. It is null until a reflective read of the base class's private adapter
     * field succeeds, and since it is public, code can also set it directly to skip reflection.
     */
    public BaseQuickAdapter adapter;

    /**
     * Collects every id passed to addThrottledClickListener in first-seen order; a repeated id is
     * stored once. Each id is added before its view is looked up, so ids with no matching view are
     * recorded too.
     */
    public LinkedHashSet<Integer> clickIds = new LinkedHashSet<>();

    // viewId缓存
    public SparseArray<GamerViewHolder> cachedViews = new SparseArray<>();

    /**
     * RecyclerView.ViewHolder rejects a null itemView, so the view must exist before a holder is
     * built around it.
     */
    public GamerViewHolder(View view) {
        super(view);
    }

    /**
     * Returns null instead of throwing when inflation fails, so callers must null-check the result
     * before chaining on it.
     */
    public static GamerViewHolder createFromId(final Context context,
            @LayoutRes int id) {
        try {
            // Inflating with a null root attaches the view to nothing, so the root element's
            // layout_ attributes have no parent to apply them; the caller decides where the view
            // goes.
            View view = LayoutInflater.from(context).inflate(id, null);
            return new GamerViewHolder(view);
        } catch (Exception e) {
            GULog.e("gamer", "GamerViewHolder.createFromId error: ", e);
        }
        return null;
    }

    /**
     * Same as the constructor. getCachedViewHolder uses it to wrap a child view in its own holder.
     */
    public static GamerViewHolder create(View view) {
        return new GamerViewHolder(view);
    }


    /**
     * Will load the given data into the WebView specified by a view id.
     *
     * @param viewId   The view id.
     * @param data     The data to load.
     * @param mimeType The MIME type of the data.
     * @param encoding The encoding of the data.
     * @return The BaseViewHolder for chaining.
     */
    public GamerViewHolder loadHtmlData(@IdRes int viewId, String data, String mimeType, @Nullable String encoding) {
        try {
            WebView view = getView(viewId);
            // Both the base URL and the history URL are null, so the HTML is loaded with no origin
            // of its own. A missing view or a failing call is logged and the chain continues.
            view.loadDataWithBaseURL(null, data, mimeType, encoding, null);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Turns a color resource into a color int using the item's context, then goes through the
     * guarded setTextColor. An unknown resource id ends in the catch, and the text color stays as
     * it was.
     */
    public GamerViewHolder setTextColorRes(@IdRes int viewId, @ColorRes int colorId) {
        try {
            setTextColor(viewId, ContextCompat.getColor(itemView.getContext(), colorId));
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    public GamerViewHolder requestFocus(@IdRes int viewId) {
        try {
            View view = getView(viewId);
            view.requestFocus();
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }


    /**
     * getCompoundDrawables returns the left, top, right and bottom slots, and every slot that
     * holds a drawable gets the same level, which is how level-list drawables choose an item.
     * Empty slots are skipped. Unlike most setters here, this one has no catch, so a missing view
     * or a non-TextView throws to the caller.
     */
    public GamerViewHolder setCompoundDrawableLevel(@IdRes int viewId, int level) {
        TextView view = getView(viewId);
        Drawable[] compoundDrawables = view.getCompoundDrawables();
        for (Drawable compoundDrawable : compoundDrawables) {
            if (null != compoundDrawable) {
                compoundDrawable.setLevel(level);
            }
        }
        return this;
    }

    /**
     * Calls the guarded requestFocus only when the flag is true; false does not clear focus that
     * is already there.
     */
    public GamerViewHolder requestFocusIf(@IdRes int viewId, boolean requestFocus) {
        if (requestFocus) {
            requestFocus(viewId);
        }
        return this;
    }


    /**
     * When canSet is false the current text stays; the view is not cleared.
     */
    public GamerViewHolder setTextIf(@IdRes int viewId, CharSequence text, boolean canSet) {
        if (canSet) {
            setText(viewId, text);
        }
        return this;
    }

    /**
     * Drawable alpha runs from 0 (transparent) to 255 (opaque). A view with no background is
     * skipped.
     */
    public GamerViewHolder setBackgroundAlpha(@IdRes int viewId, int alpha) {
        try {
            View view = getView(viewId);
            // The null check means a view without a background is left alone instead of throwing.
            if (null != view.getBackground()) {
                view.getBackground().setAlpha(alpha);
            }
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * A true condition shows elseText and a false one shows conditionText; the parameter names are
     * used as given. With condition true, elseText "Done" and conditionText "Pending", the view
     * shows "Done".
     */
    public GamerViewHolder setTextOrElse(@IdRes int viewId, CharSequence elseText, CharSequence conditionText, boolean condition) {
        if (condition) {
            setText(viewId, elseText);
        } else {
            setText(viewId, conditionText);
        }
        return this;
    }

    /**
     * Skips setLevel when the background is already at that level, so a repeated bind with the
     * same value does nothing.
     */
    public GamerViewHolder setBackgroundLevel(@IdRes int viewId, int level) {
        try {
            View view = getView(viewId);
            if (null != view.getBackground()) {
                Drawable background = view.getBackground();
                if (background.getLevel() != level) {
                    background.setLevel(level);
                }
            }
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Text is set before visibility is decided, so a hidden view still carries the new value. Null
     * or "" gives GONE and an empty view; "3" gives VISIBLE showing 3.
     */
    public GamerViewHolder setTextOrHide(@IdRes int viewId, CharSequence value) {
        try {
            TextView view = this.getView(viewId);
            view.setText(value);
            view.setVisibility(null == value || value.length() <= 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Guarded wrapper around the base setBackgroundRes. It keeps its own name because it does not
     * override the base method.
     */
    public GamerViewHolder setBackgroundRes2(int viewId, int backgroundRes) {
        try {
            super.setBackgroundRes(viewId, backgroundRes);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * No catch here, so a wrong id or a non-TextView throws to the caller. The color tints the
     * TextView's selection highlight.
     */
    public GamerViewHolder setHighlightColor(@IdRes int viewId, int color) {
        TextView view = getView(viewId);
        view.setHighlightColor(color);
        return this;
    }

    /**
     * Links the bottom tab layout to the pager; a failure is logged and the chain continues.
     */
    public GamerViewHolder setupWithViewPager(@IdRes int viewId, ViewPager mainViewPager) {
        try {
            GamerBottomTabLayout tabLayout = getView(viewId);
            tabLayout.setupWithViewPager(mainViewPager);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Override that only adds the catch around the base behaviour and narrows the return type.
     */
    @Override
    public GamerViewHolder setVisible(@IdRes int viewId, boolean visible) {
        try {
            super.setVisible(viewId, visible);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Two button classes take a style. Any other view type is ignored without a log, and the view
     * stays unchanged.
     */
    public GamerViewHolder setButtonStyle(@IdRes int viewId, int style) {
        try {
            View view = getView(viewId);
            if (view instanceof GamerThemeButton) {
                GamerThemeButton button = (GamerThemeButton) view;
                button.setButtonStyle(style);
            } else if (view instanceof GUThemeButton) {
                GUThemeButton button = (GUThemeButton) view;
                button.setButtonStyle(style);
            }
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Narrows the return type only. Exceptions from the base call are not caught.
     */
    @Override
    public GamerViewHolder setChecked(@IdRes int viewId, boolean checked) {
        super.setChecked(viewId, checked);
        return this;
    }

    /**
     * Unguarded: a missing view gives a NullPointerException at the caller.
     */
    public GamerViewHolder setClickable(@IdRes int viewId, boolean clickable) {
        View view = getView(viewId);
        view.setClickable(clickable);
        return this;
    }

    /**
     * Resource id 0 means that side has no drawable. All four sides are replaced on each call, so
     * a side passed as 0 is cleared even if it showed something before.
     */
    public GamerViewHolder setCompoundDrawables(@IdRes int viewId, @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom, @Px int width, @Px int height) {
        try {
            Context context = itemView.getContext();
            TextView textView = getView(viewId);

            // Each side starts null, so an id of 0 or a resource that cannot be resolved leaves
            // that side empty.
            Drawable l = null;
            Drawable t = null;
            Drawable r = null;
            Drawable b = null;

            // TextView.setCompoundDrawables uses each drawable's current bounds, so every drawable
            // gets explicit bounds of width by height pixels. For example, left = an icon, the
            // rest 0, width 16 and height 16 draws a 16x16 px icon only on the left.
            if (left != 0) {
                l = ContextCompat.getDrawable(context, left);
                if (null != l) {
                    l.setBounds(0, 0, width, height);
                }
            }
            if (top != 0) {
                t = ContextCompat.getDrawable(context, top);
                if (null != t) {
                    t.setBounds(0, 0, width, height);
                }
            }
            if (right != 0) {
                r = ContextCompat.getDrawable(context, right);
                if (null != r) {
                    r.setBounds(0, 0, width, height);
                }
            }
            if (bottom != 0) {
                b = ContextCompat.getDrawable(context, bottom);
                if (null != b) {
                    b.setBounds(0, 0, width, height);
                }
            }
            // The same width and height apply to every side; sides that need different sizes need
            // separate drawables set elsewhere.
            textView.setCompoundDrawables(l, t, r, b);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * When canSet is false, the existing compound drawables stay as they are.
     */
    public GamerViewHolder setCompoundDrawablesIf(@IdRes int viewId, @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom, @Px int width, @Px int height, boolean canSet) {
        if (canSet) {
            setCompoundDrawables(viewId, left, top, right, bottom, width, height);
        }
        return this;
    }

    /**
     * Moves the pager only when item is below maxRange. For example, item 2 with maxRange 3 moves
     * to page 2, while item 3 with maxRange 3 is skipped without any log.
     */
    public GamerViewHolder setCurrentPageIf(@IdRes int viewId, int item, int maxRange, boolean smoothScroll) {
        if (item < maxRange) {
            try {
                ViewPager viewPager = getView(viewId);
                viewPager.setCurrentItem(item, smoothScroll);
            } catch (Exception e) {
                GULog.e("GamerViewHolder", e.getMessage(), e);
            }
        }
        return this;
    }

    /**
     * Only a true isSelected triggers markSelected; false leaves the button's state unchanged.
     */
    public GamerViewHolder startButtonAnimation(@IdRes int viewId, boolean isSelected) {
        try {
            GamerThemeButton button = getView(viewId);
            if (isSelected) {
                button.markSelected();
            }
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Parses the string as HTML and passes it to the ellipsizing view along with the listener.
     * There is no catch, so a wrong view type throws to the caller.
     */
    public GamerViewHolder setEllipsizeHtml(@IdRes int viewId, String text, EllipsizeTextView.EllipsizeStateListener listener) {
        EllipsizeTextView view = getView(viewId);
        // The two-argument Html.fromHtml exists from API 24. Older devices use the one-argument
        // form, which parses in legacy mode, so both branches produce the same kind of result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setTextWithListener(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), listener);
        } else {
            view.setTextWithListener(Html.fromHtml(text), listener);
        }
        return this;
    }

    /**
     * Calls View.setEnabled directly instead of the base method, inside the usual catch.
     */
    @Override
    public GamerViewHolder setEnabled(@IdRes int viewId, boolean enable) {
        try {
            View view = getView(viewId);
            view.setEnabled(enable);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * The two focus setters differ in mode: setFocusable affects key and D-pad focus,
     * setFocusableInTouchMode affects focus gained from touch.
     */
    public GamerViewHolder setFocusable(@IdRes int viewId, boolean focusable) {
        try {
            View view = getView(viewId);
            view.setFocusable(focusable);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    public GamerViewHolder setFocusableInTouchMode(@IdRes int viewId, boolean focusable) {
        try {
            View view = getView(viewId);
            view.setFocusableInTouchMode(focusable);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Only a GamerCommonProgressBar is accepted. Any other view type gives a ClassCastException,
     * which is logged.
     */
    public GamerViewHolder setProgress2(@IdRes int viewId, int value) {
        try {
            GamerCommonProgressBar progressBar = getView(viewId);
            progressBar.setProgress(value);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Guarded override; the visibility rule of the flag comes from the base class.
     */
    @Override
    public GamerViewHolder setGone(@IdRes int viewId, boolean visible) {
        try {
            super.setGone(viewId, visible);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * The view is cast to EditText, so a plain TextView with this id fails the cast and the error
     * is logged.
     */
    public GamerViewHolder setHint(@IdRes int viewId, CharSequence string) {
        try {
            EditText editText = getView(viewId);
            editText.setHint(string);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Guarded override that narrows the return type.
     */
    @Override
    public GamerViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        try {
            ImageView view = getView(viewId);
            view.setImageBitmap(bitmap);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Selects an item from a level-list image by its level; a failure is logged.
     */
    public GamerViewHolder setImageLevel(@IdRes int viewId, int level) {
        try {
            ImageView imageView = getView(viewId);
            imageView.setImageLevel(level);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * When canSet is false the image level is not touched.
     */
    public GamerViewHolder setImageLevelIf(@IdRes int viewId, int level, boolean canSet) {
        if (canSet) {
            setImageLevel(viewId, level);
        }
        return this;
    }

    /**
     * Will set the image of an ImageView from a resource id.
     *
     * @param viewId     The view id.
     * @param imageResId The image resource id.
     * @return The BaseViewHolder for chaining.
     */
    @Override
    public GamerViewHolder setImageResource(int viewId, int imageResId) {
        try {
            super.setImageResource(viewId, imageResId);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * When canSet is false the current image stays.
     */
    public GamerViewHolder setImageResourceIf(int viewId, int resId, boolean canSet) {
        if (canSet) {
            setImageResource(viewId, resId);
        }
        return this;
    }

    /**
     * Public generic access to getView. The type is taken from the assignment target, so assigning
     * to the wrong view type throws ClassCastException at the caller.
     */
    public <V extends View> V findView(@IdRes int viewId) {
        return getView(viewId);
    }

    /**
     * isNormal true picks resIdNormal and false picks resIdAlt; both go through the guarded
     * setImageResource.
     */
    public GamerViewHolder setImageResourceOrAlt(int viewId, int resIdNormal, int resIdAlt, boolean isNormal) {
        setImageResource(viewId, isNormal ? resIdNormal : resIdAlt);
        return this;
    }

    /**
     * Keeps the base class's child-click registration but logs any failure instead of throwing.
     */
    @Override
    public GamerViewHolder addOnClickListener(int... ids) {
        try {
            super.addOnClickListener(ids);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Sets both the divider drawable and its padding on a LinearLayoutCompat; another view type
     * fails the cast, and the error is logged.
     */
    public GamerViewHolder setDividerStyle(@IdRes int viewId, GradientDrawable drawable, int padding) {
        try {
            LinearLayoutCompat view = getView(viewId);
            view.setDividerDrawable(drawable);
            view.setDividerPadding(padding);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * The view is looked up before the flag is read, so a missing view throws even when canSet is
     * false.
     */
    public GamerViewHolder setClickListenerIf(int viewId, View.OnClickListener listener, boolean canSet) {
        View view = getView(viewId);
        if (canSet) {
            view.setClickable(true);
            view.setOnClickListener(listener);
        } else {
            // false only turns clickability off; a listener attached earlier stays on the view.
            view.setClickable(false);
        }
        return this;
    }

    /**
     * The null check covers a missing view, but a view that is not a TextView still throws on the
     * cast.
     */
    public GamerViewHolder setMovementMethod(@IdRes int viewId, MovementMethod movement) {
        TextView tv = this.getView(viewId);
        if (tv != null) {
            tv.setMovementMethod(movement);
        }
        return this;
    }

    /**
     * Routes taps on a given view through the adapter's item-child click listener, like the base
     * registration but for a view reference instead of an id. A null view does nothing.
     */
    public BaseViewHolder bindChildClick(View view) {
        if (null != view) {
            // Without clickability the view would not deliver taps to the listener set next.
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != getAdapter().getOnItemChildClickListener()) {
                        int adapterPosition = getAdapterPosition();
                        // -1 means the holder is not currently at an adapter position, as while
                        // its item is being removed, so the tap is dropped.
                        if (adapterPosition == -1) {
                            return;
                        }
                        // Header rows come before the data, so the position is shifted to index
                        // the data list. For example, adapter position 5 with 1 header reports
                        // item 4.
                        adapterPosition = adapterPosition - getAdapter().getHeaderLayoutCount();
                        getAdapter().getOnItemChildClickListener().onItemChildClick(getAdapter(), view, adapterPosition);
                    }
                }
            });
        }
        return this;
    }

    /**
     * ViewPager treats a limit below 1 as 1, so 0 keeps one page on each side of the current one.
     */
    public GamerViewHolder setOffscreenPageLimit(@IdRes int viewId, int limit) {
        try {
            ViewPager viewPager = getView(viewId);
            viewPager.setOffscreenPageLimit(limit);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * A null listener is skipped. Listeners are added, never replaced, so each call registers one
     * more.
     */
    public GamerViewHolder addOnPageChangeListener(@IdRes int viewId, @Nullable ViewPager.OnPageChangeListener listener) {
        try {
            ViewPager viewPager = getView(viewId);
            if (null != listener) {
                viewPager.addOnPageChangeListener(listener);
            }
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Guarded override of the base click setter.
     */
    @Override
    public GamerViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        try {
            super.setOnClickListener(viewId, listener);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * For each id, clicks go to the adapter's item-child click listener, but only the first tap in
     * each window of delayMilli ms is passed on. The whole loop sits in one try, so a failure on
     * one id skips the ids after it.
     */
    public GamerViewHolder addThrottledClickListener(int delayMilli, int... viewIds) {
        try {
            for (int id : viewIds) {
                clickIds.add(id);
                View view = getView(id);
                if (null != view) {
                    // Forces clickability so the view delivers taps even if its layout made it
                    // non-clickable.
                    if (!view.isClickable()) {
                        view.setClickable(true);
                    }
                    final View nestView = view;
                    // RxView.clicks installs its own click listener on the view, replacing any
                    // earlier one. throttleFirst lets the first tap through and drops the rest
                    // until the window ends: with 500 ms, taps at 0, 200 and 600 ms deliver the
                    // ones at 0 and 600.
                    RxView.clicks(view)
                            .throttleFirst(delayMilli, TimeUnit.MILLISECONDS)
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Stream errors are only logged; onCompleted needs no work.
                                    GULog.e("ufo", e.getMessage(), e);
                                }

                                @Override
                                public void onNext(Void aVoid) {
                                    BaseQuickAdapter adapter = getAdapter();
                                    // An adapter that cannot be found means there is no listener
                                    // to call, so the tap is ignored.
                                    if (null == adapter) {
                                        return;
                                    }

                                    if (adapter.getOnItemChildClickListener() != null) {
                                        int position = getAdapterPosition();
                                        // Same header and no-position handling as bindChildClick:
                                        // -1 drops the tap, and headers are subtracted before the
                                        // listener is called.
                                        if (position == -1) {
                                            return;
                                        }
                                        // nestView, the view that was tapped, is what gets
                                        // reported to the listener.
                                        position -= adapter.getHeaderLayoutCount();
                                        adapter.getOnItemChildClickListener().
                                                onItemChildClick(adapter, nestView, position);
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Calls the base setter directly, so exceptions are not caught. A false flag leaves any
     * existing listener in place.
     */
    public GamerViewHolder setOnClickListenerIf(@IdRes int viewId, View.OnClickListener listener, boolean canSet) {
        if (canSet) {
            super.setOnClickListener(viewId, listener);
        }
        return this;
    }

    /**
     * The view is cast to EditText for its editor-action callback; a failure is logged.
     */
    public GamerViewHolder setOnEditorActionListener(@IdRes int viewId, TextView.OnEditorActionListener listener) {
        try {
            EditText editText = getView(viewId);
            editText.setOnEditorActionListener(listener);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * The view must be a BaseRatingBar; any other type fails the cast, which is logged.
     */
    public GamerViewHolder setOnRatingChangeListener(@IdRes int viewId, BaseRatingBar.OnRatingChangeListener listener) {
        try {
            BaseRatingBar baseRatingBar = getView(viewId);
            baseRatingBar.setOnRatingChangeListener(listener);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Does nothing when SystemUtil.isActivityAlive rejects the context. Otherwise the url is
     * requested as webp with the shared quality setting and progressive loading, and ImageLoader2
     * loads it into the view.
     */
    public GamerViewHolder loadImage(@NonNull Context context, @IdRes int viewId, String url) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(viewId);
            ImageLoader2.getInstance().loadWithOptions(context, new ImageUrlBuilder(url)
                            .setFormat("webp")
                            .setQuality(0, 70)
                            .enableProgressive()
                    , view);
        }
        return this;
    }

    /**
     * Replaces the seek bar's change listener; a failure is logged.
     */
    public GamerViewHolder setOnSeekBarChangeListener(@IdRes int viewId, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        try {
            SeekBar seekBar = getView(viewId);
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Has no liveness check, unlike loadImage, and takes its context from the fragment. It uses
     * the same url options as loadImage.
     */
    public GamerViewHolder loadImageFromFragment(@NonNull Fragment fragment, @IdRes int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader2.getInstance().loadWithOptions(fragment.getContext(), new ImageUrlBuilder(url)
                        .setFormat("webp")
                        .setQuality(0, 70)
                        .enableProgressive()
                , view);
        return this;
    }

    public GamerViewHolder setOnTagClickListener(@IdRes int id, TagFlowLayout.OnTagClickListener listener) {
        TagFlowLayout view = getView(id);
        view.setOnTagClickListener(listener);
        return this;
    }

    /**
     * Uses the ImageView's own context and runs without a liveness check; the arguments are passed
     * to the builder exactly as written.
     */
    public GamerViewHolder loadImageFromView(@IdRes int viewId, final String url, int errorHolder) {
        ImageView view = getView(viewId);
        Context context = view.getContext();
        ImageLoader2.getInstance().loadWithOptions(context, new ImageUrlBuilder(url)
                        .setFormat("webp")
                        .setQuality(0, 70)
                        .setWidth(errorHolder)
                , view);
        return this;
    }

    /**
     * Sets the pager's adapter directly; a failure is logged.
     */
    public GamerViewHolder setPagerAdapter(@IdRes int id, PagerAdapter adapter) {
        try {
            ViewPager view = getView(id);
            view.setAdapter(adapter);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Like loadImage but without progressive loading. The call is skipped when the context's
     * activity is not alive.
     */
    public GamerViewHolder loadImageDefault(@NonNull Context context, @IdRes int viewId, String url) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(viewId);
            ImageLoader2.getInstance().loadWithOptions(context, new ImageUrlBuilder(url)
                            .setFormat("webp")
                            .setQuality(0, 70)
                    , view);
        }

        return this;
    }

    /**
     * Guarded override that casts to BaseRatingBar instead of the base class's rating view type.
     */
    @Override
    public GamerViewHolder setRating(int viewId, float value) {
        try {
            BaseRatingBar baseRatingBar = getView(viewId);
            baseRatingBar.setRating(value);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    // every caller passes a corner radius in pixels (22, 46, DP2PX(8)), not a drawable
    public GamerViewHolder loadImageWithPlaceholder(@NonNull Context context, @IdRes int viewId, String url, int placeholder) {
        // Delegates to loadRoundImage, so the value is clamped there and applied as a Glide corner
        // radius.
        return loadRoundImage(context, viewId, url, placeholder);
    }

    /**
     * A quick adapter binds itself to the RecyclerView through bindToRecyclerView, which also sets
     * it as the adapter there; any other adapter is set directly.
     */
    public GamerViewHolder setRecyclerAdapter(@IdRes int id, RecyclerView.Adapter adapter) {
        try {
            RecyclerView view = getView(id);
            if (adapter instanceof BaseQuickAdapter) {
                ((BaseQuickAdapter) adapter).bindToRecyclerView(view);
            } else {
                view.setAdapter(adapter);
            }
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Adds the tag through setWatermark on top of the shared format and quality settings, and only
     * runs for a live context.
     */
    public GamerViewHolder loadImageWithPlaceholderAndTag(@NonNull Context context, @IdRes int viewId, String url, int placeholder, String tag) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(viewId);
            ImageLoader2.getInstance().loadWithOptions(context, new ImageUrlBuilder(url)
                            .setFormat("webp")
                            .setQuality(0, 70)
                            .setWatermark(tag)
                            .setWidth(placeholder)
                    , view);
        }
        return this;
    }

    /**
     * Decorations add up, so calling this on every bind adds another copy each time.
     */
    public GamerViewHolder addItemDecoration(@IdRes int viewId, RecyclerView.ItemDecoration decoration) {
        try {
            RecyclerView recyclerView = getView(viewId);
            if (recyclerView != null) {
                recyclerView.addItemDecoration(decoration);
            }
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * When canSet is false nothing is loaded and the view keeps its current image.
     */
    public GamerViewHolder loadImageIf(@NonNull Context context, @IdRes int viewId, String url, boolean canSet) {
        if (canSet) {
            loadImageDefault(context, viewId, url);
        }
        return this;
    }

    /**
     * Unguarded: a missing view or a non-RecyclerView throws to the caller.
     */
    public GamerViewHolder setLayoutManager(@IdRes int id, RecyclerView.LayoutManager layout) {
        RecyclerView recyclerView = getView(id);
        recyclerView.setLayoutManager(layout);
        return this;
    }

    /**
     * Passes placeholder and error to the builder as written, together with the shared format and
     * quality settings, and only runs for a live context.
     */
    public GamerViewHolder loadImageWithPlaceholderAndError(@NonNull Context context, @IdRes int id, String url, int placeholder, int error) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(id);
            ImageLoader2.getInstance().loadWithOptions(context, new ImageUrlBuilder(url)
                            .setFormat("webp")
                            .setQuality(0, 70)
                            .setPlaceholder(placeholder)
                            .setThumbnail(error)
                    , view);

        }
        return this;
    }

    /**
     * Unguarded setter that flips the view's selected state, which selector drawables read.
     */
    public GamerViewHolder setSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }

    /** Loads url into the ImageView id with its corners rounded by radius pixels. */
    public GamerViewHolder loadRoundImage(@NonNull Context context, @IdRes int id, String url, int radius) {
        // Uses Glide directly instead of ImageLoader2, so none of the url options applied
        // elsewhere are used here.
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(id);
            // Glide's RoundedCorners needs a radius above 0, so the value is clamped: a radius of
            // 0 or -5 becomes 1, while 22 stays 22.
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(radius, 1))))
                    .into(view);
        }
        return this;
    }

    /**
     * Adds placeholder and scale settings to the shared format and quality settings and sends
     * every argument to the builder as written; it is skipped when the activity is gone.
     */
    public GamerViewHolder loadImageWithRadius(@NonNull Context context, @IdRes int id,
                                               String url, int radius, int placeholder, float ratio) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(id);
            ImageLoader2.getInstance().loadWithOptions(context, new ImageUrlBuilder(url)
                            .setFormat("webp")
                            .setQuality(0, 70)
                            .setPlaceholder(placeholder)
                            .setScale(ratio)
                            .setWidth(radius)
                    , view);

        }
        return this;
    }

    /**
     * EditText.setSelection throws when the index is past the end of the text. With text "abc" an
     * index of 5 is logged, and the cursor stays where it was.
     */
    public GamerViewHolder setSelection(@IdRes int viewId, int selection) {
        try {
            EditText editText = getView(viewId);
            editText.setSelection(selection);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Sets the size, watermark, scale and placeholder on the builder along with format and
     * quality, and uses DisplayUtil to turn a 340 dp length into pixels for this context.
     */
    public GamerViewHolder loadImageResized(@NonNull Context context, @IdRes int id,
                                            String url, int radius, int placeholder, String watermark, float scale) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(id);
            ImageLoader2.getInstance()
                    .loadWithOptions(context, new ImageUrlBuilder(url)
                            .setFormat("webp")
                            .setQuality(0, 70)
                            .setSize(3, DisplayUtil.dip2px(context, 340.0F))
                            .setWatermark(watermark)
                            .setScale(scale)
                            .setPlaceholder(placeholder)
                            .setWidth(radius), view);
        }
        return this;
    }

    /**
     * When canSet is false the cursor is not moved.
     */
    public GamerViewHolder setSelectionIf(@IdRes int viewId, int selection, boolean canSet) {
        if (canSet) {
            setSelection(viewId, selection);
        }
        return this;
    }

    /**
     * Uses a quality argument of 80 where the other loaders pass 70, and has no progressive
     * option.
     */
    public GamerViewHolder loadImageCropped(@NonNull Context context, @IdRes int id, String url, int placeholder) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(id);

            ImageLoader2.getInstance().loadWithOptions(context, new ImageUrlBuilder(url)
                    .setFormat("webp")
                    .setSize(3, placeholder)
                    .setQuality(0, 80), view);
        }
        return this;
    }

    /**
     * The two tab setters differ only in layout class: an icon tab layout here and a text tab
     * layout below, each linked to the pager.
     */
    public GamerViewHolder setIconTabViewPager(@IdRes int id, ViewPager pager) {
        try {
            SlidingIconTabLayout slidingTabLayout = getView(id);
            slidingTabLayout.setViewPager(pager);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    public GamerViewHolder setTabViewPager(@IdRes int id, ViewPager pager) {
        try {
            SlidingTabLayout slidingTabLayout = getView(id);
            slidingTabLayout.setViewPager(pager);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Sets explicit dimensions and a thumbnail value on the builder along with the shared
     * settings; it is skipped when the activity is gone.
     */
    public GamerViewHolder loadImageWithRounding(@NonNull Context context, @IdRes int id,
                                                 String url, int width, int height, int thumbnail) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(id);
            ImageLoader2.getInstance().loadWithOptions(context, new ImageUrlBuilder(url)
                    .setFormat("webp")
                    .setQuality(0, 70)
                    .setDimensions(width, height)
                    .setThumbnail(thumbnail), view);

        }
        return this;
    }

    /**
     * Same as loadImageWithRounding without the thumbnail setting.
     */
    public GamerViewHolder loadImageScaled(@NonNull Context context, @IdRes int id,
                                           String url, int width, int height) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(id);
            ImageLoader2.getInstance().loadWithOptions(context, new ImageUrlBuilder(url)
                    .setFormat("webp")
                    .setQuality(0, 70)
                    .setDimensions(width, height), view);

        }
        return this;
    }

    /**
     * Sets the adapter of a TagFlowLayout; a failure is logged.
     */
    public GamerViewHolder setTagAdapter(@IdRes int id, FlowTagAdapter adapter) {
        try {
            TagFlowLayout tagFlowLayout = getView(id);
            tagFlowLayout.setAdapter(adapter);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * The transformations run in order: CenterCrop first fills the target, then the corners of the
     * cropped bitmap are rounded. Reversing them would crop away the rounded edges.
     */
    public GamerViewHolder loadImageCenterCrop(@NonNull Context context, @IdRes int id, String url, int radius) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView view = getView(id);

            MultiTransformation<Bitmap> transformations = new MultiTransformation<>(
                    new CenterCrop()
                    , new RoundCornersTransformation(context, radius, 15)
            );
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(transformations)).into(view);
        }
        return this;
    }

    /**
     * Looks the child up inside the parent's own holder, so the same child id can be used in
     * several included layouts and the parent id picks which one is set.
     */
    public GamerViewHolder setChildText(@IdRes int parentViewId, @IdRes int childViewId, CharSequence value) {
        try {
            // A missing parent makes the holder creation throw; the error is logged and nothing is
            // cached for that id.
            GamerViewHolder childHolder = getCachedViewHolder(parentViewId);
            childHolder.setText(childViewId, value);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }


    // BaseViewHolder keeps its adapter in a private field, so it is read via reflection and cached
    public BaseQuickAdapter getAdapter() {
        // Returns the cached adapter once found. A null result is not cached, so the next call
        // tries again.
        if (null != adapter) {
            return adapter;
        }
        try {
            // getDeclaredField on BaseViewHolder.class finds the private field declared there, and
            // setAccessible allows reading it from this subclass.
            Field field = BaseViewHolder.class.getDeclaredField("adapter");
            field.setAccessible(true);
            adapter = (BaseQuickAdapter) field.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return adapter;
    }

    /**
     * Calls TextView.setText directly inside the catch, so a non-TextView id is logged instead of
     * thrown.
     */
    @Override
    public GamerViewHolder setText(@IdRes int viewId, CharSequence value) {
        try {
            TextView view = getView(viewId);
            view.setText(value);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    // 获取缓存的viewHolder
    public final GamerViewHolder getCachedViewHolder(@IdRes int viewId) {
        // Holders are created once per parent id and never removed, so later calls reuse the first
        // wrapper for that id.
        GamerViewHolder childHolder = cachedViews.get(viewId);
        if (null == childHolder) {
            // The holder is created before put, so a failed lookup throws here and leaves no entry
            // behind.
            childHolder = create(getView(viewId));
            cachedViews.put(viewId, childHolder);
        }
        return childHolder;
    }

    /**
     * Will set the text color of a TextView.
     *
     * @param viewId    The view id.
     * @param textColor The text color (not a resource id).
     * @return The BaseViewHolder for chaining.
     */
    @Override
    public GamerViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        // Guarded override; the value is a color int, so callers with a resource id use
        // setTextColorRes.
        try {
            super.setTextColor(viewId, textColor);
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return this;
    }

    /**
     * Both getItemView and rootView return the same itemView.
     */
    public View getItemView() {
        return itemView;
    }

    /** The root view of the item (its itemView), as the list providers call it. */
    public View rootView() {
        return itemView;
    }

    /**
     * When canSet is false the current text color is kept.
     */
    public GamerViewHolder setTextColorIf(@IdRes int viewId, @ColorInt int textColor, boolean canSet) {
        if (canSet) {
            setTextColor(viewId, textColor);
        }
        return this;
    }

    /**
     * Only VISIBLE counts as visible; INVISIBLE, GONE and a missing or failing view all return
     * false.
     */
    public boolean isVisible(@IdRes int viewId) {
        try {
            View view = getView(viewId);
            return view.getVisibility() == View.VISIBLE;
        } catch (Exception e) {
            GULog.e("GamerViewHolder", e.getMessage(), e);
        }
        return false;
    }

    /**
     * isElse true applies elseColor and false applies conditionColor, matching setTextOrElse.
     */
    public GamerViewHolder setTextColorOrElse(@IdRes int viewId, @ColorInt int elseColor, @ColorInt int conditionColor, boolean isElse) {
        if (isElse) {
            setTextColor(viewId, elseColor);
        } else {
            setTextColor(viewId, conditionColor);
        }
        return this;
    }
}
