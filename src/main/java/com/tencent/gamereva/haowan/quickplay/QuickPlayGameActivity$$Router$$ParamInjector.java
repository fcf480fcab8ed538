/*
 * Copies the imageUrl, gameIds and gameType intent extras into the matching QuickPlayGameActivity
 * fields.
 */
package com.tencent.gamereva.haowan.quickplay;

import android.os.Bundle;

import com.tencent.gamereva.router.template.ParamInjector;

public class QuickPlayGameActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object instance) {
    QuickPlayGameActivity target = (QuickPlayGameActivity) instance;
    Bundle bundle = target.getIntent().getExtras();
    // With no extras, every field keeps its declared default. For each key the current field value
    // is the fallback, so a missing key leaves that field unchanged.
    if (bundle == null) return;
    target.mToorBarBackGroundUrl = bundle.getString("imageUrl", target.mToorBarBackGroundUrl);
    target.mGameids = bundle.getString("gameIds", target.mGameids);
    target.mGameType = bundle.getInt("gameType", target.mGameType);
  }
}
