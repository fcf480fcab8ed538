/*
 * PermissionHelper for an AppCompatActivity host; PermissionHelper.newInstance chooses it ahead of
 * the plain-activity helper. Requests go through ActivityCompat, so the results arrive in the
 * activity's onRequestPermissionsResult.
 */
package com.tencent.gamematrix.gubase.util.easypermissions.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;

/**
 * The helper for an AppCompatActivity.
 */
public class AppCompatActivityPermissionsHelper extends BaseSupportPermissionsHelper<AppCompatActivity> {

    public AppCompatActivityPermissionsHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getSupportFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        // Marked before asking, so that EasyPermissions can later tell a permission with no prompt
        // left (asked before, no rationale shown) from one that was never asked.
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
