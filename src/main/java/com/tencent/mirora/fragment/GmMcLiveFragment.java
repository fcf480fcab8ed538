package com.tencent.mirora.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.player.GUVideoPlayer;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;

/**
 * The live tab (3) of the TV home: plays the live video that the menu banner names
 * (ConfigModule.mMenuSwitchLive.link) full screen, with sound, while the tab is shown.
 */
public class GmMcLiveFragment extends Fragment {
    private GUVideoPlayer mPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout playerParent = new FrameLayout(inflater.getContext());
        mPlayer = new GUVideoPlayer(inflater.getContext());
        mPlayer.init().setDefaultMute(false).setParentView(playerParent);
        mPlayer.playVid(ConfigModule.getInstance().mMenuSwitchLive.link);
        return playerParent;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }

    @Override
    public void onDestroyView() {
        mPlayer.release();
        super.onDestroyView();
    }
}
