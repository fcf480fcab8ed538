/*
 * Fills an OrderVipActivity from its launch intent extras: "scene", "game_id" and
 * "game_matrix_id". It returns early without extras, and any key that is absent keeps the field's
 * current value.
 */
package com.tencent.mirora.zennorio;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

/**
 * 自动生成的注入文件。而非人为编写
 */
public class OrderVipActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetObj) {
        OrderVipActivity instance = (OrderVipActivity) targetObj;
        Bundle bundle = instance.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        instance.scene = bundle.getString("scene", instance.scene);
        instance.gameId = bundle.getLong("game_id", instance.gameId);
        instance.gameMatrixId = bundle.getString("game_matrix_id", instance.gameMatrixId);
    }
}
