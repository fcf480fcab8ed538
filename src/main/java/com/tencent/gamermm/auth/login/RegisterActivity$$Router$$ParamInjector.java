/*
 * Copies the regType and qqOrCode extras from the launching intent into a RegisterActivity,
 * keeping each field's current value when its key or all extras are absent.
 */
package com.tencent.gamermm.auth.login;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class RegisterActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        Bundle bundle;
        RegisterActivity target = (RegisterActivity) object;
        bundle = target.getIntent().getExtras();
        if (bundle == null) return;
        target.regType = bundle.getInt("regType", target.regType);
        target.qqOrCode = bundle.getString("qqOrCode", target.qqOrCode);
    }
}
