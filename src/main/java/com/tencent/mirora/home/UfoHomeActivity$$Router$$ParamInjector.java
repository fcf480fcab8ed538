/*
 * Copies routing extras from the target activity's launch intent into its public fields, one key
 * per field, and keeps a field's current value when its key is absent.
 */
package com.tencent.mirora.home;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoHomeActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object target) {
    UfoHomeActivity foo = (UfoHomeActivity) target;
    Bundle dataExtra = foo.getIntent().getExtras();
    // With no extras bundle at all, nothing is read and every field keeps its current value.
    if (null == dataExtra) {
      return;
    }
    foo.mainPosition = dataExtra.getInt("main_position", foo.mainPosition);
    foo.subPosition1 = dataExtra.getInt("sub_position1", foo.subPosition1);
    foo.subPosition2 = dataExtra.getInt("sub_position2", foo.subPosition2);
    foo.subPosition3 = dataExtra.getInt("sub_position3", foo.subPosition3);
    foo.launchUrl = dataExtra.getString("launch_url", foo.launchUrl);
    foo.scene = dataExtra.getString("scene", foo.scene);
    foo.cmd = dataExtra.getString("cmd", foo.cmd);
  }
}
