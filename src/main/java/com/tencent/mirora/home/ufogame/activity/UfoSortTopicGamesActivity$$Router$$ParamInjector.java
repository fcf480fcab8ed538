/*
 * Fills the topic page's category id, game count, name and cover from the launching intent's
 * extras.
 */
package com.tencent.mirora.home.ufogame.activity;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

/**
 * 路由参数注入器。
 */
public class UfoSortTopicGamesActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object target) {
    UfoSortTopicGamesActivity parent = (UfoSortTopicGamesActivity) target;
    Bundle arg$ = parent.getIntent().getExtras();
    if (arg$ == null) {
      return;
    }
    // Each field keeps its current value when its key is absent. A null extras bundle leaves all
    // four fields untouched.
    parent.categoryId = arg$.getInt("iCategoryID", parent.categoryId);
    parent.gameCount = arg$.getInt("iGameCount", parent.gameCount);
    parent.categoryName = arg$.getString("iCategoryName", parent.categoryName);
    parent.categoryCover = arg$.getString("iCategoryCover", parent.categoryCover);
  }
}
