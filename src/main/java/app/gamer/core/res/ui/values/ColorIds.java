/*
 * Gives colour resource ids constant names in this package, so callers need not import the R
 * class. Each value is an int id and not a colour, so it still has to be resolved through a
 * Context or Resources.
 */
package app.gamer.core.res.ui.values;

import com.tencent.mirora.R;

/**
 * Resource colour ids, each an alias of the generated {@link R}.
 */
public final class ColorIds {
    public static final int gu_color_000 = R.color.gu_color_000;
    public static final int gu_color_202 = R.color.gu_color_202;
    public static final int gu_color_239 = R.color.gu_color_239;
    public static final int gu_color_308 = R.color.gu_color_308;
    public static final int gu_color_311 = R.color.gu_color_311;
    public static final int gu_color_605 = R.color.gu_color_605;
    public static final int gu_color_610 = R.color.gu_color_610;
    public static final int gu_color_613 = R.color.gu_color_613;
    public static final int gu_color_619 = R.color.gu_color_619;
    public static final int gu_color_660 = R.color.gu_color_660;
    /**
     * The gu_skin_color_ ids are their own resources. Sharing a suffix such as 000 or 202 with a
     * gu_color_ id does not make them the same colour.
     */
    public static final int gu_skin_color_000 = R.color.gu_skin_color_000;
    public static final int gu_skin_color_202 = R.color.gu_skin_color_202;
    public static final int gu_skin_color_302 = R.color.gu_skin_color_302;
    public static final int gu_skin_color_303 = R.color.gu_skin_color_303;
}
