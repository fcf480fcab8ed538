/*
 * Fills the all-games page's category id and name from the launching intent's extras when the
 * router injects route parameters.
 */
package com.tencent.mirora.home.ufogame.activity;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

/**
 * 路由参数注入器。
 */
public class UfoSortAllGamesActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object target) {
    UfoSortAllGamesActivity parent = (UfoSortAllGamesActivity) target;
    Bundle arg$ = parent.getIntent().getExtras();
    if (arg$ == null) {
      return;
    }
    // A missing key keeps the field's current value, because it is passed back as the default.
    parent.categoryId = arg$.getInt("iCategoryID", parent.categoryId);
    parent.categoryName = arg$.getString("iCategoryName", parent.categoryName);
  }
}
