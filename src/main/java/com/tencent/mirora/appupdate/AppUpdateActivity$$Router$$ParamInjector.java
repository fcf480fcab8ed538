/*
 * Copies the fromSetting and mustUpdate booleans from the activity's intent extras into its
 * fields. With no extras it returns early, and a missing key keeps the field's current value as
 * the default.
 */
package com.tencent.mirora.appupdate;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class AppUpdateActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        AppUpdateActivity t = (AppUpdateActivity) target;
        Bundle bundle = t.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        t.fromSetting = bundle.getBoolean("fromSetting", t.fromSetting);
        t.mustUpdate = bundle.getBoolean("mustUpdate", t.mustUpdate);
    }
}
