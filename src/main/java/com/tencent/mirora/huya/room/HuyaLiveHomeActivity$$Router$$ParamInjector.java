/*
 * Copies the "profile_uid" intent extra into the activity's profileUid field; with no extras, or
 * no such key, the field keeps its current value.
 */
package com.tencent.mirora.huya.room;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class HuyaLiveHomeActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetObject) {
        HuyaLiveHomeActivity target = (HuyaLiveHomeActivity) targetObject;
        Bundle extras = target.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        target.profileUid = extras.getString("profile_uid", target.profileUid);
    }
}
