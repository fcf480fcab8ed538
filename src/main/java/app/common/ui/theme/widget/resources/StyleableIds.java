/*
 * Gives theme widgets the GUThemeIndicator attribute array and its four indices under this
 * package's names. Each field takes R's value when the class initialises, so a lookup here matches
 * R.
 */
package app.common.ui.theme.widget.resources;

import com.tencent.mirora.R;

/**
 * Resource styleable arrays and attribute indices, each an alias of the generated {@link R}.
 */
public final class StyleableIds {
    /**
     * The four indices below are positions in this array, used on the TypedArray that
     * obtainStyledAttributes returns for it.
     */
    public static final int[] GUThemeIndicator = R.styleable.GUThemeIndicator;
    public static final int GUThemeIndicator_gu_theme_background_color = R.styleable.GUThemeIndicator_gu_theme_background_color;
    public static final int GUThemeIndicator_gu_theme_indicatorColor = R.styleable.GUThemeIndicator_gu_theme_indicatorColor;
    public static final int GUThemeIndicator_gu_theme_indicatorRatio = R.styleable.GUThemeIndicator_gu_theme_indicatorRatio;
    public static final int GUThemeIndicator_gu_theme_radius = R.styleable.GUThemeIndicator_gu_theme_radius;
}
