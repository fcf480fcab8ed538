/*
 * Copies the long "gameId" extra from an ArticleActivity's launching intent into its gameId field.
 * If the intent has no extras, or the key is absent, the field keeps its current value.
 */
package com.tencent.mirora.detail.article;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ArticleActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object targetObj) {
        com.tencent.mirora.detail.article.ArticleActivity target = (com.tencent.mirora.detail.article.ArticleActivity) targetObj;

        Bundle bundle = target.getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        target.gameId = bundle.getLong("gameId", target.gameId);
    }
}
