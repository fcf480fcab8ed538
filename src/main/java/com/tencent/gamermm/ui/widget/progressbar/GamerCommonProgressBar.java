/*
 * Builds a horizontal progress bar, styled from attributes, with a centred percentage label drawn
 * on top. initView recolours a mutated copy of the progress_bar layer list, hands it to a
 * ProgressBar that fills the frame, and adds one centred TextView that starts at "0%". Callers
 * then drive the view through setProgress and setText. The bar value and the label are
 * independent, so the caller must keep them in step.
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
import android.widget.FrameLayout;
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
 * 进度条
 */
public class GamerCommonProgressBar extends FrameLayout {

    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * This starts at 0, so a request for colour 0 returns early and the background layer keeps its
     * resource colour.
     */
    public int backgroundColor;

    public GradientDrawable backgroundDrawable;
    /**
     * Stays null when the fill shape cannot be unwrapped; the fill's colour, radius and stroke
     * then remain as the resource defines them.
     */
    public GradientDrawable progressDrawable;


    public GamerCommonProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamerCommonProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Unwraps the shape inside the ClipDrawable. On API 23 and later it calls getDrawable; on
     * older versions it reflects on the hidden state field (mState on API 22, mClipState before
     * that) and reads its mDrawable. Any failure is logged and returns null.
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
            // This defaults to the fill colour and is copied into strokeColor only after bgColor
            // has used the theme stroke colour as its own default.
            int attrStrokeColor = ta.getColor(1, progressColor);
            progressColor = ta.getColor(4, progressColor);
            bgColor = ta.getColor(0, strokeColor);
            // The radius is 15 pixels when attributes exist but leave it unset, and 0 when there
            // are no attributes.
            radius = ta.getDimension(3, 15f);
            textColor = ta.getColor(5, textColor);
            fontStyle = ta.getColor(7, Typeface.NORMAL);
            textSize = ta.getDimension(6, textSize);
            showText = ta.getBoolean(8, true);
            // The width is truncated to int when applied, so 2.7px draws as 2px.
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
            // Mutating keeps the recolouring local to this view instead of sharing it with other
            // users of the resource.
            drawable = (LayerDrawable) drawable.mutate();
            backgroundDrawable = (GradientDrawable) drawable.findDrawableByLayerId(android.R.id.background).mutate();
            Drawable tmpProgress = drawable.findDrawableByLayerId(android.R.id.progress).mutate();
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
        // The background layer is styled even if the fill was not found, so the resource must
        // provide that layer.
        backgroundDrawable.setCornerRadius(radius);
        setBackgroundColor(bgColor);
        backgroundDrawable.setStroke((int) strokeWidth, strokeColor);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(drawable);
        // Progress is out of 100: setProgress(45) fills 45 percent of the bar, and ProgressBar
        // clamps values outside 0–100.
        progressBar.setMax(100);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(progressBar, lp);

        progressText = new TextView(context);
        progressText.setTextColor(textColor);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        progressText.setTypeface(Typeface.defaultFromStyle(fontStyle));
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.CENTER;
        addView(progressText, textLp);
        progressText.setText("0%");
        // showText hides only the label; the bar is still drawn.
        progressText.setVisibility(showText ? VISIBLE : GONE);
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

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * The update is skipped when the label already shows equal text. text must not be null,
     * because equals is called on it.
     */
    public void setText(CharSequence text) {
        if (text.equals(progressText.getText())) {
            return;
        }

        progressText.setText(text);
    }

    public void setTextColor(int color) {
        progressText.setTextColor(color);
    }
}
