/*
 * Shows an update prompt that can't be cancelled, with a version name, a description and up to two
 * buttons. The Builder collects texts and listeners. The constructor copies them into public
 * fields, and onCreate binds them to the layout. Each button calls its ActionListener with the
 * dialog and tag. When a button has no listener it dismisses the dialog instead, so a listener
 * that wants the dialog closed must call dismiss itself.
 */
package com.tencent.gamermm.dialog.holder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import org.jetbrains.annotations.NotNull;

public class AppUpdateDialog extends SafeDialog {

    /**
     * The constructor never sets tag. A caller assigns it before a click, and it is passed
     * unchanged to both listeners, null if never set.
     */
    public Object tag;
    public Context ownerContext;
    public ActionListener mainListener;
    public CharSequence mainButtonText;
    public ActionListener subListener;
    public CharSequence subButtonText;
    public CharSequence versionDesc;
    public String versionName;

    public DialogInterface.OnShowListener showListener;
    public DialogInterface.OnDismissListener dismissListener;


    /**
     * Applies the GamerDialog theme; the Builder constructor chains through here before copying
     * its fields.
     */
    public AppUpdateDialog(@NonNull @NotNull Context context) {
        super(context, R.style.GamerDialog);
    }

    public AppUpdateDialog(Builder builder) {
        this(builder.context);
        ownerContext = builder.context;
        versionDesc = builder.versionDesc;
        versionName = builder.versionName;
        subButtonText = builder.subButtonText;
        mainButtonText = builder.mainButtonText;
        mainListener = builder.mainListener;
        subListener = builder.subListener;
        showListener = builder.showListener;
        dismissListener = builder.dismissListener;

        // The owner activity is set only when the context is an Activity, so an application
        // context leaves it unset.
        if (ownerContext instanceof Activity) {
            setOwnerActivity((Activity) ownerContext);
        }
    }

    /**
     * With a listener present the dialog stays open unless the listener dismisses it; without one,
     * the click just dismisses.
     */
    private void onMainButtonClick(View view) {
        if (mainListener != null) {
            mainListener.onAction(this, tag);
        } else {
            dismiss();
        }
    }

    private void onSubButtonClick(View view) {
        if (subListener != null) {
            subListener.onAction(this, tag);
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_upgrade_silently);

        // Version texts are applied only when non-empty. Each button's setGone flag and its text
        // both depend on whether its text is empty. The true arguments attach the click handlers
        // whatever the text holds.
        getViewHolder()
                .setTextIf(R.id.id_new_version, versionName, !TextUtils.isEmpty(versionName))
                .setTextIf(R.id.id_version_dec, versionDesc, !TextUtils.isEmpty(versionDesc))
                .setGone(R.id.main_button, !TextUtils.isEmpty(mainButtonText))
                .setGone(R.id.sub_button, !TextUtils.isEmpty(subButtonText))
                .setTextIf(R.id.main_button, mainButtonText, !TextUtils.isEmpty(mainButtonText))
                .setTextIf(R.id.sub_button, subButtonText, !TextUtils.isEmpty(subButtonText))
                .setClickListenerIf(R.id.main_button, this::onMainButtonClick, true)
                .setClickListenerIf(R.id.sub_button, this::onSubButtonClick, true);

        // Back presses and outside taps can't close the dialog; only the buttons, through a
        // listener or the default dismiss, close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // These run in onCreate, so they replace any show or dismiss listener set directly on the
        // dialog before it was first shown, including with null.
        setOnShowListener(showListener);
        setOnDismissListener(dismissListener);
    }

    public interface ActionListener {
        void onAction(AppUpdateDialog dialog, Object tag);
    }

    /**
     * The fields are public and build can be called more than once; each call makes a new dialog
     * that shares the same listeners.
     */
    public static class Builder {

        public Context context;

        public ActionListener mainListener;
        public CharSequence mainButtonText;
        public ActionListener subListener;
        public CharSequence subButtonText;
        public CharSequence versionDesc;
        public String versionName;
        public DialogInterface.OnShowListener showListener;
        public DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public AppUpdateDialog build() {
            return new AppUpdateDialog(this);
        }

        /**
         * Pairs a button's text with its listener; a null listener means that button simply
         * dismisses.
         */
        public Builder setMainButton(CharSequence buttonText, ActionListener listener) {
            mainButtonText = buttonText;
            mainListener = listener;
            return this;
        }

        public Builder setOnDismissListener(@Nullable DialogInterface.OnDismissListener foldDialog) {
            this.dismissListener = foldDialog;
            return this;
        }

        public Builder setOnShowListener(@Nullable DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setSubButton(CharSequence buttonText, ActionListener listener) {
            subButtonText = buttonText;
            subListener = listener;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setVersionDesc(CharSequence versionDesc) {
            this.versionDesc = versionDesc;
            return this;
        }

    }
}
