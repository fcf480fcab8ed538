/*
 * Shows a cloud-game queue dialog. Content is set through public fields before onCreate and
 * updated later through chainable setters that rebind views. The mode field (NORNAL, EXPERIENCE,
 * JOIN) selects the theme. applyMode stores the mode and rebuilds the position, wait time, title
 * and tips text from the fields. It also loads the JOIN animation or the EXPERIENCE image and
 * toggles which view groups show. onCreate calls applyMode right after setContentView, then binds
 * the buttons, clicks and cancel flags. Each click goes to its listener, or dismisses the dialog
 * when none is set.
 */
package com.tencent.mirora.zennorio;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import app.shared.base.common.log.core.Logger;
import app.shared.ui.widget.holder.GameLibraryViewHolder;
import app.shared.ui.widget.window.ImmersiveHelper;

/**
 * 云游戏排队过程中 的弹框
 */
public class ZennoRioQueueDialog extends SafeDialog {

    private static final String TAG = "ufo";

    /**
     * These are values for mode only; style is a separate switch where 1 shows the frame-rate and
     * sub buttons and picks main button style 5 instead of 13.
     */
    public static final int NORNAL = 0;
    public static final int EXPERIENCE = 1;
    public static final int JOIN = 2;

    /**
     * These public fields are read in onCreate, so they must be set before the dialog is first
     * shown.
     */
    public boolean subButtonEnabled;
    public CharSequence subButtonText;
    public CharSequence vipTipsTitle;
    public CharSequence vipTipsContent;
    public CharSequence queuePosition;
    public CharSequence mainButtonText;
    public CharSequence waitMinutes;
    public CharSequence joinCount;
    public CharSequence remainingTrials;

    public String gameIcon;
    /**
     * The main, close, sub-button and frame-rate listeners receive this object; the area listener
     * receives mode instead.
     */
    public Object payload;
    public Integer mainButtonColor;
    public String gameName;
    public ActionListener onMainButtonClickListener;
    public ActionListener onCloseClickListener;
    public ActionListener onSubButtonClickListener;
    public ActionListener onSubFrameRateClickListener;
    public ActionListener onAreaClickListener;


    public int style;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public boolean immersive;
    public int mode;
    /**
     * This flag keeps applyMode from requesting the JOIN animation again once it is loading or
     * loaded; a failed load resets it so a later JOIN call retries.
     */
    public boolean gifLoaded;


    private void onCloseClick(View v) {
        if (onCloseClickListener != null) {
            onCloseClickListener.onActionClick(this, payload);
        } else {
            dismiss();
        }
    }

    private void onSubButtonClick(View v) {
        if (onSubButtonClickListener != null) {
            onSubButtonClickListener.onActionClick(this, payload);
        } else {
            dismiss();
        }
    }


    private void onSubFrameRateClick(View view) {
        if (onSubFrameRateClickListener != null) {
            onSubFrameRateClickListener.onActionClick(this, payload);
        } else {
            dismiss();
        }
    }

    /**
     * Both area handlers pass the current mode, boxed as an Integer, in the payload argument
     * rather than the payload field.
     */
    private void onVipAreaClick(View v) {
        if (onAreaClickListener != null) {
            onAreaClickListener.onActionClick(this, mode);
        } else {
            dismiss();
        }
    }

    private void onNotVipAreaClick(View v) {
        if (onAreaClickListener != null) {
            onAreaClickListener.onActionClick(this, mode);
        } else {
            dismiss();
        }
    }

    private void onMainButtonClick(View v) {
        if (onMainButtonClickListener != null) {
            onMainButtonClickListener.onActionClick(this, payload);
        } else {
            dismiss();
        }
    }

    /**
     * Outside JOIN mode the call is ignored and joinCount keeps its old value; in JOIN the tips
     * text is rebuilt because it embeds the count.
     */
    public ZennoRioQueueDialog setJoinCount(CharSequence count) {
        if (mode == JOIN) {

            this.joinCount = count;
            setVipTipsContent(buildTipsText());
        }
        return this;
    }

