/*
 * Copies the routed extras into a CommentWriteActivity: "game_id" and "comment_id" as longs,
 * "rating" as an int, and "game_name" and "comment" as strings. An absent key leaves its field
 * unchanged, and with no extras at all nothing is touched.
 */
package com.tencent.mirora.comment;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class CommentWriteActivity$$Router$$ParamInjector implements ParamInjector {
  public void inject(Object instance) {
    CommentWriteActivity substitute = (CommentWriteActivity) instance;
    Bundle bundle = substitute.getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    substitute.gameId = bundle.getLong("game_id", substitute.gameId);
    substitute.rating = bundle.getInt("rating", substitute.rating);
    substitute.gameName = bundle.getString("game_name", substitute.gameName);
    substitute.commentId = bundle.getLong("comment_id", substitute.commentId);
    substitute.comment = bundle.getString("comment", substitute.comment);
  }
}
