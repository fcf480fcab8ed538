/*
 * Copies the launching intent's extras into the injectable fields of GameDetailActivity, reading
 * each key with the getter that matches the field's type. Every read passes the field's current
 * value as the default. A missing key therefore leaves that field as initialised, and a missing
 * extras bundle leaves every field untouched.
 */
package com.tencent.mirora.gamedetail;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class GameDetailActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        GameDetailActivity targetCasted = (GameDetailActivity) target;
        Bundle __dataBundle__ = targetCasted.getIntent().getExtras();
        if (__dataBundle__ == null) {
            return;
        }

        // For example, an intent without gameId keeps the field at 0, and one without
        // ufo_play_type keeps it at 2.
        targetCasted.gameId = __dataBundle__.getLong("gameId", targetCasted.gameId);
        targetCasted.ufoPlayType = __dataBundle__.getInt("ufo_play_type", targetCasted.ufoPlayType);
        targetCasted.enableAutoLogin = __dataBundle__.getInt("enable_auto_login", targetCasted.enableAutoLogin);
        targetCasted.pageSource = __dataBundle__.getString("page_source", targetCasted.pageSource);
        targetCasted.scrollToTop = __dataBundle__.getBoolean("scroll_to_top", targetCasted.scrollToTop);
        targetCasted.launchUrl = __dataBundle__.getString("launch_url", targetCasted.launchUrl);
        targetCasted.zennoRioAutoPlay = __dataBundle__.getBoolean("cloud_game_auto_play", targetCasted.zennoRioAutoPlay);
    }
}
