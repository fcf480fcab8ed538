/*
 * Extends the list adapter library's BaseViewHolder with chainable setters for the widgets used in
 * item layouts: text, visibility, selection, clicks, pagers, tab layouts, RecyclerViews, flow
 * layouts, theme buttons, rating bars, progress bars and images. Most setters find a view by id
 * through getView, cast it to the widget type they need and return the holder, so a bind reads as
 * one chain; the IfMatch and IfMatchOrElse variants only gate a plain setter on a boolean.
 * Overloads that take a parent id first go through a child holder cached per parent, so the child
 * id is searched only inside that parent view. URL images go through GUImageLoader as webp, most
 * of them only after a check that the Context's activity is alive, while the drawee methods hand
 * SimpleDraweeViews to FrescoHelper. Throttled clicks come through RxBinding and reach the owning
 * adapter's item-child click listener; that adapter is read by reflection from a private field of
 * the base class and then cached.
 */
package com.tencent.gamermm.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.tablayout.SlidingBackgroundTabLayout;
import com.tencent.gamermm.tablayout.SlidingIconTabLayout;
import com.tencent.gamermm.tablayout.SlidingTabLayout;
import com.tencent.gamermm.ui.fresco.FrescoHelper;
import com.tencent.gamermm.ui.widget.EllipsizeTextView;
import com.tencent.gamermm.ui.widget.GamerBriefInfoRow;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.flow.RadioFlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.flow.TagFlowLayout;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;
import com.tencent.gamermm.ui.widget.tablayout.GamerBottomTabLayout;
import com.tencent.gamermm.ui.widget.tag.BorderTextView;
import com.tencent.ui.button.GUThemeButton;
import com.willy.ratingbar.BaseRatingBar;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * Holder for one item layout; beyond the base class's state it keeps child holders per parent id,
 * the ids given to addRxOnClickListener and the adapter read by reflection.
 */
public class GamerViewHolder extends BaseViewHolder {
    private SparseArray<Object> mPayloads;
    /**
     * Records each view id passed to addRxOnClickListener; the LinkedHashSet keeps
     * first-registration order and drops a repeated id, so registering the same id twice leaves
     * one entry.
     */
    private LinkedHashSet<Integer> rxChildClickViewIds = new LinkedHashSet<>();

    /**
     * Child holders keyed by parent view id, filled lazily by getChildViewHolder and kept for the
     * life of this holder, so repeated nested calls on one parent reuse a single wrapper instead
     * of wrapping the parent again on every bind.
     */
    private SparseArray<GamerViewHolder> mChildrenViewHolder = new SparseArray<>();

    /**
     * Wraps an already inflated view, which becomes itemView for getRootView, the base lookups and
     * the child-holder helpers.
     */
    public GamerViewHolder(View view) {
        super(view);
    }

    /**
     * Factory equivalent of the constructor, also used by getChildViewHolder to wrap a parent view
     * found inside this item.
     */
    public static GamerViewHolder createFromView(View view) {
        return new GamerViewHolder(view);
    }

    /**
     * Inflates the layout resource with no parent, so the root's layout_ attributes are not turned
     * into LayoutParams until the view is added to a container. Any exception during inflation is
     * logged and becomes a null result, so callers must check for null before chaining.
     */
    public static GamerViewHolder createFromId(Context context, int id) {
        try {
            View itemView = LayoutInflater.from(context).inflate(id, null);
            return new GamerViewHolder(itemView);
        } catch (Exception e) {
            GULog.e("gamer", "GamerViewHolder.createFromId error: ", e);
            return null;
        }
    }

    /**
     * Returns the cached child holder for parentViewId, creating it on first use from
     * getView(parentViewId). The child's itemView is the parent view, so its own lookups search
     * only that subtree, which lets the same child id inside several included layouts be addressed
     * separately. If the parent id is not found, the wrapped view is null and
     * RecyclerView.ViewHolder's constructor rejects it with an IllegalArgumentException.
     */
    private GamerViewHolder getChildViewHolder(int parentViewId) {
        GamerViewHolder childHolder = mChildrenViewHolder.get(parentViewId);
        if (childHolder == null) {
            childHolder = createFromView(getView(parentViewId));
            mChildrenViewHolder.put(parentViewId, childHolder);
        }
        return childHolder;
    }

    /**
     * Same object as itemView; setRootClickable goes through it.
     */
    public View getRootView() {
        return itemView;
    }

    /***
     * 内部强制类型转换，少写几个字符的快捷键
     */
    public <V extends View> V $(@IdRes int viewId) {
        // The return type is inferred from the assignment target, so the cast happens at the
        // caller and a mismatched widget type shows up there as a ClassCastException.
        return getView(viewId);
    }

    // ---------- 重写系列（常用在这里的方法） ----------

    @Override
    public GamerViewHolder setVisible(@IdRes int viewId, boolean isVisible) {
        // Delegates to the base implementation and narrows the return type, so a chain keeps
        // access to this class's own methods; setGone, setChecked, setTextColor and
        // setImageResource below use the same pattern.
        super.setVisible(viewId, isVisible);
        return this;
    }

    public boolean isVisible(@IdRes int viewId) {
        // Only View.VISIBLE counts; INVISIBLE and GONE both give false.
        View target = getView(viewId);
        return target.getVisibility() == View.VISIBLE;
    }

    @Override
    public GamerViewHolder setGone(@IdRes int viewId, boolean isGone) {
        super.setGone(viewId, isGone);
        return this;
    }

    /**
     * Resolves viewId inside the parent view through the cached child holder, then returns this
     * outer holder rather than the child, so the chain continues on the item as a whole; the other
     * parent-scoped overloads do the same.
     */
    public GamerViewHolder setGone(@IdRes int parentViewId, @IdRes int viewId, boolean isGone) {
        GamerViewHolder childHolder = getChildViewHolder(parentViewId);
        childHolder.setGone(viewId, isGone);
        return this;
    }

    public GamerViewHolder toggleGone(@IdRes int viewId) {
        // Reads the current visibility and passes the opposite state to setGone: a visible view
        // gets false, and any other state, INVISIBLE included, takes the second branch and gets
        // true.
        View target = getView(viewId);
        int visible = target.getVisibility();
        if (visible == View.VISIBLE) {
            // 显示->隐藏
            setGone(viewId, false);
        } else {
            // 隐藏->显示
            setGone(viewId, true);
        }

        return this;
    }

