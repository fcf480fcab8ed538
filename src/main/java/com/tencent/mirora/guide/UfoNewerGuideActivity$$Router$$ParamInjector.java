/*
 * Copies the "launch_url" extra into the host activity's launchUrl field and keeps the field's
 * current value when that key is absent; with no extras at all, nothing changes.
 */
package com.tencent.mirora.guide;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoNewerGuideActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object host) {
        UfoNewerGuideActivity obj = (UfoNewerGuideActivity)host;
        Bundle extras = obj.getIntent().getExtras();
        if(extras == null) {
            return;
        }
        java.lang.String defaultLaunchUrl = obj.launchUrl;
        obj.launchUrl = extras.getString("launch_url",defaultLaunchUrl);
    }
}
