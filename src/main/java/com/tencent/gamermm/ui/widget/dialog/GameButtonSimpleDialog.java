/*
 * Builds and shows a full-screen themed dialog with a title, an optional description, a sure
 * button, a cancel button and a close view. SimpleDialogBuilder collects the text, listeners and
 * close-view flag, and build() hands itself to the builder constructor, which copies every value
 * into the dialog's fields. onCreate then inflates the layout and pushes those fields into the
 * views through a lazily created GamerViewHolder, wiring clicks to the stored listeners. The sure
 * and cancel buttons only forward to their listeners, which receive the dialog so they can dismiss
 * it; the close view dismisses on its own.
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

public class GameButtonSimpleDialog extends Dialog {

    private ButtonClickListener mSureListener;
    private ButtonClickListener mCancelListener;
    private GamerViewHolder mViewHelper;
    private String mSureText;
    private String mCancelText;
    private String mTitle;
    private CharSequence mDesc;
    private int mCancelType;
    private int mSureType;
    private boolean mCancelVisible;
    private Context context;


    /**
     * Fluent collector for the dialog's settings: each setter stores its value and returns the
     * same builder, and nothing reaches a dialog until build() runs.
     */
    public static class SimpleDialogBuilder {

        String mTitle;
        CharSequence mDesc;
        String mSureText;
        ButtonClickListener mSureListener;
        String mCancelText;
        ButtonClickListener mCancelListener;
        /**
         * Default style codes passed to setButtonStyle; the builder has no setter for them, so
         * every built dialog uses 2 for sure and 3 for cancel.
         */
        int mSureType = 2;
        int mCancelType = 3;
        Context context;
        /**
         * Defaults to false, so the close view's setVisible call gets false unless
         * setCancelVisible(true) is called.
         */
        boolean cancelVisible;

        public SimpleDialogBuilder(Context context) {
            this.context = context;
        }

        public SimpleDialogBuilder setTitle(String title) {
            mTitle = title;
            return  this;
        }

        public SimpleDialogBuilder setDesc(CharSequence desc) {
            mDesc = desc;
            return  this;
        }

        public SimpleDialogBuilder setSureButton(String sureText, ButtonClickListener listener) {
            this.mSureText = sureText;
            mSureListener = listener;
            return this;
        }

        public SimpleDialogBuilder setCancelButton(String cancelText, ButtonClickListener listener) {
            this.mCancelText = cancelText;
            mCancelListener = listener;
            return this;
        }

        public SimpleDialogBuilder setCancelVisible(boolean cancelVisible) {
            this.cancelVisible = cancelVisible;
            return this;
        }

        public GameButtonSimpleDialog build() {
            return new GameButtonSimpleDialog(this);
        }
    }

    @NonNull
    public GamerViewHolder getViewHelper() {
        // The holder is created on the first call and cached, so every later call returns the same
        // instance wrapping the window's content view.
        if (mViewHelper == null) {
            mViewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return mViewHelper;
    }

    /**
     * Calls the listener with this dialog and a null button argument; the dialog stays open unless
     * the listener dismisses it.
     */
    private void onSureClick(View view) {
        if (mSureListener != null) {
            mSureListener.onButtonClick(GameButtonSimpleDialog.this, null);
        }
    }

    private void onCancelClick(View view) {
       if (mCancelListener != null) {
            mCancelListener.onButtonClick(GameButtonSimpleDialog.this, null);
        }
    }

    /**
     * The close view is the only control here that dismisses the dialog directly.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setCancelListener(ButtonClickListener cancelListener) {
        mCancelListener = cancelListener;
    }

    public void setSureListener(ButtonClickListener listener) {
        mSureListener = listener;
    }

    public interface ButtonClickListener {
        void onButtonClick(GameButtonSimpleDialog dialog, Object button);
    }

    /**
     * Applies the full-screen dialog style; a dialog made through this constructor alone keeps
     * Java defaults in its fields: null text and listeners, style codes 0 and false for the close
     * view.
     */
    public GameButtonSimpleDialog(@NonNull Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }

    /**
     * Copies the builder's values once, so changing the builder afterwards does not change this
     * dialog.
     */
    public GameButtonSimpleDialog(SimpleDialogBuilder builder) {
        this(builder.context);
        setSureListener(builder.mSureListener);
        setCancelListener(builder.mCancelListener);
        mSureText = builder.mSureText;
        mCancelText = builder.mCancelText;
        mCancelType =builder.mCancelType;
        mSureType = builder.mSureType;
        mTitle = builder.mTitle;
        mDesc = builder.mDesc;
        mCancelVisible = builder.cancelVisible;
        this.context = builder.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_button_simple);
        // Runs after setContentView so the ids below belong to the inflated layout. The
        // description's setGone gets true only for non-empty text; the cancel button's gets true
        // when it has text or a listener, e.g. null text with a listener still passes true.
        getViewHelper().
                setText(R.id.main_title, mTitle)
                .setText(R.id.common_desc, mDesc)
                .setGone(R.id.common_desc, !TextUtils.isEmpty(mDesc))
                .setText(R.id.sure_button, mSureText)
                .setText(R.id.cancel_button, mCancelText)
                .setGone(R.id.cancel_button,!TextUtils.isEmpty(mCancelText) || mCancelListener != null)
                .setButtonStyle(R.id.sure_button, mSureType)
                .setButtonStyle(R.id.cancel_button, mCancelType)
                .setOnClickListener(R.id.sure_button, view -> {
                    onSureClick(view);
                })
                .setOnClickListener(R.id.cancel_button, view -> {
                    onCancelClick(view);
                }).setVisible(R.id.cancel, mCancelVisible)
                .setOnClickListener(R.id.cancel, view -> {
                    onCloseClick(view);
                });
    }

    @Override
    public void show() {

        // The window is marked not focusable before super.show() and the flag is cleared only
        // after hideNavigationBar runs, so showing happens while unfocusable and focus returns
        // afterwards.
        Window window = getWindow();
        WindowUtils.setNotFocusable(window);
        super.show();
        WindowUtils.hideNavigationBar(window);
        WindowUtils.clearNotFocusable(window);

    }
}
