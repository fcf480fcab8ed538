/*
 * Holds integer-resource ids as inlined literal constants, each prefixed 0x7f0a, so code can look
 * up these configured values by name.
 */
package app.image;

/**
 * int资源的Id。
 */
public final class IntegerIds
{
    public static final int abc_config_activityDefaultDur = 0x7f0a0000;

    public static final int abc_config_activityShortDur = 0x7f0a0001;

    public static final int cancel_button_image_alpha = 0x7f0a0004;

    public static final int config_tooltipAnimTime = 0x7f0a0006;

    public static final int status_bar_notification_info_maxnum = 0x7f0a001c;
}
