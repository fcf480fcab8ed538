package gamer.common.widget.tab;

import com.tencent.mirora.R;

/**
 * Resource colour ids, each an alias of the generated {@link R}.
 */
public final class Colors {
    public static final int gu_skin_color_300 = R.color.gu_skin_color_300;
    public static final int gu_skin_color_302 = R.color.gu_skin_color_302;
    public static final int gu_skin_color_303 = R.color.gu_skin_color_303;
    public static final int gu_skin_color_304 = R.color.gu_skin_color_304;
}
