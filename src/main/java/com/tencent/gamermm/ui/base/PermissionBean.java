/*
 * Pairs a permission name with whether it is granted, held in two mutable public fields.
 */
package com.tencent.gamermm.ui.base;

public class PermissionBean {
    public String permission;
    public boolean isGranted;

    public PermissionBean(String permission, boolean isGranted) {
        this.permission = permission;
        this.isGranted = isGranted;
    }
}
