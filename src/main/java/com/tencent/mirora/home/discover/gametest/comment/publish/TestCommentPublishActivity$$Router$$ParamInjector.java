/*
 * Copies the "commentInfo" string extra into the activity's field when the intent has extras. The
 * field keeps its current value if that key is absent or there are no extras.
 */
package com.tencent.mirora.home.discover.gametest.comment.publish;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class TestCommentPublishActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        TestCommentPublishActivity targetObj = (TestCommentPublishActivity) target;
        Bundle bundle = targetObj.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        targetObj.commentInfo = bundle.getString("commentInfo", targetObj.commentInfo);
    }
}
