/*
 * Copies the play-parameter JSON string from the activity's launch intent extras into its
 * playParametersJson field, so the activity can parse it in initParam.
 */
package com.tencent.mirora.zennorio.login;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ZennoRioLoginActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        ZennoRioLoginActivity targetObj = (ZennoRioLoginActivity) target;

        Bundle extras = targetObj.getIntent().getExtras();
        if (extras == null) return;

        targetObj.playParametersJson = extras.getString("cloud_game_play_parameters_json", targetObj.playParametersJson);

    }

}
