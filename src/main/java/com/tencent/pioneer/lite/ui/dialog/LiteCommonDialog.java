/*
 * Builds and shows a fixed-width, centered modal dialog whose title, icon, body text, buttons,
 * notice row, input field, check box and optional custom view are all chosen through the nested
 * Builder. The Builder only collects values in public fields; build() passes them to a private
 * constructor that copies them into the dialog. Nothing is laid out until the platform calls
 * onCreate during the first show(). onCreate inflates the common layout, inserts any custom view,
 * pushes the stored values through one ViewHolder chain and wires click handlers that call the
 * registered listener or else dismiss or cancel. show() and dismiss() check that the owner
 * activity is alive, and an observer on the owner's lifecycle dismisses the dialog when that
 * activity is destroyed.
 */
package com.tencent.pioneer.lite.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.pioneer.lite.R;
import com.tencent.pioneer.lite.ui.ViewHolder;
import com.tencent.pioneer.lite.ui.checkbox.LiteSingleCheckBox;

import app.image.ImageLoader2;

import java.util.Locale;
import java.util.Map;

public class LiteCommonDialog extends Dialog {

    private static final String TAG = "LiteCommonDialog";

    private OnButtonClickListener mOnMainButtonClickListener;
    private OnButtonClickListener mOnSubButtonClickListener;
    private OnButtonClickListener mOnRightTipsClickListener;
    private OnButtonClickListener mOnCancelButtonClickListener;
    private OnCommonDialogListener mOnNoticeInfoClickListener;
    private OnCountdownListener mOnCountdownListener;
    private ViewHolder mViewHolder;
    /**
     * Becomes true only as the last step of onCreate; setContent, setContentHighlightColor and
     * setContentMovementMethod do nothing until then, because the views they touch do not exist
     * before the first show().
     */
    private boolean mViewHasInited = false;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Runnable mCountDownRunnable = () -> {};
    private Context mContext;
    private String mIconUrl;
    /**
     * Copied once from the Builder in the constructor. mLabel is also used in the show and destroy
     * log lines, so a dialog without a title logs "null".
     */
    private CharSequence mLabel, mCancelLabel, mContent;
    private CharSequence mMainButtonLabel, mSubButtonLabel, mUnderContent, mNoticeInfo;
    private CharSequence mRightTips;
    private View mCustomView;
    /**
     * Maps a child view's tag string to the text or image URL to put into that child of the custom
     * view; onCreate reads it only when a custom view exists.
     */
    private Map<String, CharSequence> mCustomMap;
    private String mHeadImageUrl;
    @LayoutRes
    private int mCustomLayoutId;
    @DrawableRes
    private int mBackgroundResId;
    @DrawableRes
    private int mHeadImageResId;
    private SpannableString mRuleTitle;
    private boolean mCancelable;
    private CharSequence mHintTips;
    private boolean mCanceledOnTouchOutside;
    private boolean mCanceledOnBackPressed;
    private boolean mInteractive, mInputEnable, mShowFrameRate;
    private boolean mShowTimerPicker;
    /**
     * Copied from the Builder, whose defaults are min 1, max 12, step 1 unless setTimeTicker
     * overrides them.
     */
    private int mTimerPickerMin, mTimerPickerMax, mTimerPickerStep;
    private boolean mShowCheckButton;
    private boolean mShowImageHead;
    private OnPickerSelectedListener mOnPickerSelectedListener;
    private OnButtonCheckedListener mOnButtonCheckedListener;
    private OnButtonClickListener mOnCustomViewClickListener;
    /**
     * Opaque value supplied through Builder.setTag and handed back as the tag argument of the
     * button callbacks, so a single listener can tell dialogs apart.
     */
    private Object mTag;
    /**
     * Seconds shown in the main button label; any value above zero appends a "（Ns）" suffix in
     * onCreate.
     */
    private int mCountdown;
    private boolean mHideNavigation;
    private boolean mContentCenter;
    /**
     * Bottom padding in pixels for the dialog root. The Builder default is 0, so onCreate sets the
     * root's bottom padding to 0 unless a value is supplied.
     */
    private int mPaddingBottom;
    /**
     * Style applied to the main button only when greater than zero, so 0 means keep the layout's
     * own style.
     */
    private int mSureButtonStyle;
    /**
     * Passed to setTextColor on the title only when nonzero, so 0 means keep the layout color; a
     * color whose int value is 0 therefore cannot be chosen here.
     */
    private int mTitleColor;

