/*
 * Handles the "再看看" (keep watching) button of a cloud-play pop-up: its click closes the pop-up and
 * reports a pop-up click carrying the url the listener was built with and the fragment's current
 * game id and tag.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.view.View;

import com.tencent.gamerevacommon.bussiness.report.ReportManager;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;

class CloudGamePlayKeepWatchingClickListener extends OnMultiClickListener {
    final TvGamePlayFragmentForCloud fragment;
    final ITvDialog dialog;
    final String url;

    CloudGamePlayKeepWatchingClickListener(TvGamePlayFragmentForCloud fragment, ITvDialog dialog, String url) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.url = url;
    }

    public void onMultiClick(View v) {
        // The dialog is dismissed before the report is built, so a report that throws, such as one
        // where mGameInfo is null, still leaves it closed.
        this.dialog.dismiss();
        // The game id is sent as text through String.valueOf, and the tag goes in the GM game id
        // field.
        new TrackBuilder(ReportManager.EVENT_POP_UP_CLICK, ReportManager.USER_CLICK).eventArg(ReportManager.ACTION, "9").eventArg(ReportManager.EXTRA15_INFO, this.url).eventArg(ReportManager.EXTRA14_INFO, "再看看").eventArg(ReportManager.GAME_ID, String.valueOf(this.fragment.mGameInfo.iGameId)).eventArg(ReportManager.GM_GAME_ID, this.fragment.mGameInfo.szGameTag).track();
    }
}
