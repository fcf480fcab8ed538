package com.tencent.shadow.core.runtime;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the Shadow plugin runtime's dialog helper (the plugin host is not rebuilt). Plugin
 * activities are plain host activities here, so a dialog's owner is the platform owner activity.
 */
public class ShadowDialogSupport {

    public static void dialogSetOwnerActivity(Dialog dialog, ShadowActivity activity) {
        dialog.setOwnerActivity(activity);
    }

    public static ShadowActivity dialogGetOwnerActivity(Dialog dialog) {
        Activity owner = dialog.getOwnerActivity();
        return owner instanceof ShadowActivity ? (ShadowActivity) owner : null;
    }
}
