package com.tencent.gamerevacommon.bussiness.game.player;

import android.view.View;

import com.tencent.gamerevacommon.bussiness.report.ReportManager;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;

/**
 * Click handler for the popup button that only closes the dialog and reports the click; unlike the
 * exit button it leaves the game session running.
 */
class TvGamePlayFragmentForCloud$18 extends OnMultiClickListener {
    final TvGamePlayFragmentForCloud this$0;
    final ITvDialog val$dialog;
    final String val$url;

    TvGamePlayFragmentForCloud$18(TvGamePlayFragmentForCloud this$0, ITvDialog iTvDialog, String str) {
        this.this$0 = this$0;
        this.val$dialog = iTvDialog;
        this.val$url = str;
    }

    public void onMultiClick(View v) {
        this.val$dialog.dismiss();
        // The report uses action "9" with the popup url in extra15 and the button label in
        // extra14, so the two buttons on the same popup are told apart only by that label.
        new TrackBuilder(ReportManager.EVENT_POP_UP_CLICK, ReportManager.USER_CLICK).eventArg(ReportManager.ACTION, "9").eventArg(ReportManager.EXTRA15_INFO, this.val$url).eventArg(ReportManager.EXTRA14_INFO, "再看看").eventArg(ReportManager.GAME_ID, String.valueOf(this.this$0.mGameInfo.iGameId)).eventArg(ReportManager.GM_GAME_ID, this.this$0.mGameInfo.szGameTag).track();
    }
}
