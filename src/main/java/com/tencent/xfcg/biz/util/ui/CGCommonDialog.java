/*
 * Builds and shows a centered, fixed-width modal dialog. Its label, content, images, buttons,
 * input box, number wheel, check box and custom view are all configured through the nested
 * Builder, and build copies those settings into the dialog's fields. Nothing is laid out until
 * onCreate. It inflates dialog_common, derives each view's text and visibility flag from those
 * fields, wires the click handlers, and then marks the views ready so that setContent and its
 * siblings take effect. show starts an optional per-second countdown that rewrites the main button
 * text, and dismiss stops it.
 */
package com.tencent.xfcg.biz.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener;
import com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.shadow.core.runtime.ShadowDialogSupport;
import com.tencent.xfcg.biz.R;
import com.tencent.xfcg.core.util.CGLog;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 统一弹窗
 *
 */
public class CGCommonDialog extends Dialog {

    /**
     * Log tag used by show; dismiss logs under its own literal tag instead.
     */
    private static final String TAG = "CGCommonDialog";

    /**
     * Weak reference to the fragment given to Builder(Fragment); it is null when the dialog was
     * built from a plain Context. getFragment hands it to image loading, and the weak reference
     * keeps the dialog from holding the fragment alive.
     */
    private WeakReference<Fragment> mFragmentWeakRef;

    /**
     * Created lazily by VH() and then reused for every later view lookup.
     */
    protected ViewHolder mViewHolder;
    /**
     * Display values copied from the Builder in the constructor. In onCreate, whether each one is
     * null or empty decides the flag passed for its matching view.
     */
    private String mIconUrl;
    private CharSequence mLabel;
    private CharSequence mCancelLabel;
    private CharSequence mContent;
    private CharSequence mHintTips;
    private CharSequence mRightTips;
    private CharSequence mMainButtonLabel;
    private CharSequence mSubButtonLabel;
    private CharSequence mUnderContent;
    private CharSequence mNoticeInfo;
    private View         mCustomView;
    private String mHeadImageUrl;
    /**
     * A nonzero layout id wins over mCustomView: onCreate inflates it and ignores the view passed
     * to setCustomView.
     */
    private int    mCustomLayoutId;
    private int            mBackgroundResId;
    /**
     * Zero means no resource image. If both this and mHeadImageUrl are set, onCreate applies the
     * URL first and then the resource.
     */
    private int            mHeadImageResId;

    /**
     * Also gates touch-outside cancelling, which onCreate enables only when both this and
     * mCanceledOnTouchOutside are true.
     */
    private boolean        mCancelable;
    private boolean        mCanceledOnTouchOutside;
    /**
     * When false, onCreate installs a key listener that consumes the back key so the dialog stays
     * open.
     */
    private boolean        mCanceledOnBackPressed;
    /**
     * Drives the visibility flag of the cancel button.
     */
    private boolean        mInteractive;
    /**
     * Turns on the input box and its focus. It also makes the main button pass the trimmed input
     * text as the listener's tag.
     */
    private boolean        mInputEnable;
    private boolean        mShowFrameRate;
    private boolean        mShowTimerPicker;
    /**
     * Range handed to the wheel's setRange. The Builder defaults give 1 to 12 in steps of 1.
     */
    private int            mTimerPickerMin;
    private int            mTimerPickerMax;
    private int            mTimerPickerStep;
    private boolean        mShowCheckButton;
    private boolean        mShowImageHead;
    private boolean        mShowImageInContent;

    private OnButtonClickListener    mOnCancelButtonClickListener;
    private OnButtonClickListener    mOnMainButtonClickListener;
    private OnButtonClickListener    mOnSubButtonClickListener;
    private OnButtonClickListener    mOnCustomViewClickListener;
    private OnCommonDialogListener mOnNoticeInfoClickListener;
    private OnButtonClickListener    mOnRightTipsClickListener;
    private OnPickerSelectedListener mOnPickerSelectedListener;
    private OnButtonCheckedListener  mOnButtonCheckedListener;

    /**
     * Maps tag strings of the custom view's direct children to text for TextViews, or to an image
     * URL for ImageViews.
     */
    private Map<String, CharSequence> mCustomMap;

    /**
     * Set only at the end of onCreate. Until then, setContent, setContentMovementMethod and
     * setContentHighlightColor do nothing.
     */
    private boolean  mViewHasInited = false;
    /**
     * Passed to every button listener except the custom view's. A main-button click with input
     * enabled can overwrite it, and the new value then reaches later clicks too.
     */
    private Object   mTag;

