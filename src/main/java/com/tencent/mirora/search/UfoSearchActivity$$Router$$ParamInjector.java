/*
 * Copies the "search_type" int and "search_word" string extras into the activity's fields, keeping
 * each field's current value when its key is absent, and does nothing without extras.
 */
package com.tencent.mirora.search;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoSearchActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        UfoSearchActivity object = (UfoSearchActivity) target;
        Bundle bundle = object.getIntent().getExtras();
        if (bundle == null) return;

        object.searchType = bundle.getInt("search_type", object.searchType);
        object.searchWord = bundle.getString("search_word", object.searchWord);
    }
}
