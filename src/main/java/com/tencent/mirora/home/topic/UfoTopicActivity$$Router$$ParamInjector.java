/*
 * Reads the iZoneID int extra from the launch intent into UfoTopicActivity.zoneId; absent extras
 * or a missing key leave zoneId at its current value, 0 by default.
 */
package com.tencent.mirora.home.topic;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoTopicActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object obj) {
    UfoTopicActivity target = (UfoTopicActivity)obj;
    Bundle bundle = target.getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    target.zoneId = bundle.getInt("iZoneID", target.zoneId);
  }
}
