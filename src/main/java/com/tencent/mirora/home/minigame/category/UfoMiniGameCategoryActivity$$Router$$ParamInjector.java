/*
 * Copies the long categoryId extra from the launch intent into the activity's categoryId field;
 * when extras are absent or lack the key, the field keeps its prior value.
 */
package com.tencent.mirora.home.minigame.category;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoMiniGameCategoryActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object obj) {
    UfoMiniGameCategoryActivity target = (UfoMiniGameCategoryActivity)obj;
    Bundle bundle = target.getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    target.categoryId = bundle.getLong("categoryId", target.categoryId);
  }
}
