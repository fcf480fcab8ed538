/*
 * Restores an ArticleFragment's gameId and enableLazy fields from its arguments bundle. If there
 * is no bundle, or a key is absent, the field keeps its current value (initially 0 and true).
 */
package com.tencent.mirora.detail.article;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ArticleFragment$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object targetObj) {
        com.tencent.mirora.detail.article.ArticleFragment target = (com.tencent.mirora.detail.article.ArticleFragment) targetObj;

        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }

        target.gameId = bundle.getLong("gameId", target.gameId);
        target.enableLazy = bundle.getBoolean("enableLazy", target.enableLazy);
    }
}
