/*
 * Copies a TvkPlayerActivity's intent extras into its public fields, reading each value by the key
 * that the activity's route declares for it.
 */
package com.tencent.gamermm.video;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class TvkPlayerActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object target) {
    TvkPlayerActivity substitute = (TvkPlayerActivity)target;

    Bundle bundle = substitute.getIntent().getExtras();
    // Without extras, the method returns at once and every field keeps its declared initial value.
    if (null == bundle) {
      return;
    }

    // Each getter passes the field's current value as the default, so a missing key leaves that
    // field unchanged rather than clearing it.
    substitute.videoId = bundle.getString("vid", substitute.videoId);
    substitute.coverUrl = bundle.getString("cover", substitute.coverUrl);
    substitute.iconUrl = bundle.getString("icon", substitute.iconUrl);
    substitute.gameName = bundle.getString("name", substitute.gameName);
    substitute.gameTags = bundle.getString("tags", substitute.gameTags);
    substitute.autoPlay = bundle.getBoolean("auto_play", substitute.autoPlay);
    substitute.showGameInfo = bundle.getBoolean("show_game_info", substitute.showGameInfo);
    substitute.fullscreen = bundle.getBoolean("fullscreen", substitute.fullscreen);
    substitute.isM3U8 = bundle.getBoolean("isM3U8", substitute.isM3U8);
    substitute.playStream = bundle.getString("play_stream", substitute.playStream);
  }
}
