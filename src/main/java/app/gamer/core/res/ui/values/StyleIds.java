package app.gamer.core.res.ui.values;

import com.tencent.mirora.R;

/**
 * Resource style ids, each an alias of the generated {@link R}.
 */
public final class StyleIds {
    public static final int Widget_AppCompat_Button_Borderless = R.style.Widget_AppCompat_Button_Borderless;
}