    /**
     * Sets the window to 280 dp wide and as tall as its content. Because gravity is CENTER, dx and
     * dy act as pixel offsets from the screen center rather than absolute positions; onCreate
     * passes 0, 0 so the dialog sits dead center. Returns quietly if the dialog has no window.
     */
    private void setPositionAndSize(int dx, int dy) {
        Window window = getWindow();
        if (window == null) return;

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.DP2PX(280);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.x = dx;
        lp.y = dy;
        window.setAttributes(lp);
    }

    /**
     * Lazily wraps the dialog's content container in a ViewHolder and caches it, so every later
     * lookup by id in onCreate and the content setters goes through the same holder instance.
     */
    public ViewHolder VH() {
        if (mViewHolder == null) {
            mViewHolder = ViewHolder.Companion.createFromView(findViewById(android.R.id.content));
        }
        return mViewHolder;
    }

    /**
     * Dismisses only while SystemUtil reports the owner activity as living; otherwise it just logs
     * a warning. Any exception thrown by the platform dismiss is swallowed, so callers never see a
     * failure from here.
     */
    @Override
    public void dismiss() {
        if (SystemUtil.isDialogOwnActivityLiving(this)) {
            try {
                super.dismiss();
            } catch (Exception e) {
                //ignore
            }
        } else {
            GULog.w("ufo", "dialog owner activity is dead!");
        }
    }

