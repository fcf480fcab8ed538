/*
 * Copies the "from_inner" int and "launch_url" string extras from a UfoLaunchActivity's intent
 * into its fields. Each field keeps its current value when its key is absent or the intent has no
 * extras.
 */
package com.tencent.mirora;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoLaunchActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object _target) {
        UfoLaunchActivity substitute = (UfoLaunchActivity) _target;
        Bundle bundle = substitute.getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        substitute.fromInner = bundle.getInt("from_inner", substitute.fromInner);
        substitute.launchUrl = bundle.getString("launch_url", substitute.launchUrl);
    }
}
