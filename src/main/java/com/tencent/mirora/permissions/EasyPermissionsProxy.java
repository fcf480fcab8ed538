/*
 * Routes EasyPermissions requests through helper proxies so that the rationale step shows the
 * app's own GamerCommonDialog instead of the library's. requestPermissions reads the request's
 * private helper, picks a proxy by host type, writes the proxy back into the request and then
 * starts the request. Each proxy forwards the real work to the helper it wraps. Its rationale call
 * goes to the shared showRequestPermissionRationale, which reports the user's choice to the host's
 * callbacks.
 */
package com.tencent.mirora.permissions;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.easypermissions.PermissionRequest;
import com.tencent.gamematrix.gubase.util.easypermissions.helper.BaseSupportPermissionsHelper;
import com.tencent.gamematrix.gubase.util.easypermissions.helper.PermissionHelper;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

public class EasyPermissionsProxy {
    private static final String TAG = "EasyPermissionsProxy";

    public static void requestPermissions(PermissionRequest permissionRequest) {
        // Swap the request's helper for a proxy that shows the app's own rationale dialog
        try {
            Field mHelperField = PermissionRequest.class.getDeclaredField("mHelper");
            mHelperField.setAccessible(true);
            PermissionHelper helper = (PermissionHelper) mHelperField.get(permissionRequest);
            // A null helper throws IllegalArgumentException, which neither catch below handles, so
            // it reaches the caller.
            if (helper == null) {
                throw new IllegalArgumentException("PermissionHelper is null!!!");
            }

            PermissionHelper proxyHelper = null;
            Object host = helper.getHost();
            // AppCompatActivity must be tested before Activity because it is a subclass of
            // Activity. In the other order, AppCompat hosts would get the plain Activity proxy,
            // which has no support fragment manager. Hosts of any other type get no proxy and keep
            // the library's own helper.
            if (host instanceof AppCompatActivity) {
                // This name resolves to the nested class below, which shadows the top-level class
                // of the same name in this package. The raw cast throws ClassCastException if the
                // helper is not a BaseSupportPermissionsHelper.
                proxyHelper = new AppCompatActivityPermissionsHelperProxy((BaseSupportPermissionsHelper) helper);
            } else if (host instanceof Activity) {
                proxyHelper = new ActivityPermissionsHelperProxy((PermissionHelper<Activity>) helper);
            } else if (host instanceof Fragment) {
                proxyHelper = new SupportFragmentPermissionHelperProxy((BaseSupportPermissionsHelper) helper);
            }
            if (proxyHelper != null) {
                mHelperField.set(permissionRequest, proxyHelper);
            }

            // Runs whether or not a proxy was installed, but is skipped when either reflection
            // step throws.
            EasyPermissions.requestPermissions(permissionRequest);
        } catch (NoSuchFieldException e) {
            // Reflection failures are only logged: no permission request is made and the caller is
            // not told.
            GULog.e(TAG, e.getMessage(), e);
        } catch (IllegalAccessException e) {
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    private static void showRequestPermissionRationale(Object host, PermissionHelper<?> helper, String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms) {
        // A Fragment host yields its attached context, which is null once the fragment is
        // detached. Any other host is cast to Context, as an Activity host is.
        Context context = host instanceof Fragment ? ((Fragment) host).getContext() : ((Context) host);
        new GamerCommonDialog.GamerCommonDialogBuilder(context)
                .setTitle("友情提醒")
                .setCentered(true)
                .setContentText(rationale)
                .setMainButton(positiveButton, (dialog, which) -> {
                    dialog.dismiss();
                    // Accepting notifies the host's rationale callback first, if the host
                    // implements it, and only then shows the system prompt through the passed
                    // helper.
                    EasyPermissions.RationaleCallbacks rationaleCallbacks = host instanceof EasyPermissions.RationaleCallbacks ? (EasyPermissions.RationaleCallbacks) host : null;
                    if (rationaleCallbacks != null) {
                        rationaleCallbacks.onRationaleAccepted(requestCode);
                    }
                    helper.directRequestPermissions(requestCode, perms);
                })
                .setSubButton(negativeButton, (dialog, which) -> {
                    dialog.dismiss();
                    // Declining never shows the system prompt. The host hears rationale denied and
                    // then permissions denied for the whole requested list; for example, request
                    // code 3 asking for CAMERA and RECORD_AUDIO is reported as 3 with both denied.
                    EasyPermissions.PermissionCallbacks permissionCallbacks = host instanceof EasyPermissions.PermissionCallbacks ? (EasyPermissions.PermissionCallbacks) host : null;
                    EasyPermissions.RationaleCallbacks rationaleCallbacks = host instanceof EasyPermissions.RationaleCallbacks ? (EasyPermissions.RationaleCallbacks) host : null;
                    if (rationaleCallbacks != null) {
                        rationaleCallbacks.onRationaleDenied(requestCode);
                    }
                    if (permissionCallbacks != null) {
                        permissionCallbacks.onPermissionsDenied(requestCode, Arrays.asList(perms));
                    }
                }).build().show();
    }

    /**
     * Wraps a Fragment's support helper. The fragment manager, direct requests, rationale checks
     * and context all come from the wrapped helper; only the rationale dialog is replaced.
     */
    private static class SupportFragmentPermissionHelperProxy extends BaseSupportPermissionsHelper<Fragment> {
        private BaseSupportPermissionsHelper<Fragment> mPermissionHelper;

        public SupportFragmentPermissionHelperProxy(BaseSupportPermissionsHelper<Fragment> permissionHelper) {
            super(permissionHelper.getHost());
            mPermissionHelper = permissionHelper;
        }

        @Override
        public FragmentManager getSupportFragmentManager() {
            return mPermissionHelper.getSupportFragmentManager();
        }

        @Override
        public void directRequestPermissions(int requestCode, @NonNull String... perms) {
            mPermissionHelper.directRequestPermissions(requestCode, perms);
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
            return mPermissionHelper.shouldShowRequestPermissionRationale(permission);
        }

        @Override
        public Context getContext() {
            return mPermissionHelper.getContext();
        }

        @Override
        public void showRequestPermissionRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms) {
            // Passing this rather than the wrapped helper means the accept button's request still
            // runs through the proxy, which forwards it.
            EasyPermissionsProxy.showRequestPermissionRationale(getHost(), this, rationale, positiveButton, negativeButton, theme, requestCode, perms);
        }
    }

    /**
     * Extends plain PermissionHelper rather than the support base, so it has no fragment manager
     * override. It is used for Activity hosts that are not AppCompatActivity.
     */
    private static class ActivityPermissionsHelperProxy extends PermissionHelper<Activity> {
        private final PermissionHelper<Activity> mPermissionHelper;

        public ActivityPermissionsHelperProxy(PermissionHelper<Activity> permissionHelper) {
            super(permissionHelper.getHost());
            mPermissionHelper = permissionHelper;
        }

        @Override
        public void directRequestPermissions(int requestCode, @NonNull String... perms) {
            mPermissionHelper.directRequestPermissions(requestCode, perms);
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
            return mPermissionHelper.shouldShowRequestPermissionRationale(permission);
        }

        @Override
        public Context getContext() {
            return mPermissionHelper.getContext();
        }

        @Override
        public void showRequestPermissionRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms) {
            EasyPermissionsProxy.showRequestPermissionRationale(getHost(), this, rationale, positiveButton, negativeButton, theme, requestCode, perms);
        }
    }

