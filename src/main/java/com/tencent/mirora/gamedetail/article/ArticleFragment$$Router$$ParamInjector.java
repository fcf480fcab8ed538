/*
 * Copies gameId and enableLazy from the fragment's argument Bundle into its fields; a missing key,
 * or no Bundle at all, leaves the field's current value in place.
 */
package com.tencent.mirora.gamedetail.article;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ArticleFragment$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object object) {
        ArticleFragment arg = (ArticleFragment)object;
        Bundle bundle = arg.getArguments();
        if (bundle == null) {
            return;
        }
        arg.gameId = bundle.getLong("gameId", arg.gameId);
        // Primitive types
        arg.enableLazy = bundle.getBoolean("enableLazy", arg.enableLazy);
    }
}
