/*
 * Detects whether a window's screen has a notch (display cutout), measures its size in pixels, and
 * can pad a content view below it. On API 28 and above every method reads the DisplayCutout from
 * the decor view's root window insets, and reports false or 0 when those insets or the cutout are
 * null. On API 26 and 27 the answer comes from DeviceUtils vendor checks, tested in a fixed order
 * where the first match wins, using reflection, a system property, a dimen resource or the status
 * bar height. Below API 26 there is never a notch.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {
    private static final String TAG = "NotchUtils";

    /**
     * Sets the view's left, right and bottom padding to 0 and its top padding to the notch height;
     * without a notch the padding is left unchanged.
     */
    public static void fitNotchScreen(Window window, View contentView) {
        if (isNotchPhone(window)) {
            contentView.setPadding(0, getNotchHeight(window), 0, 0);
        }
    }

    public static boolean isNotchPhone(Window window) {
        if (window == null) {
            GULog.w(TAG, "window is null!");
            return false;
        }
        boolean notch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    // A cutout counts as a notch only when it reports at least one bounding
                    // rectangle.
                    if (displayCutout.getBoundingRects() != null
                            && displayCutout.getBoundingRects().size() > 0) {
                        notch = true;
                    }
                }
            }
            GULog.i(TAG, "over p version hasNotch: " + notch);
            return notch;
        }
        // Reached only below API 28, because the block above always returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            GULog.i(TAG, "below O version hasNotch: false");
            return false;
        }
        if (DeviceUtils.isHuawei()) {
            try {
                ClassLoader classLoader = window.getContext().getClassLoader();
                // Any reflection failure is logged at debug level and leaves notch false.
                Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                notch = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                GULog.d(TAG, "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                GULog.d(TAG, "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                GULog.d(TAG, "hasNotchInScreen Exception");
            }
        } else if (DeviceUtils.isMiRom()) {
            // The property is read twice with default 0; the value unknown is skipped, and only a
            // parsed value of exactly 1 counts as a notch.
            if (!"unknown".equals(DeviceUtils.getSysProperty("ro.miui.notch", "0"))) {
                notch = Integer.parseInt(DeviceUtils.getSysProperty("ro.miui.notch", "0")) == 1;
            }
        } else if (DeviceUtils.isOppo()) {
            // Depends solely on whether the package manager reports this system feature.
            notch = window.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } else if (DeviceUtils.isVivo()) {
            ClassLoader classLoader = window.getContext().getClassLoader();
            try {
                Class FtFeature = classLoader.loadClass("android.util.FtFeature");
                // Only the four reflection exceptions below are caught; each is logged and leaves
                // notch false.
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                notch = (boolean) get.invoke(FtFeature, 0x00000020);
            } catch (ClassNotFoundException e) {
                GULog.d(TAG, "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                GULog.d(TAG, "hasNotchInScreen NoSuchMethodException");
            } catch (IllegalAccessException e) {
                GULog.d(TAG, "hasNotchInScreen IllegalAccessException");
            } catch (InvocationTargetException e) {
                GULog.d(TAG, "hasNotchInScreen InvocationTargetException");
            }
        }
        return notch;
    }

    /**
     * Returns the notch height in pixels, or 0 for a null window, below API 26, when no vendor
     * check matches, or when the lookup fails.
     */
    public static int getNotchHeight(Window window) {
        int statusBarHeight = 0;
        if (window == null) {
            return statusBarHeight;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    // This is the top safe inset, so a cutout lying only on another edge gives 0.
                    return displayCutout.getSafeInsetTop();
                }
            }
            return 0;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return statusBarHeight;
        }
        if (DeviceUtils.isHuawei()) {
            // ret stays all zeros, so every reflection failure returns 0.
            int[] ret = new int[]{0, 0};
            int[] notchSize;
            try {
                ClassLoader cl = window.getContext().getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                notchSize = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                return ret[1];
            } catch (NoSuchMethodException e) {
                return ret[1];
            } catch (Exception e) {
                return ret[1];
            }
            // The second element of the array returned by getNotchSize is used as the height.
            statusBarHeight = notchSize[1];
        } else if (DeviceUtils.isMiRom()) {
            // The platform dimen is looked up by name; an id of 0 means it does not exist, and the
            // height stays 0.
            int resourceId = window.getContext().getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = window.getContext().getResources()
                        .getDimensionPixelSize(resourceId);
            }
        } else if (DeviceUtils.isOppo() || DeviceUtils.isVivo()) {
            // oppo和vivo按状态栏高度计算刘海高度
            statusBarHeight = DisplayUtil.getStatusBarHeight(window.getContext());
        }
        return statusBarHeight;
    }

    /**
     * Same as getNotchHeight, except that on API 28 and above it returns the left safe inset, so
     * in landscape a cutout on the right edge yields 0; the branches below API 28 return the same
     * values as getNotchHeight.
     */
    public static int getNotchHeightByLandscape(Window window) {
        int statusBarHeight = 0;
        if (window == null) {
            return statusBarHeight;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetLeft();
                }
            }
            return 0;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return statusBarHeight;
        }
        if (DeviceUtils.isHuawei()) {
            int[] ret = new int[]{0, 0};
            int[] notchSize;
            try {
                ClassLoader cl = window.getContext().getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                notchSize = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                return ret[1];
            } catch (NoSuchMethodException e) {
                return ret[1];
            } catch (Exception e) {
                return ret[1];
            }
            statusBarHeight = notchSize[1];
        } else if (DeviceUtils.isMiRom()) {
            int resourceId = window.getContext().getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = window.getContext().getResources()
                        .getDimensionPixelSize(resourceId);
            }
        } else if (DeviceUtils.isOppo() || DeviceUtils.isVivo()) {
            // oppo和vivo按状态栏高度计算刘海高度
            statusBarHeight = DisplayUtil.getStatusBarHeight(window.getContext());
        }
        return statusBarHeight;
    }
}
