/*
 * Shows a full-screen dialog whose texts and buttons are set through a Builder. The constructor
 * copies the builder's values, and onCreate applies them after inflating the layout, through a
 * view helper that is created once over the content root. The sure button only notifies the
 * listener. The cancel button first dismisses the dialog and then notifies. getInput and
 * getViewHelper look views up in the window, so they are meant for use once onCreate has set the
 * content view.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;

/**
 * Dialog of the version detail page that asks the user to type a sentence (the secrecy agreement):
 * a title, a description to copy, an input and a sure button, with an optional cancel button.
 * Configure it through Builder; the typed text is read through getInput().
 */
public class VersionDetailAuthDialog extends Dialog {

    /**
     * These five fields are copied from the Builder in the constructor and read only in onCreate,
     * so changing the builder after build() has no effect on this dialog.
     */
    private String mTitle;
    private String mDesc;
    private String mSureText;
    private boolean mHideCancel;
    private AuthListener mListener;
    /**
     * Cached on the first getViewHelper call and reused by every later call, so it always wraps
     * the same content root.
     */
    private GamerViewHolder mViewHelper;

    /**
     * Each setter stores one value and returns the builder for chaining; any value that is never
     * set stays null, or false for mHideCancel, and is passed as-is to the dialog.
     */
    public static class Builder {

        Context context;
        String mTitle;
        String mDesc;
        String mSureText;
        boolean mHideCancel;
        AuthListener mListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setDesc(String desc) {
            mDesc = desc;
            return this;
        }

        public Builder setHideCancel(boolean hideCancel) {
            mHideCancel = hideCancel;
            return this;
        }

        /**
         * The text and the listener are set together; with a null listener, both buttons still
         * work but no callback runs.
         */
        public Builder setSureButton(String sureText, AuthListener listener) {
            mSureText = sureText;
            mListener = listener;
            return this;
        }

        public VersionDetailAuthDialog build() {
            return new VersionDetailAuthDialog(this);
        }
    }

    /**
     * Both callbacks from this dialog always pass null as data.
     */
    public interface AuthListener {
        void onMainClick(VersionDetailAuthDialog dialog, Object data);

        void onCancelClick(VersionDetailAuthDialog dialog, Object data);
    }

    public VersionDetailAuthDialog(Builder builder) {
        // Every dialog built this way uses the GamerFullScreenDialog style, because the style is
        // fixed here and not taken from the builder.
        super(builder.context, R.style.GamerFullScreenDialog);
        mTitle = builder.mTitle;
        mDesc = builder.mDesc;
        mSureText = builder.mSureText;
        mHideCancel = builder.mHideCancel;
        mListener = builder.mListener;
    }

    @NonNull
    public GamerViewHolder getViewHelper() {
        if (mViewHelper == null) {
            mViewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return mViewHelper;
    }

    /**
     * Looked up on every call instead of being cached.
     */
    public EditText getInput() {
        return findViewById(R.id.user_input);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getViewHelper runs, because the helper caches the content
        // root it wraps on its first call.
        setContentView(R.layout.dialog_version_detail_auth);
        getViewHelper().setText(R.id.main_title, mTitle)
                .setText(R.id.common_desc, mDesc)
                .setText(R.id.sure_button, mSureText)
                .setGone(R.id.cancel_button, !mHideCancel)
                .setOnClickListener(R.id.sure_button, view -> {
                    // The dialog stays open after a sure tap; dismissing it is left to the
                    // listener, for example once it has checked the text from getInput.
                    if (mListener != null) {
                        mListener.onMainClick(VersionDetailAuthDialog.this, null);
                    }
                })
                .setOnClickListener(R.id.cancel_button, view -> {
                    // dismiss runs before the callback, so the listener is notified after the
                    // dismissal has already been requested.
                    dismiss();
                    if (mListener != null) {
                        mListener.onCancelClick(VersionDetailAuthDialog.this, null);
                    }
                });
    }
}
