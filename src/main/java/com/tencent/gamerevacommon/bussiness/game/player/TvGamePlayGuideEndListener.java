/*
 * Dismisses the dialog it was given once the play guide view reports that its countdown has
 * finished.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import com.tencent.gamerevacommon.bussiness.widget.PlayGameGuideView;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;

class TvGamePlayGuideEndListener implements PlayGameGuideView.ViewListener {
    final TvGamePlayFragment fragment;
    final ITvDialog dialog;

    TvGamePlayGuideEndListener(TvGamePlayFragment fragment, ITvDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void cutDownFinish() {
        this.dialog.dismiss();
    }
}
