package com.tencent.mirora.danmu.publish;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class DanmuPublishActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetActivity) {
        DanmuPublishActivity activity = (DanmuPublishActivity) targetActivity;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // A missing key keeps the existing value; setupContentView then closes the page.
        activity.groupParam = bundle.getString("groupParam", activity.groupParam);
    }
}