    /**
     * Created in show and unsubscribed in dismiss, which stops both the label updates and the end
     * callback.
     */
    private Subscription           mCountdownSubscription;
    /**
     * Countdown length in seconds. Zero or a negative value disables both the countdown and the
     * seconds suffix on the main button.
     */
    private int                    mCountdown;
    private OnCountdownListener    mOnCountdownListener;
    private boolean                mHideNavigation;
    private boolean                mContentCenter;
    /**
     * Replaces the root view's bottom padding in onCreate. The default of 0 means the layout's own
     * bottom padding is always overwritten.
     */
    private int                    mPaddingBottom;
    /**
     * Only values above 0 are passed to setButtonStyle for the main button.
     */
    private int                    mSureButtonStyle;
    /**
     * Zero means the label keeps the layout's color.
     */
    private int                    mTitleColor;
    /**
     * Underlined copy of mRightTips, built in onCreate and shown in the right_tips view.
     */
    private SpannableString        mRuleTitle;

    /**
     * Collects settings in fields and hands itself to the private dialog constructor in build.
     * Every setter returns this so calls can be chained. A later call to the same setter
     * overwrites the earlier value.
     */
    public static class Builder {
        Context                  pContext;
        WeakReference<Fragment>  pFragmentWeakRef;
        CharSequence             pLabel;
        CharSequence             pCancelLabel;
        CharSequence             pContent;
        CharSequence             pHintTips;
        CharSequence             pCheckInfo;
        CharSequence             pRightTips;
        CharSequence             pMainButtonLabel;
        CharSequence             pSubButtonLabel;
        CharSequence             pUnderContent;
        CharSequence             pNoticeInfo;
        String                   pIconUrl;
        String                   pHeadImageUrl;
        View                     pCustomView;
        int                      pCustomLayoutId;
        int                      pBackgroundResId;
        int                      pHeadImageResId;

        /**
         * Defaults: cancelable by tap outside and back key, cancel button flag on, and every
         * optional part (input, frame-rate button, picker, check button, head and content images)
         * off.
         */
        boolean                  pCancelable                = true;
        boolean                  pInteractive               = true;
        boolean                  pHideNavigation            = false;
        boolean                  pCanceledOnTouchOutside    = true;
        boolean                  pCanceledOnBackPressed     = true;
        boolean                  pInputEnable               = false;
        boolean                  pContentCenter             = false;
        boolean                  pShowFrameRate             = false;
        boolean                  pShowTimePicker            = false;
        /**
         * Default picker range, 1 to 12 with step 1.
         */
        int                      pTimePickerMin             = 1;
        int                      pTimePickerMax             = 12;
        int                      pTimePickerStep            = 1;
        /**
         * Zero leaves the main button's style untouched; titleColor zero leaves the label color
         * untouched.
         */
        int                      sureButtonStyle            = 0;
        int                      titleColor                 = 0;
        boolean                  pShowCheckButton           = false;
        boolean                  pShowImageHead             = false;
        boolean                  pShowImageInContent        = false;

        OnCountdownListener      pOnCountdownListener;
        OnButtonClickListener    pOnMainButtonClickListener;
        OnButtonClickListener    pOnSubButtonClickListener;
        OnCommonDialogListener pNoticeInfoClickListener;
        OnButtonClickListener    pOnCancelClickListener;
        OnButtonClickListener    pOnCustomViewClickListener;
        OnButtonClickListener    pOnRightTipsClickListener;
        OnPickerSelectedListener pOnPickerSelectedListener;
        OnButtonCheckedListener  pOnButtonCheckedListener;

        Map<String, CharSequence> pCustomMap;
        Object                    pTag;
        int                       pCountdown;

        DialogInterface.OnShowListener pOnShowListener;
        DialogInterface.OnDismissListener pOnDismissListener;
        DialogInterface.OnCancelListener pOnCancelListener;

        int pPaddingBottom;

        /**
         * Builds from a plain context, so no fragment is attached for image loading.
         */
        public Builder(Context context) {
            pContext = context;
        }

        /**
         * Takes the context from the fragment, which is null if the fragment is not attached yet.
         * Only a weak reference to the fragment is kept.
         */
        public Builder(Fragment fragment) {
            pContext = fragment.getContext();
            pFragmentWeakRef = new WeakReference<>(fragment);
        }

