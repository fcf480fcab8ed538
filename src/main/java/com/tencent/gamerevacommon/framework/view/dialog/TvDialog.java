/*
 * A DialogFragment whose look and behaviour come from the nested Builder: the builder gathers
 * parameters and listeners, create passes them to a new dialog and its TvDialogController, and
 * show adds it under a fixed tag. Once the fragment runs, onCreateView produces the content view
 * and hands it to the controller and then to the build listener. onStart sizes and styles the
 * window and installs the key handler, and onDismiss reports to the dismiss listener.
 */
package com.tencent.gamerevacommon.framework.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.gamereva.commonmodule.R;

/**
 * The TV's dialog: a layout (or a ready view) with an optional title, text and two buttons
 * (TvDialogController binds them), shown over the activity with remote-key handling.
 * Built with {@link Builder}.
 */
public class TvDialog extends DialogFragment implements ITvDialog {
    private static final String TAG = "TvDialog";
    /**
     * Holds the layout, view, sizes, flags and button setup passed in by the builder, and receives
     * this dialog at construction.
     */
    private final TvDialogController mController = new TvDialogController(this);
    private OnBuildListener mBuildListener;
    private OnDismissListener mDismissListener;
    private OnKeyListener mKeyListener;
    /**
     * Screen shares for width and height; a value above 0 overrides the controller's fixed size in
     * onStart.
     */
    private float mScreenWidthP;
    private float mScreenHeightP;
    private View mContentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before the dialog exists, so back-key cancelling follows the builder's
        // setting.
        setCancelable(mController.isCancelable());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A layout resource above 0 wins over a ready view; Builder.create supplies a default
        // layout when neither was given.
        if (mController.getLayoutRes() > 0) {
            mContentView = inflater.inflate(mController.getLayoutRes(), container, false);
        } else {
            mContentView = mController.getDialogView();
            // A view can have only one parent, so a ready view still attached elsewhere is
            // detached first, or adding it to the dialog would throw.
            if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        }
        // The controller gets the view first, then the build listener gets it with the layout id,
        // which is 0 or less when a ready view was used.
        mController.setChildView(mContentView);
        if (mBuildListener != null) {
            mBuildListener.onBuildChildView(this, mContentView, mController.getLayoutRes());
        }
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog or its window can be absent, e.g. when the fragment shows no dialog; styling
        // is then skipped.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // A share wins over a fixed size: e.g. share 0.6 on a 1920-pixel-wide screen gives 1152
        // px; with share 0 the controller's width is used as is.
        params.width = mScreenWidthP > 0 ? (int) (dm.widthPixels * mScreenWidthP) : mController.getDialogWidth();
        params.height = mScreenHeightP > 0 ? (int) (dm.heightPixels * mScreenHeightP) : mController.getDialogHeight();
        params.dimAmount = mController.getDimAmount();
        params.gravity = mController.getGravity();
        window.setAttributes(params);
        // The dim flag is what makes params.dimAmount take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().setCanceledOnTouchOutside(mController.isCancelableOutside());
        if (mController.getAnimRes() > 0) {
            window.setWindowAnimations(mController.getAnimRes());
        }
        // Keys go to the key listener with the view focused inside the content, or null when none;
        // a key is consumed only when a listener exists and returns true, so otherwise the default
        // handling, including back, stays.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> mKeyListener != null
                && mKeyListener.onKeyListener(TvDialog.this, mContentView == null ? null : mContentView.findFocus(), event));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the fragment's own dismissal handling.
        if (mDismissListener != null) {
            mDismissListener.onDismiss(this);
        }
    }

    @Override
    public void dismiss() {
        // Does nothing unless the fragment is added; allowing state loss lets a dismiss after the
        // state is saved go through instead of throwing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Collects settings in its own fields and a SYParams; each setter returns the builder for
     * chaining, and nothing reaches a dialog before create.
     */
    public static class Builder {
        private final TvDialogController.SYParams mParams = new TvDialogController.SYParams();
        private OnBuildListener mBuildListener;
        private OnDismissListener mDismissListener;
        private OnKeyListener mKeyListener;
        private float mScreenWidthP;
        private float mScreenHeightP;
        private FragmentManager mFragmentManager;

        public Builder(Context context) {
            mParams.context = context;
            // A fragment manager exists only for a FragmentActivity context; with any other
            // context show builds the dialog but cannot add it.
            if (context instanceof FragmentActivity) {
                mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            }
        }

        public Builder setDialogView(int layoutRes) {
            mParams.layoutRes = layoutRes;
            return this;
        }

        public Builder setDialogView(View view) {
            mParams.dialogView = view;
            return this;
        }

        public Builder setBuildChildListener(OnBuildListener listener) {
            mBuildListener = listener;
            return this;
        }

        public Builder setWidth(int width) {
            mParams.dialogWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mParams.dialogHeight = height;
            return this;
        }

        /**
         * Width as a share of the screen (1 = full width).
         */
        public Builder setScreenWidthP(float share) {
            mScreenWidthP = share;
            return this;
        }

        public Builder setScreenHeightP(float share) {
            mScreenHeightP = share;
            return this;
        }

        /**
         * How much the screen behind darkens (0 none, 1 black).
         */
        public Builder setWindowBackgroundP(float dimAmount) {
            mParams.dimAmount = dimAmount;
            return this;
        }

        public Builder setGravity(int gravity) {
            mParams.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mParams.cancelable = cancelable;
            return this;
        }

        public Builder setCancelableOutSide(boolean cancelableOutside) {
            mParams.isCancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setTitle(String title) {
            mParams.titleStr = title;
            return this;
        }

        public Builder setContent(String content) {
            mParams.contentStr = content;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            // Setting the text and listener also turns the right-hand button on.
            mParams.showBtnRight = true;
            mParams.positiveStr = text;
            mParams.positiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            // Setting the text and listener also turns the left-hand button on.
            mParams.showBtnLeft = true;
            mParams.negativeStr = text;
            mParams.negativeBtnListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public Builder setOnkeyListener(OnKeyListener listener) {
            mKeyListener = listener;
            return this;
        }

        public TvDialog create() {
            // With neither a layout nor a view set, the titled default layout is used; when both
            // are set, the layout wins in onCreateView.
            if (mParams.layoutRes <= 0 && mParams.dialogView == null) {
                mParams.layoutRes = R.layout.layout_dialog_with_title;
            }
            TvDialog dialog = new TvDialog();
            // Hands the collected parameters to the new dialog's controller; the listeners and
            // screen shares go straight into the dialog's fields.
            mParams.apply(dialog.mController);
            dialog.mBuildListener = mBuildListener;
            dialog.mDismissListener = mDismissListener;
            dialog.mKeyListener = mKeyListener;
            dialog.mScreenWidthP = mScreenWidthP;
            dialog.mScreenHeightP = mScreenHeightP;
            return dialog;
        }

        /**
         * Builds the dialog and shows it over the builder's activity.
         */
        public TvDialog show() {
            TvDialog dialog = create();
            FragmentManager fm = mFragmentManager;
            // Shows only while the activity's state is not yet saved; otherwise, or without a
            // manager, the dialog is returned unshown.
            if (fm != null && !fm.isStateSaved()) {
                dialog.show(fm, TAG);
            }
            return dialog;
        }
    }
}
