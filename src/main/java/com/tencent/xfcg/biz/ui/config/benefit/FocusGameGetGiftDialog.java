/*
 * Shows a full-screen gift claim dialog whose texts, icon, flags and two listeners come from a
 * Builder. build() hands the Builder to a private constructor that copies every value into fields,
 * and onCreate later reads those fields to style the main button, fill the views and wire the
 * clicks. The role-change listener serves both the bind-role and the role-change views, while the
 * tips icon opens a FocusGameBindingTipsDialog on top. Only the cancel view dismisses the dialog
 * directly; the main and role listeners receive the dialog and must close it themselves.
 */
package com.tencent.xfcg.biz.ui.config.benefit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.xfcg.biz.R;
import com.tencent.xfcg.biz.util.NavigationBarUtil;
import com.tencent.xfcg.biz.util.ui.CGThemeButton;
import com.tencent.xfcg.biz.util.ui.ViewHolder;

public class FocusGameGetGiftDialog extends Dialog {
    private ViewHolder mViewHolder;
    private OnButtonClickListener mMainButtonListener;
    private OnButtonClickListener mRoleChangeListener;

    String mMainButtonText;
    String mMainTitle;
    String mIcon;
    String mSubTitle;
    String mContent;
    String mDesc;
    String mRoleInfo;
    boolean mStatus;
    boolean mShowCancel;
    boolean mIsVip;
    /**
     * Holds the Builder's context, which is kept for the image loader; the public constructor
     * leaves it and every other field null or false.
     */
    Context mContext;

    public FocusGameGetGiftDialog(Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }


    /**
     * Listeners go through the setters and the remaining values are copied as plain fields, so
     * Builder changes made after build() do not reach this dialog.
     */
    private FocusGameGetGiftDialog(Builder builder){
        this(builder.context);
        setMainButtonClickListener(builder.pMainButtonListener);
        setRoleChangeClickListener(builder.pRoleChangeListener);
        this.mMainButtonText = builder.pMainButtonText;
        this.mMainTitle = builder.pMainTitle;
        this.mIcon = builder.pIcon;
        this.mSubTitle = builder.pSubTitle;
        this.mContent = builder.pContent;
        this.mDesc = builder.pDesc;
        this.mRoleInfo = builder.pRoleInfo;
        this.mStatus = builder.pStatus;
        this.mShowCancel = builder.pShowCancel;
        this.mIsVip = builder.pIsVip;
        this.mContext = builder.context;
    }

