/*
 * Wraps one inflated item view and lets callers set up its child views through chained calls keyed
 * by view id. Each setter finds its child through getView, which searches beneath the root once
 * per id and caches the result, so binding the same holder many times avoids repeated tree
 * searches. Every setter returns the holder itself, and when no child is found the call does
 * nothing rather than fail. The IfMatch variants apply their setter only when the flag is true, so
 * a chain can skip a step without being broken up.
 */
package com.tencent.pioneer.lite.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.method.MovementMethod
import android.text.util.Linkify
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.pioneer.lite.ui.button.LiteThemeButton

import app.image.ImageLoader2

import java.util.HashSet
import java.util.LinkedHashSet

/**
 * The root view is fixed for the holder's lifetime, and ids are resolved only within it, so a
 * holder made for one layout cannot reach views of another.
 */
class ViewHolder(rootView: View) {

    companion object {
        fun createFromView(view: View) = ViewHolder(view)

        /**
         * Inflates with no parent, so the root's layout params from the XML are not applied
         * against any container. Any exception during inflation is logged and turned into a null
         * result, so callers must check for null before chaining.
         */
        fun createFromId(context: Context?, @LayoutRes layoutResId: Int): ViewHolder? {
            return try {
                ViewHolder(LayoutInflater.from(context).inflate(layoutResId, null))
            } catch (e: Exception) {
                GULog.e("gamer", "GamerViewHolder.createFromId error: ", e)
                null
            }
        }
    }

    /**
     * Slot for callers to attach their own data to this holder; nothing in this class reads or
     * writes it.
     */
    var associatedObject: Any? = null
    private val rootView: View = rootView
    /**
     * Cache from view id to the child found for it, filled lazily by getView.
     */
    private val views: SparseArray<View> = SparseArray()
    val nestViews: MutableSet<Int> = HashSet()
    /**
     * Typed as HashSet but backed by LinkedHashSet, so iteration returns ids in the order they
     * were added; the long-click set below works the same way, while nestViews has no defined
     * order.
     */
    val childClickViewIds: HashSet<Int> = LinkedHashSet()
    val itemChildLongClickViewIds: HashSet<Int> = LinkedHashSet()

    /**
     * Checks the cache first and falls back to findViewById on the root. A miss stores null, and
     * because SparseArray.get also returns null for that entry, the next call for the same id
     * searches the tree again instead of remembering the absence.
     */
    fun <T : View> getView(@IdRes viewId: Int): T? {
        var view = views.get(viewId)
        if (view == null) {
            view = rootView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as? T
    }

    fun requestFocus(@IdRes viewId: Int): ViewHolder {
        getView<View>(viewId)?.requestFocus()
        return this
    }

    /**
     * When ifMatch is false nothing is looked up or changed; the other IfMatch methods below
     * follow the same rule.
     */
    fun requestFocusIfMatch(@IdRes viewId: Int, ifMatch: Boolean): ViewHolder {
        if (ifMatch) requestFocus(viewId)
        return this
    }

    fun setOnClickListener(@IdRes viewId: Int, listener: View.OnClickListener?): ViewHolder {
        getView<View>(viewId)?.setOnClickListener(listener)
        return this
    }

    fun setOnClickListenerIfMatch(@IdRes viewId: Int, listener: View.OnClickListener?, ifMatch: Boolean): ViewHolder {
        if (ifMatch) setOnClickListener(viewId, listener)
        return this
    }

    /**
     * These three only reach AdapterView subclasses such as ListView or Spinner, and each
     * assignment replaces any listener set earlier on that view.
     */
    fun setOnItemClickListener(@IdRes viewId: Int, listener: AdapterView.OnItemClickListener?): ViewHolder {
        getView<AdapterView<*>>(viewId)?.onItemClickListener = listener
        return this
    }

    fun setOnItemLongClickListener(@IdRes viewId: Int, listener: AdapterView.OnItemLongClickListener?): ViewHolder {
        getView<AdapterView<*>>(viewId)?.onItemLongClickListener = listener
        return this
    }

    fun setOnItemSelectedClickListener(@IdRes viewId: Int, listener: AdapterView.OnItemSelectedListener?): ViewHolder {
        getView<AdapterView<*>>(viewId)?.onItemSelectedListener = listener
        return this
    }

    fun setOnLongClickListener(@IdRes viewId: Int, listener: View.OnLongClickListener?): ViewHolder {
        getView<View>(viewId)?.setOnLongClickListener(listener)
        return this
    }

    @Deprecated("")
    fun setOnTouchListener(@IdRes viewId: Int, listener: View.OnTouchListener?): ViewHolder {
        getView<View>(viewId)?.setOnTouchListener(listener)
        return this
    }

    fun setTag(@IdRes viewId: Int, tag: Any?): ViewHolder {
        getView<View>(viewId)?.tag = tag
        return this
    }

    /**
     * Stores the tag under a key; View.setTag throws if the key is not a resource id declared by
     * the app.
     */
    fun setTag(@IdRes viewId: Int, key: Int, tag: Any?): ViewHolder {
        getView<View>(viewId)?.setTag(key, tag)
        return this
    }

    fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResId: Int): ViewHolder {
        getView<ImageView>(viewId)?.setImageResource(imageResId)
        return this
    }

