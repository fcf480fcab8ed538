/*
 * Copies the groupShareBean intent extra, a plain string, into ChatAllActivity.groupShareBean when
 * the router injects parameters.
 */
package com.tencent.mirora.danmu.chatall;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ChatAllActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetActivity) {
        ChatAllActivity activity = (ChatAllActivity) targetActivity;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Keeps the field's current value when the key is absent or maps to null.
        activity.groupShareBean = bundle.getString("groupShareBean", activity.groupShareBean);
    }
}
