/*
 * Gives styleable attribute sets and indices for View, Toolbar, ViewBackgroundHelper and
 * ViewStubCompat constant names. The int[] fields are attribute sets passed to
 * obtainStyledAttributes. The int fields are positions in the TypedArray returned for their own
 * set, and are meaningful only against that set.
 */
package app.image.res.lib.ids;

import com.tencent.mirora.R;

/**
 * Resource styleable arrays and attribute indices, each an alias of the generated {@link R}.
 */
public final class StyleableIds {
    /**
     * Toolbar_ indices read a TypedArray obtained with R's Toolbar set.
     */
    public static final int Toolbar_titleMarginTop = R.styleable.Toolbar_titleMarginTop;
    public static final int Toolbar_titleMargins = R.styleable.Toolbar_titleMargins;
    public static final int Toolbar_titleTextAppearance = R.styleable.Toolbar_titleTextAppearance;
    public static final int Toolbar_titleTextColor = R.styleable.Toolbar_titleTextColor;
    /**
     * Used together with the View_ indices below, such as View_paddingStart.
     */
    public static final int[] View = R.styleable.View;
    public static final int[] ViewBackgroundHelper = R.styleable.ViewBackgroundHelper;
    /**
     * An android_ prefix marks a framework attribute, here android:background. It sits in the same
     * set as the library's backgroundTint attributes.
     */
    public static final int ViewBackgroundHelper_android_background = R.styleable.ViewBackgroundHelper_android_background;
    public static final int ViewBackgroundHelper_backgroundTint = R.styleable.ViewBackgroundHelper_backgroundTint;
    public static final int ViewBackgroundHelper_backgroundTintMode = R.styleable.ViewBackgroundHelper_backgroundTintMode;
    public static final int[] ViewStubCompat = R.styleable.ViewStubCompat;
    /**
     * These three indices are read against the ViewStubCompat array above.
     */
    public static final int ViewStubCompat_android_id = R.styleable.ViewStubCompat_android_id;
    public static final int ViewStubCompat_android_inflatedId = R.styleable.ViewStubCompat_android_inflatedId;
    public static final int ViewStubCompat_android_layout = R.styleable.ViewStubCompat_android_layout;
    public static final int View_android_focusable = R.styleable.View_android_focusable;
    public static final int View_android_theme = R.styleable.View_android_theme;
    public static final int View_paddingEnd = R.styleable.View_paddingEnd;
    public static final int View_paddingStart = R.styleable.View_paddingStart;
    public static final int View_theme = R.styleable.View_theme;
}
