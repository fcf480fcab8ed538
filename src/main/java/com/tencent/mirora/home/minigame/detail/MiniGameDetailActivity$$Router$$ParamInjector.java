/*
 * Copies the miniGameId string extra from the launch intent into MiniGameDetailActivity's field;
 * missing extras or a missing key leave the field unchanged, null unless set earlier.
 */
package com.tencent.mirora.home.minigame.detail;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class MiniGameDetailActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object obj) {
    MiniGameDetailActivity target = (MiniGameDetailActivity)obj;
    Bundle bundle = target.getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    target.miniGameId = bundle.getString("miniGameId", target.miniGameId);
  }
}
