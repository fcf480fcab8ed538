/*
 * Builds a horizontal progress bar with a centred row of two clickable labels; taps on the first
 * label go to onCancel and taps on the second go to onRetry, both on one OnCancelListener.
 * initView reads the styled attributes, recolours a mutated copy of the progress_bar layer list,
 * then adds a ProgressBar that fills the frame and a centred text row on top of it. setText shows
 * a single label with no padding, while setTexts shows both labels with padding between them. Both
 * methods skip all work when the first label already holds the given text.
 */
package com.tencent.gamermm.ui.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.core.StyleableAttrs;
import app.ui.system.ThemeUtils;

import java.lang.reflect.Field;

/**
 * 可以取消的进度条
 */
public class GamerCommonCancelProgressBar extends FrameLayout {

    public ProgressBar progressBar;
    public TextView cancelText;
    public TextView secondaryText;

    /**
     * Holds the last colour passed to setBackgroundColor; it starts at 0, so a requested colour of
     * 0 counts as already applied and never reaches the background layer.
     */
    public int backgroundColor;

    /**
     * These are the background and fill layers of the mutated layer list; progressDrawable stays
     * null when the fill cannot be unwrapped, and its styling is then skipped.
     */
    public GradientDrawable backgroundDrawable;
    public GradientDrawable progressDrawable;

    /**
     * When this is null, taps on either label do nothing.
     */
    public OnCancelListener cancelListener;
    /**
     * initView sets this to 6dp; setTexts uses it as left padding on the first label and right
     * padding on the second.
     */
    public int textPadding = 0;

    public GamerCommonCancelProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamerCommonCancelProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Returns the shape wrapped by the progress ClipDrawable. From API 23 the public getter is
     * used; below that, the wrapped shape is read through the hidden state field, named mState on
     * API 22 and mClipState earlier, by reflecting on its mDrawable. A missing field or an access
     * failure is logged and returns null.
     */
    public final Drawable getClipChild(ClipDrawable clipDrawable) {
        String mStateName = "mClipState";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return clipDrawable.getDrawable();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            mStateName = "mState";

        // older platforms only expose the wrapped drawable through the hidden state object
        try {
            Field field = ClipDrawable.class.getDeclaredField(mStateName);
            field.setAccessible(true);
            Object mState = field.get(clipDrawable);
            if (mState == null)
                return null;

            field = mState.getClass().getDeclaredField("mDrawable");
            field.setAccessible(true);
            Object value = field.get(mState);
            return (Drawable) value;
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            GULog.e("ufo", "getClipDrawableChild: ", e);
        }

        return null;
    }

