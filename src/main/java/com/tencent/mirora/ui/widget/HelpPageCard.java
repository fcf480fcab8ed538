/*
 * Focusable card that shows one help entry's question and answer from a HelpInfoResult. It draws a
 * border background only while focused and reports a 1.05 scale to IScalable.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.user.model.GetHelpInfoResp;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;

public class HelpPageCard extends FrameLayout implements IScalable {
    private TextView mTvTitle;
    private TextView mTvContent;
    /**
     * Held as a plain View because only its background is ever changed.
     */
    private View mBorder;

    public HelpPageCard(Context context) {
        super(context);
        init(context, null);
    }

    public HelpPageCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HelpPageCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_help_page_card, this);
        mTvTitle = findViewById(R.id.id_tv_title);
        mTvContent = findViewById(R.id.id_tv_content);
        mBorder = findViewById(R.id.border);
    }

    public void setInfo(GetHelpInfoResp.HelpInfoResult helpInfoResult) {
        // A null or empty question or answer becomes an empty string, so a reused card never keeps
        // text from a previous entry.
        mTvTitle.setText(TextUtils.isEmpty(helpInfoResult.getQ()) ? "" : helpInfoResult.getQ());
        mTvContent.setText(TextUtils.isEmpty(helpInfoResult.getA()) ? "" : helpInfoResult.getA());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // A resource id of 0 clears the background, so the border drawable appears only while the
        // card has focus.
        mBorder.setBackgroundResource(gainFocus ? R.drawable.bg_border : 0);
        invalidate();
    }

    @Override
    public float scale() {
        return 1.05f;
    }
}
