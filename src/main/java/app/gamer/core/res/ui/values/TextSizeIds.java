package app.gamer.core.res.ui.values;

import com.tencent.mirora.R;

/**
 * Resource dimension ids, each an alias of the generated {@link R}.
 */
public final class TextSizeIds {
    public static final int gamer_text_size_l_16 = R.dimen.gamer_text_size_l_16;
    public static final int gamer_text_size_m_14 = R.dimen.gamer_text_size_m_14;
    public static final int gamer_text_size_s_12 = R.dimen.gamer_text_size_s_12;
    public static final int gamer_text_size_xl_18 = R.dimen.gamer_text_size_xl_18;
    public static final int gu_text_size_p1 = R.dimen.gu_text_size_p1;
}