        public Builder setIconUrl(String iconUrl) {
            pIconUrl = iconUrl;
            return this;
        }

        /**
         * Resource variant. It can be combined with the URL overload, and onCreate then applies
         * both in turn.
         */
        public Builder setHeadImage(int resId){
            pHeadImageResId = resId;
            return this;
        }

        public Builder setHeadImage(String url){
            pHeadImageUrl = url;
            return this;
        }

        public Builder setLabel(CharSequence label) {
            pLabel = label;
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

        public Builder setEditHint(CharSequence hintTips) {
            pHintTips = hintTips;
            return this;
        }

        public Builder setContentCenter(boolean contentCentent){
            pContentCenter = contentCentent;
            return this;
        }

        /**
         * Same as setLabel: the content title and the label are one field.
         */
        public Builder setContentTitle(CharSequence contentTitle){
            return setLabel(contentTitle);
        }

        public Builder setMainButton(CharSequence mainButtonLabel) {
            pMainButtonLabel = mainButtonLabel;
            return this;
        }

        /**
         * Once a main listener is set, the main button no longer dismisses by itself, so the
         * listener must call dismiss if it wants the dialog closed.
         */
        public Builder setMainButton(CharSequence mainButtonLabel, OnButtonClickListener listener) {
            pMainButtonLabel = mainButtonLabel;
            pOnMainButtonClickListener = listener;
            return this;
        }

        public Builder setSubButton(CharSequence subButtonLabel) {
            pSubButtonLabel = subButtonLabel;
            return this;
        }

        public Builder setSubButton(CharSequence subButtonLabel, OnButtonClickListener listener) {
            pSubButtonLabel = subButtonLabel;
            pOnSubButtonClickListener = listener;
            return this;
        }

        /**
         * When ifMatch is false, the earlier sub-button label and listener stay as they were.
         */
        public Builder setSubButton(boolean ifMatch, CharSequence subButtonLabel, OnButtonClickListener listener) {
            if (ifMatch){
                return setSubButton(subButtonLabel, listener);
            }
            return this;
        }

        public Builder setUnderContent(CharSequence underContent) {
            pUnderContent = underContent;
            return this;
        }

        public Builder setNoticeInfo(CharSequence noticeInfo) {
            pNoticeInfo = noticeInfo;
            return this;
        }

        /**
         * Ignored when a nonzero layout id is also set, because onCreate inflates the layout in
         * its place.
         */
        public Builder setCustomView(View customView) {
            pCustomView = customView;
            return this;
        }

        public Builder setCustomLayoutId(int layoutId){
            pCustomLayoutId = layoutId;
            return this;
        }

        public Builder setCustomLayoutId(int layoutId, OnButtonClickListener listener){
            pCustomLayoutId = layoutId;
            pOnCustomViewClickListener = listener;
            return this;
        }

        /**
         * Each entry fills the direct child of the inflated layout whose tag equals the key. For
         * example, a key "title" sets the text of a TextView tagged "title".
         */
        public Builder setCustomLayoutId(int layoutId, Map<String, CharSequence> map, OnButtonClickListener listener){
            pCustomLayoutId = layoutId;
            pOnCustomViewClickListener = listener;
            pCustomMap = map;
            return this;
        }

        public Builder setBackground(int backgroundResId){
            pBackgroundResId = backgroundResId;
            return this;
        }

        public Builder enableCancelable(boolean cancelable) {
            pCancelable = cancelable;
            return this;
        }

        /**
         * Takes effect only while enableCancelable is true, because onCreate ANDs the two flags.
         */
        public Builder enableCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            pCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Feeds the visibility flag of the cancel button.
         */
        public Builder enableInteractive(boolean interactive) {
            pInteractive = interactive;
            return this;
        }

        public Builder setOnCancelClickListener(OnButtonClickListener listener){
            pOnCancelClickListener = listener;
            return this;
        }

        /**
         * The tips text is shown underlined. A click calls the listener with the dialog's tag, or
         * dismisses the dialog when the listener is null.
         */
        public Builder setRightTips(CharSequence rightTips, OnButtonClickListener listener){
            pRightTips = rightTips;
            pOnRightTipsClickListener = listener;
            return this;
        }

        public Builder enableHideNavigation(boolean hide){
            pHideNavigation = hide;
            return this;
        }

        /**
         * Shows the input box and makes the main button report its trimmed text as the tag.
         */
        public Builder enableInput(boolean enable){
            pInputEnable = enable;
            return this;
        }

        public Builder enableFrameRate(boolean hide){
            pShowFrameRate = hide;
            return this;
        }

        /**
         * Despite the parameter name hide, passing true turns the picker on.
         */
        public Builder showTimerPicker(boolean hide){
            pShowTimePicker = hide;
            return this;
        }

        /**
         * Values go straight to the wheel's setRange. The listener's first callback receives min.
         */
        public Builder setTimeTicker(int min, int max, int step){
            pTimePickerMin = min;
            pTimePickerMax = max;
            pTimePickerStep = step;
            return this;
        }

        public Builder setOnPickerSelectedListener(OnPickerSelectedListener listener){
            pOnPickerSelectedListener = listener;
            return this;
        }

        /**
         * Passing true turns the check button on, and its changes go to the
         * OnButtonCheckedListener.
         */
        public Builder showCheckButton(boolean hide){
            pShowCheckButton = hide;
            return this;
        }

        public Builder showImageHead(boolean hide){
            pShowImageHead = hide;
            return this;
        }

        /** Shows the image that sits in the content area, under the text. */
        public Builder showImageInContent(boolean show){
            pShowImageInContent = show;
            return this;
        }

        public Builder setOnButtonCheckedListener(OnButtonCheckedListener listener){
            pOnButtonCheckedListener = listener;
            return this;
        }

        /**
         * With false, the back key is consumed and never cancels the dialog.
         */
        public Builder enableCanceledOnBackPressed(boolean canceledOnBackPress){
            pCanceledOnBackPressed = canceledOnBackPress;
            return this;
        }

        public Builder setOnNoticeInfoClickListener(OnCommonDialogListener listener){
            pNoticeInfoClickListener = listener;
            return this;
        }

        public Builder setTag(Object tag){
            pTag = tag;
            return this;
        }

        /**
         * The main button shows its label with a seconds suffix counting down from countdown to 0.
         * The listener runs once the count completes, unless dismiss has unsubscribed it first.
         */
        public Builder setCountdown(int countdown, OnCountdownListener onCountdownListener){
            pCountdown = countdown;
            pOnCountdownListener = onCountdownListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener){
            pOnShowListener = onShowListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
            pOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
            pOnCancelListener = onCancelListener;
            return this;
        }

        /**
         * The value is in pixels as given and replaces the root view's bottom padding.
         */
        public Builder setPaddingBottom(int paddingBottom){
            pPaddingBottom = paddingBottom;
            return this;
        }

        public Builder setSureButtonStyle(int buttonStyle){
            sureButtonStyle = buttonStyle;
            return this;
        }

        public Builder setTitleColor(int titleColor){
            this.titleColor = titleColor;
            return this;
        }


        /**
         * Each call creates a new dialog from the builder's current state, so one builder can
         * produce several dialogs.
         */
        public CGCommonDialog build(){
            return new CGCommonDialog(this);
        }

    }

