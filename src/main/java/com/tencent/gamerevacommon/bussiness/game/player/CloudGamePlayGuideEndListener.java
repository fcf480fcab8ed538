/*
 * Closes the play guide dialog when its countdown ends: the guide view calls cutDownFinish, which
 * dismisses the dialog this listener was built with.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import com.tencent.gamerevacommon.bussiness.widget.PlayGameGuideView;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;

class CloudGamePlayGuideEndListener implements PlayGameGuideView.ViewListener {
    final TvGamePlayFragmentForCloud fragment;
    final ITvDialog dialog;

    CloudGamePlayGuideEndListener(TvGamePlayFragmentForCloud fragment, ITvDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void cutDownFinish() {
        this.dialog.dismiss();
    }
}
