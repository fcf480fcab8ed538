/*
 * Copies the "commentInfo" string extra from the launching Intent into
 * CommentPublishActivity.commentInfo. When the Intent has no extras, or lacks that key, the field
 * keeps its current value.
 */
package com.tencent.mirora.gamedetail.comment.publish;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class CommentPublishActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object t) {
        CommentPublishActivity activity = (CommentPublishActivity) t;
        Intent data = activity.getIntent();
        Bundle bundle = data.getExtras();
        if(bundle == null){
            return;
        }
        activity.commentInfo = bundle.getString("commentInfo", activity.commentInfo);
    }
}