    public GamerViewHolder setPadding(@IdRes int viewId, int left, int top, int right, int bottom) {
        // Values are raw pixels handed straight to View.setPadding, so convert from dp before
        // calling.
        View target = getView(viewId);
        target.setPadding(left, top, right, bottom);
        return this;
    }

    public GamerViewHolder setImageLevel(@IdRes int viewId, int level) {
        // Only level-aware drawables, such as a LevelListDrawable, change appearance with the
        // level.
        ImageView target = getView(viewId);
        target.setImageLevel(level);
        return this;
    }

    public GamerViewHolder setImageLevelIfMatch(@IdRes int viewId, int level, boolean matched) {
        // When matched is false the image keeps whatever level it had, which in a recycled holder
        // may come from a previously bound item.
        if (matched) {
            setImageLevel(viewId, level);
        }
        return this;
    }

    public GamerViewHolder setCompoundDrawableLevel(@IdRes int viewId, int level) {
        // getCompoundDrawables returns four slots in left, top, right, bottom order, null for an
        // empty side; each present drawable gets the new level, and setting the same four back
        // makes the TextView apply them again with their existing bounds. setTextDrawableLevel
        // below only changes the levels.
        TextView tv = getView(viewId);
        Drawable[] drawables = tv.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setLevel(level);
            }
        }
        tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    public GamerViewHolder setPagerAdapter(@IdRes int viewId, PagerAdapter adapter) {
        ViewPager target = getView(viewId);
        target.setAdapter(adapter);
        return this;
    }

    public GamerViewHolder setOffscreenPageLimit(@IdRes int viewId, int limit) {
        // ViewPager treats a limit below 1 as 1.
        ViewPager target = getView(viewId);
        target.setOffscreenPageLimit(limit);
        return this;
    }

    public GamerViewHolder addOnPageChangeListener(@IdRes int viewId, ViewPager.OnPageChangeListener listener) {
        ViewPager target = getView(viewId);
        // A null listener is skipped. Listeners accumulate on the pager, so calling this on every
        // bind adds the listener again each time.
        if (listener != null) {
            target.addOnPageChangeListener(listener);
        }
        return this;
    }

    public GamerViewHolder setCurrentItem(@IdRes int viewId, int index, int maxIndex, boolean smoothScroll) {
        // The index is used only when strictly below maxIndex: with maxIndex 3, index 2 moves the
        // pager and index 3 is ignored. Negative indexes pass this check and are left to
        // ViewPager.
        if (index < maxIndex) {
            ViewPager target = getView(viewId);
            target.setCurrentItem(index, smoothScroll);
        }
        return this;
    }

    public GamerViewHolder setSlidingTabViewPager(@IdRes int viewId, ViewPager vp) {
        // The four tab binders differ only in the tab widget type cast from the id; the pager
        // arrives as an object, not an id, and the bottom tab layout is bound with
        // setupWithViewPager instead of setViewPager.
        SlidingTabLayout target = getView(viewId);
        target.setViewPager(vp);
        return this;
    }

    public GamerViewHolder setSlidingIconTabViewPager(@IdRes int viewId, ViewPager vp) {
        SlidingIconTabLayout target = getView(viewId);
        target.setViewPager(vp);
        return this;
    }

    public GamerViewHolder setSlidingBackgroundTabViewPager(@IdRes int viewId, ViewPager vp) {
        SlidingBackgroundTabLayout target = getView(viewId);
        target.setViewPager(vp);
        return this;
    }

    public GamerViewHolder setBottomTabViewPage(@IdRes int viewId, ViewPager vp) {
        GamerBottomTabLayout target = getView(viewId);
        target.setupWithViewPager(vp);
        return this;
    }

    public GamerViewHolder setTextIfMatch(@IdRes int viewId, CharSequence value, boolean isMatch) {
        // When isMatch is false nothing is written, so a recycled holder keeps text from whatever
        // item was bound before; use setTextIfMatchOrElse when both cases must set a value.
        if (isMatch) {
            setText(viewId, value);
        }
        return this;
    }

    public GamerViewHolder setTextIfMatchOrElse(@IdRes int viewId, CharSequence trueValue,
                                                CharSequence  elseValue, boolean isMatch) {
        // One of the two values is written on every call, so the previous item's text is replaced
        // either way.
        if (isMatch) {
            setText(viewId, trueValue);
        } else {
            setText(viewId, elseValue);
        }

        return this;
    }

    public GamerViewHolder setTextColorIfMatch(@IdRes int viewId, int colorId, boolean isMatch) {
        // colorId is handed to setTextColor, which takes a resolved color int; resolve a resource
        // id with ContextCompat.getColor first, as setTextColorResource does.
        if (isMatch) {
            setTextColor(viewId, colorId);
        }
        return this;
    }

    public GamerViewHolder setTextColorIfMatchOrElse(@IdRes int viewId, int trueColorId,
                                                     int elseColorId, boolean isMatch) {
        // Same color-int rule as setTextColorIfMatch, applied to both branches.
        if (isMatch) {
            setTextColor(viewId, trueColorId);
        } else {
            setTextColor(viewId, elseColorId);
        }
        return this;
    }

    public GamerViewHolder setTextViewHighlightColor(@IdRes int viewId, int color) {
        // Sets the color the TextView draws behind selected text.
        TextView target = getView(viewId);
        target.setHighlightColor(color);
        return this;
    }

    public GamerViewHolder setMovementMethod(@IdRes int viewId, MovementMethod method) {
        TextView target = getView(viewId);
        // Unlike most setters here this one checks the view for null, so a missing id is skipped.
        // A LinkMovementMethod is what lets ClickableSpan taps in the text respond.
        if (target != null) {
            target.setMovementMethod(method);
        }
        return this;
    }

    /**
     * 设置原生复选框的drawable
     */
    public GamerViewHolder setButtonDrawable(int viewId , int drawable) {
        // The second argument is a drawable resource id for the check mark; 0 removes the button
        // drawable.
        CompoundButton compoundButton = getView(viewId);
        compoundButton.setButtonDrawable(drawable);
        return this;
    }

    /**
     * 载入本地gif图片
     * @param id  本地gif图片id
     */
    public GamerViewHolder displayGif(Context context, @IdRes int viewId, @DrawableRes int id) {
        // When SystemUtil.isActivityAlive reports false for the context, the load is skipped and
        // the view keeps its current image; the other Context-taking loaders below use the same
        // gate.
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().loadGif(context, id, target);
        }
        return this;
    }

    public GamerViewHolder displayImage(Context context, @IdRes int viewId, String uri) {
        // Builds a GUImageLoader request for the URI with webp format and quality (0, 70); the URL
        // loaders below add options to this same base, and only the parent-scoped two-radius
        // variant asks for quality (0, 100).
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70), target);
        }
        return this;
    }

    public GamerViewHolder displayImageIfMatch(Context context, @IdRes int viewId, String uri,
                                               boolean isMatch) {
        if (isMatch) {
            displayImage(context, viewId, uri);
        }
        return this;
    }

    public GamerViewHolder displayImage(Context context, @IdRes int viewId, Bitmap bitmap) {
        // Sets a ready bitmap directly without the loader, still behind the same context check.
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            target.setImageBitmap(bitmap);
        }
        return this;
    }

    public GamerViewHolder displayImage(Context context, @IdRes int viewId, String uri, int radius) {
        // Adds roundedCorners with a single radius to the base request.
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).roundedCorners(radius), target);
        }
        return this;
    }

    public GamerViewHolder displayImage(Context context, @IdRes int viewId, String uri, int radius,
                                        String extraKey) {
        // extraKey goes into the request through setTag before the corner rounding is added; the
        // other extraKey overloads pass it the same way.
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).setTag(extraKey).roundedCorners(radius), target);
        }
        return this;
    }

    public GamerViewHolder displayImageWithRoundCorners(Context context, @IdRes int viewId, String uri,
                                                        int topRadius, int bottomRadius) {
        // Same request, with topRadius and bottomRadius given to roundedCorners as two separate
        // values.
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).roundedCorners(topRadius, bottomRadius), target);
        }
        return this;
    }

    /**
     * @param parentViewId 父布局id
     */
    public GamerViewHolder displayImageWithRoundCorners(Context context, @IdRes int parentViewId,
                                                        @IdRes int viewId,
                                                        String uri, int topRadius, int bottomRadius) {
        // The image is found with findViewById on the cached child holder's itemView, bypassing
        // getView, so the search stays inside the parent subtree; a missing id gives the loader a
        // null target. This overload requests quality (0, 100) where the others use 70.
        if (SystemUtil.isActivityAlive(context)) {
            GamerViewHolder childHolder = getChildViewHolder(parentViewId);
            ImageView target = childHolder.itemView.findViewById(viewId);
            GUImageLoader.get().load(context,
                new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 100).roundedCorners(topRadius, bottomRadius), target);
        }
        return this;
    }

    public GamerViewHolder displayImageAndPlaceholder(Context context, @IdRes int viewId, String uri,
                                                      @DrawableRes int placeHolderIdRes) {
        // Adds the placeholder drawable resource to the base request, with no corner rounding.
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).placeHolder(placeHolderIdRes), target);
        }
        return this;
    }

    public GamerViewHolder displayImageAndPlaceholder(Context context, @IdRes int viewId, String uri,
                                                      @DrawableRes int placeHolderIdRes, String extraKey) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).setTag(extraKey).placeHolder(placeHolderIdRes), target);
        }
        return this;
    }

    /**
     * 圆角图片+占位图
     */
    public GamerViewHolder displayImageWithRoundCornerAndPlaceholder(Context context, @IdRes int viewId, String uri,
                                                      int topRadius, int bottomRadius,
                                                      @DrawableRes int placeHolderIdRes) {
        if (SystemUtil.isActivityAlive(context)) {
            // Combines two-radius rounding with a placeholder; the builder calls run format,
            // quality, corners, then placeholder.
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context, new GUImageLoader.Builder(uri)
                    .setFormat("webp").setQuality(0, 70)
                    .roundedCorners(topRadius, bottomRadius)
                    .placeHolder(placeHolderIdRes), target);
        }
        return this;
    }

    public GamerViewHolder displayImageWithRoundCornerAndPlaceholder(Context context, @IdRes int viewId, String uri,
                                                      int topRadius, int bottomRadius,
                                                      @DrawableRes int placeHolderIdRes, String extraKey) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).setTag(extraKey).roundedCorners(topRadius, bottomRadius).placeHolder(placeHolderIdRes), target);
        }
        return this;
    }

    public GamerViewHolder displayImageRoundAndPlaceholder(Context context, @IdRes int viewId, String uri, int radius,
                                                      int placeHolderIdRes) {
        if (SystemUtil.isActivityAlive(context)) {
            // Single-radius counterpart of the two-radius placeholder loader above.
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).roundedCorners(radius).placeHolder(placeHolderIdRes), target);
        }
        return this;
    }

    public GamerViewHolder displayImageRoundAndPlaceholder(Context context, @IdRes int viewId, String uri, int radius,
                                                      int placeHolderIdRes, String extraKey) {
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).setTag(extraKey).roundedCorners(radius).placeHolder(placeHolderIdRes), target);
        }
        return this;
    }

    public GamerViewHolder displayImage(@IdRes int viewId, String uri, int radius) {
        // Takes the context from the image view itself and, unlike the Context overloads, loads
        // without the activity-alive check.
        ImageView target = getView(viewId);
        Context context = target.getContext();
        GUImageLoader.get().load(context,
                new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).roundedCorners(radius), target);
        return this;
    }

    /**
     * @param parentViewId 父布局id
     */
    public GamerViewHolder displayImage(Context context, @IdRes int parentViewId, @IdRes int viewId,
                                        String uri) {
        if (SystemUtil.isActivityAlive(context)) {
            // Parent-scoped displayImage: the image is found with findViewById inside the child
            // holder's parent view, then loaded with the base request.
            GamerViewHolder childHolder = getChildViewHolder(parentViewId);
            ImageView target = childHolder.itemView.findViewById(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70), target);
        }
        return this;
    }

    public GamerViewHolder displayImage(Context context, @IdRes int parentViewId, @IdRes int viewId,
                                        String uri, int radius) {
        if (SystemUtil.isActivityAlive(context)) {
            GamerViewHolder childHolder = getChildViewHolder(parentViewId);
            ImageView target = childHolder.itemView.findViewById(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).roundedCorners(radius), target);
        }
        return this;
    }

    public GamerViewHolder displayImage(Context context, @IdRes int parentViewId, @IdRes int viewId,
                                        String uri, int radius, String extraKey) {
        if (SystemUtil.isActivityAlive(context)) {
            GamerViewHolder childHolder = getChildViewHolder(parentViewId);
            ImageView target = childHolder.itemView.findViewById(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).setTag(extraKey).roundedCorners(radius), target);
        }
        return this;
    }

    public GamerViewHolder displayCircleImage(Context context, @IdRes int viewId, String uri) {
        // Uses circleCrop on the base request instead of corner radii.
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context, new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).circleCrop(), target);
        }
        return this;
    }

    public GamerViewHolder displayCircleWithBorder(Context context, @IdRes int viewId, String uri,
                                                   @ColorInt int color, int width) {
        // The argument order flips here: this method takes color before width, while
        // circleWithBorder receives width first, then color.
        if (SystemUtil.isActivityAlive(context)) {
            ImageView target = getView(viewId);
            GUImageLoader.get().load(context,
                    new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).circleWithBorder(width, color), target);
        }
        return this;
    }

    public GamerViewHolder displayImage(Fragment context, @IdRes int viewId, String uri, int radius) {
        // The Fragment overloads take their context from the fragment and do no alive check;
        // Fragment.getContext returns null when the fragment is not attached, and that null goes
        // on to the loader.
        ImageView target = getView(viewId);
        GUImageLoader.get().load(context.getContext(), new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).roundedCorners(radius), target);
        return this;
    }

    public GamerViewHolder displayCircleImage(Fragment context, @IdRes int viewId, String uri) {
        ImageView target = getView(viewId);
        GUImageLoader.get().load(context.getContext(), new GUImageLoader.Builder(uri).setFormat("webp").setQuality(0, 70).circleCrop(), target);
        return this;
    }

    /**
     * 使用Fresco模块加载h5这样的图片
     */
    public GamerViewHolder displayImage(@IdRes int viewId, String uri) {
        // Loads through FrescoHelper rather than GUImageLoader, so the view must be a
        // SimpleDraweeView or the assignment throws ClassCastException; the other Fresco-based
        // methods share this rule.
        SimpleDraweeView target = getView(viewId);
        FrescoHelper.display(target, uri);
        return this;
    }

    /**
     * 使用Fresco模块加载h5这样的图片，使用圆角矩形替代圆形显示
     */
    public GamerViewHolder displayImageWithRoundRate(@IdRes int viewId, String uri, float roundRate) {
        // roundRate is forwarded unchanged to FrescoHelper.displayWithRoundingParams.
        SimpleDraweeView target = getView(viewId);
        FrescoHelper.displayWithRoundingParams(target, uri, roundRate);
        return this;
    }
    /**
     * 使用Fresco模块加载h5这样的图片, 设置高度加载图片
     */
    public GamerViewHolder displayImageWithFixedHeight(@IdRes int viewId, String uri, int height) {
        SimpleDraweeView target = getView(viewId);
        FrescoHelper.displayWithFixedHeight(target,uri,height);
        return this;
    }


    /**
     * 使用Fresco模块加载h5这样的图片, 设置固定宽高加载图片
     */
    public GamerViewHolder displayImageWithFixedSize(@IdRes int viewId, String uri, int width,
                                                     int height) {
        // width and height go to FrescoHelper.displayInSize in that order.
        SimpleDraweeView target = getView(viewId);
        FrescoHelper.displayInSize(target,uri,width,height);
        return this;
    }

    /**
     * 设置左边的label
     */
    public GamerViewHolder setInfoRowLabel(int viewId, CharSequence label) {
        // The id must belong to a GamerBriefInfoRow.
        GamerBriefInfoRow gamerInfoRow = getView(viewId);
        gamerInfoRow.setLabel(label);
        return this;
    }

    /**
     * 添加infoRow的more点击监听
     * @param addClick infoRow上添加点击事件
     */
    public GamerViewHolder addInfoRowClickMoreListenerIfMatch(int viewId, GamerBriefInfoRow.OnClickInfoRowMoreListener
            onClickInfoRowMoreListener, boolean addClick) {
        // With addClick true the row becomes clickable and gets the listener; with false it is
        // only made unclickable, and any listener set earlier stays attached.
        GamerBriefInfoRow gamerInfoRow = getView(viewId);
        if (addClick) {
            gamerInfoRow.setClickable(true);
            gamerInfoRow.setOnClickMoreListener(onClickInfoRowMoreListener);
        } else {
            gamerInfoRow.setClickable(false);
        }
        return this;
    }

    public GamerViewHolder setClickable(@IdRes int viewId, boolean isClickable) {
        View target = getView(viewId);
        target.setClickable(isClickable);
        return this;
    }

    public GamerViewHolder setClickable(@IdRes int parentViewId, @IdRes int viewId, boolean isClickable) {
        GamerViewHolder childHolder = getChildViewHolder(parentViewId);
        childHolder.setClickable(viewId, isClickable);
        return this;
    }

    public GamerViewHolder setRootClickable(boolean isClickable) {
        // Acts on the whole item view, not on a child id.
        getRootView().setClickable(isClickable);
        return this;
    }

    public GamerViewHolder setGroupOnClickListener(@IdRes int viewId, OnClickListener listener) {
        // The id must be a ConstraintLayout Group; the listener goes on each view the group
        // references, each found by id in this holder through setOnClickListener, and not on the
        // Group itself.
        Group group = getView(viewId);
        for (int id : group.getReferencedIds()) {
            setOnClickListener(id, listener);
        }
        return this;
    }

    public GamerViewHolder addOnClickListenerIfMatch(@IdRes int viewId, OnClickListener clickListener,
                                                     boolean needClick) {
        // False only turns clickability off and leaves an earlier listener attached. On true,
        // setClickable runs first, though View.setOnClickListener also makes a view clickable.
        View target = getView(viewId);
        if (needClick) {
            target.setClickable(true);
            target.setOnClickListener(clickListener);
        } else {
            target.setClickable(false);
        }
        return this;
    }

    public GamerViewHolder setOnRadioCheckedChangeListener(@IdRes int viewId,
                                                           RadioGroup.OnCheckedChangeListener listener) {
        // Replaces any earlier checked-change listener; a RadioGroup holds only one.
        RadioGroup target = getView(viewId);
        target.setOnCheckedChangeListener(listener);
        return this;
    }

    @Override
    public GamerViewHolder setChecked(@IdRes int viewId, boolean checked) {
        super.setChecked(viewId, checked);
        return this;
    }

    public GamerViewHolder setSelected(@IdRes int viewId, boolean selected) {
        // Drives the selected state that state-list drawables and colors react to.
        View target = getView(viewId);
        target.setSelected(selected);
        return this;
    }

    public GamerViewHolder setSelected(@IdRes int parentViewId, @IdRes int viewId, boolean isSelected) {
        GamerViewHolder childHolder = getChildViewHolder(parentViewId);
        childHolder.setSelected(viewId, isSelected);
        return this;
    }

    public GamerViewHolder setSelectedIfMatch(@IdRes int parentViewId, @IdRes int viewId, boolean isSelected, boolean isMatch) {
        // Parent-scoped and gated; nothing changes when isMatch is false.
        if (isMatch) {
            setSelected(parentViewId, viewId, isSelected);
        }
        return this;
    }

    @Override
    public GamerViewHolder setText(@IdRes int viewId, CharSequence text) {
        // Overrides the base setText to set the text on the TextView directly and return this
        // class for chaining.
        TextView target = getView(viewId);
        target.setText(text);
        return this;
    }

    public GamerViewHolder setText(@IdRes int parentViewId, @IdRes int viewId, CharSequence text) {
        GamerViewHolder childHolder = getChildViewHolder(parentViewId);
        childHolder.setText(viewId, text);
        return this;
    }

    public GamerViewHolder setEllipsizeText(@IdRes int viewId, String text, EllipsizeTextView.EllipsizeStateListener listener) {
        // The input is parsed as HTML, so tags become spans and characters such as < or & must be
        // escaped to show literally. On Android N and later FROM_HTML_MODE_LEGACY keeps the
        // parsing that the single-argument call gives on earlier versions; the result and listener
        // then go together to setTextWithListener.
        EllipsizeTextView textView = getView(viewId);
        Spanned spannedText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedText = Html.fromHtml(text);
        }

        textView.setTextWithListener(spannedText, listener);
        return this;
    }

    public GamerViewHolder setTextDrawableLevel(@IdRes int viewId, int level) {
        // Changes the level of each non-null compound drawable in place without handing them back
        // to the TextView, unlike setCompoundDrawableLevel.
        TextView target = getView(viewId);
        Drawable[] drawables = target.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setLevel(level);
            }
        }
        return this;
    }

    public GamerViewHolder setTextIfMatch(@IdRes int parentViewId, @IdRes int viewId, CharSequence text,
                                          boolean isMatch) {
        // Gated, parent-scoped setText; false leaves the child's text untouched.
        if (isMatch) {
            setText(parentViewId, viewId, text);
        }
        return this;
    }

    @Override
    public GamerViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        super.setTextColor(viewId, color);
        return this;
    }

    public GamerViewHolder setBorderText(@IdRes int viewId, CharSequence text) {
        // The id must belong to a BorderTextView.
        BorderTextView target = getView(viewId);
        target.setText(text);
        return this;
    }

    public GamerViewHolder setSelection(@IdRes int viewId, int position) {
        // The position must lie between 0 and the current text length or EditText throws
        // IndexOutOfBoundsException, so set the text before the selection.
        EditText target = getView(viewId);
        target.setSelection(position);
        return this;
    }

    public GamerViewHolder setSelection(@IdRes int viewId, int start, int end) {
        // start and end obey the same bounds as the single-position overload.
        EditText target = getView(viewId);
        target.setSelection(start, end);
        return this;
    }

    public GamerViewHolder setSelectionIfMatch(@IdRes int viewId, int position, boolean isMatch) {
        // Gated selection; false leaves the cursor where it is.
        if (isMatch) {
            setSelection(viewId, position);
        }
        return this;
    }

    public GamerViewHolder setSelectionIfMatch(@IdRes int viewId, int start, int end, boolean isMatch) {
        if (isMatch) {
            setSelection(viewId, start, end);
        }
        return this;
    }

    @Override
    public GamerViewHolder setRating(@IdRes int viewId, float rating) {
        // Casts to the rating library's BaseRatingBar, so a view of any other class under this id
        // throws ClassCastException.
        BaseRatingBar target = getView(viewId);
        target.setRating(rating);
        return this;
    }

    public GamerViewHolder setImageURI(@IdRes int viewId, String uri) {
        // Sets the URI on the drawee directly, without the FrescoHelper sizing used by the
        // displayImage overloads.
        SimpleDraweeView target = getView(viewId);
        target.setImageURI(uri);
        return this;
    }

    public GamerViewHolder setImageUriIfMatch(@IdRes int viewId, String trueValue, boolean isMatch) {
        if (isMatch) {
            setImageURI(viewId, trueValue);
        }
        return this;
    }

    public GamerViewHolder setImageUriIfMatchOrElse(@IdRes int viewId, String trueValue,
                                                    String elseValue, boolean isMatch) {
        // Both branches write a URI, replacing whatever a previous item left in the drawee.
        if (isMatch) {
            setImageURI(viewId, trueValue);
        } else {
            setImageURI(viewId, elseValue);
        }

        return this;
    }

    /**
     * 使用Fresco模块加载h5这样的图片，使用包裹控件宽高替代固定值显示
     */
    public GamerViewHolder setImageUriAdaptiveIfMatch(@IdRes int viewId, String uri, boolean isMatch) {
        // Skipped entirely when isMatch is false.
        if (isMatch) {
            SimpleDraweeView target = getView(viewId);
            FrescoHelper.displayWrapContent(target, uri);
        }
        return this;
    }

    public GamerViewHolder setImageUriAdaptiveIfMatch(@IdRes int viewId, String uri, boolean isMatch, int radius, boolean keepAutoSize) {
        // radius and keepAutoSize are forwarded to the four-argument
        // FrescoHelper.displayWrapContent.
        if (isMatch) {
            SimpleDraweeView target = getView(viewId);
            FrescoHelper.displayWrapContent(target, uri, radius, keepAutoSize);
        }
        return this;
    }


    @Override
    public GamerViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        super.setImageResource(viewId, imageResId);
        return this;
    }

    public GamerViewHolder setImageResourceIfMatch(@IdRes int viewId, int trueValue, boolean isMatch) {
        // Gated image resource; false keeps the previous image.
        if (isMatch) {
            setImageResource(viewId, trueValue);
        }
        return this;
    }

    public GamerViewHolder setImageResourceIfMatchOrElse(@IdRes int viewId, int trueValue,
                                                         int elseValue, boolean isMatch) {
        if (isMatch) {
            setImageResource(viewId, trueValue);
        } else {
            setImageResource(viewId, elseValue);
        }

        return this;
    }

    public GamerViewHolder setCompoundDrawables(@IdRes int viewId, @DrawableRes int left, @DrawableRes int top,
                                                @DrawableRes int right, @DrawableRes int bottom, int width,
                                                int height) {
        // Resource id 0 means no drawable on that side: the slot stays null and
        // setCompoundDrawables clears it. Each loaded drawable gets bounds (0, 0, width, height)
        // in pixels, because setCompoundDrawables draws with bounds already on the drawable. With
        // left set to an icon id, the others 0 and width = height = 48, the text gets a 48 by 48
        // pixel icon on the left and loses any top, right or bottom drawable it had.
        Context context = itemView.getContext();
        TextView target = getView(viewId);
        Drawable leftDrawable = null;
        Drawable topDrawable = null;
        Drawable rightDrawable = null;
        Drawable bottomDrawable = null;
        if (left != 0) {
            leftDrawable = ContextCompat.getDrawable(context, left);
            if (leftDrawable != null) {
                leftDrawable.setBounds(0, 0, width, height);
            }
        }
        if (top != 0) {
            topDrawable = ContextCompat.getDrawable(context, top);
            if (topDrawable != null) {
                topDrawable.setBounds(0, 0, width, height);
            }
        }
        if (right != 0) {
            rightDrawable = ContextCompat.getDrawable(context, right);
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, width, height);
            }
        }
        if (bottom != 0) {
            bottomDrawable = ContextCompat.getDrawable(context, bottom);
            if (bottomDrawable != null) {
                bottomDrawable.setBounds(0, 0, width, height);
            }
        }
        target.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);

        return this;
    }

    public GamerViewHolder setCompoundDrawablePadding(@IdRes int viewId, int padding) {
        // Pixel gap between the text and its compound drawables.
        TextView target = getView(viewId);
        target.setCompoundDrawablePadding(padding);
        return this;
    }

    public GamerViewHolder setCompoundDrawablesIfMatch(@IdRes int viewId, @DrawableRes int left,
                                                       @DrawableRes int lop, @DrawableRes int right,
                                                       @DrawableRes int bottom, int width, int height,
                                                       boolean isMatch) {
        // Gated version; lop is passed in the top drawable position.
        if (isMatch) {
            setCompoundDrawables(viewId, left, lop, right, bottom, width, height);
        }

        return this;
    }

    public GamerViewHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
        // Delegates to the base setBackgroundRes under the platform-style name.
        super.setBackgroundRes(viewId, resId);
        return this;
    }

    public GamerViewHolder setRecycleViewAdapter(@IdRes int viewId,
                                                 RecyclerView.Adapter adapter) {
        // A BaseQuickAdapter is attached with bindToRecyclerView, which passes the RecyclerView to
        // the adapter; any other adapter goes through plain setAdapter. A null adapter is not a
        // BaseQuickAdapter, so it reaches setAdapter and clears the RecyclerView's adapter.
        RecyclerView recyclerView = getView(viewId);

        if (adapter instanceof BaseQuickAdapter) {
            BaseQuickAdapter quickAdapter = (BaseQuickAdapter) adapter;
            quickAdapter.bindToRecyclerView(recyclerView);
        } else {
            recyclerView.setAdapter(adapter);
        }
        return this;
    }

    public GamerViewHolder setRecycleViewLayoutManager(@IdRes int viewId,
                                                       RecyclerView.LayoutManager layoutManager) {
        // Replaces the layout manager unconditionally; a RecyclerView lays out no items until it
        // has one.
        RecyclerView target = getView(viewId);
        target.setLayoutManager(layoutManager);
        return this;
    }

    public GamerViewHolder setRecycleViewLayoutManager(@IdRes int viewId,
                                                       RecyclerView.LayoutManager layoutManager, boolean force) {
        // Sets the manager only when none is set yet or force is true, so a bind that runs again
        // on a recycled holder keeps the existing manager. With force false and a manager present,
        // the new one is ignored.
        RecyclerView target = getView(viewId);
        if (target.getLayoutManager() == null || force) {
            target.setLayoutManager(layoutManager);
        }
        return this;
    }

    public GamerViewHolder setRecycleViewItemDecoration(@IdRes int viewId,
                                                        RecyclerView.ItemDecoration itemDecoration) {
        // addItemDecoration appends, so each call adds another decoration; call this once per
        // RecyclerView rather than on every bind, or spacing multiplies. A missing view is
        // skipped.
        RecyclerView target = getView(viewId);
        if (target != null) {
            target.addItemDecoration(itemDecoration);
        }
        return this;
    }

    public GamerViewHolder setRecyclerViewItemAnimator(@IdRes int viewId,
                                                       RecyclerView.ItemAnimator itemAnimator) {
        // Passing null turns off item change animations.
        RecyclerView recyclerView = getView(viewId);
        recyclerView.setItemAnimator(itemAnimator);
        return this;
    }

    public GamerViewHolder setBackgroundLevel(@IdRes int viewId, int level) {
        // Changes only the background drawable's level and only when it differs, skipping a
        // redundant setLevel; a view without a background is left alone.
        View target = getView(viewId);
        Drawable drawable = target.getBackground();
        if (drawable != null && drawable.getLevel() != level) {
            drawable.setLevel(level);
        }
        return this;
    }

    public GamerViewHolder addOnClickListenerIfMatch(@IdRes int viewId, boolean isMatch) {
        // Registers the id through the base addOnClickListener; nothing is registered when isMatch
        // is false.
        if (isMatch) {
            addOnClickListener(viewId);
        }
        return this;
    }

    public GamerViewHolder addOnLongClickListenerIfMatch(@IdRes int viewId, boolean isMatch) {
        // Long-click counterpart, registered through the base addOnLongClickListener.
        if (isMatch) {
            addOnLongClickListener(viewId);
        }
        return this;
    }

    @Override
    public GamerViewHolder setEnabled(@IdRes int viewId, boolean isEnabled) {
        // Overrides the base to set the enabled flag directly on the view.
        View target = getView(viewId);
        target.setEnabled(isEnabled);
        return this;
    }

    public GamerViewHolder setOnRefreshListener(@IdRes int viewId, SwipeRefreshLayout.OnRefreshListener listener) {
        // Replaces any earlier refresh listener on the SwipeRefreshLayout.
        SwipeRefreshLayout target = getView(viewId);
        target.setOnRefreshListener(listener);
        return this;
    }

    public GamerViewHolder setBackgroundColorIfMatch(@IdRes int viewId, @ColorInt int color,
                                                     boolean isMatch) {
        // color is a color int, not a resource id.
        if (isMatch) {
            setBackgroundColor(viewId, color);
        }
        return this;
    }

    public GamerViewHolder enableThemeButtonDuplex(@IdRes int viewId) {
        // markSelected is the only change made; setDuplex and the parent-scoped and IfMatch
        // variants also only call it, so a false flag never unmarks the button.
        GamerThemeButton target = getView(viewId);
        target.markSelected();
        return this;
    }

    public GamerViewHolder enableThemeButtonDuplex(@IdRes int parentViewId, @IdRes int viewId) {
        GamerViewHolder childHolder = getChildViewHolder(parentViewId);
        childHolder.enableThemeButtonDuplex(viewId);
        return this;
    }

    public GamerViewHolder enableThemeButtonDuplexIfMatch(@IdRes int parentViewId, @IdRes int viewId,
                                                          boolean isMatch) {
        if (isMatch) {
            enableThemeButtonDuplex(parentViewId, viewId);
        }
        return this;
    }

    public GamerViewHolder setGamerCommonProgress(@IdRes int viewId, int progress) {
        // The progress value goes straight to GamerCommonProgressBar with no range check here.
        GamerCommonProgressBar target = getView(viewId);
        target.setProgress(progress);
        return this;
    }

    public GamerViewHolder setGamerCommonProgressText(@IdRes int viewId, CharSequence text) {
        GamerCommonProgressBar target = getView(viewId);
        target.setText(text);
        return this;
    }

    public GamerViewHolder setGamerCommonProgressTextColor(@IdRes int viewId, @ColorInt int color) {
        GamerCommonProgressBar target = getView(viewId);
        target.setTextColor(color);
        return this;
    }

    public GamerViewHolder setGamerCommonProgressBackgroud(@IdRes int viewId, @ColorInt int color) {
        // Takes a color int, not a resource id.
        GamerCommonProgressBar target = getView(viewId);
        target.setBackgroundColor(color);
        return this;
    }

    public GamerViewHolder setTagAdapter(@IdRes int viewId, TagAdapter adapter) {
        // The id must belong to a TagFlowLayout.
        TagFlowLayout target = getView(viewId);
        target.setAdapter(adapter);
        return this;
    }

    public GamerViewHolder setChildTagAdapter(@IdRes int parentViewId, @IdRes int viewId,
                                              TagAdapter adapter) {
        GamerViewHolder childHolder = getChildViewHolder(parentViewId);
        childHolder.setTagAdapter(viewId, adapter);
        return this;
    }

    public GamerViewHolder setTagAdapterIfMatch(@IdRes int viewId, TagAdapter adapter, boolean isMatch) {
        // Gated; false keeps the adapter from a previous bind.
        if (isMatch) {
            setTagAdapter(viewId, adapter);
        }
        return this;
    }

    public GamerViewHolder setOnTagClickListener(@IdRes int viewId, TagFlowLayout.OnTagClickListener listener) {
        // Replaces any earlier tag click listener.
        TagFlowLayout target = getView(viewId);
        target.setOnTagClickListener(listener);
        return this;
    }

    public GamerViewHolder setOnTagSelectListener(@IdRes int viewId, TagFlowLayout.OnTagSelectListener listener) {
        TagFlowLayout target = getView(viewId);
        target.setOnSelectListener(listener);
        return this;
    }

    public GamerViewHolder setOnRadioSelectListener(@IdRes int viewId, RadioFlowLayout.OnRadioSelectListener listener) {
        // The id must belong to a RadioFlowLayout.
        RadioFlowLayout target = getView(viewId);
        target.setOnRadioSelectListener(listener);
        return this;
    }

    public GamerViewHolder setHint(@IdRes int viewId, CharSequence hint) {
        EditText target = getView(viewId);
        target.setHint(hint);
        return this;
    }

    public GamerViewHolder setOnEditorActionListener(@IdRes int viewId,
                                                     TextView.OnEditorActionListener listener) {
        EditText target = getView(viewId);
        target.setOnEditorActionListener(listener);
        return this;
    }

    public GamerViewHolder requestFocus(@IdRes int viewId) {
        // requestFocus may be refused, for example when the view is not focusable or is hidden;
        // its boolean result is dropped.
        View target = getView(viewId);
        target.requestFocus();
        return this;
    }

    public GamerViewHolder requestFocusIfMatch(@IdRes int viewId, boolean isMatch) {
        if (isMatch) {
            requestFocus(viewId);
        }
        return this;
    }

    @Override
    public GamerViewHolder addOnClickListener(@IdRes int... viewIds) {
        // Casts the base return value to GamerViewHolder for chaining.
        return (GamerViewHolder) super.addOnClickListener(viewIds);
    }

    public GamerViewHolder setDuplex(@IdRes int viewId, boolean isDuplex) {
        // Only true has an effect; false leaves the button in the state it already has.
        GamerThemeButton target = getView(viewId);
        if (isDuplex) {
            target.markSelected();
        }
        return this;
    }

    public GamerViewHolder setOnRatingChangeListener(@IdRes int viewId, BaseRatingBar.OnRatingChangeListener listener) {
        // Replaces any earlier rating change listener on the bar.
        BaseRatingBar target = getView(viewId);
        target.setOnRatingChangeListener(listener);
        return this;
    }

    // ---------- 重新定义一些OnClick系列的监听方法 ----------
    @Override
    public GamerViewHolder setOnClickListener(@IdRes int viewId, OnClickListener listener) {
        // Routes to the base setOnClickListener and casts its return for chaining.
        return (GamerViewHolder) super.setOnClickListener(viewId, listener);
    }

    public GamerViewHolder setOnClickListener(@IdRes int parentViewId, @IdRes int viewId,
                                              OnClickListener listener) {
        GamerViewHolder childHolder = getChildViewHolder(parentViewId);
        childHolder.setOnClickListener(viewId, listener);
        return this;
    }

    public GamerViewHolder setOnClickListenerIfMatch(@IdRes int parentViewId, @IdRes int viewId,
                                                     OnClickListener listener, boolean isMatch) {
        if (isMatch) {
            setOnClickListener(parentViewId, viewId, listener);
        }
        return this;
    }

    public GamerViewHolder setOnClickListenerIfMatch(@IdRes int viewId, OnClickListener listener, boolean isMatch) {
        if (isMatch) {
            // Calls super.setOnClickListener directly; the effect equals this class's override,
            // which only adds a cast.
            super.setOnClickListener(viewId, listener);
        }
        return this;
    }

    /**
     * 接入Rxbinding模块，添加防抖的点击处理
     *
     * @param throttleMs 毫秒
     */
    public GamerViewHolder addRxOnClickListener(int throttleMs, int... viewIds) {
        // For each id, records it, makes the view clickable and subscribes to its RxBinding click
        // stream with throttleFirst: the first click passes and later clicks within throttleMs are
        // dropped. With throttleMs 500, taps at 0, 200 and 600 ms deliver those at 0 and 600. An
        // id whose view is missing is still recorded but gets no subscription.
        for (int viewId : viewIds) {
            rxChildClickViewIds.add(viewId);
            final View view = getView(viewId);
            if (view != null) {
                // Views that are not clickable by default, such as a plain ImageView, are made
                // clickable first.
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                RxView.clicks(view).throttleFirst(throttleMs, TimeUnit.MILLISECONDS).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; an Rx stream ends after onError, so this view
                        // stops delivering throttled clicks.
                        GULog.e("ufo", e.getMessage(), e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The adapter is looked up at click time; with no adapter or no item-child
                        // click listener the click is dropped.
                        BaseQuickAdapter adapter = getAdapter();
                        if (adapter != null) {
                            BaseQuickAdapter.OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
                            if (null != listener) {
                                int position = getAdapterPosition();
                                // NO_POSITION means the holder is not bound to a data position,
                                // for example after its item was removed or while the adapter is
                                // updating, so the click is ignored.
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                // Adapter positions count header views; subtracting the header
                                // count gives the data index, so with one header adapter position
                                // 3 reaches the listener as 2.
                                position -= adapter.getHeaderLayoutCount();
                                listener.onItemChildClick(adapter, view, position);
                            }
                        }
                    }
                });
            }
        }

        return this;
    }


    public GamerViewHolder addOnChildClickListener(@IdRes int parentViewId,
                                                   @IdRes int... viewIds) {
        // The ids are registered on the child holder, not on this one, and looked up inside the
        // parent view.
        GamerViewHolder childHolder = getChildViewHolder(parentViewId);
        childHolder.addOnClickListener(viewIds);
        return this;
    }

    public GamerViewHolder setFocusable(@IdRes int viewId, boolean focusable) {
        View target = getView(viewId);
        target.setFocusable(focusable);
        return this;
    }

    public GamerViewHolder setFocusableInTouchMode(@IdRes int viewId, boolean focusable) {
        // Lets the view take focus from a touch, as an editable field needs.
        View target = getView(viewId);
        target.setFocusableInTouchMode(focusable);
        return this;
    }

    public GamerViewHolder setOnSeekBarChangedListener(@IdRes int viewId, SeekBar.OnSeekBarChangeListener listener) {
        // Replaces any earlier change listener on the SeekBar.
        SeekBar target = getView(viewId);
        target.setOnSeekBarChangeListener(listener);
        return this;
    }

    public GamerViewHolder setTextColorResource(@IdRes int viewId, @ColorRes int colorResId) {
        // Resolves the color resource against the item view's context, so themed colors follow
        // that context, then reuses setTextColor.
        int color = ContextCompat.getColor(itemView.getContext(), colorResId);
        return setTextColor(viewId, color);
    }

    public GamerViewHolder setButtonStyle(@IdRes int viewId, int style) {
        // Dispatches by type to either theme button class; a view of any other type is left
        // unchanged without error.
        View v = getView(viewId);
        if (v instanceof GamerThemeButton) {
            ((GamerThemeButton)v).setButtonStyle(style);
        } else if (v instanceof GUThemeButton) {
            ((GUThemeButton)v).setButtonStyle(style);
        }
        return this;
    }

    public GamerViewHolder setAlpha(@IdRes int viewId, int alphaValue) {
        // Changes the alpha of the background drawable only, in Drawable's 0 to 255 range, not the
        // view's own alpha, so text and children keep their opacity; a view without a background
        // is left alone.
        View target = getView(viewId);
        if (target.getBackground() != null) {
            target.getBackground().setAlpha(alphaValue);
        }
        return this;
    }

    /**
     * GamerThemeButton 专用
     * @param viewId 目标
     * @param selectedId 选中位置的Drawable id
     * @param unSelectorId 非选中位置Drawable id
     * @param grow 成长中Drawable转折点
     * @param reach 成长完毕Drawable转折点
     */
    public GamerViewHolder setButtonDrawable(@IdRes int viewId, @DrawableRes int selectedId, @DrawableRes int unSelectorId,
                                             float grow, float reach) {
        // Only a GamerThemeButton is updated; other view types are ignored.
        View v = getView(viewId);
        if (v instanceof GamerThemeButton) {
            ((GamerThemeButton)v).setDrawable(selectedId, unSelectorId, grow, reach);
        }
        return this;
    }

    public GamerViewHolder loadData(@IdRes int viewId, String data, String mimeType, String encoding) {
        // WebView.loadData takes the content as a string with the given MIME type and encoding;
        // with encoding "base64" the data must be base64-encoded.
        WebView target = getView(viewId);
        target.loadData(data, mimeType, encoding);
        return this;
    }

    /**
     * Cache for the adapter read from BaseViewHolder's private field; it stays null until a lookup
     * finds a non-null value.
     */
    private BaseQuickAdapter mAdapter;

    protected BaseQuickAdapter getAdapter() {
        // Returns the cached adapter when present; otherwise reads BaseViewHolder's private field
        // named adapter by reflection. A null result is not cached, so the next call reads the
        // field again. If the field is missing or unreadable, the stack trace is printed and null
        // comes back, which addRxOnClickListener treats as no adapter.
        if (null != mAdapter) {
            return mAdapter;
        }

        try {
            Class clazz = BaseViewHolder.class;
            Field f = clazz.getDeclaredField("adapter");
            f.setAccessible(true);
            mAdapter = (BaseQuickAdapter) f.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return mAdapter;
    }

    /**
     * 主要给ViewStub赋值, 手动inflate出来
     * @param viewId ViewStub的XML id
     * @param layoutId ViewStub对应的Layout Id
     */
    public GamerViewHolder inflateViewStub(@IdRes int viewId, @LayoutRes int layoutId) {
        // setLayoutResource must run before inflate, which replaces the stub with the inflated
        // layout. A stub can be inflated once; on a later call it is no longer in the hierarchy,
        // so the lookup gives null, another view or a stub that throws on inflate. Any exception,
        // a ClassCastException included, is caught and logged, and the holder is returned either
        // way.
        try {
            ViewStub viewStub = getView(viewId);
            if (viewStub != null) {
                viewStub.setLayoutResource(layoutId);
                viewStub.inflate();
            }
        } catch (Exception e) {
            GULog.e("gamer", e.getMessage(), e);
        }

        return this;
    }
}
