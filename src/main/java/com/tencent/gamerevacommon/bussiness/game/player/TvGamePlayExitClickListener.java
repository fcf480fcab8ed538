/*
 * Handles the exit choice of a dialog shown over a game. It closes the dialog, finishes the
 * fragment's activity, releases playback, reports the click with the given url and the game's ids,
 * and then resets the shared queue state to idle.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.view.View;

import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;

class TvGamePlayExitClickListener extends OnMultiClickListener {
  final TvGamePlayFragment fragment;
  final ITvDialog dialog;
  final String url;

  TvGamePlayExitClickListener(
      TvGamePlayFragment fragment, ITvDialog dialog,
      String url) {
    this.fragment = fragment;
    this.dialog = dialog;
    this.url = url;
  }
  
  @Override
  public void onMultiClick(View v) {
    this.dialog.dismiss();
    this.fragment.finishAcitvity();
    this.fragment.mPlaySessionView.releasePlay();
    UfoLog.i("TvGamePlayFragment", "exit finish");
    new TrackBuilder("frame_popupclick", "1").eventArg("action", "9").eventArg("extra15_info", this.url).eventArg("extra14_info", "退出游戏").eventArg("game_id", String.valueOf(this.fragment.mGameInfo.iGameId)).eventArg("gm_game_id", this.fragment.mGameInfo.szGameTag).track();
    // With the state idle, a later onBackMainPage does not start background polling for a queue
    // the user has just left.
    LineUpManager.getInstance().setLineingUpState(LineUpManager.LINE_STATE_IDLE);
  }
}
