/*
 * Copies the groupParam intent extra, a JSON string, into DanmuGroupActivity.groupParam when the
 * router injects parameters.
 */
package com.tencent.mirora.danmu.group;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class DanmuGroupActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetActivity) {
        DanmuGroupActivity activity = (DanmuGroupActivity) targetActivity;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Keeps the field's current value when the key is absent or maps to null.
        activity.groupParam = bundle.getString("groupParam", activity.groupParam);
    }
}
