/*
 * Copies the "uId" and "uName" string extras from the activity's launch intent into its fields,
 * keeping each field's current value when a key is absent.
 */
package com.tencent.mirora.userinfo.userhome.comment;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class MineGameCommentActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        MineGameCommentActivity t = (MineGameCommentActivity) target;
        Bundle b = t.getIntent().getExtras();
        if (b == null) {
            return;
        }
        t.userId = b.getString( "uId", t.userId);
        t.userName = b.getString( "uName", t.userName);
    }
}
