/*
 * Copies the Intent extras of a GameDetailActivity into its public fields, one key per field,
 * using the same key names the activity's route declares. Each read falls back to the field's
 * current value, so a missing key leaves that field's initializer in place.
 */
package com.tencent.gamereva.detail;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

/***
 *  This file is auto generated, please don't edit
 */
public class GameDetailActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        GameDetailActivity $target = (GameDetailActivity)target;
        Intent intent = $target.getIntent();
        Bundle extras = intent.getExtras();
        // With no extras at all, every field keeps its initializer, for example ufoPlayType stays
        // 2.
        if (null == extras)
            return;

        // The second argument is the fallback for a missing key, so an Intent that carries only
        // "gameId" changes gameId and nothing else.
        $target.gameId = extras.getLong("gameId", $target.gameId);
        $target.ufoPlayType = extras.getInt("ufo_play_type", $target.ufoPlayType);
        $target.enableAutoLogin = extras.getInt("enable_auto_login", $target.enableAutoLogin);
        $target.pageSource = extras.getString("page_source", $target.pageSource);
        $target.scrollToTop = extras.getBoolean("scroll_to_top", $target.scrollToTop);
        $target.launchUrl = extras.getString("launch_url", $target.launchUrl);
        $target.zennoRioAutoPlay = extras.getBoolean("cloud_game_auto_play", $target.zennoRioAutoPlay);
    }
}
