/*
 * Copies the profile_uid and choose_quality intent extras into the matching HuyaLiveLandActivity
 * fields. When there are no extras, or a key is absent, the field keeps its current value, because
 * that value is passed as the default.
 */
package com.tencent.mirora.huya.land;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class HuyaLiveLandActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object obj) {
        HuyaLiveLandActivity activity = (HuyaLiveLandActivity) obj;
        Bundle extras = activity.getIntent().getExtras();
        if (null == extras) return;
        activity.profileUid = extras.getString("profile_uid", activity.profileUid);
        activity.chooseQuality = extras.getString("choose_quality", activity.chooseQuality);
    }
}
