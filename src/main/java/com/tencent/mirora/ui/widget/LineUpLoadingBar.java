/*
 * Shows a focusable queue-status bar for a single game. It inflates its layout into itself and
 * starts in the unfocused style. It then swaps the background, icon and seconds colour whenever
 * focus changes. Callers fill the game name, the seconds and the queue label. setShowOnlyText
 * switches to a text-only form by hiding views, and resetView makes every view visible again and
 * clears the two text fields.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class LineUpLoadingBar extends RelativeLayout {

    private static final String TAG = "LineUpLoadingBar";

    private ImageView mImgView;

    private TextView mLoadingGameText;

    private TextView mSecondsView;

    private RelativeLayout mMySelf;

    private TextView mLineUpTextView;

    public LineUpLoadingBar(Context context) {
        this(context, null);
    }

    public LineUpLoadingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineUpLoadingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The view must be focusable, including in touch mode, or onFocusChanged would never run and
     * the selected style could not appear. The child lookups depend on the layout having been
     * inflated into this view first. normalLayout runs last because it needs those children.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(context).inflate(R.layout.lineup_loading_bar, this);
        mImgView = findViewById(R.id.img);
        mLoadingGameText = findViewById(R.id.loading_game);
        mSecondsView = findViewById(R.id.seconds);
        mMySelf = findViewById(R.id.loading_bar);
        mLineUpTextView = findViewById(R.id.lineup_text);
        normalLayout();
    }

    public void setGameText(String text) {
        mLoadingGameText.setText(text);
    }

    public void updateSeconds(String seconds) {
        mSecondsView.setText(seconds);
    }

    /**
     * This method and selectedLayout style the same three children, so any child restyled in one
     * must also be restyled in the other. Otherwise that child would keep the last focused or
     * unfocused look.
     */
    private void normalLayout() {
        mMySelf.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.lineup_loading_bg_normal));
        mImgView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.lineup_loading_bar_img_normal));
        mSecondsView.setTextColor(getContext().getResources().getColor(R.color.lineup_loading_bar_text_normal));
    }

    private void selectedLayout() {
        mMySelf.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.lineup_loading_bg_selected));
        mImgView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.lineup_loading_bar_img_selected));
        mSecondsView.setTextColor(getContext().getResources().getColor(R.color.lineup_loading_bar_text_selected));
    }

    /**
     * Each focus change reapplies the whole style set instead of toggling, so gaining or losing
     * focus twice in a row leaves a consistent look.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        UfoLog.i(TAG, "onFocusChanged gainFocus: " + gainFocus);
        if (gainFocus) {
            selectedLayout();
        } else {
            normalLayout();
        }
        invalidate();
    }

    /**
     * Only the queue label changes here. The VIP flag is not stored, so a later setShowOnlyText or
     * resetView overwrites this text.
     */
    public void setIsVip(boolean isVip) {
        mLineUpTextView.setText(isVip ? "VIP快捷排队中：" : "排队中：");
    }

    /**
     * Hides the icon and removes the game name from layout, then puts the caller's text in the
     * queue label. For example, seconds 30 shows "30S". A value of zero or less hides the seconds
     * view, which keeps its space.
     */
    public void setShowOnlyText(String text, int seconds) {
        mImgView.setVisibility(View.INVISIBLE);
        mLoadingGameText.setVisibility(View.GONE);
        // 只有大于0时才显示时间
        if (seconds > 0) {
            mSecondsView.setText(seconds + "S");
        } else  {
            mSecondsView.setVisibility(View.INVISIBLE);
        }
        mLineUpTextView.setText(text);
    }

    /**
     * Undoes setShowOnlyText by making all four views visible again. It also clears the seconds
     * and queue text, so callers must set them again before showing the bar.
     */
    public void resetView() {
        mImgView.setVisibility(View.VISIBLE);
        mLoadingGameText.setVisibility(View.VISIBLE);
        mSecondsView.setVisibility(View.VISIBLE);
        mLineUpTextView.setVisibility(View.VISIBLE);
        mSecondsView.setText("");
        mLineUpTextView.setText("");
    }
}
