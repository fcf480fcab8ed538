/*
 * Copies the "select_position" int from a UfoGameTestFragment's arguments into its mSelectPosition
 * field, keeping the field's current value when there are no arguments or the key is absent.
 */
package com.tencent.mirora.home.discover.gametest;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoGameTestFragment$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        UfoGameTestFragment realObject = (UfoGameTestFragment) target;

        Bundle extras = realObject.getArguments();
        if (extras == null) {
            return;
        }

        realObject.mSelectPosition = extras.getInt("select_position", realObject.mSelectPosition);
    }
}
