/*
 * Copies the stop_server_content extra from the activity's intent into its field; with no extras,
 * or with no such key, the field keeps its current value.
 */
package com.tencent.mirora;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoServerStopActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        UfoServerStopActivity substitute = (UfoServerStopActivity) target;
        Bundle bundle = substitute.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        substitute.stopServerContent = bundle.getString("stop_server_content", substitute.stopServerContent);
    }
}