    public final void initView(Context context, AttributeSet attrs) {
        int progressColor = ThemeUtils.getColorCompat(context, R.color.gu_color_000);
        int strokeColor = ThemeUtils.getColorCompat(context, R.color.gamer_color_c313);
        int textColor = ThemeUtils.getColorCompat(context, R.color.gamer_color_c309);
        float textSize = DisplayUtil.DP2PX(16f);
        float radius = 0;
        int bgColor;
        int fontStyle;
        float strokeWidth;
        boolean showText;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.GamerCommonProgressBar);
            // This attribute defaults to the fill colour, not to the theme stroke colour. It is
            // held aside so that bgColor on the lines below still defaults to the theme stroke
            // colour.
            int attrStrokeColor = ta.getColor(1, progressColor);
            progressColor = ta.getColor(4, progressColor);
            bgColor = ta.getColor(0, strokeColor);
            // When attributes are present but leave the radius unset, it defaults to 15 pixels;
            // without attributes it stays 0.
            radius = ta.getDimension(3, 15f);
            textColor = ta.getColor(5, textColor);
            fontStyle = ta.getColor(7, Typeface.NORMAL);
            textSize = ta.getDimension(6, textSize);
            showText = ta.getBoolean(8, true);
            // The width is cast to int when applied, so a 1.5px stroke draws as 1px.
            strokeWidth = ta.getDimension(2, 0);
            ta.recycle();
            strokeColor = attrStrokeColor;
        } else {
            // without attributes the background takes the default stroke colour
            bgColor = strokeColor;
            strokeWidth = 0;
            showText = true;
            fontStyle = Typeface.NORMAL;
        }

        LayerDrawable drawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.progress_bar);
        if (drawable != null) {
            // Mutating gives this view its own drawable state, so recolouring the layers does not
            // change other views that load the same progress_bar resource.
            drawable = (LayerDrawable) drawable.mutate();
            backgroundDrawable = (GradientDrawable) drawable.findDrawableByLayerId(android.R.id.background).mutate();
            Drawable tmpProgress = drawable.findDrawableByLayerId(android.R.id.progress).mutate();
            // The progress layer is expected to be a ClipDrawable, and the shape inside it is what
            // gets recoloured.
            tmpProgress = getClipChild((ClipDrawable) tmpProgress);
            if (tmpProgress != null) {
                progressDrawable = (GradientDrawable) tmpProgress;
            }
        }

        if (progressDrawable != null) {
            progressDrawable.setCornerRadius(radius);
            progressDrawable.setColor(progressColor);
            progressDrawable.setStroke((int) strokeWidth, strokeColor);
        }
        // This runs even when the layer list failed to load, so the resource must provide a
        // background layer.
        backgroundDrawable.setCornerRadius(radius);
        // This goes through the override below, which colours the background layer rather than the
        // view's own background.
        setBackgroundColor(bgColor);
        backgroundDrawable.setStroke((int) strokeWidth, strokeColor);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(drawable);
        // With a maximum of 100, progress is a percentage, and ProgressBar clamps values outside
        // 0–100.
        progressBar.setMax(100);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(progressBar, lp);

        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams textContainerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The row wraps its labels, so both labels sit together in the middle of the bar.
        textContainerLp.gravity = Gravity.CENTER;
        textContainer.setLayoutParams(textContainerLp);

        cancelText = new TextView(context);
        cancelText.setTextColor(textColor);
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        cancelText.setTypeface(Typeface.defaultFromStyle(fontStyle));
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.CENTER;
        // The 4dp margins above and below give the label vertical room inside the bar.
        textLp.topMargin = DisplayUtil.dip2px(context, 4f);
        textLp.bottomMargin = DisplayUtil.dip2px(context, 4f);
        textContainer.addView(cancelText, textLp);
        cancelText.setText("0%");
        // showText hides only this label; the bar is still drawn.
        cancelText.setVisibility(showText ? VISIBLE : GONE);
        // The first label doubles as the cancel button.
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        secondaryText = new TextView(context);
        secondaryText.setTextColor(textColor);
        secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondaryText.setTypeface(Typeface.defaultFromStyle(fontStyle));
        LinearLayout.LayoutParams textLp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp2.gravity = Gravity.CENTER;
        textLp2.topMargin = DisplayUtil.dip2px(context, 4f);
        textLp2.bottomMargin = DisplayUtil.dip2px(context, 4f);
        textContainer.addView(secondaryText, textLp2);
        secondaryText.setText("");
        // This label stays hidden until setTexts gives it text.
        secondaryText.setVisibility(GONE);
        secondaryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onRetry();
                }
            }
        });

        textPadding = DisplayUtil.dip2px(getContext(), 6f);

        addView(textContainer);
    }

    /**
     * Switches to the two-label layout and pads the labels apart. text must not be null, because
     * equals is called on it. Only the first label is compared: calling with ("Paused", "Retry")
     * while the first label already reads "Paused" returns early and leaves the second label
     * unchanged.
     */
    public void setTexts(CharSequence text, CharSequence text2) {
        if (text.equals(cancelText.getText())) {
            return;
        }

        cancelText.setText(text);
        cancelText.setPadding(textPadding, 0, 0, 0);
        secondaryText.setText(text2);
        secondaryText.setPadding(0, 0, textPadding, 0);
        secondaryText.setVisibility(VISIBLE);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (backgroundColor == color) {
            return;
        }
        backgroundColor = color;
        backgroundDrawable.setColor(color);
        invalidate();
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Callers should pass 0–100, matching the maximum set in initView.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Returns to the single-label layout by removing the padding setTexts added and by clearing
     * and hiding the second label. All of this is skipped when the first label already shows equal
     * text. text must not be null.
     */
    public void setText(CharSequence text) {
        if (text.equals(cancelText.getText())) {
            return;
        }

        cancelText.setText(text);
        cancelText.setPadding(0, 0, 0, 0);
        secondaryText.setText("");
        secondaryText.setVisibility(GONE);
    }

    /**
     * Only the first label is recoloured; the second keeps the colour set in initView.
     */
    public void setTextColor(int color) {
        cancelText.setTextColor(color);
    }

    /**
     * onCancel is called from the first label and onRetry from the second.
     */
    public interface OnCancelListener {
        void onCancel();

        void onRetry();
    }
}
