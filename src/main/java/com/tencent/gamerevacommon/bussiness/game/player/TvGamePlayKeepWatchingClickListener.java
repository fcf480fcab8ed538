/*
 * Handles the stay choice of the dialog. It only dismisses the dialog and reports the click with
 * the given url and the fragment's game ids, leaving the game and the queue state as they are.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.view.View;

import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;

class TvGamePlayKeepWatchingClickListener extends OnMultiClickListener {
  final TvGamePlayFragment fragment;
  final ITvDialog dialog;
  final String url;

  TvGamePlayKeepWatchingClickListener(
      TvGamePlayFragment fragment, ITvDialog dialog,
      String url) {
    this.fragment = fragment;
    this.dialog = dialog;
    this.url = url;
  }
  
  @Override
  public void onMultiClick(View v) {
    this.dialog.dismiss();
    // Same event and action as the exit choice; only the extra14_info label differs, which tells
    // the two choices apart.
    new TrackBuilder("frame_popupclick", "1").eventArg("action", "9").eventArg("extra15_info", this.url).eventArg("extra14_info", "再看看").eventArg("game_id", String.valueOf(this.fragment.mGameInfo.iGameId)).eventArg("gm_game_id", this.fragment.mGameInfo.szGameTag).track();
  }
}
