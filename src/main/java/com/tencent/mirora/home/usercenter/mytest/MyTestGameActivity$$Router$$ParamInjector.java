/*
 * Copies the "pageIndex" int from the activity's launch extras into its pageIndex field; with no
 * extras, or no such key, the field keeps its current value.
 */
package com.tencent.mirora.home.usercenter.mytest;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class MyTestGameActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        MyTestGameActivity substitute = (MyTestGameActivity) target;

        Bundle extras = substitute.getIntent().getExtras();
        if (null == extras) {
            return;
        }
        substitute.pageIndex = extras.getInt("pageIndex", substitute.pageIndex);
    }
}
