/*
 * Copies the router's game_detail_json argument into CommentFragment.gameDetailJson. If the key is
 * absent, the field keeps its current value; if there are no arguments at all, nothing happens.
 */
package com.tencent.mirora.gamedetail.comment;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class CommentFragment$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object object) {
        final CommentFragment self = (CommentFragment) object;
        final Bundle data = self.getArguments();
        if (data == null) {
            return;
        }
        self.gameDetailJson = data.getString("game_detail_json", self.gameDetailJson);
    }
}
