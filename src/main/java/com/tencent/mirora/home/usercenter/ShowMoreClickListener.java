/*
 * Handles taps on the "show more" tile of the highlight-video list. It opens the video-manager
 * page from the adapter's context and reports action "25" through the adapter's fragment.
 */
package com.tencent.mirora.home.usercenter;

import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;

import lib.core.app.CommonUtils;

public class ShowMoreClickListener implements View.OnClickListener {

    public final WonderfulVideoAdapter adapter;

    public ShowMoreClickListener(WonderfulVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Router.build(CommonUtils.urls().urlOfVideoManager())
                .go(adapter.context);
        UfoUserCenterFragment.trackClick(adapter.fragment, "25");
    }
}
