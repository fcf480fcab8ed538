/*
 * Copies the boolean "horizontal" intent extra into DialogLandWebPageActivity.horizontal, and
 * keeps the field's current value when the extra or the whole extras bundle is absent.
 */
package com.tencent.gamermm.web;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class DialogLandWebPageActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        DialogLandWebPageActivity instance = (DialogLandWebPageActivity) target;
        Bundle params = instance.getIntent().getExtras();
        if (params == null) {
            return;
        }
        instance.horizontal = params.getBoolean("horizontal", instance.horizontal);

    }
}