    /**
     * Runs once per dialog instance, during the first show(), and turns the fields copied from the
     * Builder into visible views. Setting the content view must come before VH() is first used,
     * and every field assignment must already be done, because later changes to those fields are
     * not read again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lite_dialog_common);
        setPositionAndSize(0, 0);

        // The owner activity is set only when the Builder's context was an Activity; for any other
        // context this check fails and no lifecycle observer is registered, so the dialog is not
        // auto-dismissed on destroy.
        if (getOwnerActivity() instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) getOwnerActivity();
            try {
                lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onResume(@NonNull LifecycleOwner owner) {
                    }

                    @Override
                    public void onPause(@NonNull LifecycleOwner owner) {
                    }

                    @Override
                    public void onCreate(@NonNull LifecycleOwner owner) {
                    }

                    @Override
                    public void onStart(@NonNull LifecycleOwner owner) {
                    }

                    @Override
                    public void onStop(@NonNull LifecycleOwner owner) {
                    }

                    // When the owner activity is destroyed while the dialog is showing, it is
                    // dismissed so it does not outlive its window. The observer then removes
                    // itself, so it fires at most once.
                    @Override
                    public void onDestroy(@NonNull LifecycleOwner owner) {
                        if (isShowing()) {
                            dismiss();
                            GULog.i(TAG, mLabel + " dismiss by activity destroy");
                        }
                        lifecycleOwner.getLifecycle().removeObserver(this);
                    }
                });
            } catch (Exception e) {
                GULog.i(TAG, e.getMessage());
            }
        }

        // A layout id takes precedence over a ready-made view: if both are set, mCustomView is
        // ignored. The inflate call passes the content root only for layout parameters and does
        // not attach, since the result is added to the custom FrameLayout below.
        View customView = null;
        if (mCustomLayoutId != 0) {
            ViewGroup rootView = findViewById(android.R.id.content);
            customView = LayoutInflater.from(mContext).inflate(mCustomLayoutId, rootView, false);
        } else if (mCustomView != null) {
            customView = mCustomView;
        }
        if (customView != null) {
            FrameLayout layout = (FrameLayout) VH().getView(R.id.id_ll_view_custom);
            layout.addView(customView);
            // The custom view's click callback receives null as its tag, unlike the button
            // callbacks, which receive mTag.
            if (mOnCustomViewClickListener != null) {
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnCustomViewClickListener.onButtonClick(LiteCommonDialog.this, null);
                    }
                });
            }

            // Only direct children of the custom view are checked, and the view must be a
            // ViewGroup for the cast to hold. A child whose tag's toString() is a key gets the
            // mapped value: an ImageView loads it as an image URL (webp, quality 70, size 22 by
            // 15), and a TextView shows it as text. Other child types and untagged children are
            // left alone.
            if (mCustomMap != null && !mCustomMap.isEmpty()) {
                ViewGroup customViewGroup = (ViewGroup) customView;
                int count = customViewGroup.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View child = customViewGroup.getChildAt(i);
                    Object tag = child.getTag();
                    if (tag != null && mCustomMap.containsKey(tag.toString())) {
                        if (child instanceof ImageView) {
                            ImageLoader2.getInstance().loadWithOptions(
                                    mContext,
                                    new ImageLoader2.ImageUrlBuilder(mCustomMap.get(tag.toString()).toString())
                                            .setFormat("webp")
                                            .setQuality(0, 70)
                                            .setSize(22, 15)
                                    , (ImageView) child);
                        } else if (child instanceof TextView) {
                            ((TextView) child).setText(mCustomMap.get(tag.toString()));
                        }
                    }
                }
            }
        }

        // Label used for the main button, including the countdown suffix. For example, label "OK"
        // with mCountdown 5 becomes "OK（5s）"; with mCountdown 0 or less the label is unchanged.
        CharSequence mainButton = this.mMainButtonLabel;
        if (mCountdown > 0) {
            mainButton += String.format(Locale.getDefault(), "（%ds）", mCountdown);
        }
        // The right-hand tip is wrapped in a SpannableString underlined from index 0 to its full
        // length; if the tip is empty, mRuleTitle keeps its previous value and the tip view is
        // hidden further down.
        if (!TextUtils.isEmpty(mRightTips)) {
            mRuleTitle = new SpannableString(mRightTips);
            mRuleTitle.setSpan(new UnderlineSpan(), 0, mRuleTitle.length(), 0);
        }
        // 根据不同UI设计设置不同dialog需要展示的不一样padding
        View setPaddingBottom = VH().getView(R.id.dialog_root);
        // Only the bottom padding is replaced; the left, top and right padding from the layout are
        // read back and kept.
        setPaddingBottom.setPadding(setPaddingBottom.getPaddingLeft(),setPaddingBottom.getPaddingTop(),
                setPaddingBottom.getPaddingRight(),mPaddingBottom);
        // The check box listener is attached only when the check button is requested, and each
        // change of state is forwarded with the new checked value if a listener was given.
        if (mShowCheckButton) {
            LiteSingleCheckBox checkBox = VH().getView(R.id.check_button);
            if (checkBox != null) {
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mOnButtonCheckedListener != null) {
                            mOnButtonCheckedListener.onCheck(LiteCommonDialog.this, isChecked);
                        }
                    }
                });
            }
        }

        // One chain configures every standard view. Each visibility or text call gets a flag
        // computed from whether its field is set, so an empty label, content or button text leaves
        // that part of the layout unused. The main button's text uses the countdown-suffixed
        // label, but whether it is set depends on the raw main label.
        VH()
                .setTextIfMatch(R.id.id_tv_label, mLabel, !TextUtils.isEmpty(mLabel))
                .setGone(R.id.id_sdv_icon, !TextUtils.isEmpty(mIconUrl))
                .requestFocus(R.id.input_text)
                .setHint(R.id.input_text, mHintTips)
                .displayImage(getContext(), R.id.id_sdv_icon, mIconUrl)
                .setGone(R.id.sub_frame_rate, mShowFrameRate)
                .setGone(R.id.con_sub_button, !TextUtils.isEmpty(mSubButtonLabel))
                .setGone(R.id.id_image_view, mHeadImageResId != 0 || !TextUtils.isEmpty(mHeadImageUrl))
                .setGone(R.id.under_content, !TextUtils.isEmpty(mUnderContent))
                .setGone(R.id.hour_picker, mShowTimerPicker)
                .setGone(R.id.check_button, mShowCheckButton)
                .setGone(R.id.id_image_head, mShowImageHead)
                .displayImageIfMatch(getContext(), R.id.id_image_view, mHeadImageUrl, !TextUtils.isEmpty(mHeadImageUrl))
                .setImageResourceIfMatch(R.id.id_image_view, mHeadImageResId, mHeadImageResId != 0)
                .setTextIfMatch(R.id.id_tv_content, mContent, !TextUtils.isEmpty(mContent))
                .setTextIfMatch(R.id.under_content, mUnderContent, !TextUtils.isEmpty(mUnderContent))
                .setTextIfMatch(R.id.id_tv_notice_text, mNoticeInfo, !TextUtils.isEmpty(mNoticeInfo))
                .setTextIfMatch(R.id.main_button, mainButton, !TextUtils.isEmpty(mMainButtonLabel))
                .setTextIfMatch(R.id.sub_button, mSubButtonLabel, !TextUtils.isEmpty(mSubButtonLabel))
                .setTextIfMatch(R.id.right_tips, mRuleTitle, !TextUtils.isEmpty(mRightTips))
                .setOnClickListenerIfMatch(R.id.right_tips, v -> {
                    // Right-tip, main and sub buttons fall back to dismiss() when no listener is
                    // registered; with a listener, closing the dialog is left to that listener.
                    if (mOnRightTipsClickListener != null) {
                        mOnRightTipsClickListener.onButtonClick(LiteCommonDialog.this, mTag);
                    } else {
                        dismiss();
                    }
                }, true)
                .setOnClickListenerIfMatch(R.id.id_btn_cancel, v -> {
                    // Unlike the other buttons, the close button falls back to cancel(), which
                    // also notifies the OnCancelListener given to the Builder before dismissing.
                    if (mOnCancelButtonClickListener != null) {
                        mOnCancelButtonClickListener.onButtonClick(LiteCommonDialog.this, mTag);
                    } else {
                        cancel();
                    }
                }, true)
                .setOnClickListenerIfMatch(R.id.main_button, v -> {
                    GULog.i(TAG, "点击主按钮 mTag:" + mTag);
                    if (mOnMainButtonClickListener != null) {
                        GULog.i(TAG, "mOnMainButtonClickListener.onButtonClick");
                        mOnMainButtonClickListener.onButtonClick(LiteCommonDialog.this, mTag);
                    } else {
                        dismiss();
                    }
                }, true)
                .setOnClickListenerIfMatch(R.id.sub_button, v -> {
                    GULog.i(TAG, "点击副按钮 mTag:" + mTag);
                    if (mOnSubButtonClickListener != null) {
                        GULog.i(TAG, "mOnSubButtonClickListener.onButtonClick");
                        mOnSubButtonClickListener.onButtonClick(LiteCommonDialog.this, mTag);
                    } else {
                        dismiss();
                    }
                }, true)
                .setOnClickListenerIfMatch(R.id.sub_frame_rate, v -> {
                    // The frame-rate view shares the sub-button's listener and fallback, so both
                    // views trigger the same callback with the same tag.
                    if (mOnSubButtonClickListener != null) {
                        mOnSubButtonClickListener.onButtonClick(LiteCommonDialog.this, mTag);
                    } else {
                        dismiss();
                    }
                }, true)
                .setOnClickListenerIfMatch(R.id.id_ll_notice_info, v -> {
                    // The notice row has no fallback: without a listener, clicking it does
                    // nothing. The listener receives the notice row view itself.
                    if (mOnNoticeInfoClickListener != null) {
                        mOnNoticeInfoClickListener.onViewClick(this, VH().getView(R.id.id_ll_notice_info));
                    }
                }, true)
                .setGone(R.id.id_ll_view_custom, customView != null)
                .setGone(R.id.id_tv_content, !TextUtils.isEmpty(mContent))
                .setGone(R.id.id_ll_notice_info, !TextUtils.isEmpty(mNoticeInfo))
                .setGone(R.id.main_button, !TextUtils.isEmpty(mainButton))
                .setGone(R.id.sub_button, !TextUtils.isEmpty(mSubButtonLabel))
                .setGone(R.id.input_text, mInputEnable)
                .setFocusable(R.id.input_text, mInputEnable)
                .setFocusableInTouchMode(R.id.input_text, mInputEnable)
                .requestFocusIfMatch(R.id.input_text, mInputEnable)
                .setGone(R.id.under_content, !TextUtils.isEmpty(mUnderContent))
                .setGone(R.id.right_tips, !TextUtils.isEmpty(mRightTips))
                .setGone(R.id.id_tv_label, !TextUtils.isEmpty(mLabel))
                .setGone(R.id.id_btn_cancel, false);

        // LinkMovementMethod lets clickable spans inside the content and under-content text
        // respond to taps; the content text is centered or start-aligned according to the Builder
        // flag.
        TextView contentView = VH().getView(R.id.id_tv_content);
        if (contentView != null) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setGravity(mContentCenter ? Gravity.CENTER : Gravity.START);
        }
        TextView contentUnderView = VH().getView(R.id.under_content);
        if (contentUnderView != null) {
            contentUnderView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        setCancelable(mCancelable);
        // Touch-outside cancel is allowed only when the dialog is cancelable at all. For example,
        // cancelable false with touch-outside true gives false.
        setCanceledOnTouchOutside(mCanceledOnTouchOutside && mCancelable);
        if (!mCanceledOnBackPressed) {
            // Returning true for every back-key event consumes it, so the back button neither
            // cancels nor closes the dialog. When back is allowed, no key listener is installed
            // and the default Dialog handling applies.
            setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        // 设置主按钮样式
        if (mSureButtonStyle > 0){
            VH().setButtonStyle(R.id.main_button, mSureButtonStyle);
        }
        //标题设置颜色
        if (mTitleColor != 0){
            VH().setTextColor(R.id.id_tv_label, mTitleColor);
        }
        mViewHasInited = true;
    }

    /**
     * Replaces the body text after the dialog has been created; before the first show it has no
     * effect, so initial text must go through Builder.setContent.
     */
    public void setContent(@Nullable CharSequence charSequence) {
        if (mViewHasInited) {
            VH().setTextIfMatch(R.id.id_tv_content, charSequence, !TextUtils.isEmpty(charSequence));
        }
    }

