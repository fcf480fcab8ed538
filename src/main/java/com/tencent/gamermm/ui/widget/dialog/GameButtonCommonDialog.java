/*
 * A configurable confirm dialog with a title, description, sure and cancel buttons and a close
 * view. The Builder gathers texts, button styles, listeners and flags; the Builder constructor
 * copies them, and onCreate applies window size, line spacing, cancelability and text color before
 * binding every view in one chain. Sure and cancel only notify their listeners, while the close
 * view notifies and then dismisses.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;

import app.ui.system.WindowUtils;
import app.text.span.GamerViewHolder;

/**
 * 通用对话框。
 */
public class GameButtonCommonDialog extends Dialog {

    public interface ClickListener {
        void onAction(GameButtonCommonDialog dialog, Object tag);
    }

    public static class Builder {

        public Context context;

        public String sureText;
        public String cancelText;
        public ClickListener sureListener;
        public ClickListener cancelListener;
        public ClickListener closeListener;
        public int cancelStyle = 2;
        public int sureStyle = 3;

        public String title;
        public CharSequence descText;
        public CharSequence contentText;
        public boolean hideCloseButton;
        /**
         * hideIcon, cancelable and textColor have no Builder setters, so a built dialog always
         * gets false, true and 0 for them.
         */
        public boolean hideIcon;
        public boolean notFullScreen;
        public int lineSpacing = 0;
        public boolean cancelable = true;
        public int textColor;


        public Builder(Context context) {
            this.context = context;
        }

        public GameButtonCommonDialog build() {
            return new GameButtonCommonDialog(this);
        }

        /**
         * Cancel text and listener are set together; either one being present makes the cancel
         * button's visibility flag true in onCreate.
         */
        public Builder setCancelText(String cancelText, ClickListener l) {
            this.cancelText = cancelText;
            this.cancelListener = l;
            return this;
        }

        public Builder setCancelStyle(int cancelStyle) {
            this.cancelStyle = cancelStyle;
            return this;
        }

        public Builder setDescText(CharSequence desc) {
            this.descText = desc;
            return this;
        }

        public Builder setNotFullScreen(boolean bl) {
            this.notFullScreen = bl;
            return this;
        }

        public Builder setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCloseListener(ClickListener l) {
            this.closeListener = l;
            return this;
        }

        public Builder setHideCloseButton(boolean bl) {
            this.hideCloseButton = bl;
            return this;
        }

        public Builder setSureText(String sureText, ClickListener l) {
            this.sureText = sureText;
            this.sureListener = l;
            return this;
        }

        public Builder setSureStyle(int sureStyle) {
            this.sureStyle = sureStyle;
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            this.contentText = contentText;
            return this;
        }
    }

    public GamerViewHolder viewHelper;
    public Context context;

    public String sureText;
    public String cancelText;
    public ClickListener sureListener;
    public ClickListener cancelListener;
    public ClickListener closeListener;
    public int cancelStyle;
    public int sureStyle;

    public String title;
    public CharSequence descText;
    public CharSequence contentText;
    public boolean hideCloseButton;
    public boolean hideIcon;
    public boolean notFullScreen;
    public int lineSpacing;
    public boolean cancelable;
    public int textColor;

    public GameButtonCommonDialog(@NonNull Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }


    /**
     * Copies every Builder field once; closeListener is assigned directly while sure and cancel go
     * through their setters, with the same effect.
     */
    public GameButtonCommonDialog(Builder builder) {
        this(builder.context);
        setSureListener(builder.sureListener);
        setCancelListener(builder.cancelListener);
        this.sureText = builder.sureText;
        this.cancelText = builder.cancelText;
        this.cancelStyle = builder.cancelStyle;
        this.sureStyle = builder.sureStyle;
        this.title = builder.title;
        this.contentText = builder.contentText;
        this.descText = builder.descText;
        this.hideCloseButton = builder.hideCloseButton;
        this.hideIcon = builder.hideIcon;
        this.notFullScreen = builder.notFullScreen;
        this.context = builder.context;
        this.lineSpacing = builder.lineSpacing;
        this.closeListener = builder.closeListener;
        this.cancelable = builder.cancelable;
        this.textColor = builder.textColor;
    }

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

    public void setCancelListener(ClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSureListener(ClickListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * Sure and cancel pass a null tag and do not dismiss; the listener must close the dialog if it
     * should go away.
     */
    private void onSureClicked(View v) {
        if (sureListener != null) {
            sureListener.onAction(this, null);
        }
    }


    private void onCancelClicked(View v) {
        if (cancelListener != null) {
            cancelListener.onAction(this, null);
        }
    }

    /**
     * The close view always dismisses, after notifying closeListener if one is set.
     */
    private void onCloseClicked(View v) {
        if (closeListener != null) {
            closeListener.onAction(this, null);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_game_button_common);

        // When notFullScreen is set, neither the full-window layout nor the window animation is
        // applied, so the window keeps the size the theme gives it.
        if (!notFullScreen) {
            Window window = getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.GamerFullScreenDialogAnim);
            }
        }

        if (lineSpacing > 0) {
            TextView textView = (TextView) getViewHelper().getView(R.id.common_desc);
            textView.setLineSpacing(lineSpacing, 0);
        }

        // Dialog is cancelable by default, so only the false case needs applying; it blocks both
        // back-key and outside-touch cancelling.
        if (!cancelable) {
            setCancelable(cancelable);
            setCanceledOnTouchOutside(cancelable);
        }

        // 0 stands for unset, so the layout's own color stays; a fully transparent color value (0)
        // cannot be applied through this field.
        if (this.textColor != 0) {
            getViewHelper().setTextColor(R.id.common_desc, this.textColor);
        }

        // Visibility flags use different tests: the title's flag is title != null, so an
        // empty-string title counts like any other, while the description and role label use
        // TextUtils.isEmpty. The cancel button's flag is true when it has text or a listener, so a
        // listener with null text still yields true.
        getViewHelper().setText(R.id.main_title, title)
                .setGone(R.id.main_title, title != null)
                .setText(R.id.common_desc, descText)
                .setGone(R.id.common_desc, !TextUtils.isEmpty(descText))
                .setText(R.id.sure_button, sureText)
                .setText(R.id.cancel_button, cancelText)
                .setText(R.id.tips_content, contentText)
                .setGone(R.id.id_image_head, this.hideIcon)
                .setGone(R.id.cancel_button, !TextUtils.isEmpty(cancelText) || cancelListener != null)
                .setButtonStyle(R.id.sure_button, sureStyle)
                .setButtonStyle(R.id.cancel_button, cancelStyle)
                .setGone(R.id.role_label, !TextUtils.isEmpty(contentText))
                .setOnClickListener(R.id.sure_button, this::onSureClicked)
                .setOnClickListener(R.id.cancel_button, this::onCancelClicked)
                .setGone(R.id.cancel, hideCloseButton)
                .setOnClickListener(R.id.cancel, this::onCloseClicked)
        ;

    }

    @Override
    public void show() {
        // Not focusable across super.show(); the flag is cleared only after hideNavigationBar
        // runs.
        Window window = getWindow();
        WindowUtils.setNotFocusable(window);

        super.show();

        WindowUtils.hideNavigationBar(window);
        WindowUtils.clearNotFocusable(window);
    }

}
