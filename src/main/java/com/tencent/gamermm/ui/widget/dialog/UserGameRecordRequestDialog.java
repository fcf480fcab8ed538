/*
 * Builder collects texts, listeners and flags, and create() wraps that same Builder object in a
 * new dialog. The constructor applies the cancel flags at once. onCreate inflates the layout and
 * fills it from the builder through the view holder. Button clicks route through onButtonClick,
 * which runs the button's listener and then applies autoDismiss.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mirora.R;

/**
 * The request for the authorisation of the user's game records: a title, a message, a positive
 * and a negative button and a close button that may be hidden. With auto-dismiss on (the default)
 * a button click closes the dialog after its listener ran; with it off the listener closes it.
 */
public class UserGameRecordRequestDialog extends SafeDialog {

    /**
     * The param argument is always null from this class's clicks.
     */
    public interface ButtonListener {
        void onClick(UserGameRecordRequestDialog dialog, Object param);
    }

    /**
     * Kept by reference: changes to the Builder after create() still reach the texts, listeners
     * and autoDismiss read in onCreate and on clicks. They do not reach the cancel flags set in
     * the constructor.
     */
    private final Builder builder;

    private UserGameRecordRequestDialog(Builder builder) {
        super(builder.context, R.style.GamerDialog);
        this.builder = builder;
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_game_record_request);
        // Each text is set only when it is non-empty, and the same emptiness test is passed to
        // setGone for its button. The close button follows showCloseButton. All three click
        // listeners are attached unconditionally, and the close button dismisses directly,
        // bypassing listeners and autoDismiss.
        getViewHolder()
                .setTextIf(R.id.record_request_title, builder.title, !TextUtils.isEmpty(builder.title))
                .setTextIf(R.id.record_request_message, builder.message, !TextUtils.isEmpty(builder.message))
                .setTextIf(R.id.record_request_positive, builder.positiveText, !TextUtils.isEmpty(builder.positiveText))
                .setTextIf(R.id.record_request_negative, builder.negativeText, !TextUtils.isEmpty(builder.negativeText))
                .setGone(R.id.record_request_positive, !TextUtils.isEmpty(builder.positiveText))
                .setGone(R.id.record_request_negative, !TextUtils.isEmpty(builder.negativeText))
                .setGone(R.id.record_request_close, builder.showCloseButton)
                .setClickListenerIf(R.id.record_request_positive, v -> onButtonClick(builder.positiveListener), true)
                .setClickListenerIf(R.id.record_request_negative, v -> onButtonClick(builder.negativeListener), true)
                .setClickListenerIf(R.id.record_request_close, v -> dismiss(), true);
    }

    /**
     * A null listener is skipped, but the dialog still closes when autoDismiss is on. With it off
     * and no listener, the dialog stays open until it is cancelled or closed with the close
     * button.
     */
    private void onButtonClick(ButtonListener listener) {
        if (listener != null) {
            listener.onClick(this, null);
        }
        // Dismissing after the listener means the listener runs while the dialog is still showing.
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private ButtonListener positiveListener;
        private CharSequence negativeText;
        private ButtonListener negativeListener;
        /**
         * All four flags default to true: the dialog can be cancelled by back and by an outside
         * touch, the close button is shown, and a button click closes the dialog.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean showCloseButton = true;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A null or empty text is what onCreate tests for this button, and the listener may be
         * null.
         */
        public Builder setPositiveButton(CharSequence text, ButtonListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, ButtonListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Each call gives a new dialog, and all of them share this Builder.
         */
        public UserGameRecordRequestDialog create() {
            return new UserGameRecordRequestDialog(this);
        }
    }
}
