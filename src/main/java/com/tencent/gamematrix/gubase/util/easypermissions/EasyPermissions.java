package com.tencent.gamematrix.gubase.util.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.util.easypermissions.helper.PermissionHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, requests and their results. A permission the user denied is not
 * asked for again within the time interval (48 hours by default); a permission the system no
 * longer shows a prompt for ("don't ask again") is reported as hidden, so the caller can send the
 * user to the settings page.
 */
public class EasyPermissions {

    /** extraFlags of onShowMessageFlagsHandler: the permissions are denied for good. */
    public static final int FLAG_NEGATIVE_TEXT_DENIED = 1;

    private static final String PREFS = "easy_permissions";
    private static final String KEY_REQUESTED = "requested.";
    private static final String KEY_DENIED_AT = "denied_at.";

    private static long sTimeIntervalMs = 48L * 60 * 60 * 1000;

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public interface RationaleCallbacks {
        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    /** What a request tells its caller besides the permission result; every method is optional. */
    public interface RequestPermissionsListener {
        /** The permissions were denied less than the time interval ago, so they are not asked for. */
        default void onPermissionDeniedWithIn48Hours() {
        }

        /** These permissions can only be granted on the settings page now. */
        default void onExistHiddenPermissions(String... perms) {
        }

        /**
         * Called before asking, so the caller can explain first; it asks through
         * helper.directRequestPermissions, or sends the user to settings when hasHiddenPermission.
         */
        default void beforeRequestPermission(PermissionHelper helper, boolean hasHiddenPermission) {
        }

        /** The request was not made (denied within the time interval, or no host to ask from). */
        default void onPermissionRequestNotHandled() {
        }

        /** The system says the reason for these permissions should be shown before asking. */
        default void onShowRequestPermissionRationale(String[] perms) {
        }

        /** A message to show instead of asking; extraFlags tells why (FLAG_NEGATIVE_TEXT_DENIED). */
        default void onShowMessageFlagsHandler(int requestCode, String title, String rationale,
                                               String positiveText, String negativeText, int extraFlags) {
        }

        /** The extraFlags values of onShowMessageFlagsHandler. */
        interface ShowMessageFlags {
            int FLAG_NEGATIVE_TEXT_DENIED = EasyPermissions.FLAG_NEGATIVE_TEXT_DENIED;
        }
    }

    /** Sets how long after a denial the same permissions are not asked for again. */
    public static void setTimeIntervalMs(long timeIntervalMs) {
        sTimeIntervalMs = timeIntervalMs;
    }

    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        if (context == null) {
            return false;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records that the system was asked for these permissions (the helpers call it). */
    public static void markRequested(Context context, String... perms) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String perm : perms) {
            editor.putBoolean(KEY_REQUESTED + perm, true);
        }
        editor.apply();
    }

    private static boolean deniedWithinInterval(Context context, String... perms) {
        long now = System.currentTimeMillis();
        for (String perm : perms) {
            long deniedAt = prefs(context).getLong(KEY_DENIED_AT + perm, 0L);
            if (deniedAt > 0 && now - deniedAt < sTimeIntervalMs) {
                return true;
            }
        }
        return false;
    }