    fun setImageResourceIfMatch(viewId: Int, imageResId: Int, ifMatch: Boolean): ViewHolder {
        if (ifMatch) setImageResource(viewId, imageResId)
        return this
    }

    fun setImageDrawable(@IdRes viewId: Int, drawable: Drawable?): ViewHolder {
        getView<ImageView>(viewId)?.setImageDrawable(drawable)
        return this
    }

    fun setImageBitmap(@IdRes viewId: Int, bitmap: Bitmap?): ViewHolder {
        getView<ImageView>(viewId)?.setImageBitmap(bitmap)
        return this
    }

    fun setText(@IdRes viewId: Int, value: CharSequence?): ViewHolder {
        getView<TextView>(viewId)?.text = value
        return this
    }

    fun setText(@IdRes viewId: Int, @StringRes strId: Int): ViewHolder {
        getView<TextView>(viewId)?.setText(strId)
        return this
    }

    fun setTextColor(@IdRes viewId: Int, @ColorInt textColor: Int): ViewHolder {
        getView<TextView>(viewId)?.setTextColor(textColor)
        return this
    }

    fun setTextIfMatch(@IdRes viewId: Int, value: CharSequence?, ifMatch: Boolean): ViewHolder {
        if (ifMatch) setText(viewId, value)
        return this
    }

    fun setTextViewHighlightColor(@IdRes viewId: Int, color: Int): ViewHolder {
        getView<TextView>(viewId)?.highlightColor = color
        return this
    }

    /**
     * Applies the same typeface to each listed id in turn and skips ids with no TextView. OR-ing
     * SUBPIXEL_TEXT_FLAG into the current paint flags keeps any other flags already set, and
     * calling it again leaves the flags unchanged.
     */
    fun setTypeface(typeface: Typeface?, vararg viewIds: Int): ViewHolder {
        viewIds.forEach { viewId ->
            getView<TextView>(viewId)?.let {
                it.typeface = typeface
                it.paintFlags = it.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
            }
        }
        return this
    }

