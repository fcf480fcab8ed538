/*
 * Dialog button listener that only dismisses the dialog. It keeps a presenter reference but makes
 * no call on it.
 */
package com.tencent.gamereva.zennorio.play;

import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

class DismissDialogListener implements GamerCommonDialog.OnButtonClickListener {
    final ZennoRioMobilePlayPresenter presenter;

    DismissDialogListener(ZennoRioMobilePlayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onButtonClick(GamerCommonDialog dialog, Object data) {
        dialog.dismiss();
    }

}
