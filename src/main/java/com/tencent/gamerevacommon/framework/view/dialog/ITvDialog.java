/*
 * Gives controllers and callers a minimal view of a dialog: closing it and reaching its Context.
 * It also defines the callback types for key events, clicks, dismissal, countdown end and
 * child-view building, and each callback receives the dialog itself.
 */
package com.tencent.gamerevacommon.framework.view.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public interface ITvDialog {
    void dismiss();

    Context getContext();

    interface OnKeyListener {
        boolean onKeyListener(ITvDialog dialog, View focusView, KeyEvent event);
    }

    interface OnClickListener {
        void onClick(ITvDialog dialog);
    }

    interface OnDismissListener {
        void onDismiss(ITvDialog dialog);
    }

    interface OnCountdownListener {
        void onCountdownEnd(ITvDialog dialog, View focusView);
    }

    interface OnBuildListener {
        void onBuildChildView(ITvDialog dialog, View view, int layoutRes);
    }
}
