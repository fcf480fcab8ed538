/*
 * Handles taps on a real highlight-video tile. It notifies the fragment's presenter, then opens
 * UfoVideoManagerLandActivity with the adapter's list of real videos and the tile's adapter
 * position, and reports action "26" through the fragment.
 */
package com.tencent.mirora.home.usercenter;

import android.view.View;

import com.tencent.mirora.home.video.manager.detail.UfoVideoManagerLandActivity;

import lib.core.ui.kit.holder.GameLibraryViewHolder;

public class VideoItemClickListener implements View.OnClickListener {

    public final WonderfulVideoAdapter adapter;
    public final GameLibraryViewHolder holder;

    public VideoItemClickListener(WonderfulVideoAdapter adapter, GameLibraryViewHolder helper) {
        this.adapter = adapter;
        this.holder = helper;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.presenter.getPresenter().onVideoClicked();
        UfoVideoManagerLandActivity.start(adapter.context, adapter.list, holder.getAbsoluteAdapterPosition());
        UfoUserCenterFragment.trackClick(adapter.fragment, "26");
    }
}
