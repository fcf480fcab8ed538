package app.resources;

/**
 * Compile-time constants naming mipmaps of the generated R (not the drawable table); callers inline them, so
 * any change needs a rebuild.
 */
public final class StandardIconIds {

    public static final int standard_button_bg_19 = com.tencent.mirora.R.mipmap.standard_button_bg_19;

    public static final int standard_button_bg_play = com.tencent.mirora.R.mipmap.standard_button_bg_play;

    public static final int standard_icon_cancel = com.tencent.mirora.R.mipmap.standard_icon_cancel;

    public static final int standard_icon_eye = com.tencent.mirora.R.mipmap.standard_icon_eye;

    public static final int standard_icon_fire = com.tencent.mirora.R.mipmap.standard_icon_fire;

    public static final int standard_icon_role_change = com.tencent.mirora.R.mipmap.standard_icon_role_change;

    public static final int standard_icon_tips = com.tencent.mirora.R.mipmap.standard_icon_tips;
}
