/*
 * Builds a focusable card for one game record from the ufotv_game_record_card layout: a title, a
 * background image, a play-time line, a play-duration value with its label, and a cost or free
 * marker. Callers fill the card through the setters, which write straight into the inflated child
 * views. They can also reach the two image views through the getters to load images themselves.
 * Framework focus changes run through onFocusChanged into gainFocused and loseFocused, which show
 * or hide the border view.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvBaseCard;
import com.tencent.gamerevacommon.framework.image.TvImageView;

import java.text.SimpleDateFormat;

public class UfoTvGameRecordCard extends UfoTvBaseCard {

    private UfoTVImgeView mBorder;
    private TvImageView mImgView;
    private String mTitle;
    private TextView mTitleView;
    private TextView mTag1, mTag2, mTag3;
    private ImageView mIcon;
    private Drawable mImg;
    private TextView mPlayDuration,mPlayDurationTitle;
    private TextView mPlayTime;
    private ImageView mBgView;
    private View mCostView,mFreeView;
    SimpleDateFormat mDateFormater = new SimpleDateFormat("HH小时mm分钟ss秒");


    public UfoTvGameRecordCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public UfoTvGameRecordCard(@NonNull Context context) {
        this(context,null);

    }

    public UfoTvGameRecordCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);

    }
    private void init(Context context, AttributeSet attrs) {
        // ViewGroups skip their own drawing by default; this turns drawing back on so that drawing
        // overrides on this card get called.
        setWillNotDraw(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this card as parent makes the layout's views children of the card, which
        // is what lets the findViewById calls below find them.
        inflater.inflate(R.layout.ufotv_game_record_card, this);
        mIcon = findViewById(R.id.left_icon);
        mPlayDuration = findViewById(R.id.play_duration);
        mPlayTime = findViewById(R.id.play_time);
        mPlayDurationTitle = findViewById(R.id.play_duration_title);
        mCostView = findViewById(R.id.cost);
        mFreeView = findViewById(R.id.free_text);
        mTitleView = findViewById(R.id.title);
        mImgView = findViewById(R.id.img);;
        mBorder = findViewById((R.id.border));
        mBorder.setVisibility(GONE);
        // Both mTitle and mImg are still null at this point, so this clears the title text and the
        // image background; -1 skips loading a drawable.
        setContent(mTitle, -1);
        loseFocused();
        setFocusable(true);
        setFocusableInTouchMode(true);

    }


    @Override
    public void gainFocused() {
        mBorder.setVisibility(VISIBLE);
    }

    @Override
    public void loseFocused() {
        mBorder.setVisibility(GONE);
    }


    /**
     * A res of -1 keeps the drawable from the last call that loaded one, or null if none did, and
     * only replaces the title.
     */
    public void setContent(String title, int res) {
        if(res != -1) {
            mImg = getContext().getResources().getDrawable(res);
        }
        mImgView.setBackgroundDrawable(mImg);
        setContent(title);
    }

    public void setContent(String title){
        mTitle = title;
        mTitleView.setText(mTitle);
    }

    /**
     * Exactly one of the cost and free views is visible after each call.
     */
    public void setIsFree(boolean free){
        if(free){
            mCostView.setVisibility(GONE);
            mFreeView.setVisibility(VISIBLE);
        }else {
            mCostView.setVisibility(VISIBLE);
            mFreeView.setVisibility(GONE);
        }
    }

    public void setPlayTime(String time){
        mPlayTime.setText(time);
    }

    public void setPlayDurationTitleGone(){
        mPlayDurationTitle.setVisibility(GONE);
    }


    public void setPlayDuration(String time){
        mPlayDuration.setText(time);
    }

    public TvImageView getBgImageView(){
        return mImgView;
    }

    public ImageView getImageView(){
        return mIcon;
    }

    /**
     * Only type 1 selects the added-duration label; every other value, including 0 and negatives,
     * selects the instant-play cost label.
     */
    public void setType(int type) {
        if(type == 1){
            mPlayDurationTitle.setText("增加时长:  ");
        }else {
            mPlayDurationTitle.setText("秒玩消耗:  ");
        }
    }

    /**
     * The superclass handling runs first, then the border shows on gain and hides on loss, so the
     * border always follows real focus.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if(gainFocus){
            gainFocused();
        }else {
            loseFocused();
        }
    }
}