    /**
     * Changes the highlight color used for selected or tapped link text in the body; it does
     * nothing before onCreate has run.
     */
    public void setContentHighlightColor(int color) {
        if (mViewHasInited) {
            VH().setTextViewHighlightColor(R.id.id_tv_content, color);
        }
    }

    /**
     * Re-applies LinkMovementMethod to the body, which is needed after setContent installs new
     * text with clickable spans; like the other content setters, it does nothing before onCreate.
     */
    public void setContentMovementMethod() {
        if (mViewHasInited) {
            VH().setMovementMethod(R.id.id_tv_content, LinkMovementMethod.getInstance());
        }
    }

    /**
     * The listener setters below only store a reference. The click handlers read these fields at
     * click time, so replacing a listener after show() still takes effect.
     */
    public void setMainButtonClickListener(OnButtonClickListener listener) {
        mOnMainButtonClickListener = listener;
    }

    public void setOnCancelButtonClickListener(OnButtonClickListener listener) {
        mOnCancelButtonClickListener = listener;
    }

    public void setOnCommonDialogClickListener(OnCommonDialogListener listener) {
        mOnNoticeInfoClickListener = listener;
    }

    public void setOnCountdownListener(OnCountdownListener listener) {
        mOnCountdownListener = listener;
    }

    public void setOnRightTipsClickListener(OnButtonClickListener listener) {
        mOnRightTipsClickListener = listener;
    }

