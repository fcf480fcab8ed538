package com.tencent.gamematrix.gmcg.sdk.view;

import android.widget.FrameLayout;

/**
 * The text input of a TV play session: the view the input method shows over and the game's
 * orientation (GmCgPlaySession.setImeInputController).
 */
public class CGImeInputControllerInternal {
    private final FrameLayout mRootContainerView;
    private final int mGameScreenOrientation;

    public CGImeInputControllerInternal(FrameLayout rootContainerView, int gameScreenOrientation) {
        mRootContainerView = rootContainerView;
        mGameScreenOrientation = gameScreenOrientation;
    }

    public FrameLayout getRootContainerView() {
        return mRootContainerView;
    }

    public int getGameScreenOrientation() {
        return mGameScreenOrientation;
    }
}
