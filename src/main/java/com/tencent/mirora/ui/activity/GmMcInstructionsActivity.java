/*
 * Makes a bare FrameLayout with a generated id the whole content and puts
 * InstructionsAnimationFragment into it, passing on two extras from the starting intent.
 * getRootView and getLineUpLoadingBarNextFocusView both return that frame, so they give null until
 * initParam has run.
 */
package com.tencent.mirora.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mirora.base.GmMcBaseActivity;
import com.tencent.mirora.fragment.InstructionsAnimationFragment;

/**
 * The operation guide of a game (JumpUtils.startInstrutionsActivity): InstructionsAnimationFragment
 * over the whole screen, given the extras "animal_url" (the pictures) and "game_info" (the game).
 */
public class GmMcInstructionsActivity extends GmMcBaseActivity {
    private FrameLayout mRootView;

    @Override
    public void initParam() {
        super.initParam();
        mRootView = new FrameLayout(this);
        // The frame needs an id because the fragment transaction places the fragment by container
        // id.
        mRootView.setId(View.generateViewId());
        setContentView(mRootView);
        // After a recreation the fragment manager already holds the fragment under this tag, so it
        // is not added a second time.
        if (getSupportFragmentManager().findFragmentByTag(InstructionsAnimationFragment.TAG) == null) {
            Bundle args = new Bundle();
            args.putString("animal_url", getIntent().getStringExtra("animal_url"));
            args.putSerializable("game_info", getIntent().getSerializableExtra("game_info"));
            InstructionsAnimationFragment fragment = new InstructionsAnimationFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(mRootView.getId(), fragment, InstructionsAnimationFragment.TAG)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    protected ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    protected View getLineUpLoadingBarNextFocusView() {
        return mRootView;
    }
}
