package com.tencent.gamematrix.gmcg.ui;

/**
 * What the user asks of the play view's own controls (loading screen, float menu).
 */
public interface GmCgPlayUiListener {
    /** Leave the game. */
    void onReleasePlayEvent();

    /** Download the game. */
    void onDownloadGameEvent();
}
