/*
 * Builds a modal loading dialog with the given theme whose sector animation starts as soon as the
 * dialog is constructed. Only the public constructor runs init, so only dialogs made through it
 * get the layout, the running animation and the key handling.
 */
package com.tencent.zxsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import com.tencent.zxsdk.R;

public class ZxProgressDialog extends Dialog {
    private ZxProgressDialog(Context context) {
        super(context);
    }

    private ZxProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    private ZxProgressDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ZxProgressDialog(Context context, Handler handler, int theme) {
        super(context, theme);
        init(context, handler);
    }

    private void init(Context context, final Handler h) {
        setContentView(R.layout.zx_progress_dialog);
        ZxSectorImageView image = (ZxSectorImageView) findViewById(R.id.image_loading);
        image.startAnim();

        getWindow().getAttributes();

        // 不可取消
        setCancelable(false);
        // With cancelling turned off, the back key and taps outside do not dismiss the dialog.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean ret = false;
                // Consumes only the first, non-repeated press of the search key; every other key
                // returns false and falls through to default handling.
                if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0){
                    ret = true;
                }
                return ret;
            }
        });
    }

}
