/*
 * Copies the "uid" and "page_source" extras from the launch intent into the activity's uid and
 * pageSource fields. Each field keeps its current value when its key is absent, and nothing
 * changes without extras.
 */
package com.tencent.mirora.userinfo.userhome;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

/**
 * auto generated. DO NOT CHANGE!
 */
public class UfoUserHomeNewActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        com.tencent.mirora.userinfo.userhome.UfoUserHomeNewActivity target = (com.tencent.mirora.userinfo.userhome.UfoUserHomeNewActivity) object;
        Bundle bundle = target.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        target.uid = bundle.getString("uid", target.uid);
        target.pageSource = bundle.getString("page_source", target.pageSource);
    }
}
