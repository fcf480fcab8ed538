/*
 * Static fallback bodies that handler classes call from their own overrides of FloatWindowHandler:
 * lifecycle hooks do nothing, isActivityValid reports false, and ordering goes by priority.
 */
package app.floatwindow;

import android.app.Activity;

/**
 * Java 8 默认方法的兼容方案：
 * 通过在接口中定义抽象默认方法，再通过在实现类中调用默认实现方法的方式。
 *
 * 本类为{@link FloatWindowHandler}接口默认方法的抽出
 */
public final class ChainDefaults {

    public static void onActivityResumed(FloatWindowHandler handler, Activity activity) {

    }

    public static void onActivityPaused(FloatWindowHandler handler, Activity activity) {

    }

    public static void onActivityStopped(FloatWindowHandler handler, Activity activity) {

    }


    public static void onActivityDestroyed(FloatWindowHandler handler, Activity activity) {

    }

    /**
     * @return 是否是自己感兴趣的页面，感兴趣的页面在onResumed回调时会调用process
     */
    public static boolean isActivityValid(FloatWindowHandler handler, Activity activity) {
        return false;
    }

    public static int compareTo(FloatWindowHandler handler, Object o) {
        return handler.comparePriority((FloatWindowHandler) o);
    }

    /**
     * 优先级高的优先排前面
     *
     * @return 正数：another优先级高；负数：self优先级高
     */
    public static int comparePriority(FloatWindowHandler self, FloatWindowHandler another) {
        // Higher priority sorts first. For self 15 against another 0 this gives 0 - 15 = -15, so
        // an ascending sort puts self before another.
        return another.getPriority() - self.getPriority();
    }
}
