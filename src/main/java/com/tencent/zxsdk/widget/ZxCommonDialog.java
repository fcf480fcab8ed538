package com.tencent.zxsdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The verification flow's alert: a message with a confirm button and, when a cancel text is given,
 * a cancel button. Either button closes it and then tells the listener, when there is one.
 */
public class ZxCommonDialog extends AlertDialog {

    public interface CommonDialogListner {
        void onConfirm();

        void onCancel();
    }

    public ZxCommonDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setParams(String title, String message, String confirmText, String cancelText,
                          final CommonDialogListner listener) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setMessage(message);
        if (!TextUtils.isEmpty(confirmText)) {
            setButton(BUTTON_POSITIVE, confirmText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            setButton(BUTTON_NEGATIVE, cancelText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }
}
