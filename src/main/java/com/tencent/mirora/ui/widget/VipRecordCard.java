/*
 * Focusable card that shows one payment record. The record's name is the title, and its time and
 * price are shown as well; the price goes in the field the layout labels as play duration. The
 * duration title is hidden and a fixed VIP image is used. init inflates the layout, caches its
 * child views and hides the border. setInfo then fills the card through the individual setters,
 * and onFocusChanged swaps the card background. A scale factor is reported through IScalable.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamereva.R;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPayRecordResp;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.framework.image.TvImageView;

public class VipRecordCard extends FrameLayout implements IScalable {
    /**
     * Last title passed to setContent.
     */
    private String mTitle;
    private Drawable mImg;

    private View mFreeView;
    private View mCostView;

    private TextView mPlayDuration;
    private TextView mPlayDurationTitle;
    private TextView mPlayTime;
    private TextView mTitleView;
    private TvImageView mImgView;
    private ImageView mIcon;
    private RelativeLayout mRealCard;
    private UfoTVImgeView mBorder;
    public VipRecordCard(Context context) {
        super(context);

        init(context,null);
    }

    public VipRecordCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);

    }

    public VipRecordCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ufotv_game_record_card, this);

        mIcon = findViewById(R.id.left_icon);
        mPlayDuration = findViewById(R.id.play_duration);
        mPlayTime = findViewById(R.id.play_time);
        mPlayDurationTitle = findViewById(R.id.play_duration_title);
        mCostView = findViewById(R.id.cost);
        mFreeView = findViewById(R.id.free_text);
        mTitleView = findViewById(R.id.title);
        mImgView = findViewById(R.id.img);
        mRealCard = findViewById(R.id.real_card);
        mBorder = findViewById(R.id.border);
        // The border starts hidden and nothing in this class shows it again; focus is shown by the
        // background instead.
        mBorder.setVisibility(GONE);

    }
    /**
     * info must be non-null, since every field is read without a check. For a price of 30 the
     * duration field shows "¥30"; the value is concatenated as it comes, with no formatting.
     */
    public void setInfo(GetUserPayRecordResp.PayRecordInfo info) {
        setContent(info.getName());
        setPlayTime(info.getDtTime());
        setPlayDuration("¥"+ info.getPrice());
        setPlayDurationTitleGone();
        mImgView.setImageResource(R.drawable.drawable_vip_icon);
    }
    public void setContent(String content) {
        mTitle = content;
        mTitleView.setText(mTitle);
    }

    public void setPlayTime(String playTime) {
        mPlayTime.setText(playTime);
    }

    public void setPlayDurationTitleGone() {
        mPlayDurationTitle.setVisibility(GONE);
    }

    public void setPlayDuration(String playDuration) {
        mPlayDuration.setText(playDuration);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            mRealCard.setBackgroundResource(R.drawable.bg_time_border);
        }else {
            // Unfocused cards get a translucent white fill in place of the border drawable;
            // invalidate then requests a redraw with the new background.
            mRealCard.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
        }
        invalidate();
    }

    @Override
    public float scale() {
        // A factor of 1.1 asks for the card to be drawn ten percent larger when scaled.
        return 1.1f;
    }
}
