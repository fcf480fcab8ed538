/*
 * Copies the "game_detail_json" argument of a DetailFragment into its gameDetailJson field,
 * keeping the field's current value when the arguments bundle or that key is absent.
 */
package com.tencent.mirora.gamedetail.detail;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class DetailFragment$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        DetailFragment target = (DetailFragment) object;
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        target.gameDetailJson = bundle.getString("game_detail_json",target.gameDetailJson);
    }
}