    /**
     * Plays the same role as the Fragment proxy, but for AppCompatActivity hosts. Unlike the
     * top-level class of this name, it shows the custom rationale dialog.
     */
    private static class AppCompatActivityPermissionsHelperProxy extends BaseSupportPermissionsHelper<AppCompatActivity> {
        private final BaseSupportPermissionsHelper<AppCompatActivity> mPermissionsHelper;

        public AppCompatActivityPermissionsHelperProxy(BaseSupportPermissionsHelper<AppCompatActivity> permissionsHelper) {
            super(permissionsHelper.getHost());
            mPermissionsHelper = permissionsHelper;
        }

        @Override
        public FragmentManager getSupportFragmentManager() {
            return mPermissionsHelper.getSupportFragmentManager();
        }

        @Override
        public void directRequestPermissions(int requestCode, @NonNull String... perms) {
            mPermissionsHelper.directRequestPermissions(requestCode, perms);
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
            return mPermissionsHelper.shouldShowRequestPermissionRationale(permission);
        }

        @Override
        public Context getContext() {
            return mPermissionsHelper.getContext();
        }

        @Override
        public void showRequestPermissionRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms) {
            EasyPermissionsProxy.showRequestPermissionRationale(getHost(), this, rationale, positiveButton, negativeButton, theme, requestCode, perms);
        }
    }
}
