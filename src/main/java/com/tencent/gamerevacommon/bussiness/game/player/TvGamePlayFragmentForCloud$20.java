package com.tencent.gamerevacommon.bussiness.game.player;

import com.tencent.gamerevacommon.bussiness.widget.PlayGameGuideView;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;

class TvGamePlayFragmentForCloud$20 implements PlayGameGuideView.ViewListener {
    final TvGamePlayFragmentForCloud this$0;
    final ITvDialog val$dialog;

    TvGamePlayFragmentForCloud$20(TvGamePlayFragmentForCloud this$0, ITvDialog iTvDialog) {
        this.this$0 = this$0;
        this.val$dialog = iTvDialog;
    }

    /**
     * When the guide's countdown ends, the dialog is closed and nothing else happens.
     */
    public void cutDownFinish() {
        this.val$dialog.dismiss();
    }
}
