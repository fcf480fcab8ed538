/*
 * Dialog button listener that dismisses the dialog, then asks the presenter's current play session
 * to restart the game. It reads the session from mZennoRioMobileSession on each click.
 */
package com.tencent.gamereva.zennorio.play;

import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

class RestartGameListener implements GamerCommonDialog.OnButtonClickListener {
    final ZennoRioMobilePlayPresenter presenter;

    RestartGameListener(ZennoRioMobilePlayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onButtonClick(GamerCommonDialog dialog, Object data) {
        dialog.dismiss();
        presenter.mZennoRioMobileSession.getGmCgPlaySession().sendRestartGameReq();
    }
}
