/*
 * Copies the privacy_status, privacy_type and privacy_name extras from the target activity's
 * launch intent into its matching fields. A field keeps its current value when its key is absent.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class PermissionSettingActivity$$Router$$ParamInjector implements ParamInjector {

  @Override
  public void inject(Object target) {
    PermissionSettingActivity t = (PermissionSettingActivity) target;
    Intent intent = t.getIntent();
    Bundle bundle = intent.getExtras();
    // With no extras bundle at all, every field keeps its initial value.
    if (bundle == null) return;
    t.privacyStatus = bundle.getInt("privacy_status", t.privacyStatus);
    t.privacyType = bundle.getInt("privacy_type", t.privacyType);
    t.privacyName = bundle.getString("privacy_name", t.privacyName);
  }
}
