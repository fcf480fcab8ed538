/*
 * Shows a dialog with a title, a description, sure and cancel buttons and a close view, using the
 * default dialog theme because only a context is passed to Dialog. Its text, listeners and
 * close-view flag are private fields that onCreate reads, and only subclasses can construct it.
 * onCreate inflates the layout, fixes the two button style codes, then binds text, clicks and
 * visibility through a cached GamerViewHolder; show() toggles window focus around displaying it.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;
import app.ui.system.WindowUtils;

public class GameHangVipDialog extends Dialog {

    private HangVipClickListener sureListener, cancelListener;
    private GamerViewHolder viewHelper;
    private String sureText, cancelText, title, desc;
    private int sureType, cancelType;
    private boolean cancelVisible;

    public interface HangVipClickListener {
        void onButtonClick(GameHangVipDialog dialog, Object button);
    }

    @NonNull
    public GamerViewHolder getViewHelper() {
        if (viewHelper == null) {
            viewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return viewHelper;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Only subclasses can construct it; they pass the context the dialog shows in.
     */
    protected GameHangVipDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_hang_vip);

        // The style codes are assigned on every onCreate rather than in the constructor: 2 for the
        // sure button, 3 for cancel.
        sureType = 2;
        cancelType = 3;

        // Each button's setGone gets true when it has text or a listener, so a null text with a
        // listener still passes true. The close view's flag goes to setGone here, while
        // GameButtonSimpleDialog passes its flag to setVisible.
        getViewHelper().
                setText(R.id.main_title, title)
                .setText(R.id.common_desc, desc)
                .setGone(R.id.common_desc, !TextUtils.isEmpty(desc))
                .setText(R.id.sure_button, sureText)
                .setText(R.id.cancel_button, cancelText)
                .setGone(R.id.sure_button, !TextUtils.isEmpty(sureText) || sureListener != null)
                .setGone(R.id.cancel_button, !TextUtils.isEmpty(cancelText) || cancelListener != null)
                .setButtonStyle(R.id.sure_button, sureType)
                .setButtonStyle(R.id.cancel_button, cancelType)
                .setOnClickListener(R.id.sure_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sure and cancel buttons only forward to their listeners with a null
                        // button argument; only the close view dismisses.
                        if (sureListener != null) {
                            sureListener.onButtonClick(GameHangVipDialog.this, null);
                        }
                    }
                }).setOnClickListener(R.id.cancel_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onButtonClick(GameHangVipDialog.this, null);
                }
            }
        }).setGone(R.id.cancel, cancelVisible).setOnClickListener(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The not-focusable flag is set before super.show() and cleared after hideNavigationBar,
        // in that order.
        Window window = getWindow();
        WindowUtils.setNotFocusable(window);
        super.show();
        WindowUtils.hideNavigationBar(window);
        WindowUtils.clearNotFocusable(window);
    }

}
