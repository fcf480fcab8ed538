/*
 * Copies the "uid" and "page_source" extras from the launch intent into the activity's userId and
 * pageSource fields. A field keeps its current value when its key is absent, and nothing changes
 * when the intent has no extras.
 */
package com.tencent.mirora.userinfo.userhome;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

/**
 * auto generated. DO NOT CHANGE!
 */
public class UfoUserHomeActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        com.tencent.mirora.userinfo.userhome.UfoUserHomeActivity target = (com.tencent.mirora.userinfo.userhome.UfoUserHomeActivity) object;
        Bundle bundle = target.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        target.userId = bundle.getString("uid", target.userId);
        target.pageSource = bundle.getString("page_source", target.pageSource);
    }
}