    /** Denied permissions that were asked for before and for which the system shows no prompt any more. */
    private static String[] hiddenPermissions(PermissionHelper<?> helper, String... perms) {
        List<String> hidden = new ArrayList<>();
        Context context = helper.getContext();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED
                    && prefs(context).getBoolean(KEY_REQUESTED + perm, false)
                    && !helper.shouldShowRequestPermissionRationale(perm)) {
                hidden.add(perm);
            }
        }
        return hidden.toArray(new String[0]);
    }

    public static void requestPermissions(@NonNull Activity host, String rationale, int requestCode,
                                          @NonNull String... perms) {
        requestPermissions(new PermissionRequest(PermissionHelper.newInstance(host), requestCode, rationale,
                host.getString(android.R.string.ok), host.getString(android.R.string.cancel), -1, perms));
    }

    public static void requestPermissions(@NonNull Fragment host, String rationale, int requestCode,
                                          @NonNull String... perms) {
        requestPermissions(new PermissionRequest(PermissionHelper.newInstance(host), requestCode, rationale,
                host.getString(android.R.string.ok), host.getString(android.R.string.cancel), -1, perms));
    }

    /** Reports granted permissions at once; otherwise asks, with the rationale first when needed. */
    public static void requestPermissions(PermissionRequest request) {
        PermissionHelper helper = request.getHelper();
        String[] perms = request.getPerms();
        if (hasPermissions(helper.getContext(), perms)) {
            notifyAlreadyHasPermissions(helper.getHost(), request.getRequestCode(), perms);
            return;
        }
        helper.requestPermissions(request.getRationale(), request.getPositiveButtonText(),
                request.getNegativeButtonText(), request.getTheme(), request.getRequestCode(), perms);
    }

    public static void requestPermissions(@NonNull Activity host, int requestCode, String rationale, String positiveButton,
                                          RequestPermissionsListener listener, @NonNull String... perms) {
        requestWithMessages(PermissionHelper.newInstance(host), requestCode, rationale, positiveButton, listener, perms);
    }

    public static void requestPermissions(@NonNull Fragment host, int requestCode, String rationale, String positiveButton,
                                          RequestPermissionsListener listener, @NonNull String... perms) {
        requestWithMessages(PermissionHelper.newInstance(host), requestCode, rationale, positiveButton, listener, perms);
    }

    private static void requestWithMessages(PermissionHelper<?> helper, int requestCode, String rationale,
                                            String positiveButton, RequestPermissionsListener listener, String... perms) {
        if (hasPermissions(helper.getContext(), perms)) {
            notifyAlreadyHasPermissions(helper.getHost(), requestCode, perms);
            return;
        }
        if (deniedWithinInterval(helper.getContext(), perms)) {
            listener.onPermissionDeniedWithIn48Hours();
            listener.onPermissionRequestNotHandled();
            return;
        }
        String[] hidden = hiddenPermissions(helper, perms);
        if (hidden.length > 0) {
            listener.onExistHiddenPermissions(hidden);
            listener.onShowMessageFlagsHandler(requestCode, "", rationale, positiveButton, "", FLAG_NEGATIVE_TEXT_DENIED);
            return;
        }
        if (helper.shouldShowRationale(perms)) {
            listener.onShowRequestPermissionRationale(perms);
        }
        helper.directRequestPermissions(requestCode, perms);
    }

    /**
     * Asks with the caller's own explanation: when showRationale, or when some permissions can only
     * be granted on the settings page, the listener's beforeRequestPermission decides what to do;
     * otherwise the system is asked at once.
     */
    public static void requestPermissions(@NonNull Activity host, RequestPermissionsListener listener,
                                          boolean showRationale, int requestCode, @NonNull String... perms) {
        if (host.isFinishing()) {
            listener.onPermissionRequestNotHandled();
            return;
        }
        PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(host);
        boolean hasHidden = hiddenPermissions(helper, perms).length > 0;
        if (showRationale || hasHidden) {
            listener.beforeRequestPermission(helper, hasHidden);
        } else {
            helper.directRequestPermissions(requestCode, perms);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            Context context = receiver instanceof Context ? (Context) receiver
                    : receiver instanceof Fragment ? ((Fragment) receiver).getContext() : null;
            if (context != null && !denied.isEmpty()) {
                SharedPreferences.Editor editor = prefs(context).edit();
                for (String perm : denied) {
                    editor.putLong(KEY_DENIED_AT + perm, System.currentTimeMillis());
                }
                editor.apply();
            }
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /** Calls the receiver's methods marked @AfterPermissionGranted(requestCode). */
    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> clazz = receiver.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void notifyAlreadyHasPermissions(Object host, int requestCode, String... perms) {
        int[] results = new int[perms.length];
        onRequestPermissionsResult(requestCode, perms, results, host);
    }
}
