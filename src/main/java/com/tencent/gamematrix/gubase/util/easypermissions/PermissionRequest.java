/*
 * Immutable carrier that EasyPermissions.requestPermissions(PermissionRequest) reads. The helper
 * decides how to ask, and the other values are passed into its requestPermissions call. Nothing is
 * validated here.
 */
package com.tencent.gamematrix.gubase.util.easypermissions;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.easypermissions.helper.PermissionHelper;

/**
 * One permission request: the helper of its host, the permissions, the request code and the
 * rationale dialog texts.
 */
public final class PermissionRequest {

    private final PermissionHelper mHelper;
    private final String[] mPerms;
    private final int mRequestCode;
    private final String mRationale;
    private final String mPositiveButtonText;
    private final String mNegativeButtonText;
    /**
     * Dialog theme resource id; PermissionHelper uses the default AlertDialog theme for 0 or less,
     * and the Activity and Fragment overloads pass -1.
     */
    private final int mTheme;

    public PermissionRequest(PermissionHelper helper, int requestCode, String rationale, String positiveButtonText,
                             String negativeButtonText, int theme, @NonNull String... perms) {
        mHelper = helper;
        mRequestCode = requestCode;
        mRationale = rationale;
        mPositiveButtonText = positiveButtonText;
        mNegativeButtonText = negativeButtonText;
        mTheme = theme;
        // Copied so that later changes to the caller's array do not alter this request.
        mPerms = perms.clone();
    }

    public PermissionHelper getHelper() {
        return mHelper;
    }

    public String[] getPerms() {
        // Returns a fresh copy on each call, so callers cannot change the stored permissions.
        return mPerms.clone();
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public String getRationale() {
        return mRationale;
    }

    public String getPositiveButtonText() {
        return mPositiveButtonText;
    }

    public String getNegativeButtonText() {
        return mNegativeButtonText;
    }

    public int getTheme() {
        return mTheme;
    }
}