    public void setSubButtonClickListener(OnButtonClickListener listener) {
        mOnSubButtonClickListener = listener;
    }

    @Override
    public void show() {
        getWindow();
        if (SystemUtil.isDialogOwnActivityLiving(this)) {
            try {
                GULog.i(TAG, mLabel + " show");
                super.show();
            } catch (Exception e) {
                //ignore
            }
        } else {
            GULog.e("ufo", "dialog owner activity: " + getOwnerActivity());
            GULog.w("ufo", "dialog owner dialog is dead!");
        }
    }

    /**
     * Applies the LiteDialog theme; it is private, so instances come only from the Builder through
     * the constructor below.
     */
    private LiteCommonDialog(@NonNull Context context) {
        super(context, R.style.LiteDialog);
    }

    /**
     * Copies every Builder value into the dialog. Listener fields and views are shared by
     * reference, so a later change to a Builder field does not reach this dialog, but changes to
     * the objects it points to do.
     */
    private LiteCommonDialog(Builder builder) {
        this(builder.pContext);
        mContext = builder.pContext;
        mIconUrl = builder.pIconUrl;
        mLabel = builder.pLabel;
        mCancelLabel = builder.pCancelLabel;
        mContent = builder.pContent;
        mRightTips = builder.pRightTips;
        mMainButtonLabel = builder.pMainButtonLabel;
        mSubButtonLabel = builder.pSubButtonLabel;
        mUnderContent = builder.pUnderContent;
        mNoticeInfo = builder.pNoticeInfo;
        mCustomView = builder.pCustomView;
        mHeadImageUrl = builder.pHeadImageUrl;
        mCustomLayoutId = builder.pCustomLayoutId;
        mBackgroundResId = builder.pBackgroundResId;
        mHeadImageResId = builder.pHeadImageResId;
        mCancelable = builder.pCancelable;
        mHintTips = builder.pHintTips;
        mCanceledOnTouchOutside = builder.pCanceledOnTouchOutside;
        mCanceledOnBackPressed = builder.pCanceledOnBackPressed;
        mInteractive = builder.pInteractive;
        mInputEnable = builder.pInputEnable;
        mShowFrameRate = builder.pShowFrameRate;
        mShowTimerPicker = builder.pShowTimePicker;
        mTimerPickerMin = builder.pTimePickerMin;
        mTimerPickerMax = builder.pTimePickerMax;
        mTimerPickerStep = builder.pTimePickerStep;
        mShowCheckButton = builder.pShowCheckButton;
        mShowImageHead = builder.pShowImageHead;
        mOnPickerSelectedListener = builder.pOnPickerSelectedListener;
        mOnButtonCheckedListener = builder.pOnButtonCheckedListener;
        mOnCustomViewClickListener = builder.pOnCustomViewClickListener;
        mCustomMap = builder.pCustomMap;
        mTag = builder.pTag;
        mCountdown = builder.pCountdown;
        mHideNavigation = builder.pHideNavigation;
        mContentCenter = builder.pContentCenter;
        mPaddingBottom = builder.pPaddingBottom;
        mSureButtonStyle = builder.sureButtonStyle;
        mTitleColor = builder.titleColor;
        setMainButtonClickListener(builder.pOnMainButtonClickListener);
        setSubButtonClickListener(builder.pOnSubButtonClickListener);
        setOnCancelButtonClickListener(builder.pOnCancelClickListener);
        setOnCountdownListener(builder.pOnCountdownListener);
        setOnCommonDialogClickListener(builder.pNoticeInfoClickListener);
        setOnRightTipsClickListener(builder.pOnRightTipsClickListener);
        setOnShowListener(builder.pOnShowListener);
        setOnDismissListener(builder.pOnDismissListener);
        setOnCancelListener(builder.pOnCancelListener);
        // Setting the owner activity here is what lets onCreate register the lifecycle observer
        // and lets show() and dismiss() check the activity.
        if (mContext instanceof Activity) {
            setOwnerActivity((Activity) mContext);
        }
    }

