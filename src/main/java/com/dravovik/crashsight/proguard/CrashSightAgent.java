/*
 * Finds the game engine's current Activity through reflection and uses its application Context to
 * start a crash-report SDK whose classes are also reached only by reflection. setGameType picks
 * which engine accessor getActivity tries; when no known type is set, getActivity tries every
 * accessor in a fixed order, but only on the first such call. The found Activity and Context are
 * cached in static weak references, so later calls reuse them until they are collected.
 * initCrashReport runs the SDK's initCrashReport on the Activity's UI thread, or on a new thread
 * when no Activity is found, and qualifyName builds the SDK class names under basePackage.
 */
package com.dravovik.crashsight.proguard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CrashSightAgent {
    /**
     * Cached result of getActivity; it is weak so a finished Activity can be collected, after
     * which the next getActivity call looks it up again.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Application Context taken from the cached Activity; while it is still reachable,
     * initCrashReport skips its own Activity lookup.
     */
    private static WeakReference<Context> contextRef;

    /**
     * Selects the accessor in getActivity: 1 the Cocos2dx activity, 2 UnityPlayer, 3 and 4 the two
     * epicgames GameActivity packages; the default 0 and any other value go to the one-time
     * fallback chain.
     */
    private static int gameType;
    /**
     * Package prefix used by qualifyName, which restores this value if the field is ever null.
     */
    private static String basePackage = "com.dravovik.crashsight";

    /**
     * Set on the first getActivity call that reaches the default branch, so the fallback search
     * runs at most once while this class is loaded, even when it finds nothing.
     */
    private static boolean fallbackTried;

    /**
     * Reflection helpers that catch every checked failure, print its stack trace and return null,
     * so callers cannot tell a missing class from a member whose value is null.
     */
    public static final class ReflectUtil {

        /**
         * Despite the name, reads any declared field: pass null as target for a static field and
         * the instance otherwise. Only fields declared on className itself are found, not
         * inherited ones.
         */
        public static Object getStaticField(String className, String fieldName, Object target) {
            return readField(className, fieldName, target);
        }

        /**
         * Calls a static method declared on className; parameterClies must match the declared
         * parameter types exactly, for example Boolean.TYPE rather than Boolean.class for a
         * boolean parameter.
         */
        public static Object invokeStatic(String className, String methodName, Object[] parameters, Class[] parameterClies) {
            return invokeMethod(className, methodName, parameters, parameterClies);
        }

        private static Object readField(String className, String fieldName, Object target) {
            Object value = null;
            try {
                Class<?> type = Class.forName(className);
                Field field = type.getDeclaredField(fieldName);
                // Needed for non-public fields; without it field.get throws
                // IllegalAccessException.
                field.setAccessible(true);
                value = field.get(target);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            }
            return value;
        }

        /**
         * The final catch of Exception also absorbs unchecked failures such as
         * IllegalArgumentException from mismatched arguments, so this method never throws an
         * Exception subclass.
         */
        private static Object invokeMethod(String className, String methodName, Object[] parameters, Class<?>... parameterClies) {
            Object value = null;
            try {
                Class<?> type = Class.forName(className);
                Method field = type.getDeclaredMethod(methodName, parameterClies);
                field.setAccessible(true);
                // A null receiver makes this a static call, and a null parameters array counts as
                // no arguments, which the zero-argument accessors below rely on. An exception
                // thrown inside the target arrives wrapped in InvocationTargetException and ends
                // as a null result.
                value = field.invoke(null, parameters);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
            } catch (IllegalAccessException e4) {
                e4.printStackTrace();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            return value;
        }
    }

    /**
     * Reads UnityPlayer.currentActivity; returns null when the class is absent, the field is null
     * or it holds something other than an Activity.
     */
    private static Activity getUnityActivity() {
        try {
            Object obj = ReflectUtil.getStaticField("com.unity3d.player.UnityPlayer", "currentActivity", null);
            if (obj != null && (obj instanceof Activity)) {
                return (Activity) obj;
            }
            return null;
        } catch (Exception e) {
            Log.w("[CrashSight-GameAgent]", "Failed to get activity of Unity.");
            return null;
        }
    }

    /**
     * Calls Cocos2dxActivity.getContext() and keeps the result only if it is an Activity.
     */
    private static Activity getCocosActivity() {
        try {
            Object obj = ReflectUtil.invokeStatic("org.cocos2dx.lib.Cocos2dxActivity", "getContext", null, new Class[0]);
            if (obj != null && (obj instanceof Activity)) {
                return (Activity) obj;
            }
            return null;
        } catch (Exception e) {
            Log.w("[CrashSight-GameAgent]", "Failed to get activity of Cocos.");
            return null;
        }
    }

    /**
     * Calls GameActivity.Get() in the com.epicgames.ue4 package; the catch only sees exceptions
     * that ReflectUtil itself lets through.
     */
    private static Activity getUe4Activity() {
        try {
            Object obj = ReflectUtil.invokeStatic("com.epicgames.ue4.GameActivity", "Get", null, new Class[0]);
            if (obj != null && (obj instanceof Activity)) {
                return (Activity) obj;
            }
            return null;
        } catch (Exception e) {
            Log.w("[CrashSight-GameAgent]", "Failed to get activity of Unreal.");
            return null;
        }
    }

    /**
     * Same lookup as getUe4Activity but for the com.epicgames.unreal package, logging the same
     * failure text.
     */
    private static Activity getUnrealActivity() {
        try {
            Object obj = ReflectUtil.invokeStatic("com.epicgames.unreal.GameActivity", "Get", null, new Class[0]);
            if (obj != null && (obj instanceof Activity)) {
                return (Activity) obj;
            }
            return null;
        } catch (Exception e) {
            Log.w("[CrashSight-GameAgent]", "Failed to get activity of Unreal.");
            return null;
        }
    }

    /**
     * Returns the cached Activity while the weak reference still holds one; otherwise looks it up
     * by gameType and caches any non-null result. Example: with gameType 0 the first call tries
     * ue4, unreal, Unity, then Cocos and stops at the first Activity; if all fail, later calls
     * skip the search and return null because fallbackTried is already true.
     */
    private static Activity getActivity() {
        Activity cocosActivity = null;
        if (CrashSightAgent.activityRef == null || CrashSightAgent.activityRef.get() == null) {
            switch (CrashSightAgent.gameType) {
                case 1:
                    cocosActivity = CrashSightAgent.getCocosActivity();
                    break;
                case 2:
                    cocosActivity = CrashSightAgent.getUnityActivity();
                    break;
                case 3:
                    Log.w("[CrashSight-GameAgent]", "trying :com.epicgames.ue4.GameActivity");
                    cocosActivity = CrashSightAgent.getUe4Activity();
                    break;
                case 4:
                    Log.w("[CrashSight-GameAgent]", "trying :com.epicgames.unreal.GameActivity");
                    cocosActivity = CrashSightAgent.getUnrealActivity();
                    break;
                default:
                    Log.w("[CrashSight-GameAgent]", "Game type has not been set.");
                    if (!fallbackTried) {
                        fallbackTried = true;
                        Log.w("[CrashSight-GameAgent]", "Trying :com.epicgames.ue4.GameActivity");
                        cocosActivity = CrashSightAgent.getUe4Activity();
                        if (cocosActivity == null) {
                            Log.w("[CrashSight-GameAgent]", "Trying :com.epicgames.unreal.GameActivity");
                            cocosActivity = CrashSightAgent.getUnrealActivity();
                        }
                        if (cocosActivity == null) {
                            Log.w("[CrashSight-GameAgent]", "Trying :com.unity3d.player.UnityPlayer");
                            cocosActivity = CrashSightAgent.getUnityActivity();
                        }
                        if (cocosActivity == null) {
                            Log.w("[CrashSight-GameAgent]", "Trying :org.cocos2dx.lib.Cocos2dxActivity");
                            cocosActivity = CrashSightAgent.getCocosActivity();
                            break;
                        }
                    }
                    break;
            }
            // A failed lookup leaves the old reference in place, so the method then returns its
            // cleared value, null.
            if (cocosActivity != null) {
                CrashSightAgent.activityRef = new WeakReference<>(cocosActivity);
            }
        }
        if (CrashSightAgent.activityRef != null) {
            return CrashSightAgent.activityRef.get();
        }
        return null;
    }

    /**
     * Takes effect on the next getActivity lookup; cases 1 to 4 ignore fallbackTried, so setting a
     * type after a failed fallback still allows new lookups.
     */
    public static void setGameType(int type) {
        gameType = type;
    }

    /**
     * Returns true once the SDK call is scheduled, not when it succeeds; reflection failures
     * inside the runnable are only printed. Returns false without scheduling when no Context is
     * found or appId is null or empty. strategy is passed only if the SDK's
     * CrashReport$UserStrategy class loads; otherwise the three-argument overload runs and
     * strategy is dropped.
     */
    public static boolean initCrashReport(final String appId, final boolean isDebug, final Object strategy) {
        // The Context lookup comes before the appId check, so a call with an empty appId can still
        // cache the Context.
        if ((contextRef == null || contextRef.get() == null)) {
            Activity currentActivity = getActivity();
            if (currentActivity != null) {
                contextRef = new WeakReference<>(currentActivity.getApplicationContext());
            }
        }

        Context context = (contextRef != null ? contextRef.get() : null);

        if (context == null) {
            Log.w("[CrashSight-GameAgent]", "initCrashReport: Context is null. crashSight initialize terminated.");
            return false;
        }

        if (TextUtils.isEmpty(appId)) {
            Log.w("[CrashSight-GameAgent]", "initCrashReport: Please input appId when initCrashReport.");
            return false;
        }

        final Context ctx = context;

        new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                boolean isClass = false;
                if (strategy != null) {
                    Class<?> strategyClass = null;
                    try {
                        strategyClass = Class.forName(qualifyName("crashreport.CrashReport$UserStrategy"));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    if (strategyClass != null) {
                        Class strategyCls = strategyClass;
                        // The Class array must match the SDK signature exactly; the boolean is
                        // boxed for invoke but declared as Boolean.TYPE.
                        ReflectUtil.invokeStatic(qualifyName("crashreport.CrashReport"), "initCrashReport", new Object[]{ctx, appId, Boolean.valueOf(isDebug), strategy}, new Class[]{Context.class, String.class, Boolean.TYPE, strategyCls});
                        // Set even when the four-argument call failed, so no three-argument
                        // attempt follows.
                        isClass = true;
                    }
                }
                if (!isClass) {
                    ReflectUtil.invokeStatic(qualifyName("crashreport.CrashReport"), "initCrashReport", new Object[]{ctx, appId, Boolean.valueOf(isDebug)}, new Class[]{Context.class, String.class, Boolean.TYPE});
                }
            }
        };
        // If contextRef was already cached, this is the first Activity lookup of the call.
        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            // runOnUiThread runs the runnable immediately when already on the UI thread and
            // otherwise posts it to the main looper.
            currentActivity.runOnUiThread(runnable);
        } else {
            new Thread(runnable).start();
        }

        return true;
    }

    /**
     * Builds a fully qualified name under basePackage and restores the default package if it is
     * null. For example, "crashreport.CrashReport" becomes
     * "com.dravovik.crashsight.crashreport.CrashReport".
     */
    public static String qualifyName(String className) {
        StringBuilder sb = new StringBuilder();
        if (basePackage == null) {
            basePackage = "com.dravovik.crashsight";
        }
        return sb.append(basePackage).append(".").append(className).toString();
    }
}