    /**
     * tag is the dialog's mTag, the trimmed input for the main button when input is enabled, or
     * null for custom view clicks.
     */
    public interface OnButtonClickListener {
        void onButtonClick(CGCommonDialog dialog, Object tag);
    }

    /**
     * Called on the main thread after the tick that shows 0 seconds.
     */
    public interface OnCountdownListener {
        void onCountdownEnd(CGCommonDialog dialog);
    }

    /**
     * Receives the notice-info container view that was clicked. No dismiss happens by default.
     */
    public interface OnCommonDialogListener {
        void onViewClick(CGCommonDialog dialog, View v);
    }

    public interface OnButtonCheckedListener {
        void onCheck(CGCommonDialog dialog, boolean checked);
    }

    public interface OnPickerSelectedListener {
        void onSelect(CGCommonDialog dialog, int value);
    }


    /**
     * Applies the CGBaseDialog theme. It is reachable only through the Builder constructor below.
     */
    private CGCommonDialog(Context context) {
        super(context, R.style.CGBaseDialog);
    }

    /**
     * Copies every Builder field. The button listeners go through the public setters, so they can
     * be replaced after build and before a click.
     */
    private CGCommonDialog(Builder builder) {
        this(builder.pContext);
        mFragmentWeakRef = builder.pFragmentWeakRef;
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
        mShowImageInContent = builder.pShowImageInContent;

        mOnPickerSelectedListener = builder.pOnPickerSelectedListener;
        mOnButtonCheckedListener = builder.pOnButtonCheckedListener;
        mOnCustomViewClickListener = builder.pOnCustomViewClickListener;
        mCustomMap = builder.pCustomMap;
        mTag = builder.pTag;

        mCountdown = builder.pCountdown;

        mHideNavigation = builder.pHideNavigation;
        mContentCenter  = builder.pContentCenter;
        mPaddingBottom  = builder.pPaddingBottom;
        mSureButtonStyle = builder.sureButtonStyle;
        mTitleColor = builder.titleColor;

        setMainButtonClickListener(builder.pOnMainButtonClickListener);
        setSubButtonClickListener(builder.pOnSubButtonClickListener);
        setOnCancelButtonClickListener(builder.pOnCancelClickListener);
        setOnCountdownListener(builder.pOnCountdownListener);
        setOnCommonDialogClickListener(builder.pNoticeInfoClickListener);
        setOnRightTipsClickListener(builder.pOnRightTipsClickListener);
        // These three are the platform Dialog listeners and are stored on the Dialog itself, not
        // in fields of this class.
        setOnShowListener(builder.pOnShowListener);
        setOnDismissListener(builder.pOnDismissListener);
        setOnCancelListener(builder.pOnCancelListener);

        // Registers the plugin activity as owner. onCreate reads it back to copy the activity's
        // system UI flags onto the dialog.
        if (builder.pContext instanceof ShadowActivity) {
            ShadowDialogSupport.dialogSetOwnerActivity(this, (ShadowActivity)builder.pContext);
        }
    }

