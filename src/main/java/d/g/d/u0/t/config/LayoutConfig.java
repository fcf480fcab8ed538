/*
 * Holds one layout setting, a mutable static maxCount that starts at 18.
 */
package d.g.d.u0.t.config;

/**
 * 布局相关的配置.
 */
public final class LayoutConfig {
    public static int maxCount = 18;
}
