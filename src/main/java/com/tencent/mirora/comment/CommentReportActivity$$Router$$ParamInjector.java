/*
 * Copies the routed extras "id", "comment_id" and "type" into CommentReportActivity's reportId,
 * commentId and type. A key that is absent leaves its field unchanged, and the method returns
 * early when the intent has no extras.
 */
package com.tencent.mirora.comment;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class CommentReportActivity$$Router$$ParamInjector implements ParamInjector {
  public void inject(Object instance) {
    CommentReportActivity substitute = (CommentReportActivity) instance;
    Bundle bundle = substitute.getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    substitute.reportId = bundle.getLong("id", substitute.reportId);
    substitute.commentId = bundle.getLong("comment_id", substitute.commentId);
    substitute.type = bundle.getInt("type", substitute.type);
  }
}
