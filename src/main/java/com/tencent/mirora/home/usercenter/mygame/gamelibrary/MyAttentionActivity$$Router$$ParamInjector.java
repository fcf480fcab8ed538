/*
 * Copies the "uName" and "uId" string extras from the launching intent into the activity's fields.
 * A field keeps its current value when its key is absent, and both stay untouched when the intent
 * has no extras; a target of any other type fails the cast.
 */
package com.tencent.mirora.home.usercenter.mygame.gamelibrary;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class MyAttentionActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        final MyAttentionActivity t = (MyAttentionActivity) target;
        final Bundle extras = t.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        t.userName = extras.getString("uName", t.userName);
        t.userId = extras.getString("uId", t.userId);
    }
}