    /**
     * Receives the dialog and the tag from Builder.setTag (null for custom-view clicks), so the
     * handler can dismiss it or read data from it.
     */
    public interface OnButtonClickListener {
        void onButtonClick(LiteCommonDialog dialog, Object tag);
    }

    public interface OnButtonCheckedListener {
        void onCheck(LiteCommonDialog dialog, boolean isChecked);
    }

    public interface OnCommonDialogListener {
        void onViewClick(LiteCommonDialog dialog, View view);
    }

    public interface OnCountdownListener {
        void onCountdownEnd(LiteCommonDialog dialog);
    }

    public interface OnPickerSelectedListener {
        void onSelect(LiteCommonDialog dialog, int count);
    }

    /**
     * Collects dialog settings in public fields, with fluent setters returning this. Defaults are
     * cancelable, interactive, cancel on touch outside and cancel on back, and a 1 to 12 time
     * range with step 1. Each build() creates a new dialog from the current values.
     */
    public static class Builder {

        public Context pContext;
        public String pIconUrl;
        public CharSequence pLabel;
        public CharSequence pCancelLabel;
        public CharSequence pContent;
        public CharSequence pMainButtonLabel;
        public CharSequence pSubButtonLabel;
        public CharSequence pRightTips;
        public CharSequence pUnderContent;
        public CharSequence pNoticeInfo;
        public CharSequence pCheckInfo;
        public View pCustomView;
        public Map<String, CharSequence> pCustomMap;
        public String pHeadImageUrl;
        @LayoutRes
        public int pCustomLayoutId;
        @DrawableRes
        public int pBackgroundResId;
        @DrawableRes
        public int pHeadImageResId;
        public boolean pCancelable = true;
        public boolean pInteractive = true;
        public boolean pHideNavigation = false;
        public boolean pCanceledOnTouchOutside = true;
        public boolean pCanceledOnBackPressed = true;
        public CharSequence pHintTips;
        public OnCommonDialogListener pNoticeInfoClickListener;
        public OnPickerSelectedListener pOnPickerSelectedListener;
        public OnButtonCheckedListener pOnButtonCheckedListener;
        public OnButtonClickListener pOnMainButtonClickListener;
        public OnButtonClickListener pOnRightTipsClickListener;
        public OnButtonClickListener pOnSubButtonClickListener;
        public OnButtonClickListener pOnCancelClickListener;
        public OnButtonClickListener pOnCustomViewClickListener;
        public DialogInterface.OnCancelListener pOnCancelListener;
        public DialogInterface.OnDismissListener pOnDismissListener;
        public DialogInterface.OnShowListener pOnShowListener;
        public boolean pInputEnable, pContentCenter, pShowFrameRate;
        public boolean pShowTimePicker;
        public boolean pShowCheckButton;
        public boolean pShowImageHead;
        public int pTimePickerMin = 1, pTimePickerMax = 12, pTimePickerStep = 1;
        public Object pTag;
        public int pCountdown;
        public OnCountdownListener pOnCountdownListener;
        public int pPaddingBottom;
        public int sureButtonStyle = 0;
        public int titleColor = 0;


