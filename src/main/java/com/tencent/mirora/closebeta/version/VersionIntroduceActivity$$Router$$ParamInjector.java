/*
 * Copies the route's string extras "version_name" and "version_intro" from the launching Intent
 * into the matching public fields of a VersionIntroduceActivity.
 */
package com.tencent.mirora.closebeta.version;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class VersionIntroduceActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object targetObj) {
        VersionIntroduceActivity rawTarget = (VersionIntroduceActivity) targetObj;
        Intent intent = rawTarget.getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras at all, both fields keep the values they already hold.
        if (bundle == null) {
            return;
        }
        // The field's current value is the default, so a missing key leaves that field unchanged
        // rather than setting it to null.
        rawTarget.versionName = bundle.getString("version_name", rawTarget.versionName);
        rawTarget.versionIntro = bundle.getString("version_intro", rawTarget.versionIntro);
    }
}
