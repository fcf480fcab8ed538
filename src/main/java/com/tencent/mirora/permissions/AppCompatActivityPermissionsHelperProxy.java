/*
 * Adapts a PermissionRequest's existing support-library helper so that permission calls go through
 * it while the rationale step does nothing. The constructor pulls the helper out of the request by
 * reflection, and each of the other overrides forwards to that stored helper.
 */
package com.tencent.mirora.permissions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.tencent.gamematrix.gubase.util.easypermissions.PermissionRequest;
import com.tencent.gamematrix.gubase.util.easypermissions.helper.BaseSupportPermissionsHelper;

import java.lang.reflect.Field;

public class AppCompatActivityPermissionsHelperProxy<T> extends BaseSupportPermissionsHelper<T> {
    private BaseSupportPermissionsHelper<T> mPermissionsHelper;

    /**
     * Throws if PermissionRequest has no mHelper field or the field cannot be read. The cast below
     * throws ClassCastException when the stored helper is not a BaseSupportPermissionsHelper. The
     * host passed to super is the same host the wrapped helper holds.
     */
    public AppCompatActivityPermissionsHelperProxy(PermissionRequest permissionRequest) throws NoSuchFieldException, IllegalAccessException {
        super((T) permissionRequest.getHelper().getHost());
        Field mHelperField = PermissionRequest.class.getDeclaredField("mHelper");
        mHelperField.setAccessible(true);

        mPermissionsHelper = (BaseSupportPermissionsHelper<T>) mHelperField.get(permissionRequest);

        mHelperField.set(permissionRequest, mPermissionsHelper);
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
        // This helper shows no rationale dialog
    }
}
