/*
 * Copies launch arguments into a GamePlayAssistantHelper: "isLocked" into locked and "content"
 * into contentJson. It does nothing when the fragment has no arguments, and any key that is absent
 * keeps the field's current value.
 */
package com.tencent.mirora.zennorio;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

/**
 * 自动生成的注入文件。而非人为编写
 */
public class GamePlayAssistantHelper$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetObj) {
        GamePlayAssistantHelper instance = (GamePlayAssistantHelper) targetObj;
        Bundle bundle = instance.getArguments();
        if (bundle == null) {
            return;
        }
        instance.locked = bundle.getBoolean("isLocked", instance.locked);
        instance.contentJson = bundle.getString("content", instance.contentJson);
    }
}
