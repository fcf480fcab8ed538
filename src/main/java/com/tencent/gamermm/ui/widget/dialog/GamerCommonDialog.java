/*
 * Builds and shows a configurable Android dialog. Values, flags and callbacks are collected in
 * GamerCommonDialogBuilder (or the chained Builder that wraps it), and the constructor copies them
 * into public fields. onCreate inflates the common layout, shows or hides each part according to
 * which fields are set, and wires the click handlers. Each button handler hands the shared
 * `result` field to its listener, or dismisses or cancels when no listener is set. show() can
 * start a one-second countdown that rewrites the main button label. show() and dismiss() only call
 * through to Dialog when the owner activity check passes, and dismiss() always stops the countdown
 * first.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener;
import com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.checkbox.GamerSingleCheckBox;

import app.image.ImageLoader2;
import app.text.span.GamerViewHolder;
import app.ui.system.WindowUtils;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GamerCommonDialog extends Dialog {

    /**
     * Set only by the builder constructor; the single-argument constructor leaves it null.
     * onCreate uses it for inflating the custom layout, loading tagged images and measuring the
     * screen.
     */
    public Context context;

    /**
     * Becomes true as the last step of onCreate; setContentTextColor and enableContentLinks do
     * nothing until then.
     */
    public boolean created = false;
    /**
     * Built in onCreate from underlineText with one UnderlineSpan over its whole length; stays
     * null when underlineText is empty.
     */
    public SpannableString underlinedInfo;
    /**
     * Created in show(); unsubscribed in dismiss(), before show() replaces it, and when show()
     * finds the owner activity not living.
     */
    public Subscription countdownSubscription;
    /**
     * Created lazily by getViewHelper over the window's android.R.id.content view, then reused by
     * every later lookup.
     */
    public GamerViewHolder viewHelper;

    /**
     * Receives rangeMin once during onCreate, then each value the wheel reports.
     */
    public OnNumberSelectedListener2 numberSelectedListener;

    public OnCheckedListener checkedListener;

    public String iconUrl;
    public CharSequence labelText;
    public CharSequence descriptionText;
    public CharSequence contentText;
    public CharSequence mainButtonText;
    public CharSequence subButtonText;
    public CharSequence underContentText;
    public CharSequence underlineText;
    public CharSequence noticeText;
    public boolean cancelable;
    public boolean cancelButtonHidden;
    /**
     * Only takes effect together with cancelable; onCreate passes the AND of the two.
     */
    public boolean canceledOnTouchOutside;
    public boolean inputEnabled;
    public boolean timePickerEnabled;
    public boolean checkBoxEnabled;//添加选择框
    public boolean centerText;//文字是否居中
    public CharSequence inputHint;
    /**
     * When false, onCreate installs a key listener that consumes the back key.
     */
    public boolean allowBackKey;
    public boolean subFrameRateHidden;
    public boolean statusBarAdjust;

    //时间选择器属性
    public int rangeMin;
    /**
     * Passed with rangeMin and rangeDefault to NumberWheelLayout.setRange; builder defaults are 1,
     * 12 and 1.
     */
    public int rangeMax;
    public int rangeDefault;

    public OnButtonClickListener mainButtonListener;

    public OnButtonClickListener subButtonListener;

    /**
     * A value above zero turns on the countdown suffix on the main button; zero or below leaves
     * the label plain.
     */
    public int countdownSeconds;

    public OnCountdownFinishListener countdownFinishListener;

    /**
     * Attached to the custom view only when non-null; it is called with a null result rather than
     * `result`.
     */
    public OnButtonClickListener viewClickListener;

    public OnButtonClickListener cancelListener;

    public OnButtonClickListener tipsListener;

    public @DrawableRes
    int headerResId;

    public boolean headImageHidden;       //图标开关

    /**
     * When non-zero, the inflated layout replaces customView in onCreate.
     */
    public @LayoutRes
    int customLayoutId;

    public View customView;

    public String imageUrl;

    public @DrawableRes
    int imageResId;

    /**
     * Keys are matched against tag.toString() of the custom view's direct children. For an
     * ImageView the value is loaded as an image URL; for a TextView it becomes the text.
     */
    public Map<String, CharSequence> customViewTexts;

    public OnNoticeClickListener noticeClickListener;

    /**
     * Replaces only the bottom padding of dialog_root; the builder default of 0 removes any bottom
     * padding from the layout.
     */
    public int bottomPadding;

    /**
     * Applied in onCreate only when greater than zero.
     */
    public int mainButtonBgRes;

    /**
     * Applied in onCreate only when non-zero.
     */
    public int labelTextColor;

    /**
     * Passed to every button listener. onMainClick may overwrite it with the trimmed input text.
     */
    public Object result;

    /**
     * Applies the GamerDialog theme and leaves every field at its Java default: null text, false
     * flags, zero counts and no listeners.
     */
    public GamerCommonDialog(@NonNull Context context) {
        super(context, R.style.GamerDialog);
    }

    /**
     * Copies each builder value. It sets listeners through the setters and Dialog's own listener
     * methods, so null builder listeners simply leave them unset.
     */
    public GamerCommonDialog(GamerCommonDialogBuilder builder) {
        this(builder.context);

        context = builder.context;

        iconUrl = builder.iconUrl;
        labelText = builder.labelText;
        descriptionText = builder.descriptionText;
        contentText = builder.contentText;
        underlineText = builder.underlineText;
        mainButtonText = builder.mainButtonText;
        subButtonText = builder.subButtonText;
        underContentText = builder.underContentText;
        noticeText = builder.noticeText;
        customView = builder.customView;
        imageUrl = builder.imageUrl;
        customLayoutId = builder.customLayoutId;
        headerResId = builder.headerResId;
        imageResId = builder.imageResId;
        cancelable = builder.cancelable;
        inputHint = builder.inputHint;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        allowBackKey = builder.allowBackKey;
        cancelButtonHidden = builder.cancelButtonHidden;
        inputEnabled = builder.inputEnabled;
        subFrameRateHidden = builder.subFrameRateHidden;
        timePickerEnabled = builder.timePickerEnabled;
        rangeMin = builder.rangeMin;
        rangeMax = builder.rangeMax;
        rangeDefault = builder.rangeDefault;
        checkBoxEnabled = builder.checkBoxEnabled;
        headImageHidden = builder.headImageHidden;
        numberSelectedListener = builder.numberSelectedListener;
        checkedListener = builder.checkedListener;
        viewClickListener = builder.viewClickListener;
        customViewTexts = builder.customViewTexts;
        result = builder.result;
        countdownSeconds = builder.countdownSeconds;
        statusBarAdjust = builder.statusBarAdjust;
        centerText = builder.centerText;
        bottomPadding = builder.bottomPadding;
        mainButtonBgRes = builder.mainButtonBgRes;
        labelTextColor = builder.labelTextColor;

        setMainButtonListener(builder.mainButtonListener);
        setSubButtonListener(builder.subButtonListener);
        setCancelListener(builder.cancelListener);
        setCountdownFinishListener(builder.countdownFinishListener);
        setNoticeClickListener(builder.noticeClickListener);
        setTipsListener(builder.tipsListener);

        setOnShowListener(builder.onShowListener);
        setOnDismissListener(builder.onDismissListener);
        setOnCancelListener(builder.onCancelListener);

        // With a non-Activity context the owner stays null. onCreate then skips copying the
        // owner's system UI visibility.
        if (context instanceof Activity) {
            setOwnerActivity(((Activity) context));
        }
    }

    /**
     * Installed only when viewClickListener is non-null, so no null check is needed here.
     */
    private void onCustomViewClick(View v) {
        viewClickListener.onClick(this, null);
    }

    /**
     * Without a tips listener a click on the underlined text just dismisses the dialog.
     */
    private void onTipsClick(View v) {
        if (tipsListener != null) {
            tipsListener.onClick(this, result);
        } else {
            dismiss();
        }
    }

    /**
     * The fallback is cancel(), not dismiss(). Dialog.cancel() fires any OnCancelListener and then
     * calls the overridden dismiss(), so the countdown still stops.
     */
    private void onCancelClick(View v) {
        if (cancelListener != null) {
            cancelListener.onClick(this, result);
        } else {
            cancel();
        }
    }

    /**
     * Without a main listener the dialog is dismissed and any typed input is ignored.
     */
    private void onMainClick(View v) {
        if (mainButtonListener != null) {
            // Empty input keeps the previous result. Any other text is trimmed: "  abc " becomes
            // "abc", and "   " becomes "".
            if (inputEnabled) {
                final EditText inputText =
                        (EditText) getViewHelper().findView(R.id.input_text);
                CharSequence text = inputText.getText();
                if (!TextUtils.isEmpty(text)) {
                    result = text.toString().trim();
                }
            }
            mainButtonListener.onClick(this, result);
        } else {
            dismiss();
        }
    }

    /**
     * Shares subButtonListener and its dismiss fallback with onSubFrameClick.
     */
    private void onSubClick(View v) {
        if (subButtonListener != null) {
            subButtonListener.onClick(this, result);
        } else {
            dismiss();
        }
    }

    /**
     * Same behavior as onSubClick, wired to the sub_frame_rate view instead of sub_button.
     */
    private void onSubFrameClick(View v) {
        if (subButtonListener != null) {
            subButtonListener.onClick(this, result);
        } else {
            dismiss();
        }
    }

    /**
     * With no listener the click does nothing and the dialog stays open. The listener receives the
     * notice container view.
     */
    private void onNoticeClick(View v) {
        if (noticeClickListener != null) {
            noticeClickListener.onNoticeClick(this, getViewHelper().findView(R.id.id_ll_notice_info));
        }
    }

    /**
     * Turns an elapsed tick count into seconds left. With countdownSeconds 3, ticks 0, 1, 2, 3 map
     * to 3, 2, 1, 0.
     */
    private Long remainingSeconds(Long elapseSeconds) {
        return countdownSeconds - elapseSeconds;
    }

    public void setCancelListener(OnButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setNoticeClickListener(OnNoticeClickListener noticeClickListener) {
        this.noticeClickListener = noticeClickListener;
    }

    public void setCountdownFinishListener(OnCountdownFinishListener countdownFinishListener) {
        this.countdownFinishListener = countdownFinishListener;
    }

    public void setTipsListener(OnButtonClickListener tipsListener) {
        this.tipsListener = tipsListener;
    }

    /**
     * Centers the window, fixes its width at 280dp with content height, and moves it by the given
     * pixel offsets. It returns silently when there is no window yet.
     */
    public final void setWindowOffset(int offsetX, int offsetY) {
        final Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = DisplayUtil.DP2PX(280);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.x = offsetX;       //偏离父容器水平位置
        lp.y = offsetY;

        window.setAttributes(lp);
    }

    public void setSubButtonListener(OnButtonClickListener subButtonListener) {
        this.subButtonListener = subButtonListener;
    }

    /**
     * Relies on the content view already existing; onCreate calls setContentView before the first
     * lookup.
     */
    public GamerViewHolder getViewHelper() {
        if (viewHelper == null) {
            viewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return viewHelper;
    }

    /**
     * The countdown is stopped before the owner check, so it ends even when super.dismiss() is
     * skipped. Exceptions from super.dismiss() are logged rather than thrown.
     */
    @Override
    public void dismiss() {
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }

        if (SystemUtil.isDialogOwnActivityLiving(this)) {
            try {
                super.dismiss();
            } catch (Exception ex) {
                GULog.e("ufo", "gamer common dialog dismiss, " + ex.getMessage(), ex);
            }
        } else {
            GULog.w("ufo", "dialog owner activity is dead!");
        }
    }

    /**
     * Order matters: the layout must be set before any view lookup, and the custom view must be
     * added before the visibility chain hides or shows its container.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_gamer_common);

        // Copies the owner activity's system UI flags onto the dialog's decor view, so showing the
        // dialog keeps the host's fullscreen or immersive state.
        if (getOwnerActivity() != null) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getOwnerActivity().getWindow().getDecorView().getWindowSystemUiVisibility());
        }

        // Applies the 280dp centered width with no offset.
        setWindowOffset(0, 0);

        View view = customView;
        if (customLayoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The content view is passed as parent only so layout params are generated.
            // attachToRoot is false because the view is added to id_ll_view_custom below.
            view = inflater.inflate(customLayoutId,
                    (ViewGroup) findViewById(android.R.id.content), false);
        }

        if (view != null) {
            FrameLayout rootView;
            rootView = (FrameLayout) getViewHelper().findView(R.id.id_ll_view_custom);
            rootView.addView(view);
            if (viewClickListener != null) {
                view.setOnClickListener(v -> onCustomViewClick(v));
            }

            // Only direct children are scanned, not nested ones, and the cast requires the custom
            // view to be a ViewGroup whenever texts are supplied.
            if (customViewTexts != null && !customViewTexts.isEmpty()) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    Object tag = childView.getTag();
                    if (tag != null && customViewTexts.containsKey(tag.toString())) {
                        if (childView instanceof ImageView) {
                            // Image values are requested in webp format, with quality setting 70
                            // and size 22 by 15, through ImageLoader2.
                            ImageLoader2.getInstance()
                                    .loadWithOptions(context,
                                            new ImageLoader2.ImageUrlBuilder(
                                                    customViewTexts.get(tag.toString()).toString())
                                                    .setFormat("webp")
                                                    .setQuality(0, 70)
                                                    .setSize(22, 15),
                                            (ImageView) childView);
                        } else if (childView instanceof TextView) {
                            ((TextView) childView).setText(customViewTexts.get(tag.toString()));
                        }
                    }
                }
            }
        }

        // Initial label before any tick, using full-width parentheses: "OK" with a 5-second
        // countdown reads "OK（5s）".
        CharSequence mainText = mainButtonText;
        if (countdownSeconds > 0) {
            mainText = mainButtonText +
                    String.format(Locale.getDefault(), "（%ds）", countdownSeconds);
        }

        if (!TextUtils.isEmpty(underlineText)) {
            underlinedInfo = new SpannableString(underlineText);
            underlinedInfo.setSpan(new UnderlineSpan(), 0, underlinedInfo.length(), 0);
        }

        // Keeps the layout's left, top and right padding and overrides only the bottom.
        View dialogRoot = getViewHelper().getView(R.id.dialog_root);
        dialogRoot.setPadding(dialogRoot.getPaddingLeft(), dialogRoot.getPaddingTop(),
                dialogRoot.getPaddingRight(), bottomPadding);

        // The listener is wired only when the picker is enabled; the picker container's visibility
        // is set in the chain below.
        if (timePickerEnabled) {
            NumberWheelLayout numberWheelDialog =
                    (NumberWheelLayout) getViewHelper().getView(R.id.time_piker);
            numberWheelDialog.setRange(rangeMin, rangeMax, rangeDefault);
            // The third argument is the step, so the wheel first shows rangeMin; the listener
            // receives that value up front, before the wheel reports any selection.
            if (numberSelectedListener != null) {
                numberSelectedListener.onNumberSelected(this, rangeMin);
            }
            numberWheelDialog.setOnNumberSelectedListener(new OnNumberSelectedListener() {
                @Override
                public void onNumberSelected(int position, Number number) {
                    if (numberSelectedListener != null) {
                        numberSelectedListener.onNumberSelected(GamerCommonDialog.this,
                                number.intValue());
                    }
                }
            });
        }

        // The checkbox listener forwards each change, but only when checkedListener is set at that
        // moment.
        if (checkBoxEnabled) {
            GamerSingleCheckBox checkBoxView =
                    (GamerSingleCheckBox) getViewHelper().getView(R.id.check_button);
            checkBoxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (checkedListener != null) {
                    checkedListener.onChecked(this, isChecked);
                }
            });
        }

        // Caps the content height at screen height minus 280dp, leaving room for the rest of the
        // dialog. On a 2000px screen at density 3 the cap is 2000 − 840 = 1160px.
        TextView textTips = (TextView) getViewHelper().getView(R.id.id_tv_content);
        textTips.setMaxHeight(DisplayUtil.getScreenHeight(context) - DisplayUtil.dip2px(context, 280));

        // Each visibility flag passed to setGone here is true when the matching value is present
        // (non-empty text, non-zero resource, an enabled feature), and the Hidden fields are
        // passed the same way. All click listeners are installed unconditionally; each handler
        // supplies its own fallback.
        getViewHelper()
                .setTextIf(R.id.id_tv_label, labelText, !TextUtils.isEmpty(labelText))
                .setGone(R.id.id_sdv_icon, !TextUtils.isEmpty(iconUrl))
                .requestFocus(R.id.input_text)
                .setHint(R.id.input_text, inputHint)
                .loadImageDefault(getContext(), R.id.id_sdv_icon, iconUrl)
                .setGone(R.id.sub_frame_rate, subFrameRateHidden)
                .setGone(R.id.con_sub_button, !TextUtils.isEmpty(subButtonText))
                .setGone(R.id.id_image_view, (imageResId != 0 || !TextUtils.isEmpty(imageUrl)))
                .setGone(R.id.under_content, !TextUtils.isEmpty(underContentText))
                .setGone(R.id.hour_picker, timePickerEnabled)
                .setGone(R.id.check_button, checkBoxEnabled)
                .setGone(R.id.id_image_head, headImageHidden)
                .loadImageIf(getContext(), R.id.id_image_view, imageUrl,
                        !TextUtils.isEmpty(imageUrl))
                .setImageResourceIf(R.id.id_image_view, imageResId, (imageResId != 0))
                .setTextIf(R.id.id_tv_content, this.contentText, !TextUtils.isEmpty(contentText))
                .setTextIf(R.id.under_content, this.underContentText,
                        !TextUtils.isEmpty(underContentText))
                .setTextIf(R.id.id_tv_notice_text, this.noticeText, !TextUtils.isEmpty(noticeText))
                .setTextIf(R.id.main_button, mainText, !TextUtils.isEmpty(mainButtonText))
                .setTextIf(R.id.sub_button, this.subButtonText, !TextUtils.isEmpty(subButtonText))
                .setTextIf(R.id.right_tips, underlinedInfo, !TextUtils.isEmpty(underlineText))
                .setClickListenerIf(R.id.right_tips, v -> onTipsClick(v), true)
                .setClickListenerIf(R.id.id_btn_cancel, this::onCancelClick, true)
                .setClickListenerIf(R.id.main_button, this::onMainClick, true)
                .setClickListenerIf(R.id.sub_button, this::onSubClick, true)
                .setClickListenerIf(R.id.sub_frame_rate, this::onSubFrameClick, true)
                .setClickListenerIf(R.id.id_ll_notice_info, this::onNoticeClick, true)
                .setGone(R.id.id_ll_view_custom, (view != null))
                .setGone(R.id.id_tv_content, !TextUtils.isEmpty(contentText))
                .setGone(R.id.id_ll_notice_info, !TextUtils.isEmpty(noticeText))
                .setGone(R.id.main_button, !TextUtils.isEmpty(mainText))
                .setGone(R.id.sub_button, !TextUtils.isEmpty(subButtonText))
                .setGone(R.id.input_text, inputEnabled)
                .setFocusable(R.id.input_text, inputEnabled)
                .setFocusableInTouchMode(R.id.input_text, inputEnabled)
                .requestFocusIf(R.id.input_text, inputEnabled)
                .setGone(R.id.under_content, !TextUtils.isEmpty(underContentText))
                .setGone(R.id.right_tips, !TextUtils.isEmpty(underlineText))
                .setGone(R.id.id_tv_label, !TextUtils.isEmpty(labelText))
                .setGone(R.id.id_btn_cancel, cancelButtonHidden);

        // LinkMovementMethod makes ClickableSpans in the content and under-content text respond to
        // taps.
        final TextView contentTv = (TextView) getViewHelper().getView(R.id.id_tv_content);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setGravity(centerText ? Gravity.CENTER : Gravity.START);
        final TextView underContentTv = (TextView) getViewHelper().getView(R.id.under_content);
        underContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        setCancelable(cancelable);
        // Touch-outside cancel needs both flags: cancelable false with canceledOnTouchOutside true
        // gives false.
        setCanceledOnTouchOutside(canceledOnTouchOutside && cancelable);

        if (!allowBackKey) {
            // Returning true consumes both the down and up back events, so Dialog never cancels.
            // Every other key returns false and keeps its default handling.
            setOnKeyListener((DialogInterface.OnKeyListener) (dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            });
        }

        if (mainButtonBgRes > 0) {
            getViewHelper().setButtonStyle(R.id.main_button, mainButtonBgRes);
        }

        if (labelTextColor != 0) {
            getViewHelper().setTextColor(R.id.id_tv_label, labelTextColor);
        }

        created = true;
    }

    /**
     * The countdown starts here, not in onCreate, so it restarts each time the dialog is shown.
     */
    @Override
    public void show() {
        if (countdownSeconds > 0) {
            // The subscription is created on every show() call; any earlier one is unsubscribed
            // first, so showing twice without dismissing leaves only one timer on the button.
            if (countdownSubscription != null) {
                countdownSubscription.unsubscribe();
            }
            // interval(0, 1s) emits 0 at once and then every second. take(countdownSeconds + 1)
            // allows n + 1 ticks, so 3 seconds shows 3, 2, 1, 0 and then completes. observeOn
            // moves each tick to the main thread before the button is touched.
            countdownSubscription =
                    Observable.interval(0, 1, TimeUnit.SECONDS)
                            .take(countdownSeconds + 1)
                            .map(elapseSeconds -> remainingSeconds(elapseSeconds))
                            .filter(remain -> remain >= 0)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Long>() {
                                @Override
                                public void onCompleted() {
                                    if (countdownFinishListener != null) {
                                        countdownFinishListener.onCountdownFinish(
                                                GamerCommonDialog.this);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Long seconds) {
                                    GULog.i("GamerCommonDialog", "倒计时: " + seconds);
                                    String mainText = mainButtonText +
                                            String.format(Locale.getDefault(),
                                                    "（%ds）", seconds);
                                    getViewHelper()
                                            .setTextIf(R.id.main_button,
                                                    mainText,
                                                    !TextUtils.isEmpty(mainButtonText));
                                }
                            });
        }

        // The not-focusable flag is set before super.show() and cleared after hideNavigationBar.
        // This order lets the window appear without taking focus and without disturbing the host's
        // hidden navigation bar.
        Window window = getWindow();
        if (statusBarAdjust && window != null) {
            WindowUtils.setNotFocusable(window);
        }

        if (SystemUtil.isDialogOwnActivityLiving(this)) {
            try {
                super.show();
            } catch (Exception ex) {
                GULog.e("ufo", "gamer common dialog show, " + ex.getMessage(),
                        ex);
            }
        } else {
            GULog.e("ufo", "dialog owner activity: " + this.getOwnerActivity());
            GULog.w("ufo", "dialog owner dialog is dead!");
            if (countdownSubscription != null) {
                countdownSubscription.unsubscribe();
            }
        }

        if (statusBarAdjust && window != null) {
            WindowUtils.hideNavigationBar(window);
            WindowUtils.clearNotFocusable(window);
        }
    }

    /**
     * Only works after onCreate. It passes the color to setHighlightColor on the content view.
     */
    public void setContentTextColor(int color) {
        if (created) {
            getViewHelper().setHighlightColor(R.id.id_tv_content, color);
        }
    }

    /**
     * Only works after onCreate; onCreate already installs the same movement method on the content
     * view.
     */
    public void enableContentLinks() {
        if (created) {
            getViewHelper().setMovementMethod(R.id.id_tv_content, LinkMovementMethod.getInstance());
        }
    }

    public void setMainButtonListener(OnButtonClickListener mainButtonListener) {
        this.mainButtonListener = mainButtonListener;
    }

    /**
     * `result` is the dialog's result field for button clicks, or null for a custom view click.
     */
    public interface OnButtonClickListener {
        void onClick(GamerCommonDialog dialog, Object result);
    }

    /**
     * Holds every dialog option as a public field with defaults: cancelable, cancel button hidden,
     * touch-outside cancel and back key all default to true, and the range defaults to 1 to 12.
     * Each build() reads the current values into a new dialog.
     */
    public static class GamerCommonDialogBuilder {
        public Context context;

        public String iconUrl;
        public String imageUrl;
        public CharSequence labelText;
        public CharSequence descriptionText;
        public CharSequence contentText;
        public CharSequence mainButtonText;
        public CharSequence subButtonText;
        public CharSequence underContentText;
        public CharSequence noticeText;
        public CharSequence underlineText;
        public CharSequence inputHint;
        public DialogInterface.OnShowListener onShowListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnCancelListener onCancelListener;
        public boolean cancelable = true;
        public boolean cancelButtonHidden = true;
        public boolean statusBarAdjust = false;
        public boolean canceledOnTouchOutside = true;
        public boolean allowBackKey = true;
        public boolean inputEnabled = false;
        public boolean centerText = false;
        public boolean subFrameRateHidden = false;
        public boolean timePickerEnabled = false;
        public int rangeMin = 1;
        public int rangeMax = 12;
        public int rangeDefault = 1;
        public int countdownSeconds;
        public View customView;
        public Map<String, CharSequence> customViewTexts;
        public OnButtonClickListener tipsListener;
        public int mainButtonBgRes = 0;
        public int labelTextColor = 0;
        public boolean checkBoxEnabled = false;
        public boolean headImageHidden = false;

        public OnNumberSelectedListener2 numberSelectedListener;

        public OnCheckedListener checkedListener;

        public OnButtonClickListener viewClickListener;

        public OnCountdownFinishListener countdownFinishListener;

        public OnNoticeClickListener noticeClickListener;
        public OnButtonClickListener mainButtonListener;
        public OnButtonClickListener subButtonListener;
        public OnButtonClickListener cancelListener;

        public @DrawableRes
        int headerResId;
        public @DrawableRes
        int imageResId;

        public @LayoutRes
        int customLayoutId;

        public Object result;

        public int bottomPadding;

        public GamerCommonDialogBuilder(Context context) {
            this.context = context;
        }

        public GamerCommonDialog build() {
            return new GamerCommonDialog(this);
        }

        public GamerCommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public GamerCommonDialogBuilder setAllowBackKey(boolean allowBackKey) {
            this.allowBackKey = allowBackKey;
            return this;
        }

        public GamerCommonDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public GamerCommonDialogBuilder setStatusBarAdjust(boolean statusBarAdjust) {
            this.statusBarAdjust = statusBarAdjust;
            return this;
        }

        public GamerCommonDialogBuilder setCancelButtonHidden(boolean hidden) {
            cancelButtonHidden = hidden;
            return this;
        }

        /**
         * Sets the body content text; setTitle/setLabelText set the label.
         */
        public GamerCommonDialogBuilder setContentText(CharSequence content) {
            this.contentText = content;
            return this;
        }

        public GamerCommonDialogBuilder setCentered(boolean centerText) {
            this.centerText = centerText;
            return this;
        }

        public GamerCommonDialogBuilder setTitle(CharSequence title) {
            return setLabelText(title);
        }

        /**
         * Zero or a negative number of seconds leaves the countdown off; the listener is stored
         * either way.
         */
        public GamerCommonDialogBuilder setCountdown(int seconds,
                                                     OnCountdownFinishListener onFinish) {
            countdownSeconds = seconds;
            countdownFinishListener = onFinish;
            return this;
        }

        /**
         * A non-zero layout id takes precedence over any customView when the dialog is created.
         */
        public GamerCommonDialogBuilder setCustomLayout(@LayoutRes int layoutResId) {
            customLayoutId = layoutResId;
            return this;
        }

        public GamerCommonDialogBuilder setImageRes(@DrawableRes int resId) {
            imageResId = resId;
            return this;
        }

        public GamerCommonDialogBuilder setIconUrl(String url) {
            iconUrl = url;
            return this;
        }

        public GamerCommonDialogBuilder setLabelText(CharSequence text) {
            labelText = text;
            return this;
        }

        public GamerCommonDialogBuilder setMainButtonText(CharSequence text) {
            mainButtonText = text;
            return this;
        }

        public GamerCommonDialogBuilder setMainButton(CharSequence text,
                                                      OnButtonClickListener listener) {
            mainButtonText = text;
            mainButtonListener = listener;
            return this;
        }

        /**
         * Sets the listener for the cancel button's click; setOnCancelListener below sets Dialog's
         * own cancel event listener instead.
         */
        public GamerCommonDialogBuilder setCancelListener(OnButtonClickListener onCancelListener) {
            cancelListener = onCancelListener;
            return this;
        }

        public GamerCommonDialogBuilder setOnCancelListener(@Nullable DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public GamerCommonDialogBuilder setNoticeClickListener(
                OnNoticeClickListener noticeClickListener) {
            this.noticeClickListener = noticeClickListener;
            return this;
        }

        public GamerCommonDialogBuilder setSubButtonText(CharSequence text) {
            subButtonText = text;
            return this;
        }

        /**
         * The listener also handles clicks on the sub_frame_rate view.
         */
        public GamerCommonDialogBuilder setSubButton(CharSequence text,
                                                     OnButtonClickListener listener) {
            subButtonText = text;
            subButtonListener = listener;
            return this;
        }

        /**
         * When enabled, the main button's listener receives the trimmed input as its result.
         */
        public GamerCommonDialogBuilder enableInput(boolean inputEnabled) {
            this.inputEnabled = inputEnabled;
            return this;
        }

        /**
         * The underlined link text under the content and what a click on it does.
         */
        public GamerCommonDialogBuilder setRightTips(CharSequence text, OnButtonClickListener listener) {
            // An empty text leaves underlinedInfo null, and the chain in onCreate passes false as
            // its visibility flag.
            underlineText = text;
            tipsListener = listener;
            return this;
        }

        public GamerCommonDialogBuilder setUnderContent(CharSequence text) {
            this.underContentText = text;
            return this;
        }
    }

    /**
     * The chained builder most screens use: each call fills the matching field of a
     * GamerCommonDialogBuilder, which build() hands on to GamerCommonDialog. setLabel here sets the
     * label (title) line.
     */
    public static class Builder {
        /**
         * Every call writes into this single wrapped builder, so values set later overwrite
         * earlier ones.
         */
        private final GamerCommonDialogBuilder builder;

        public Builder(Context context) {
            builder = new GamerCommonDialogBuilder(context);
        }

        public GamerCommonDialog build() {
            return builder.build();
        }

        public Builder setLabel(CharSequence label) {
            builder.setLabelText(label);
            return this;
        }

        /**
         * Goes through setTitle to setLabelText, so it sets the same label as setLabel.
         */
        public Builder setContentTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /**
         * Writes the field directly; the effect is the same as setContentText.
         */
        public Builder setContent(CharSequence content) {
            builder.contentText = content;
            return this;
        }

        public Builder setContentCenter(boolean center) {
            builder.setCentered(center);
            return this;
        }

        public Builder setUnderContent(CharSequence text) {
            builder.setUnderContent(text);
            return this;
        }

        public Builder setIconUrl(String url) {
            builder.setIconUrl(url);
            return this;
        }

        /**
         * Non-empty notice text turns on the notice row's visibility flag; its clicks go to the
         * notice listener.
         */
        public Builder setNoticeInfo(CharSequence text) {
            builder.noticeText = text;
            return this;
        }

        public Builder setMainButton(CharSequence text) {
            builder.setMainButtonText(text);
            return this;
        }

        public Builder setMainButton(CharSequence text, OnButtonClickListener listener) {
            builder.setMainButton(text, listener);
            return this;
        }

        public Builder setSubButton(CharSequence text) {
            builder.setSubButtonText(text);
            return this;
        }

        public Builder setSubButton(CharSequence text, OnButtonClickListener listener) {
            builder.setSubButton(text, listener);
            return this;
        }

        /** The underlined tip at the right; clicking it runs the listener. */
        public Builder setRightTips(CharSequence text, OnButtonClickListener listener) {
            // Writes the same two fields as GamerCommonDialogBuilder.setRightTips.
            builder.underlineText = text;
            builder.tipsListener = listener;
            return this;
        }

        public Builder setCountdown(int seconds, OnCountdownFinishListener onFinish) {
            builder.setCountdown(seconds, onFinish);
            return this;
        }

        /**
         * Replaces the cancel button's default cancel() call; it does not listen for Dialog cancel
         * events.
         */
        public Builder setOnCancelClickListener(OnButtonClickListener listener) {
            builder.setCancelListener(listener);
            return this;
        }

        public Builder setOnNoticeInfoClickListener(OnNoticeClickListener listener) {
            builder.setNoticeClickListener(listener);
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            builder.onShowListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            builder.onDismissListener = listener;
            return this;
        }

        public Builder enableInput(boolean enable) {
            builder.inputEnabled = enable;
            return this;
        }

        public Builder enableCancelable(boolean enable) {
            builder.setCancelable(enable);
            return this;
        }

        /**
         * Has effect only while cancelable stays true.
         */
        public Builder enableCanceledOnTouchOutside(boolean enable) {
            builder.setCanceledOnTouchOutside(enable);
            return this;
        }

        /**
         * Passing false makes the dialog consume the back key.
         */
        public Builder enableCanceledOnBackPressed(boolean enable) {
            builder.setAllowBackKey(enable);
            return this;
        }

        /** Keeps the host's hidden navigation bar hidden while the dialog shows. */
        public Builder enableHideNavigation(boolean enable) {
            builder.setStatusBarAdjust(enable);
            return this;
        }
    }

    /**
     * Called on the main thread after the countdown has reached 0.
     */
    public interface OnCountdownFinishListener {
        void onCountdownFinish(GamerCommonDialog dialog);
    }

    /**
     * The value is rangeMin once during onCreate, then the wheel's selection as an int.
     */
    public interface OnNumberSelectedListener2{
        void onNumberSelected(GamerCommonDialog dialog, int value);
    }

    /**
     * Called with the checkbox's new state on each change.
     */
    public interface OnCheckedListener {
        void onChecked(GamerCommonDialog dialog, boolean isCheck);
    }

    /**
     * The view passed is the id_ll_notice_info container that was tapped.
     */
    public interface OnNoticeClickListener {
        void onNoticeClick(GamerCommonDialog dialog, View view);
    }
}
