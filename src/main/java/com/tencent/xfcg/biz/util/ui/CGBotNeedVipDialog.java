/*
 * Shows a dialog with a title, an optional description, two action buttons and a close control,
 * all configured through the nested Builder. The Builder only records values, and build hands it
 * to a private constructor that copies them into fields. onCreate then inflates the layout and
 * pushes those fields into the views through a lazily created ViewHolder. Button clicks go to the
 * stored listeners with the dialog and a null tag, and only the close control dismisses the dialog
 * itself.
 */
package com.tencent.xfcg.biz.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.xfcg.biz.R;

/**
 *
 * 机器人需要vip等级提示dialog
 *
 */
public class CGBotNeedVipDialog extends Dialog
{

    /**
     * Listeners for the cancel and sure buttons; either may be null, and then a click on that
     * button does nothing.
     */
    private OnButtonClickListener mSubButtonListener;
    private OnButtonClickListener mMainButtonListener;

    private ViewHolder mViewHolder;

    /**
     * Display settings copied from the Builder; with the public constructor they keep Java
     * defaults (null text, style 0, false) because only the listener setters can change them.
     */
    String mMainButtonLabel;
    String mSubButtonLabel;
    int mCancelButtonStyle;
    int mSureButtonStyle;
    String mMainTitle;
    String mDesc;
    boolean mShowCancel;
    Context mContext;

    public CGBotNeedVipDialog(final Context pContext)
    {
        super(pContext, R.style.CGBaseDialog);
    }

    /**
     * Listeners go through the public setters and the rest is copied straight from the builder; no
     * view is touched until onCreate runs.
     */
    private CGBotNeedVipDialog(Builder builder)
    {
        this(builder.context);
        setSureButtonClickListener(builder.pMainButtonListener);
        setCancelButtonClickListener(builder.pSubButtonListener);
        mMainButtonLabel = builder.pMainButtonLabel;
        mSubButtonLabel = builder.pSubButtonLabel;
        mCancelButtonStyle = builder.pSubButtonStyle;
        mSureButtonStyle = builder.pMainButtonStyle;
        mMainTitle = builder.pMainTitle;
        mDesc = builder.pDesc;
        mShowCancel = builder.pShowCancel;
        mContext = builder.context;
    }

    public void setSureButtonClickListener(final OnButtonClickListener pSureButtonClickListener)
    {
        mMainButtonListener = pSureButtonClickListener;
    }

    public void setCancelButtonClickListener(final OnButtonClickListener pCancelButtonClickListener)
    {
        mSubButtonListener = pCancelButtonClickListener;
    }


    /**
     * Builds the holder once from the android.R.id.content view and reuses it; onCreate calls it
     * only after setContentView, so the first lookup sees the inflated layout.
     */
    protected ViewHolder VH()
    {
        if (mViewHolder == null)
        {
            mViewHolder = new ViewHolder(findViewById(android.R.id.content));
        }
        return mViewHolder;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cg_need_vip);

        // Styles 2 and 3 are assigned right before use, so these values, not the Builder's style
        // values, are what setButtonStyle receives.
        mSureButtonStyle = 2;
        mCancelButtonStyle = 3;
        // The description flag is true only when mDesc is non-empty; each button's flag is false
        // only when its label is empty and its listener is null, so a label "OK" with no listener
        // still gives true.
        VH()
            .setText(R.id.main_title, mMainTitle)
            .setText(R.id.common_desc, mDesc)
            .setGone(R.id.common_desc, !TextUtils.isEmpty(mDesc))
            .setText(R.id.sure_button, mMainButtonLabel)
            .setText(R.id.cancel_button, mSubButtonLabel)
            .setGone(R.id.sure_button, !(TextUtils.isEmpty(mMainButtonLabel) && mMainButtonListener == null))
            .setGone(R.id.cancel_button, !(TextUtils.isEmpty(mSubButtonLabel) && mSubButtonListener == null))
            .setButtonStyle(R.id.sure_button, mSureButtonStyle)
            .setButtonStyle(R.id.cancel_button, mCancelButtonStyle)
            .setOnClickListener(R.id.sure_button, new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // Button clicks never dismiss the dialog; a listener that wants it closed must
                    // do so through the dialog argument it is given.
                    if (mMainButtonListener != null)
                    {
                        mMainButtonListener.onButtonClick(CGBotNeedVipDialog.this, null);
                    }
                }
            })
            .setOnClickListener(R.id.cancel_button, new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    if (mSubButtonListener != null)
                    {
                        mSubButtonListener.onButtonClick(CGBotNeedVipDialog.this, null);
                    }
                }
            }).setGone(R.id.cancel, mShowCancel).setOnClickListener(R.id.cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Only this control dismisses directly; its visibility flag is mShowCancel, which
                // stays false unless setShowCancel(true) was called on the Builder.
                dismiss();
            }
        });
    }

    /**
     * Callback shared by both buttons; this dialog passes null as the tag at both call sites.
     */
    public interface OnButtonClickListener
    {
        void onButtonClick(CGBotNeedVipDialog pDialog, Object pTag);
    }

    /**
     * Every setter returns the same builder for chaining, and each build call creates a new dialog
     * from the values held at that moment.
     */
    public static class Builder
    {

        Fragment fragment;
        Context context;

        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * The context is read once, here; an unattached fragment gives a null context, and
         * attaching it later does not update the builder.
         */
        public Builder(Fragment fragment)
        {
            this.fragment = fragment;
            this.context = this.fragment.getContext();
        }

        /**
         * Unset fields keep Java defaults: null labels, listeners and texts, style 0 and
         * pShowCancel false.
         */
        String pMainButtonLabel;
        OnButtonClickListener pMainButtonListener;
        String pSubButtonLabel;
        int pSubButtonStyle;
        OnButtonClickListener pSubButtonListener;
        String pDesc;
        String pMainTitle;
        int pMainButtonStyle;
        boolean pShowCancel;

        public Builder setMainButtonClick(final String pSureButtonLabel, final OnButtonClickListener pSureButtonListener)
        {
            this.pMainButtonLabel = pSureButtonLabel;
            this.pMainButtonListener = pSureButtonListener;
            return this;
        }

        public Builder setSubButtonClick(final String pCancelButtonLabel, final OnButtonClickListener pCancelButtonListener)
        {
            this.pSubButtonLabel = pCancelButtonLabel;
            this.pSubButtonListener = pCancelButtonListener;
            return this;
        }

        /**
         * Whatever the parameter is called, the value is stored as the main (sure) button style.
         */
        public Builder setMainButtonStyle(final int cancelButtonStyle)
        {
            this.pMainButtonStyle = cancelButtonStyle;
            return this;
        }

        public Builder setSubButtonStyle(final int sureButtonStyle)
        {
            this.pSubButtonStyle = sureButtonStyle;
            return this;
        }

        public Builder setMainTitle(final String pDesc)
        {
            this.pMainTitle = pDesc;
            return this;
        }

        public Builder setDesc(final String pDesc)
        {
            this.pDesc = pDesc;
            return this;
        }

        public Builder setShowCancel(final boolean pShowCancel)
        {
            this.pShowCancel = pShowCancel;
            return this;
        }

        public CGBotNeedVipDialog build()
        {
            return new CGBotNeedVipDialog(this);
        }
    }
}
