/*
 * Copies the select_position1 and select_position2 integers from a UfoMainFragment's argument
 * Bundle into its fields, keeping each field's current value when its key is absent.
 */
package com.tencent.mirora.home.ufohome;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoMainFragment$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object fragment) {
        UfoMainFragment substitute = (UfoMainFragment) fragment;
        Bundle bundle = substitute.getArguments();

        // With no arguments, both fields keep their initial values.
        if (bundle == null) {
            return;
        }

        substitute.selectPosition1 = bundle.getInt("select_position1", substitute.selectPosition1);
        substitute.selectPosition2 = bundle.getInt("select_position2", substitute.selectPosition2);
    }
}
