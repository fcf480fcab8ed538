/*
 * Reads the "select_position1" and "select_position2" ints from the host fragment's arguments into
 * the matching fields. Each field keeps its current value when its key is missing, and a null
 * arguments bundle leaves both unchanged.
 */
package com.tencent.mirora.home.ufogame;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoGameFragment$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object host) {
        UfoGameFragment obj = (UfoGameFragment)host;
        Bundle arguments = obj.getArguments();
        if(arguments == null) {
            return;
        }
        int defaultPosition1 = obj.selectPosition1;
        obj.selectPosition1 = arguments.getInt("select_position1",defaultPosition1);
        int defaultPosition2 = obj.selectPosition2;
        obj.selectPosition2 = arguments.getInt("select_position2",defaultPosition2);
    }
}