    public ZennoRioQueueDialog setQueuePosition(CharSequence position) {
        this.queuePosition = position;
        // Example: position "5" gives "当前排位 第5位", with "第5位" in the highlight color.
        SpannableStringBuilder positionText = new SpannableStringBuilder("当前排位 ");
        int start = positionText.length();
        positionText.append("第")
                .append(position)
                .append("位");
        positionText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                2131099934)), start, positionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        getViewHolder().bindText(R.id.queue_position, positionText);

        return this;
    }

    public ZennoRioQueueDialog setWaitTime(CharSequence minute) {
        this.waitMinutes = minute;
        SpannableStringBuilder positionText = new SpannableStringBuilder("预计还要");
        int start = positionText.length();
        // Example: minute "12" gives "预计还要12分钟" with only "12" highlighted, because the span is
        // set before "分钟" is appended; a null minute shows as "null".
        positionText.append(String.valueOf(minute));
        positionText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                2131099934)), start, positionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        positionText.append("分钟");
        getViewHolder().bindText(R.id.wait_time, positionText);
        return this;
    }

    /**
     * joinCount may be null. The content stays hidden when
     * the count is exactly "0".
     */
    public ZennoRioQueueDialog setVipTipsContent(CharSequence content) {
        this.vipTipsContent = content;
        GameLibraryViewHolder holder = getViewHolder();
        holder.bindText(R.id.vip_tips_content, content);
        // Mode is not checked here; applyMode re-hides this view in NORNAL mode after calling this
        // setter.
        holder.showOrHide(R.id.vip_tips_content, !TextUtils.equals(joinCount, "0"));
        return this;
    }


    /**
     * The same title goes to one of two views: vip_tips_title in EXPERIENCE or JOIN, tips_not_vip
     * in NORNAL.
     */
    public ZennoRioQueueDialog setVipTipsTitle(CharSequence title) {

        boolean vipEnable = mode != NORNAL;
        this.vipTipsTitle = title;
        GameLibraryViewHolder holder = getViewHolder();
        holder.setTextAndShow(R.id.vip_tips_title, this.vipTipsTitle, vipEnable);

        holder.setTextAndShow(R.id.tips_not_vip, this.vipTipsTitle, !vipEnable);
        return this;
    }


    protected ZennoRioQueueDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558544);

        boolean vipTheme = mode != NORNAL;


        // applyMode overwrites the vipTipsTitle and vipTipsContent fields with its built text, so
        // values assigned to them before onCreate are replaced.
        GameLibraryViewHolder holder = applyMode(mode);

        holder.showOrHide(R.id.sub_frame_rate, style == 1);
        // The sub button shows only when enabled and style is 1; its text view also needs
        // non-empty text.
        holder.showOrHide(R.id.sub_button, subButtonEnabled && style == 1);
        holder.setTextAndShow(R.id.sub_button, subButtonText,
                subButtonEnabled && style == 1 && !TextUtils.isEmpty(subButtonText));
        holder.setTextAndShow(R.id.vip_tips_title, vipTipsTitle, vipTheme);
        holder.setTextAndShow(R.id.vip_tips_content, vipTipsContent, vipTheme);
        holder.setTextAndShow(R.id.tips_not_vip, vipTipsTitle, !vipTheme);
        // The game icon gets an 11dp corner radius, converted to pixels.
        holder.loadRoundedImage(R.id.game_icon, gameIcon, DisplayUtil.DP2PX(11));
        holder.setTextAndShow(R.id.game_name, gameName, !TextUtils.isEmpty(gameName));
        holder.setTextAndShow(R.id.main_button, mainButtonText, !TextUtils.isEmpty(mainButtonText));
        holder.bindButtonStyle(R.id.main_button, style == 1 ? 5 : 13);
        holder.bindClick(R.id.img_close, this::onCloseClick, true);
        holder.bindClick(R.id.sub_button, this::onSubButtonClick, true);
        holder.bindClick(R.id.sub_frame_rate, this::onSubFrameRateClick, true);
        holder.bindClick(R.id.area_vip, this::onVipAreaClick, true);
        holder.bindClick(R.id.area_not_vip, this::onNotVipAreaClick, true);
        holder.bindClick(R.id.main_button, this::onMainButtonClick, true);

        // A caller-supplied button style replaces the style-based choice made above.
        if (mainButtonColor != null) {
            getViewHolder().bindButtonStyle(R.id.main_button, mainButtonColor);
        }

        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // Re-running this with the current field rebuilds the JOIN tips text last; in other modes
        // it does nothing.
        setJoinCount(joinCount);

    }

    /**
     * The holder is returned so onCreate can keep binding on it.
     */
    public final GameLibraryViewHolder applyMode(int mode) {
        boolean vipTheme = mode != NORNAL;
        this.mode = mode;

        setQueuePosition(queuePosition);
        setWaitTime(waitMinutes);
        setVipTipsTitle(buildTitleText());
        setVipTipsContent(buildTipsText());
        if (this.mode == JOIN && !gifLoaded) {
            try {
                // The flag is set before the request so re-entry cannot start a second load while
                // one is running.
                gifLoaded = true;
                Glide.with(getContext()).asGif()
                        .load(2131624259)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                gifLoaded = false;
                                // Returning false lets Glide go on to its normal failure handling
                                // for the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                gifLoaded = true;
                                if (null != resource) {
                                    // The animation plays once instead of looping.
                                    resource.setLoopCount(1);
                                }
                                return false;
                            }
                        })
                        .into((ImageView) getViewHolder().getView(R.id.area_vip));
            } catch (Exception e) {
                Logger.error(TAG, "cloud game queue dialog load gif failed: ", e);
                // If starting the load throws, the area shows a static fallback image instead.
                getViewHolder().bindImageResource(R.id.area_vip, 2131624241);
            }

        } else if (this.mode == EXPERIENCE) {
            getViewHolder().bindImageResource(R.id.area_vip, 2131624240);
        }


        GameLibraryViewHolder holder = getViewHolder();

        holder.showOrHide(R.id.area_vip, vipTheme);

        holder.showOrHide(R.id.vip_tips_title, vipTheme);
        // The content is hidden in NORNAL mode, or when joinCount equals "0".
        holder.showOrHide(R.id.vip_tips_content, vipTheme && !TextUtils.equals(joinCount, "0"));
        holder.showOrHide(R.id.exp_vip_enter, this.mode == EXPERIENCE);
        holder.showOrHide(R.id.group_not_vip_area, !vipTheme);
        holder.showOrHide(R.id.order_vip_enter, this.mode == NORNAL);
        holder.showOrHide(R.id.exp_vip_enter, this.mode == EXPERIENCE);

        return holder;
    }

    /**
     * In JOIN mode, characters 2 to 4 of "会员加速排队中", which are "加速", are highlighted; an unknown
     * mode falls back to the NORNAL title.
     */
    public final CharSequence buildTitleText() {
        CharSequence content = "";
        switch (mode) {
            case NORNAL:
            default:
                content = "开会员，排队加速";
                break;
            case JOIN:
                String text = "会员加速排队中";
                SpannableString sContent = new SpannableString(text);
                sContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                        2131099934)), 2, 4,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content = sContent;
                break;
            case EXPERIENCE:
                content = "会员加速排队体验卡";
                break;
        }
        return content;
    }

    /**
     * NORNAL gives empty text. In JOIN, joinCount "8" gives "已为你超车8名用户" with "8" highlighted.
     * EXPERIENCE appends remainingTrials to "剩余体验次数：".
     */
    public final CharSequence buildTipsText() {
        CharSequence content = "";
        switch (mode) {
            case NORNAL:

                break;
            case JOIN:
                String text = "已为你超车";
                SpannableStringBuilder sContent = new SpannableStringBuilder(text);
                int start = sContent.length();
                sContent.append(joinCount);
                sContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                        2131099934)), start, sContent.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sContent.append("名用户");
                content = sContent;
                break;
            case EXPERIENCE:
                content = "剩余体验次数：" + remainingTrials;
                break;
        }
        return content;
    }

    @Override
    public void show() {
        // In immersive mode, the window is prepared before showing and re-applied and restored
        // afterwards. That after-step runs even if the show was skipped.
        Window window = getWindow();
        if (immersive && window != null) {
            ImmersiveHelper.prepareWindow(window);
        }
        // The dialog is shown only while its owning activity is alive; exceptions from showing are
        // logged, not thrown.
        if (SystemUtil.isDialogOwnActivityLiving(this)) {
            try {
                super.show();
            } catch (Exception e) {
                Logger.error(TAG, "cloud game queue dialog show, " + e.getMessage(), e);
            }
        } else {
            Logger.debug(TAG, "dialog owner activity: " + getOwnerActivity());
            Logger.warn(TAG, "dialog owner dialog is dead!");
        }
        if (immersive && window != null) {
            // re-apply immersive mode once the dialog is shown
            ImmersiveHelper.applyImmersive(window);
            ImmersiveHelper.restoreWindow(window);
        }
    }

    /**
     * The payload argument is either the payload field or, for area clicks, the mode.
     */
    public interface ActionListener {
        void onActionClick(ZennoRioQueueDialog dialog, Object payload);
    }

}
