/*
 * Reads version names and codes for this app and other packages through PackageManager.
 * packageInfo() turns a null context, an empty name or a missing package into null, which each
 * caller maps to "", -1 or false. Several methods take their context from
 * LibraryHelper.getAppContext() instead of a parameter. The class also tells whether code runs on
 * the main thread or in the main process, whether a context's activity is alive, copies text to
 * the clipboard, shows or hides the soft keyboard, and resolves a content uri to a path through
 * MediaStore's data column.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

/**
 * App version, process, activity and input-method helpers over the platform APIs.
 */
public class SystemUtil {

    private static PackageInfo packageInfo(Context context, String packageName) {
        // Every caller passes through this guard, so a null context or an empty name never reaches
        // PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed yields null, which each caller maps to its own empty
            // value.
            return null;
        }
    }

    /** This app's version name ("1.2.3"), or "" when unknown. */
    public static String getVersion(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context, context.getPackageName());
        // The manifest may omit the version name, so null becomes "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersion() {
        return getVersion(LibraryHelper.getAppContext());
    }

    /** The first {@code parts} dot-separated parts of the version name. */
    public static String getVersion(int parts) {
        // split takes a regex, so the dot is escaped; "1.2.3" splits into three parts.
        String[] all = getVersion().split("\\.");
        StringBuilder sb = new StringBuilder();
        // Example: getVersion(2) on "1.2.3" gives "1.2". A count larger than the number of parts
        // gives the whole name, and 0 or less gives "".
        for (int i = 0; i < Math.min(parts, all.length); i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(all[i]);
        }
        return sb.toString();
    }

    /** The version name's digits as one number ("1.2.3" gives 123), 0 when it has none. */
    public static int getVersionAsInt() {
        // Non-digits are dropped, not treated as separators, so "1.10.0" gives 1100 and
        // "2.0.0-beta3" gives 2003.
        String digits = getVersion().replaceAll("[^0-9]", "");
        try {
            // A digit run beyond int range throws NumberFormatException, which is reported as 0.
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Version name and version code, "1.2.3.456". */
    public static String getFullVersion(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context, context.getPackageName());
        if (info == null) {
            return "";
        }
        // A null versionName appears as the text "null" in the result.
        return info.versionName + "." + info.versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, and String.valueOf turns it into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** Version name of an installed package, "" when it is not installed. */
    public static String getApkVersion(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Version code of an installed package, -1 when it is not installed. */
    public static int getApkVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // -1 marks a package that is not installed; Android requires real version codes to be
        // positive.
        return info == null ? -1 : info.versionCode;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // From Android 11, package visibility rules can hide installed packages from
        // getPackageInfo, so they read as not installed.
        return packageInfo(context, packageName) != null;
    }

    public static boolean inMainThread() {
        // Compares loopers; on a thread with no looper, myLooper() is null and the result is
        // false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isMainProcess() {
        Context context = LibraryHelper.getAppContext();
        if (context == null) {
            // Without an app context the check cannot run, so the process is taken to be the main
            // one.
            return true;
        }
        // Application.getProcessName exists only from API 28; earlier devices use the
        // ActivityManager scan below.
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? android.app.Application.getProcessName() : null;
        if (name == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = android.os.Process.myPid();
            if (am != null && am.getRunningAppProcesses() != null) {
                // Scans this app's running processes for the current pid; getRunningAppProcesses
                // is called once for the null check and again to iterate.
                for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                    if (p.pid == pid) {
                        name = p.processName;
                    }
                }
            }
        }
        // The main process is named after the package, while secondary processes carry a suffix
        // such as ":remote". An unknown name counts as the main process.
        return name == null || name.equals(context.getPackageName());
    }

    /** False when the context is an activity (or wraps one) that is finishing or destroyed. */
    public static boolean isActivityAlive(Context context) {
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper, until it reaches an
        // Activity or a base that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Contexts that are not activities, such as the application, count as alive whenever they
        // are not null.
        return context != null;
    }

    public static boolean isDialogOwnActivityLiving(Dialog dialog) {
        // A dialog's context is usually a theme wrapper around the activity, which the unwrap loop
        // resolves.
        return dialog != null && isActivityAlive(dialog.getContext());
    }

    public static void copyTextToClipboard(String label, CharSequence text) {
        Context context = LibraryHelper.getAppContext();
        ClipboardManager cm = context == null ? null
                : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without an app context nothing is copied and no error is raised.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard's state, so calling it while the keyboard is up
            // can hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void showInputMethodDefault(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // showSoftInput acts only for the view that has focus, so focus is requested first.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Context base = context;
        // Uses the same unwrap as isActivityAlive to reach the activity behind a wrapped context.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        View focus = base instanceof Activity ? ((Activity) base).getCurrentFocus() : null;
        // With no focused view, the decor view still supplies the window token.
        if (focus == null && base instanceof Activity && ((Activity) base).getWindow() != null) {
            focus = ((Activity) base).getWindow().getDecorView();
        }
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        } else if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static String getPicPathFromURI(Context context, Uri uri) {
        return pathFromUri(context, uri, MediaStore.Images.Media.DATA);
    }

    public static String getVideoPathFromURI(Context context, Uri uri) {
        return pathFromUri(context, uri, MediaStore.Video.Media.DATA);
    }

    private static String pathFromUri(Context context, Uri uri, String column) {
        if (uri == null) {
            return null;
        }
        // A file uri already carries the file path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the content provider for the given MediaStore data column; try-with-resources
        // closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // A missing column or a null value falls through to the uri's own path.
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // not a media-store uri
        }
        // This is reached when the query yields nothing. For a content uri it returns the
        // provider's path, not a file-system path.
        return uri.getPath();
    }
}
