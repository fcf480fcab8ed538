/*
 * Copies the recordInfo string extra from the launch intent into
 * UfoVideoManagerLandActivity.recordInfo. It keeps the field's prior value when the key is absent
 * and does nothing when there are no extras.
 */
package com.tencent.mirora.home.video.manager.detail;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

/**
 * 路由框架自动填充参数变量
 */
public class UfoVideoManagerLandActivity$$Router$$ParamInjector implements ParamInjector {

  @Override
  public void inject(Object target) {
    UfoVideoManagerLandActivity substitute = (UfoVideoManagerLandActivity) target;
    Bundle bundle = substitute.getIntent().getExtras();
    if (bundle == null) {
        return;
    }

    substitute.recordInfo = bundle.getString("recordInfo", substitute.recordInfo);
  }
}