    public void setMainButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.mMainButtonListener = buttonClickListener;
    }

    public void setRoleChangeClickListener(OnButtonClickListener roleChangeClickListener) {
        this.mRoleChangeListener = roleChangeClickListener;
    }

    protected ViewHolder VH() {
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder(findViewById(android.R.id.content));
        }
        return mViewHolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_focus_game_get_gift);
        Window window = getWindow();
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // The cast assumes main_button in dialog_focus_game_get_gift is a CGThemeButton.
        CGThemeButton cgThemeButton = (CGThemeButton) VH().getView(R.id.main_button);
        // 按钮样式随"领取"/"已领取"/"未达标"文案变化
        switch (mMainButtonText == null ? "" : mMainButtonText){
            case "领取":
                if (mIsVip) {
                    // 若为vip，按钮显示会有差异
                    cgThemeButton.setButtonStyle(16);
                } else {
                    cgThemeButton.setButtonStyle(3);
                }
                break;
            case "已领取":
            case "未达标":
                if (mIsVip) {
                    cgThemeButton.setButtonStyle(17);
                } else {
                    cgThemeButton.setButtonStyle(14);
                }
                break;
        }

        // mStatus chooses between the subtitle and the content, since the two views receive
        // opposite setGone flags. The role text falls back when mRoleInfo is empty; with "Warrior"
        // it reads "领取角色 ：Warrior", and the tips icon's setGone flag follows the same emptiness
        // check.
        VH().setText(R.id.main_title, this.mMainTitle)
                .displayImageWithRoundCornerAndPlaceholder(this.mContext, R.id.gift_icon, this.mIcon,
                        22, 15, R.mipmap.img_my_test_empty)
                .setText(R.id.gift_subtitle, this.mSubTitle)
                .setText(R.id.gift_content, this.mContent)
                .setGone(R.id.gift_subtitle, mStatus)
                .setGone(R.id.gift_content, !mStatus)
                .setText(R.id.gift_desc, this.mDesc)
                .setText(R.id.main_button, this.mMainButtonText)
                .setText(R.id.tips_content, StringUtil.isEmpty(this.mRoleInfo) ? "尚未绑定游戏角色" : ("领取角色 ："+ this.mRoleInfo))
                .setGone(R.id.tips_icon, StringUtil.isEmpty(this.mRoleInfo))
                .setOnClickListener(R.id.main_button, new View.OnClickListener() {
                    // The main button forwards to the listener with null data and leaves dismissal
                    // to it.
                    @Override
                    public void onClick(View v) {
                        if (mMainButtonListener != null) {
                            mMainButtonListener.onButtonClick(FocusGameGetGiftDialog.this, null);
                        }
                    }
                }).setOnClickListener(R.id.bind_role, new View.OnClickListener() {
                    // bind_role and role_change share mRoleChangeListener, so one callback handles
                    // both entry points.
                    @Override
                    public void onClick(View v) {
                        if (mRoleChangeListener != null) {
                            mRoleChangeListener.onButtonClick(FocusGameGetGiftDialog.this, null);
                        }
                    }
                }).setOnClickListener(R.id.role_change, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRoleChangeListener != null) {
                            mRoleChangeListener.onButtonClick(FocusGameGetGiftDialog.this, null);
                        }
                    }
                }).setGone(R.id.cancel, mShowCancel)
                .setOnClickListener(R.id.cancel, new View.OnClickListener() {
                    // Cancel is the only view that closes the dialog directly, and its visibility
                    // follows mShowCancel through setGone.
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }).setOnClickListener(R.id.tips_icon, new View.OnClickListener() {
                    // Opens a new binding tips dialog over this one; its button dismisses only the
                    // tips dialog, so this gift dialog stays open.
                    @Override
                    public void onClick(View v) {
                        new FocusGameBindingTipsDialog.Builder(getContext()).setButtonClick((dialog, o) -> {
                            dialog.dismiss();
                        }).build().show();
                    }
                });
    }

    @Override
    public void show() {
        // Uses the same order as the binding tips dialog: focusNotAle before super.show(), then
        // hideNavigationBar and clearFocusNotAle.
        Window window = getWindow();
        NavigationBarUtil.focusNotAle(window);

        super.show();

        NavigationBarUtil.hideNavigationBar(window);
        NavigationBarUtil.clearFocusNotAle(window);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnButtonClickListener{
        void onButtonClick(FocusGameGetGiftDialog dialog, Object data);
    }

    /**
     * Each setter returns the Builder for chaining; strings that are never set stay null and flags
     * stay false when build() runs.
     */
    public static class Builder {
        Context context;
        String pMainButtonText;
        OnButtonClickListener pMainButtonListener;
        OnButtonClickListener pRoleChangeListener;
        String pMainTitle;
        String pIcon;
        String pSubTitle;
        String pContent;
        String pDesc;
        String pRoleInfo;
        boolean pStatus;
        boolean pIsVip;
        boolean pShowCancel;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The text also picks the button style in onCreate, so it must match "领取", "已领取" or "未达标"
         * exactly to get a specific style.
         */
        public Builder setMainButtonClick(String text, OnButtonClickListener listener){
            this.pMainButtonText = text;
            this.pMainButtonListener = listener;
            return this;
        }

        public Builder setRoleChangeClick(OnButtonClickListener listener){
            this.pRoleChangeListener = listener;
            return this;
        }

        public Builder setMainTitle(String text){
            this.pMainTitle = text;
            return this;
        }

        public Builder setIcon(String imgUrl){
            this.pIcon = imgUrl;
            return this;
        }

        public Builder setSubTitle(String subTitle){
            this.pSubTitle = subTitle;
            return this;
        }

        public Builder setContent(String content){
            this.pContent = content;
            return this;
        }

        public Builder setDesc(String desc){
            this.pDesc = desc;
            return this;
        }

        public Builder setRoleInfo(String roleInfo) {
            this.pRoleInfo = roleInfo;
            return this;
        }

        /**
         * The value passes unchanged to mStatus, which splits visibility between the subtitle and
         * content views.
         */
        public Builder setStatus(boolean status) {
            this.pStatus = status;
            return this;
        }

        /**
         * The VIP flag swaps button styles: 16 instead of 3 for "领取", and 17 instead of 14 for the
         * other two texts.
         */
        public Builder setVip(boolean vip) {
            this.pIsVip = vip;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.pShowCancel = showCancel;
            return this;
        }

        public FocusGameGetGiftDialog build(){
            return new FocusGameGetGiftDialog(this);
        }
    }
}
