/*
 * Copies the groupParam intent extra, a JSON string, into DanmuCommentActivity.groupParam when the
 * router injects parameters.
 */
package com.tencent.mirora.danmu.comment;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class DanmuCommentActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetActivity) {
        DanmuCommentActivity activity = (DanmuCommentActivity) targetActivity;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Keeps the field's current value when the key is absent or maps to null.
        activity.groupParam = bundle.getString("groupParam", activity.groupParam);
    }
}
