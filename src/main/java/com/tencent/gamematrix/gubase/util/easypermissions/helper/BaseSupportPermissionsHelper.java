package com.tencent.gamematrix.gubase.util.easypermissions.helper;

import androidx.fragment.app.FragmentManager;

/**
 * The helper of a host that has a support FragmentManager (an AppCompatActivity or a Fragment).
 */
public abstract class BaseSupportPermissionsHelper<T> extends PermissionHelper<T> {

    public BaseSupportPermissionsHelper(T host) {
        super(host);
    }

    public abstract FragmentManager getSupportFragmentManager();
}
