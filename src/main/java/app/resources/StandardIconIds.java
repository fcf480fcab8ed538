package app.resources;

/**
 * Compile-time constants from a separate id range than the drawable table; callers inline them, so
 * any change needs a rebuild.
 */
public final class StandardIconIds {

    public static final int standard_button_bg_19 = 2131559209;

    public static final int standard_button_bg_play = 2131559210;

    public static final int standard_icon_cancel = 2131559211;

    public static final int standard_icon_eye = 2131559212;

    public static final int standard_icon_fire = 2131559213;

    public static final int standard_icon_role_change = 2131559214;

    public static final int standard_icon_tips = 2131559215;
}