    /**
     * Wraps the content container. Its first use in onCreate comes after setContentView, so the
     * holder sees the inflated dialog_common views.
     */
    protected ViewHolder VH(){
        if (mViewHolder == null){
            mViewHolder = new ViewHolder(findViewById(android.R.id.content));
        }
        return mViewHolder;
    }

    /**
     * Returns null both when the dialog came from a Context and when the fragment has already been
     * collected.
     */
    protected Fragment getFragment(){
        if (mFragmentWeakRef != null){
            return mFragmentWeakRef.get();
        }
        return null;
    }

    public void setMainButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.mOnMainButtonClickListener = buttonClickListener;
    }

    public void setSubButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.mOnSubButtonClickListener = buttonClickListener;
    }

    public void setOnCancelButtonClickListener(OnButtonClickListener onCancelButtonClickListener) {
        this.mOnCancelButtonClickListener = onCancelButtonClickListener;
    }

    public void setOnCommonDialogClickListener(OnCommonDialogListener onCommonDialogClickListener) {
        this.mOnNoticeInfoClickListener = onCommonDialogClickListener;
    }

    public void setOnCountdownListener(OnCountdownListener onCountdownListener){
        this.mOnCountdownListener = onCountdownListener;
    }

    public void setOnRightTipsClickListener(OnButtonClickListener onRightTipsClickListener){
        this.mOnRightTipsClickListener = onRightTipsClickListener;
    }


    /**
     * Centers the window at 280dp wide with wrapped height. x and y then shift it from the center,
     * and onCreate passes 0,0.
     */
    private void setPositionAndSize(int x, int y){
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // 设置居中显示
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.DP2PX(280);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede every VH() call, since the holder is built from the content view this
        // inflates.
        setContentView(R.layout.dialog_common);

        // Copies the owner activity's system UI visibility onto the dialog's decor view so it
        // matches the activity's bars. This is skipped when no owner was registered.
        if (null != ShadowDialogSupport.dialogGetOwnerActivity(this) &&
                null != getWindow()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    ShadowDialogSupport.dialogGetOwnerActivity(this).getWindow().getDecorView().
                            getWindowSystemUiVisibility());
        }

        setPositionAndSize(0,0);

        View customView = mCustomView;

        if(mCustomLayoutId != 0){
            // Inflating against the content container gives the view layout params from that
            // parent. attachToRoot is false because the view is added to the custom frame below.
            customView = LayoutInflater.from(getContext()).inflate(mCustomLayoutId,
                    (ViewGroup)findViewById(android.R.id.content),
                    false);
        }

        if(customView != null){
            FrameLayout customLayout = VH().getView(R.id.id_ll_view_custom);
            customLayout.addView(customView);

            // The custom view listener gets a null tag rather than mTag.
            if(mOnCustomViewClickListener != null){
                customView.setOnClickListener((View v) -> {
                    mOnCustomViewClickListener.onButtonClick(this, null);
                });
            }

            if(mCustomMap != null && !mCustomMap.isEmpty()){
                // The cast requires the custom view to be a ViewGroup whenever a non-empty map was
                // supplied.
                ViewGroup customViewGroup = (ViewGroup)customView;

                // Only direct children are scanned, so tagged views nested deeper are not filled.
                for (int i = 0; i < customViewGroup.getChildCount(); i++) {
                    View view = customViewGroup.getChildAt(i);
                    Object tag = view.getTag();

                    if(tag != null && mCustomMap.containsKey(tag.toString())){
                        // The ImageView check comes first. A view that is neither kind is left
                        // alone even when its tag matches.
                        if(view instanceof ImageView){
                            CharSequence charSequence = mCustomMap.get(tag.toString());
                            // A null or empty URL skips loading, while TextViews receive the
                            // mapped value even when it is null.
                            if(charSequence != null && charSequence.length() > 0){
                                VH().setImageUrl(getContext(), getFragment(), (ImageView)view, charSequence.toString());
                            }
                        }else if(view instanceof TextView){
                            ((TextView)view).setText(mCustomMap.get(tag.toString()));
                        }
                    }
                }
            }
        }

        CharSequence mainButtonLabel = mMainButtonLabel;

        if(mCountdown > 0){
            // Builds the first countdown label so it matches the first tick in show. For example,
            // label "OK" with 5 seconds becomes "OK（5s）".
            mainButtonLabel = (String.valueOf(mMainButtonLabel) + String.format(Locale.getDefault(), "（%ds）", mCountdown));
        }

        if(!TextUtils.isEmpty(mRightTips)){
            // The span covers the whole tips text, from 0 to its length.
            mRuleTitle = new SpannableString(mRightTips);
            //添加下划线
            mRuleTitle.setSpan(new UnderlineSpan(), 0, mRuleTitle.length(), 0);
        }

        View dialog_root = VH().getView(R.id.dialog_root);
        // Left, top and right padding are kept and only the bottom one is replaced.
        dialog_root.setPadding(dialog_root.getPaddingLeft(),
                dialog_root.getPaddingTop(),
                dialog_root.getPaddingRight(),
                mPaddingBottom);

        if(mShowTimerPicker){
            NumberWheelLayout numberWheelLayout = VH().getView(R.id.time_piker);
            // The picker range is set before any listener so the first value is known.
            numberWheelLayout.setRange(mTimerPickerMin, mTimerPickerMax, mTimerPickerStep);

            // The listener receives the first value the wheel shows, the minimum, before the user
            // scrolls.
            if(mOnPickerSelectedListener != null){
                mOnPickerSelectedListener.onSelect(this, mTimerPickerMin);
            }

            // Later scrolls report the selected item's int value, not its position.
            numberWheelLayout.setOnNumberSelectedListener(new OnNumberSelectedListener() {
                @Override
                public void onNumberSelected(int position, Number item) {
                    if(mOnPickerSelectedListener != null){
                        mOnPickerSelectedListener.onSelect(CGCommonDialog.this, item.intValue());
                    }
                }
            });
        }

        if(mShowCheckButton){
            CGSingleCheckBox checkButton = VH().getView(R.id.check_button);
            // Every checked-state change is forwarded. The listener is read at change time, so a
            // null listener simply ignores it.
            checkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(mOnButtonCheckedListener != null){
                        mOnButtonCheckedListener.onCheck(CGCommonDialog.this, b);
                    }
                }
            });
        }

        // In the chain below, each visibility and text flag is derived from the matching field.
        // The click lambdas read the listener fields at click time, so listeners set after show
        // still apply.
        VH().setText(R.id.id_tv_label, mLabel, !TextUtils.isEmpty(mLabel))
            .setGone(R.id.id_sdv_icon, !TextUtils.isEmpty(mIconUrl))
            .requestFocus(R.id.input_text)
            .setHint(R.id.input_text, mHintTips)
            .setImageUrl(getContext(), getFragment(), R.id.id_sdv_icon, mIconUrl)
            .setGone(R.id.sub_frame_rate, mShowFrameRate)
            .setGone(R.id.con_sub_button, !TextUtils.isEmpty(mSubButtonLabel))
            .setGone(R.id.id_image_view, mHeadImageResId != 0 || !TextUtils.isEmpty(mHeadImageUrl))
            .setGone(R.id.under_content, !TextUtils.isEmpty(mUnderContent))
            .setGone(R.id.hour_picker, mShowTimerPicker)
            .setGone(R.id.check_button, mShowCheckButton)
            .setGone(R.id.id_image_head, mShowImageHead)
            .setGone(R.id.id_image_content, mShowImageInContent)
            .setImageUrl(getContext(), getFragment(), R.id.id_image_view, mHeadImageUrl, !TextUtils.isEmpty(mHeadImageUrl))
            .setImageResource(R.id.id_image_view, mHeadImageResId, mHeadImageResId != 0 )
            .setText(R.id.id_tv_content, mContent, !TextUtils.isEmpty(mContent))
            .setText(R.id.under_content, mUnderContent, !TextUtils.isEmpty(mUnderContent))
            .setText(R.id.id_tv_notice_text, mNoticeInfo, !TextUtils.isEmpty(mNoticeInfo))
            .setText(R.id.main_button, mainButtonLabel, !TextUtils.isEmpty(mMainButtonLabel))
            .setText(R.id.sub_button, mSubButtonLabel, !TextUtils.isEmpty(mSubButtonLabel))
            .setText(R.id.right_tips, mRuleTitle, !TextUtils.isEmpty(mRightTips))
            .setOnClickListener(R.id.right_tips, (View v) -> {
                // Each button follows the same rule: with a listener the dialog stays open and the
                // listener decides, and without one the dialog closes.
                if (mOnRightTipsClickListener != null) {
                    mOnRightTipsClickListener.onButtonClick(CGCommonDialog.this, mTag);
                } else {
                    dismiss();
                }
            })
            .setOnClickListener(R.id.id_btn_cancel, (View v) -> {
                // The cancel button uses cancel rather than dismiss, so a registered
                // OnCancelListener also fires.
                if (mOnCancelButtonClickListener != null) {
                    mOnCancelButtonClickListener.onButtonClick(CGCommonDialog.this, mTag);
                } else {
                    cancel();
                }
            })
            .setOnClickListener(R.id.main_button, (View v) -> {
                if (mOnMainButtonClickListener != null) {
                    // Input is read only when a main listener exists. Without one, the click just
                    // dismisses.
                    if(mInputEnable){
                        CharSequence input = ((EditText)VH().getView(R.id.input_text)).getText();
                        // The empty check runs before trimming, so whitespace-only input passes it
                        // and becomes an empty string tag. For example, "  abc " becomes "abc".
                        if(!TextUtils.isEmpty(input)){
                            mTag = input.toString().trim();
                        }
                    }

                    mOnMainButtonClickListener.onButtonClick(CGCommonDialog.this, mTag);
                } else {
                    dismiss();
                }
            })
            .setOnClickListener(R.id.sub_button, (View v) -> {
                if (mOnSubButtonClickListener != null) {
                    mOnSubButtonClickListener.onButtonClick(CGCommonDialog.this, mTag);
                } else {
                    dismiss();
                }
            })
            .setOnClickListener(R.id.sub_frame_rate, (View v) -> {
                // The frame-rate button shares the sub button's listener and fallback.
                if (mOnSubButtonClickListener != null) {
                    mOnSubButtonClickListener.onButtonClick(CGCommonDialog.this, mTag);
                } else {
                    dismiss();
                }
            })
            // 温馨提示弹框点击
            .setOnClickListener(R.id.id_ll_notice_info, (View v) -> {
                // With no listener, clicks on the notice area do nothing.
                if(mOnNoticeInfoClickListener != null){
                    mOnNoticeInfoClickListener.onViewClick(CGCommonDialog.this, VH().getView(R.id.id_ll_notice_info));
                }
            })
            .setGone(R.id.id_ll_view_custom, customView != null)
            .setGone(R.id.id_tv_content, !TextUtils.isEmpty(mContent))
            .setGone(R.id.id_ll_notice_info, !TextUtils.isEmpty(mNoticeInfo))
            .setGone(R.id.main_button, !TextUtils.isEmpty(mainButtonLabel))
            .setGone(R.id.sub_button, !TextUtils.isEmpty(mSubButtonLabel))
            .setGone(R.id.input_text, mInputEnable)
            .setFocusable(R.id.input_text, mInputEnable)
            .setFocusableInTouchMode(R.id.input_text, mInputEnable)
            .requestFocus(R.id.input_text, mInputEnable)
            .setGone(R.id.under_content, !TextUtils.isEmpty(mUnderContent))
            .setGone(R.id.right_tips, !TextUtils.isEmpty(mRightTips))
            .setGone(R.id.id_tv_label, !TextUtils.isEmpty(mLabel))
            .setGone(R.id.id_btn_cancel, mInteractive);

        TextView tvContent = VH().getView(R.id.id_tv_content);
        // 超链接可点击需设置此方法
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // START is used so left or right alignment follows the layout direction.
        tvContent.setGravity(mContentCenter ? Gravity.CENTER : Gravity.START);

        ((TextView)VH().getView(R.id.under_content)).setMovementMethod(LinkMovementMethod.getInstance());

        setCancelable(mCancelable);
        // With cancelable false, touch outside never cancels, whatever the builder flag says.
        setCanceledOnTouchOutside(mCanceledOnTouchOutside && mCancelable);

        if(!mCanceledOnBackPressed){
            // Returning true for the back key consumes both its down and up events, so the dialog
            // never cancels from back. Other keys return false and are handled normally.
            setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event)->{
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }

        // Applied after the chain so the chosen style overrides the layout's default look.
        if(mSureButtonStyle > 0){
            VH().setButtonStyle(R.id.main_button, mSureButtonStyle);
        }

        if(mTitleColor != 0){
            VH().setTextColor(R.id.id_tv_label, mTitleColor);
        }

        // From here on, the public content setters below update the views directly.
        mViewHasInited = true;
    }

    /**
     * 设置弹框的内容字符串
     */
    public void setContent(CharSequence content){
        // Calls made before onCreate are dropped; use the Builder's setContent for the initial
        // text.
        if(mViewHasInited){
            VH().setText(R.id.id_tv_content, content, !TextUtils.isEmpty(content));
        }
    }


    /**
     * 设置对话框内容的文本视图可点击并拦截触摸事件。
     */
    public void setContentMovementMethod(){
        // Needed again when setContent is given new link spans after creation.
        if(mViewHasInited){
            VH().setMovementMethod(R.id.id_tv_content, LinkMovementMethod.getInstance());
        }
    }

    /**
     * 设置超链接被点击后的颜色
     */
    public void setContentHighlightColor(int color){
        // Sets the highlight color a tapped link shows. Like the others, it is ignored before
        // onCreate.
        if(mViewHasInited){
            VH().setTextViewHighlightColor(R.id.id_tv_content, color);
        }
    }

    @Override
    public void show() {
        // Example with mCountdown 3: the interval emits 0, 1, 2 and 3 a second apart, starting
        // immediately. take(4) stops after those, and map turns them into 3, 2, 1 and 0. onNext
        // then writes each value into the label, and onCompleted follows the tick that shows 0.
        if (mCountdown > 0) {
            mCountdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(mCountdown + 1)
                    .map((Long time)-> (mCountdown - time))
                    .filter((time)-> time >= 0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            // Fires only on normal completion. Errors are swallowed by the empty
                            // onError.
                            if (mOnCountdownListener != null) {
                                mOnCountdownListener.onCountdownEnd(CGCommonDialog.this);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long time) {
                            // Rebuilds the label from the original text each tick, so the suffixes
                            // never pile up.
                            CharSequence mainButtonLabel = (mMainButtonLabel + String.format(Locale.getDefault(), "（%ds）", time));
                            VH().setText(R.id.main_button, mainButtonLabel, !TextUtils.isEmpty(mMainButtonLabel));
                        }
                    });
        }

        getWindow();
        // super.show runs only while the owner activity is reported alive. Its exceptions are
        // logged instead of thrown, so callers never see them.
        if (SystemUtil.isDialogOwnActivityLiving(this)) {
            try {
                super.show();
            }catch (Exception e){
                CGLog.e(TAG, "common dialog show, " + e.getMessage(), e);
            }

        } else {
            CGLog.e(TAG, "dialog owner activity: " + String.valueOf(ShadowDialogSupport.dialogGetOwnerActivity(this)));
            CGLog.w(TAG, "dialog owner dialog is dead!");
        }

    }

    @Override
    public void dismiss() {
        // Stops the countdown before closing, so onCountdownEnd never fires after dismiss.
        if (mCountdownSubscription != null) {
            mCountdownSubscription.unsubscribe();
        }

        // As in show, the platform dismiss runs only while the owner is alive. Otherwise only a
        // warning is logged and the dialog is left as it is.
        if (SystemUtil.isDialogOwnActivityLiving(this)) {
            try {
                super.dismiss();
            }catch (Exception e){
                CGLog.e("ufo", "gamer common dialog dismiss, " + e.getMessage(), e);
            }
        } else {
            CGLog.w("ufo", "dialog owner activity is dead!");
        }
    }
}
