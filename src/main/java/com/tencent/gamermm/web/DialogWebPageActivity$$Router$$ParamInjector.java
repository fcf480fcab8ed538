/*
 * Copies the router's intent extras into a DialogWebPageActivity's injected fields. A missing key
 * leaves its field unchanged, because the field's current value is passed as the default.
 */
package com.tencent.gamermm.web;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class DialogWebPageActivity$$Router$$ParamInjector implements ParamInjector{
    @Override
    public void inject(Object target) {
        DialogWebPageActivity activity = (DialogWebPageActivity) target;
        Bundle params = activity.getIntent().getExtras();
        // Without any extras, both fields keep their declared initial values.
        if (params == null) return;
        activity.fromZennoRio = params.getBoolean("from_zennorio", activity.fromZennoRio);
        activity.feedBackParam = params.getString("feedBackParam", activity.feedBackParam);
    }
}
