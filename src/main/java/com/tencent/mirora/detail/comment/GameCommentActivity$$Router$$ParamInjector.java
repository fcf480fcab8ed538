/*
 * Copies the "game_detail_json" extra from the activity's intent into gameDetailJson. If the
 * intent has no extras or that key is absent, the field keeps its current value.
 */
package com.tencent.mirora.detail.comment;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class GameCommentActivity$$Router$$ParamInjector implements ParamInjector {

  @Override
  public void inject(Object target) {
    final GameCommentActivity substitute = (GameCommentActivity) target;
    Bundle bundle = substitute.getIntent().getExtras();
    if (bundle == null) {
      return;
    }

    substitute.gameDetailJson = bundle.getString("game_detail_json", substitute.gameDetailJson);
  }
}