        public Builder(Context context) {
            pContext = context;
        }

        public LiteCommonDialog build() {
            return new LiteCommonDialog(this);
        }

        public Builder enableCancelable(boolean enable) {
            pCancelable = enable;
            return this;
        }

        public Builder enableCanceledOnBackPressed(boolean enable) {
            pCanceledOnBackPressed = enable;
            return this;
        }

        public Builder enableCanceledOnTouchOutside(boolean enable) {
            pCanceledOnTouchOutside = enable;
            return this;
        }

        public Builder enableFrameRate(boolean enable) {
            pShowFrameRate = enable;
            return this;
        }

        public Builder enableHideNavigation(boolean enable) {
            pHideNavigation = enable;
            return this;
        }

        public Builder enableInput(boolean enable) {
            pInputEnable = enable;
            return this;
        }

        public Builder enableInteractive(boolean interactive) {
            pInteractive = interactive;
            return this;
        }

        public Builder setBackground(@DrawableRes int backgroundResId) {
            pBackgroundResId = backgroundResId;
            return this;
        }

        public Builder setCancelLabel(CharSequence cancelLabel) {
            pCancelLabel = cancelLabel;
            return this;
        }

        public Builder setContent(CharSequence content) {
            pContent = content;
            return this;
        }

        public Builder setContentCenter(boolean center) {
            pContentCenter = center;
            return this;
        }

        /**
         * Alias for setLabel; both write the same title field, so the later call wins.
         */
        public Builder setContentTitle(CharSequence contentTitle) {
            return setLabel(contentTitle);
        }

        /**
         * A countdown of 0 or less adds no suffix to the main button. The listener is stored with
         * the count and copied into the dialog.
         */
        public Builder setCountdown(int countdown, OnCountdownListener listener) {
            pCountdown = countdown;
            pOnCountdownListener = listener;
            return this;
        }

        public Builder setCustomLayoutId(@LayoutRes int layoutId) {
            pCustomLayoutId = layoutId;
            return this;
        }

        public Builder setCustomView(View customView) {
            pCustomView = customView;
            return this;
        }

        public Builder setEditHint(CharSequence hint) {
            pHintTips = hint;
            return this;
        }

        public Builder setHeadImage(@DrawableRes int headId) {
            pHeadImageResId = headId;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            pIconUrl = iconUrl;
            return this;
        }

