/*
 * Handles the confirm click on the exit dialog of a cloud game session: it closes the dialog,
 * finishes the hosting activity through the fragment, releases the play session, reports an exit
 * pop-up click with the game ids and url, and resets the queue state to idle.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.view.View;

import com.tencent.gamerevacommon.bussiness.report.ReportManager;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;

class CloudGamePlayExitClickListener extends OnMultiClickListener {
    final TvGamePlayFragmentForCloud fragment;
    final ITvDialog dialog;
    final String url;

    CloudGamePlayExitClickListener(TvGamePlayFragmentForCloud fragment, ITvDialog dialog, String url) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.url = url;
    }

    /**
     * Reads fragment.mGameInfo directly for the report, so it must be set by the time the dialog
     * is clicked, or this throws a NullPointerException after the session has already been
     * released.
     */
    public void onMultiClick(View v) {
        this.dialog.dismiss();
        this.fragment.finishAcitvity();
        this.fragment.mPlaySessionView.releasePlay();
        UfoLog.i("TvGamePlayFragmentForCloud", "exit finish");
        new TrackBuilder(ReportManager.EVENT_POP_UP_CLICK, ReportManager.USER_CLICK).eventArg(ReportManager.ACTION, "9").eventArg(ReportManager.EXTRA15_INFO, this.url).eventArg(ReportManager.EXTRA14_INFO, "退出游戏").eventArg(ReportManager.GAME_ID, String.valueOf(this.fragment.mGameInfo.iGameId)).eventArg(ReportManager.GM_GAME_ID, this.fragment.mGameInfo.szGameTag).track();
        // Sets the queue state back to idle so a later launch does not see a stale queued state from
        // this session.
        LineUpManager.getInstance().setLineingUpState(LineUpManager.LINE_STATE_IDLE);
    }
}
