/*
 * Copies the comment_id, game_name and from_game extras from the target activity's intent into its
 * fields. Each read passes the field's current value as the default, so a missing key leaves that
 * field unchanged.
 */
package com.tencent.mirora.comment;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class CommentDetailActivity$$Router$$ParamInjector implements ParamInjector {

  @Override
  public void inject(Object target) {
    Bundle bundle = ((CommentDetailActivity) target).getIntent().getExtras();
    // Without any extras, no field is touched.
    if (bundle == null) {
      return;
    }
    ((CommentDetailActivity) target).commentId = bundle.getLong("comment_id", ((CommentDetailActivity) target).commentId);
    ((CommentDetailActivity) target).gameName = bundle.getString("game_name", ((CommentDetailActivity) target).gameName);
    ((CommentDetailActivity) target).fromGame = bundle.getBoolean("from_game", ((CommentDetailActivity) target).fromGame);
  }
}
