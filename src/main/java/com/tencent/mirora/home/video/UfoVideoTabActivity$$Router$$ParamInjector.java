/*
 * Copies the videoInfo and discoverInfo string extras from the activity's launch intent into its
 * fields. A missing key keeps the field's current value, and when there are no extras nothing
 * changes.
 */
package com.tencent.mirora.home.video;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

/**
 * 路由框架自动填充参数变量
 */
public class UfoVideoTabActivity$$Router$$ParamInjector implements ParamInjector {

  @Override
  public void inject(Object target) {
    UfoVideoTabActivity substitute = (UfoVideoTabActivity) target;
    Bundle bundle = substitute.getIntent().getExtras();
    if (bundle == null) {
        return;
    }

    substitute.videoInfo = bundle.getString("videoInfo", substitute.videoInfo);
    substitute.discoverInfo = bundle.getString("discoverInfo", substitute.discoverInfo);
  }
}
