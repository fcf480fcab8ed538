/*
 * Copies the activity_tag intent extra into UfoEndgameListActivity.activityTag when the router
 * injects parameters into that activity.
 */
package com.tencent.mirora.createfactory;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoEndgameListActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetActivity) {
        UfoEndgameListActivity activity = (UfoEndgameListActivity) targetActivity;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Keeps the field's current value when the key is absent or maps to null.
        activity.activityTag = bundle.getString("activity_tag", activity.activityTag);
    }
}
