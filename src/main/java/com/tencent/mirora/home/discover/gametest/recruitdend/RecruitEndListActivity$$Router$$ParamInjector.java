/*
 * Copies the "fromAction" int from the activity's intent extras into its field. With no extras, or
 * no such key, the field keeps its current value.
 */
package com.tencent.mirora.home.discover.gametest.recruitdend;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class RecruitEndListActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        RecruitEndListActivity t = (RecruitEndListActivity) target;
        Bundle params = t.getIntent().getExtras();
        if (params == null) {
            return;
        }

        t.fromAction = params.getInt("fromAction", t.fromAction);
    }
}
