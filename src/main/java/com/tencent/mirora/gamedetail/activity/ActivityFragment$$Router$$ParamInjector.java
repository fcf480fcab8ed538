/*
 * Copies the "game_detail_json" argument into ActivityFragment.gameDetailJson, keeping the field's
 * current value when the key is missing and returning early when the fragment has no arguments.
 */
package com.tencent.mirora.gamedetail.activity;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ActivityFragment$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object bootFragment) {
        ActivityFragment ui = (ActivityFragment)bootFragment;
        Bundle saveStates = ui.getArguments();
        if (saveStates == null) {
            return;
        }

        ui.gameDetailJson = saveStates.getString("game_detail_json", ui.gameDetailJson);
    }
}
