/*
 * Adapts a support-library Fragment to the permission helper base by forwarding each hook to the
 * host fragment. Because the request goes through the fragment, the system delivers the permission
 * result to that fragment's own callback and not to its activity's.
 */
package com.tencent.gamematrix.gubase.util.easypermissions.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;

/**
 * The helper for a support Fragment; the result comes back to the fragment.
 */
public class SupportFragmentPermissionHelper extends BaseSupportPermissionsHelper<Fragment> {

    public SupportFragmentPermissionHelper(Fragment host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // The child manager ties any dialog fragment added through it to the host fragment's
        // lifecycle.
        return getHost().getChildFragmentManager();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        // Runs with the fragment's context before the request is sent; getContext() is null while
        // the fragment is detached.
        EasyPermissions.markRequested(getContext(), perms);
        // Fragment.requestPermissions is deprecated in favour of the Activity Result API, hence
        // the suppression. Note the argument order: permissions first, then the code.
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public Context getContext() {
        return getHost().getContext();
    }
}
