package app.gamer.core.res.ui.values;

import com.tencent.mirora.R;

/**
 * Resource styleable arrays and attribute indices, each an alias of the generated {@link R}.
 */
public final class StyleableIds {
    public static final int[] GUThemeButton = R.styleable.GUThemeButton;
    public static final int GUThemeButton_theme_style = R.styleable.GUThemeButton_theme_style;
    public static final int GUThemeButton_theme_text_color = R.styleable.GUThemeButton_theme_text_color;
    public static final int GUThemeButton_theme_text_size = R.styleable.GUThemeButton_theme_text_size;
}
