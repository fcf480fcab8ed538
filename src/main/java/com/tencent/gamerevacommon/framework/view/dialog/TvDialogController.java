/*
 * Holds a TV dialog's settings and wires up its standard widgets. SYParams collects builder
 * values, and apply copies them into a controller. apply requires either a layout resource or a
 * ready view, and it fills width and height from dimension resources when they are not given. Once
 * a view exists, setChildView binds the buttons, close icon, title and message. A shared click
 * handler then routes each click to its listener along with the dialog. The dialog is held weakly,
 * so the callbacks and the text-colour step do nothing once it has been collected.
 */
package com.tencent.gamerevacommon.framework.view.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

import java.lang.ref.WeakReference;

public class TvDialogController {
    /**
     * A weak reference does not keep the dialog alive, so every use checks get() for null before
     * calling into it.
     */
    private WeakReference<ITvDialog> mDialog;

    //布局layout
    private int layoutRes;
    //布局实例view
    private View dialogView;


    /**
     * Set only by SYParams.apply, which substitutes dimension-resource defaults when the given
     * size is zero or negative.
     */
    private int dialogWidth;
    private int dialogHeight;
    private boolean enableDismiss2FloatAnimation;
    private int dismiss2FlostTransTargetX;
    private int dismiss2FlostTransTargetY;
    private String titleStr;
    private String contentStr;
    private String positiveStr;
    private String negativeStr;
    private boolean showBtnLeft;
    private boolean showBtnRight;

    private int negativeIcon;
    private int positiveIcon;

    private float dimAmount = 0.8f;
    private int gravity = Gravity.CENTER;
    /**
     * This starts false here, but SYParams starts it true. A dialog configured through apply is
     * therefore cancelable on outside touch unless the builder turns that off.
     */
    private boolean isCancelableOutside = false;
    private boolean cancelable = false;
    private boolean closeButtonIsVisible = false;
    private int animRes;
    private int mCountdown = 0;
    private int mCountdownType;

    private ITvDialog.OnClickListener mPositiveButtonListener;
    private ITvDialog.OnClickListener mNegativeButtonListener;
    private ITvDialog.OnClickListener mCloseButtonListener;
    private ITvDialog.OnCountdownListener mCountdownListener;

    /**
     * Looked up in dealDefaultDialog and compared by identity in mButtonHandler to tell which
     * widget was clicked. Each is null if the layout lacks that id, and a null never matches a
     * clicked view.
     */
    private Button btn_ok, btn_cancel;
    private ImageView img_close;


    /**
     * Package-private, so only code in this package creates a controller, passing the dialog it
     * controls.
     */
    TvDialogController(ITvDialog dialog) {
        this.mDialog = new WeakReference<>(dialog);
    }

    int getAnimRes() {
        return animRes;
    }

    int getLayoutRes() {
        return layoutRes;
    }

    void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    int getDialogWidth() {
        return dialogWidth;
    }

    int getDialogHeight() {
        return dialogHeight;
    }

    float getDimAmount() {
        return dimAmount;
    }

    public int getGravity() {
        return gravity;
    }

    boolean isCancelableOutside() {
        return isCancelableOutside;
    }

    boolean isCancelable() {
        return cancelable;
    }

    public boolean isEnableDismiss2FloatAnimation() {
        return enableDismiss2FloatAnimation;
    }

    public int getDismiss2FlostTransTargetX() {
        return dismiss2FlostTransTargetX;
    }

    public int getDismiss2FlostTransTargetY() {
        return dismiss2FlostTransTargetY;
    }

    View getDialogView(){
        return this.dialogView;
    }

    public void setDialogView(View dialogView) {
        this.dialogView = dialogView;
    }

    /**
     * Call this after the layout is inflated. It stores the view, then binds the default widgets
     * from the fields apply filled in. Called before apply, it shows no title, message or buttons
     * and wires null listeners.
     */
    public void setChildView(View view) {
        setDialogView(view);
        dealDefaultDialog(mPositiveButtonListener, mNegativeButtonListener, titleStr, contentStr, showBtnLeft, negativeStr, showBtnRight, positiveStr, positiveIcon, negativeIcon, closeButtonIsVisible, mCloseButtonListener);
    }

