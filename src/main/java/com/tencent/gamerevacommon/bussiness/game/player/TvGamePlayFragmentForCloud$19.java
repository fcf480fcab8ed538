package com.tencent.gamerevacommon.bussiness.game.player;

import android.view.View;

import com.tencent.gamerevacommon.bussiness.report.ReportManager;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;

class TvGamePlayFragmentForCloud$19 extends OnMultiClickListener {
    final TvGamePlayFragmentForCloud this$0;
    final ITvDialog val$dialog;
    final String val$url;

    TvGamePlayFragmentForCloud$19(TvGamePlayFragmentForCloud this$0, ITvDialog iTvDialog, String str) {
        this.this$0 = this$0;
        this.val$dialog = iTvDialog;
        this.val$url = str;
    }

    /**
     * Closes the dialog, ends the activity, releases the play session, reports the click, then
     * clears the queue state.
     */
    public void onMultiClick(View v) {
        this.val$dialog.dismiss();
        // Finishing is requested before the play view is released; the fragment's fields are still
        // reachable here because finishing takes effect later.
        this.this$0.finishAcitvity();
        this.this$0.mPlaySessionView.releasePlay();
        UfoLog.i("TvGamePlayFragmentForCloud", "exit finish");
        new TrackBuilder(ReportManager.EVENT_POP_UP_CLICK, ReportManager.USER_CLICK).eventArg(ReportManager.ACTION, "9").eventArg(ReportManager.EXTRA15_INFO, this.val$url).eventArg(ReportManager.EXTRA14_INFO, "退出游戏").eventArg(ReportManager.GAME_ID, String.valueOf(this.this$0.mGameInfo.iGameId)).eventArg(ReportManager.GM_GAME_ID, this.this$0.mGameInfo.szGameTag).track();
        // Sets the queue state back to 0 so a later launch does not see a stale queued state from
        // this session.
        LineUpManager.getInstance().setLineingUpState(0);
    }
}
