/*
 * Focusable card for one game time record, showing an icon, title, timestamp, a duration with its
 * label, and a free or cost marker. setInfo maps a GameRecordInfo onto the individual setters and
 * then loads the network icon with a placeholder. The setters can also be used on their own. Focus
 * swaps the inner card's background between a border drawable and a flat color, and scale reports
 * 1.1 to IScalable.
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

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.user.model.GameRecordInfo;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.utils.StringUtils;

public class GameTimeRecordCard extends FrameLayout implements IScalable {
    private String mTitle;
    /**
     * Last drawable loaded by setContent(String, int). It is kept between calls so that an id of
     * -1 reuses it.
     */
    private Drawable mImg;
    private TvImageView mImgView;
    private TextView mTitleView;
    private View mFreeView;
    private View mCostView;
    private UfoTVImgeView mBorder;
    private TextView mPlayTime;
    private TextView mPlayDuration;
    private ImageView mIcon;
    private RelativeLayout mRealCard;
    private TextView mPlayDurationTitle;

    public GameTimeRecordCard(Context context) {
        super(context);
        init(context, null);
    }

    public GameTimeRecordCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GameTimeRecordCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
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
        mRealCard = findViewById(R.id.real_card);
        mImgView = findViewById(R.id.img);
        mBorder = findViewById(R.id.border);
        // The border starts hidden and nothing in this class shows it again. Focus is shown
        // through mRealCard's background instead.
        mBorder.setVisibility(GONE);
    }

    public void setInfo(GameRecordInfo info) {
        setContent(info.getSzName());
        setPlayTime(info.getDtTime());
        setPlayDuration(StringUtils.toString(info.getiTimeCnt()));
        setType(info.getiType());
        // A record counts as free only when its type is 0 and its free flag is not 1. For example,
        // type 0 with flag 0 shows the free view, type 0 with flag 1 shows cost, and type 1 always
        // shows cost.
        if (info.getiType() == 0 && info.getiFree() != 1) {
            setIsFree(true);
        } else {
            setIsFree(false);
        }

        if (mImgView != null) {
            mImgView.loadNetRes(info.getSzIcon()).setPlaceHolder(R.drawable.pic_card_placeholder).show();
        }
    }

    public void setContent(String content, int id) {
        // An id of -1 keeps the previous drawable, which is null if none was ever loaded. The
        // drawable is set as the image view's background, not its image.
        if (id != -1) {
            mImg = getContext().getResources().getDrawable(id);
        }
        mImgView.setBackgroundDrawable(mImg);
        setContent(content);
    }

    public void setContent(String content) {
        mTitle = content;
        mTitleView.setText(mTitle);
    }

    public void setIsFree(boolean isFree) {
        // After each call, exactly one of the cost and free views is visible.
        if (isFree) {
            mCostView.setVisibility(GONE);
            mFreeView.setVisibility(VISIBLE);
        } else {
            mCostView.setVisibility(VISIBLE);
            mFreeView.setVisibility(GONE);
        }
    }

    public void setPlayTime(String playTime) {
        mPlayTime.setText(playTime);
    }

    /**
     * Hides only the duration label. setType still changes its text but does not make it visible
     * again.
     */
    public void setPlayDurationTitleGone() {
        mPlayDurationTitle.setVisibility(GONE);
    }

    public void setPlayDuration(String duration) {
        mPlayDuration.setText(duration);
    }

    public void setType(int type) {
        // Type 1 selects the first fixed label, and any other value, including 0, selects the
        // second.
        if (type == 1) {
            mPlayDurationTitle.setText("增加时长:  ");
        } else {
            mPlayDurationTitle.setText("秒玩消耗:  ");
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Shows the border drawable while focused and a parsed solid color otherwise, then
        // requests a redraw.
        if (gainFocus) {
            mRealCard.setBackgroundResource(R.drawable.bg_time_border);
        } else {
            mRealCard.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
        }
        invalidate();
    }

    @Override
    public float scale() {
        return 1.1f;
    }
}