    /**
     * The fields are passed back in as arguments, so reassigning the three listener fields just
     * stores their current values. Every widget is optional: each findViewById result is checked,
     * so a custom layout without those ids gets only the parts it has.
     */
    private void dealDefaultDialog(ITvDialog.OnClickListener mPositiveButtonListener, ITvDialog.OnClickListener mNegativeButtonListener, String titleStr, String contentStr, boolean showBtnLeft, String negativeStr, boolean showBtnRight, String positiveStr, int positiveIcon, int negativeIcon, boolean closeButtonIsVisible, ITvDialog.OnClickListener mCloseButtonListener) {
        // Without a view, nothing is bound and the listener fields are left as they were.
        if (dialogView == null)
            return;
        this.mNegativeButtonListener = mNegativeButtonListener;
        this.mPositiveButtonListener = mPositiveButtonListener;
        this.mCloseButtonListener = mCloseButtonListener;
        final TextView tv_title, tv_content;
        btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        img_close = dialogView.findViewById(R.id.img_mc_dialog_close);
        // The close icon gets the shared handler either way. GONE hides it unless the builder
        // asked for it.
        if (img_close != null) {
            img_close.setVisibility(closeButtonIsVisible ? View.VISIBLE : View.GONE);
            img_close.setOnClickListener(mButtonHandler);
        }
        //优先双按钮展示
        if (showBtnRight && showBtnLeft) {
            // With both flags set, both buttons are shown and the positive one takes focus. For
            // example, showBtnLeft true with showBtnRight false shows only the cancel button.
            // Visibility is only ever set to VISIBLE here, so a button the flags leave out keeps
            // whatever visibility the layout gave it. An empty or null label falls back to
            // built-in text, and labels go through Html.fromHtml so that simple markup renders.
            if (btn_ok != null) {
                btn_ok.setVisibility(View.VISIBLE);
                btn_ok.setText(Html.fromHtml(TextUtils.isEmpty(positiveStr) ? "确定" : positiveStr));
                btn_ok.setOnClickListener(mButtonHandler);
                btn_ok.requestFocus();
            }
            if (btn_cancel != null) {
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setText(Html.fromHtml(TextUtils.isEmpty(negativeStr) ? "取消" : negativeStr));
                btn_cancel.setOnClickListener(mButtonHandler);
            }
        } else if (showBtnRight) {
            // In the single-button cases no focus is requested, so initial focus is left to the
            // layout and the framework.
            if (btn_ok != null) {
                btn_ok.setVisibility(View.VISIBLE);
                btn_ok.setText(Html.fromHtml(TextUtils.isEmpty(positiveStr) ? "确定" : positiveStr));
                btn_ok.setOnClickListener(mButtonHandler);
            }
        } else if (showBtnLeft) {
            if (btn_cancel != null) {
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setText(Html.fromHtml(TextUtils.isEmpty(negativeStr) ? "取消" : negativeStr));
                btn_cancel.setOnClickListener(mButtonHandler);
            }
        }

        tv_title = (TextView) dialogView.findViewById(R.id.tv_mc_dialog_title);
        tv_content = (TextView) dialogView.findViewById(R.id.tv_mc_dialog_message);
        // A non-empty title is shown and parsed as HTML, and an empty one hides the title view.
        if (tv_title != null) {
            if (!TextUtils.isEmpty(titleStr)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(titleStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFCD21"));
                spannableStringBuilder.setSpan(colorSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(Html.fromHtml(titleStr));
            } else {
                tv_title.setVisibility(View.GONE);
                tv_title.setText(Html.fromHtml("Title"));
            }
        }
        if (tv_content != null) {
            // The message is set as plain text, unlike the title and buttons, which are parsed as
            // HTML.
            tv_content.setVisibility(!TextUtils.isEmpty(contentStr) ? View.VISIBLE : View.GONE);
            tv_content.setText(contentStr);
            // Runs before every draw, after layout has wrapped the text, so getLineCount reflects
            // real lines. Three or more lines align to the start, and one or two lines are
            // centred. Returning true lets each draw go ahead. The listener stays registered, so
            // this check repeats on every later draw.
            tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (tv_content.getLineCount() >= 3) {
                        tv_content.setGravity(Gravity.START);
                    } else {
                        tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
                        // With no title, a short message gets 50 px of padding at top and bottom,
                        // since setPadding takes pixels. A message of three or more lines keeps
                        // its existing padding.
                        if (TextUtils.isEmpty(titleStr)) {
                            tv_content.setPadding(0, 50, 0, 50);
                        }
                    }
                    if (TextUtils.isEmpty(titleStr)) {
                        // With no title, the message colour comes from the R.color.white resource
                        // through the dialog's Context. This is skipped once the dialog has been
                        // collected or has no Context.
                        if (mDialog.get() != null && mDialog.get().getContext() != null && mDialog.get().getContext().getResources() != null) {
                            tv_content.setTextColor(mDialog.get().getContext().getResources().getColor(R.color.white));
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * One handler serves all three widgets, matched by reference. Each listener receives the
     * dialog rather than the view. Nothing is dismissed here, so closing the dialog is up to the
     * listener.
     */
    private final View.OnClickListener mButtonHandler = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (v == btn_cancel) {
                if (mDialog.get() == null)
                    return;
                if (mNegativeButtonListener != null)
                    mNegativeButtonListener.onClick(mDialog.get());
            } else if (v == btn_ok) {
                if (mDialog.get() == null)
                    return;
                if (mPositiveButtonListener != null)
                    mPositiveButtonListener.onClick(mDialog.get());
            } else if (v == img_close) {
                if (mDialog.get() == null)
                    return;
                if (mCloseButtonListener != null)
                    mCloseButtonListener.onClick(mDialog.get());
            }
        }
    };

    /**
     * Builder-side settings. The fields are package-private except gravity, so code in this
     * package fills them directly before calling apply.
     */
    public static class SYParams {
        Context context;
        int layoutRes;
        View dialogView;
        int dialogWidth;
        int dialogHeight;
        float dimAmount = 0.8f;
        public int gravity = Gravity.CENTER;
        boolean isCancelableOutside = true;
        boolean cancelable = false;
        int animRes = 0;
        boolean enableDismiss2FloatAnimation;
        int dismiss2FloatTransTargetX = 0;
        int dismiss2FloatTransTargetY = 0;
        String titleStr;
        String contentStr;
        String positiveStr;
        String negativeStr;
        boolean showBtnLeft;
        boolean showBtnRight;

        int negativeicon;
        int positiveIcon;

        com.tencent.gamerevacommon.framework.view.dialog.ITvDialog.OnClickListener positiveBtnListener;
        com.tencent.gamerevacommon.framework.view.dialog.ITvDialog.OnClickListener negativeBtnListener;
        com.tencent.gamerevacommon.framework.view.dialog.ITvDialog.OnClickListener closeBtnListener;
        com.tencent.gamerevacommon.framework.view.dialog.ITvDialog.OnCountdownListener countdownListener;
        int countdown;
        int type;
        boolean closeButtonIsVisible;
        FragmentManager fragmentManager;

        /**
         * Copies every setting, then resolves the content and size. context must be set whenever
         * width or height is not positive, because the defaults are read from its resources.
         */
        void apply(TvDialogController controller) {
            controller.dimAmount = dimAmount;
            controller.gravity = gravity;
            controller.isCancelableOutside = isCancelableOutside;
            controller.cancelable = cancelable;
            controller.animRes = animRes;
            controller.titleStr = titleStr;
            controller.contentStr = contentStr;
            controller.positiveStr = positiveStr;
            controller.negativeStr = negativeStr;
            controller.negativeIcon = negativeicon;
            controller.positiveIcon = positiveIcon;
            controller.showBtnLeft = showBtnLeft;
            controller.showBtnRight = showBtnRight;
            controller.mPositiveButtonListener = positiveBtnListener;
            controller.mNegativeButtonListener = negativeBtnListener;
            controller.mCountdownListener = countdownListener;
            controller.mCountdown = countdown;
            controller.mCountdownType = type;
            controller.mCloseButtonListener = closeBtnListener;
            controller.closeButtonIsVisible = closeButtonIsVisible;

            controller.enableDismiss2FloatAnimation = enableDismiss2FloatAnimation;
            controller.dismiss2FlostTransTargetX = dismiss2FloatTransTargetX;
            controller.dismiss2FlostTransTargetY = dismiss2FloatTransTargetY;

            // A positive layout resource wins, and dialogView is then not copied at all. With
            // neither one set, apply throws IllegalArgumentException after all the earlier fields
            // have already been written to the controller.
            if (layoutRes > 0) {
                controller.setLayoutRes(layoutRes);
            } else {
                if (dialogView != null) {
                    controller.dialogView = dialogView;
                } else {
                    throw new IllegalArgumentException("Dialog View can't be null");
                }
            }
            // A zero or negative size uses a dimension resource. For example, dialogWidth 0
            // becomes R.dimen.w_746 in pixels, with any fraction dropped by the int cast.
            if (dialogWidth > 0) {
                controller.dialogWidth = dialogWidth;
            }else{
                controller.dialogWidth = (int) context.getResources().getDimension(R.dimen.w_746);
            }
            if (dialogHeight > 0) {
                controller.dialogHeight = dialogHeight;
            }else{
                controller.dialogHeight = (int) context.getResources().getDimension(R.dimen.h_460);

            }
        }
    }

}
