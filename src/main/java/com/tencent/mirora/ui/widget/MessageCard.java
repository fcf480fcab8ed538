/*
 * Shows one message as a focusable card with a title and a body. The border appears only while the
 * card has focus, and IScalable tells the framework to enlarge the card to 1.05 times its size.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetMsgInfoResp;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;

public class MessageCard extends FrameLayout implements IScalable {

    private TextView mTvTitle;
    private TextView mTvContent;
    private String mTitle;
    private String mContent;

    private UfoTVImgeView mBorder;

    public MessageCard(Context context) {
        super(context);
        init(context, null);
    }

    public MessageCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MessageCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_message_page_card, this);
        mTvTitle = findViewById(R.id.id_tv_title);
        mTvContent = findViewById(R.id.id_tv_content);
        mBorder = findViewById(R.id.border);
        mBorder.setVisibility(GONE); // 默认刚创建时，不显示边框
    }

    /**
     * A null message, or one whose toMsgInfo returns null, leaves the previous text in place.
     * Empty or null fields are shown as an empty string.
     */
    public void setInfo(GetMsgInfoResp.Msg info) {

        if (info == null || info.toMsgInfo() == null) {
            return;
        }
        mTvTitle.setText(TextUtils.isEmpty(info.toMsgInfo().title) ? "" : info.toMsgInfo().title);
        mTvContent.setText(TextUtils.isEmpty(info.toMsgInfo().content) ? "" : info.toMsgInfo().content);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mBorder.setVisibility(gainFocus ? VISIBLE : GONE);
        invalidate();
    }

    /**
     * The enlargement factor given to the IScalable handler, which enlarges the card to 1.05 times
     * its size.
     */
    @Override
    public float scale() {
        return 1.05f;
    }
}