    fun setTypeface(@IdRes viewId: Int, typeface: Typeface?): ViewHolder {
        getView<TextView>(viewId)?.let {
            it.typeface = typeface
            it.paintFlags = it.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        }
        return this
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike setGone below, where false gives GONE
     * and the surrounding views close the gap.
     */
    fun setVisible(@IdRes viewId: Int, visible: Boolean): ViewHolder {
        getView<View>(viewId)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    fun setGone(@IdRes viewId: Int, visible: Boolean): ViewHolder {
        getView<View>(viewId)?.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setMovementMethod(@IdRes viewId: Int, movement: MovementMethod?): ViewHolder {
        getView<TextView>(viewId)?.movementMethod = movement
        return this
    }

    /**
     * Linkify scans the text currently in the view and turns web, email, phone and map matches
     * into links, so it must follow setText; a later setText replaces the linked text.
     */
    fun linkify(@IdRes viewId: Int): ViewHolder {
        getView<TextView>(viewId)?.let { textView ->
            Linkify.addLinks(textView, Linkify.ALL)
        }
        return this
    }

    fun setProgress(@IdRes viewId: Int, progress: Int): ViewHolder {
        getView<ProgressBar>(viewId)?.progress = progress
        return this
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to the current max: with an
     * old max of 100, a call with progress 150 and max 200 ends at 150, whereas the reverse order
     * would clamp it to 100.
     */
    fun setProgress(@IdRes viewId: Int, progress: Int, max: Int): ViewHolder {
        getView<ProgressBar>(viewId)?.max = max
        getView<ProgressBar>(viewId)?.progress = progress
        return this
    }

    fun setMax(@IdRes viewId: Int, max: Int): ViewHolder {
        getView<ProgressBar>(viewId)?.max = max
        return this
    }

    fun setRating(@IdRes viewId: Int, rating: Float): ViewHolder {
        getView<RatingBar>(viewId)?.rating = rating
        return this
    }

    /**
     * Same order as setProgress, so the new max is in place before the rating is applied.
     */
    fun setRating(@IdRes viewId: Int, rating: Float, max: Int): ViewHolder {
        getView<RatingBar>(viewId)?.max = max
        getView<RatingBar>(viewId)?.rating = rating
        return this
    }

    /**
     * Views that do not implement Checkable, such as a plain TextView, are left as they are
     * without error.
     */
    fun setChecked(@IdRes viewId: Int, checked: Boolean): ViewHolder {
        getView<View>(viewId)?.let {
            if (it is Checkable) {
                (it as Checkable).isChecked = checked
            }
        }
        return this
    }

    fun setOnCheckedChangeListener(@IdRes viewId: Int, listener: CompoundButton.OnCheckedChangeListener?): ViewHolder {
        getView<CompoundButton>(viewId)?.setOnCheckedChangeListener(listener)
        return this
    }

    /**
     * From HONEYCOMB on, the alpha property is set directly. Older releases lack it, so a
     * zero-length AlphaAnimation from value to value with fillAfter keeps the view drawn at that
     * alpha, for example 0.5f, after the animation ends; this changes only how it is drawn.
     */
    fun setAlpha(@IdRes viewId: Int, value: Float): ViewHolder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView<View>(viewId)?.alpha = value
        } else {
            val alpha = AlphaAnimation(value, value)
            alpha.duration = 0
            alpha.fillAfter = true
            getView<View>(viewId)?.startAnimation(alpha)
        }
        return this
    }

    /**
     * Skips the load when SystemUtil.isActivityAlive reports false for the context, and also when
     * the id has no ImageView; otherwise the URL, which may be null, goes to ImageLoader2 with the
     * webp format and quality options set on its builder.
     */
    fun displayImage(context: Context, @IdRes viewId: Int, url: String?): ViewHolder {
        if (SystemUtil.isActivityAlive(context)) {
            getView<ImageView>(viewId)?.let {
                ImageLoader2.getInstance().loadWithOptions(
                        context,
                        ImageLoader2.ImageUrlBuilder(url)
                                .setFormat("webp")
                                .setQuality(0, 70), it)
            }
        }
        return this
    }

    fun displayImageIfMatch(context: Context, @IdRes viewId: Int, url: String?, ifMatch: Boolean): ViewHolder {
        if (ifMatch) displayImage(context, viewId, url)
        return this
    }

    fun setBackgroundColor(@IdRes viewId: Int, @ColorInt color: Int): ViewHolder {
        getView<View>(viewId)?.setBackgroundColor(color)
        return this
    }

    fun setBackgroundRes(@IdRes viewId: Int, @DrawableRes backgroundRes: Int): ViewHolder {
        getView<View>(viewId)?.setBackgroundResource(backgroundRes)
        return this
    }

    fun setFocusable(@IdRes viewId: Int, focusable: Boolean): ViewHolder {
        getView<View>(viewId)?.isFocusable = focusable
        return this
    }

    fun setFocusableInTouchMode(@IdRes viewId: Int, focusable: Boolean): ViewHolder {
        getView<View>(viewId)?.isFocusableInTouchMode = focusable
        return this
    }

    /**
     * Only LiteThemeButton instances take the style; any other view type is ignored.
     */
    fun setButtonStyle(@IdRes viewId: Int, style: Int): ViewHolder {
        getView<View>(viewId)?.let {
            if (it is LiteThemeButton) {
                it.setButtonStyle(style)
            }
        }
        return this
    }

    fun setEnabled(@IdRes viewId: Int, enable: Boolean): ViewHolder {
        getView<View>(viewId)?.isEnabled = enable
        return this
    }

    /**
     * The view is looked up as EditText, so this targets input fields in the layout.
     */
    fun setHint(@IdRes viewId: Int, hint: CharSequence?): ViewHolder {
        getView<EditText>(viewId)?.hint = hint
        return this
    }

}
