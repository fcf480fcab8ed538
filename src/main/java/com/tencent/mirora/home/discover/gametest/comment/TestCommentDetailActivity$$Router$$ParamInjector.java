/*
 * Copies the Intent extras of a TestCommentDetailActivity into its verId, title and commentJson
 * fields. Each key missing from the extras keeps the field's current value as its default.
 */
package com.tencent.mirora.home.discover.gametest.comment;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class TestCommentDetailActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object object) {
        TestCommentDetailActivity targetInstance = (TestCommentDetailActivity) object;
        Bundle params = targetInstance.getIntent().getExtras();

        // With no extras at all, every field keeps its current value.
        if (params == null) {
            return;
        }
        targetInstance.verId = params.getLong("verId", targetInstance.verId);
        targetInstance.title = params.getString("title", targetInstance.title);
        targetInstance.commentJson = params.getString("commentJson", targetInstance.commentJson);
    }
}
