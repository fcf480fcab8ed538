package com.tencent.mirora.home.main;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoMainFragment$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object obj) {
        UfoMainFragment target = (UfoMainFragment) obj;

        Bundle bundle = target.getArguments();
        if (null == bundle) {
            return;
        }

        target.selectPosition1 = bundle.getInt("select_position1", target.selectPosition1);
        target.selectPosition2 = bundle.getInt("select_position2", target.selectPosition2);
    }
}