        public Builder setLabel(CharSequence label) {
            pLabel = label;
            return this;
        }

        public Builder setMainButton(CharSequence label) {
            pMainButtonLabel = label;
            return this;
        }

        public Builder setNoticeInfo(CharSequence tips) {
            pNoticeInfo = tips;
            return this;
        }

        public Builder setOnButtonCheckedListener(OnButtonCheckedListener listener) {
            this.pOnButtonCheckedListener = listener;
            return this;
        }

        public Builder setOnCancelClickListener(OnButtonClickListener listener) {
            pOnCancelClickListener = listener;
            return this;
        }

        public Builder setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
            pOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            pOnDismissListener = listener;
            return this;
        }

        public Builder setOnNoticeInfoClickListener(OnCommonDialogListener listener) {
            pNoticeInfoClickListener = listener;
            return this;
        }

        public Builder setOnPickerSelectedListener(OnPickerSelectedListener listener) {
            pOnPickerSelectedListener = listener;
            return this;
        }

        public Builder setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
            pOnShowListener = listener;
            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            pPaddingBottom = paddingBottom;
            return this;
        }

        /**
         * Sets the tip text and its click listener together; passing a null listener makes a tap
         * on the tip dismiss the dialog.
         */
        public Builder setRightTips(CharSequence ruleTips, OnButtonClickListener listener) {
            pRightTips = ruleTips;
            pOnRightTipsClickListener = listener;
            return this;
        }

        public Builder setSubButton(CharSequence label) {
            pSubButtonLabel = label;
            return this;
        }

        public Builder setSureButtonStyle(int styleId) {
            sureButtonStyle = styleId;
            return this;
        }

        public Builder setTag(Object tag) {
            pTag = tag;
            return this;
        }

        /**
         * No check is made that min is at most max or that step is positive; the values are copied
         * to the dialog unchanged.
         */
        public Builder setTimeTicker(int min, int max, int step) {
            pTimePickerMin = min;
            pTimePickerMax = max;
            pTimePickerStep = step;
            return this;
        }

        public Builder setTitleColor(int colorId) {
            titleColor = colorId;
            return this;
        }

        public Builder setUnderContent(CharSequence info) {
            pUnderContent = info;
            return this;
        }

        public Builder showCheckButton(boolean show) {
            this.pShowCheckButton = show;
            return this;
        }

        public Builder showImageHead(boolean show) {
            pShowImageHead = show;
            return this;
        }

        public Builder showTimerPicker(boolean show) {
            pShowTimePicker = show;
            return this;
        }

        /**
         * Unlike the three-argument overload, this one leaves pCustomMap as it was, so a map set
         * earlier still applies to the new layout.
         */
        public Builder setCustomLayoutId(@LayoutRes int layoutId, OnButtonClickListener customViewClickListener) {
            pCustomLayoutId = layoutId;
            pOnCustomViewClickListener = customViewClickListener;
            return this;
        }

        /**
         * A URL here and a drawable id from setHeadImage(int) are kept in separate fields, and
         * onCreate passes both to the head image view, each guarded by its own non-empty check.
         */
        public Builder setHeadImage(String headStr) {
            pHeadImageUrl = headStr;
            return this;
        }

        public Builder setMainButton(CharSequence label, OnButtonClickListener listener) {
            pMainButtonLabel = label;
            pOnMainButtonClickListener = listener;
            return this;
        }

        public Builder setSubButton(CharSequence label, OnButtonClickListener listener) {
            pSubButtonLabel = label;
            pOnSubButtonClickListener = listener;
            return this;
        }

        public Builder setCustomLayoutId(@LayoutRes int layoutId, Map<String, CharSequence> data, OnButtonClickListener customViewClickListener) {
            pCustomLayoutId = layoutId;
            pOnCustomViewClickListener = customViewClickListener;
            pCustomMap = data;
            return this;
        }

        /**
         * When isShow is false nothing changes, so any label or listener set earlier stays in
         * place rather than being cleared.
         */
        public Builder setSubButton(boolean isShow, CharSequence label, OnButtonClickListener listener) {
            if (isShow) {
                setSubButton(label, listener);
            }
            return this;
        }
    }

}
