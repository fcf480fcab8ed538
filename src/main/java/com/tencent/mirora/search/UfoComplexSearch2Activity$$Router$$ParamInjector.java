/*
 * Copies the "search_type" int and "search_word" string from the launching intent's extras into
 * the activity's fields. When the extras or a key are missing, the field keeps its current value.
 */
package com.tencent.mirora.search;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoComplexSearch2Activity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object targetObject) {
        UfoComplexSearch2Activity target = (UfoComplexSearch2Activity) targetObject;

        Bundle bundle = target.getIntent().getExtras();
        if (bundle == null) return;

        target.searchType = bundle.getInt("search_type", target.searchType);
        target.searchWord = bundle.getString("search_word", target.searchWord);
    }
}
