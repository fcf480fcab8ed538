/*
 * Abstract base that EasyPermissions drives for each host. newInstance picks the subclass, and
 * shouldShowRationale combines the per-permission check that subclasses supply. requestPermissions
 * either goes straight to the system or shows a rationale dialog, whose buttons lead back to
 * directRequestPermissions or to the host's callbacks. Subclasses supply the context, the
 * rationale check and the actual system request, and the host is fixed at construction.
 */
package com.tencent.gamematrix.gubase.util.easypermissions.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;

import java.util.Arrays;

/**
 * Asks the system for permissions on behalf of one host (an activity or a fragment), and shows the
 * rationale before asking when the system says it should be shown.
 */
public abstract class PermissionHelper<T> {

    private final T mHost;

    public PermissionHelper(T host) {
        mHost = host;
    }

    /**
     * AppCompatActivity is tested first because it is also an Activity; any other Activity falls
     * back to the plain helper.
     */
    public static PermissionHelper<? extends Activity> newInstance(Activity host) {
        if (host instanceof AppCompatActivity) {
            return new AppCompatActivityPermissionsHelper((AppCompatActivity) host);
        }
        return new ActivityPermissionHelper(host);
    }

    public static PermissionHelper<Fragment> newInstance(Fragment host) {
        return new SupportFragmentPermissionHelper(host);
    }

    public T getHost() {
        return mHost;
    }

    /**
     * Returns true as soon as any one permission needs a rationale; an empty array gives false.
     */
    public boolean shouldShowRationale(@NonNull String... perms) {
        for (String perm : perms) {
            if (shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /** Shows the rationale first when the system asks for one, else asks at once. */
    public void requestPermissions(String rationale, String positiveButton, String negativeButton, int theme,
                                   int requestCode, @NonNull String... perms) {
        // Example: when asking for camera and microphone while the system reports a rationale only
        // for the microphone, this is true, so the dialog shows before any system prompt.
        if (shouldShowRationale(perms)) {
            showRequestPermissionRationale(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        } else {
            directRequestPermissions(requestCode, perms);
        }
    }

    public abstract void directRequestPermissions(int requestCode, @NonNull String... perms);

    public abstract boolean shouldShowRequestPermissionRationale(@NonNull String perm);

    public abstract Context getContext();

    /**
     * A plain dialog with the rationale: the positive button asks the system, the negative one
     * reports the permissions as denied to a host that implements the callbacks.
     */
    public void showRequestPermissionRationale(String rationale, String positiveButton, String negativeButton, int theme,
                                               final int requestCode, @NonNull final String... perms) {
        final Object host = getHost();
        // Only a positive theme id is passed on; 0 or -1 builds the dialog with the context's
        // default theme.
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(getContext(), theme)
                : new AlertDialog.Builder(getContext());
        // Not cancelable, so back presses and taps outside the dialog do not dismiss it; the user
        // has to pick one of the two buttons.
        builder.setCancelable(false)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    if (host instanceof EasyPermissions.RationaleCallbacks) {
                        ((EasyPermissions.RationaleCallbacks) host).onRationaleAccepted(requestCode);
                    }
                    // The rationale callback runs before the system request, so the host hears of
                    // the acceptance first.
                    directRequestPermissions(requestCode, perms);
                })
                .setNegativeButton(negativeButton, (dialog, which) -> {
                    if (host instanceof EasyPermissions.RationaleCallbacks) {
                        ((EasyPermissions.RationaleCallbacks) host).onRationaleDenied(requestCode);
                    }
                    // A declined rationale never reaches the system or
                    // EasyPermissions.onRequestPermissionsResult, so no denial time is stored;
                    // only the host's callbacks hear of it.
                    if (host instanceof EasyPermissions.PermissionCallbacks) {
                        ((EasyPermissions.PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                    }
                })
                .show();
    }

    /** The helper for a plain activity. */
    static class ActivityPermissionHelper extends PermissionHelper<Activity> {

        ActivityPermissionHelper(Activity host) {
            super(host);
        }

        @Override
        public void directRequestPermissions(int requestCode, @NonNull String... perms) {
            // Recorded as asked before the system call, which EasyPermissions needs in order to
            // detect permissions whose prompt is gone.
            EasyPermissions.markRequested(getContext(), perms);
            ActivityCompat.requestPermissions(getHost(), perms, requestCode);
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
            return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
        }

        @Override
        public Context getContext() {
            return getHost();
        }
    }
}
