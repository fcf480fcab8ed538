/*
 * Builds the end-of-stream summary popup from a LiveStateBean: stream duration, remaining
 * cloud-game time, popularity, barrage count, gifts in yuan and new followers. Each count's unit
 * suffix is drawn at half size. create inflates the layout and wraps it in a full-screen XToast
 * whose close button cancels it, and returns the toast without showing it.
 */
package com.tencent.mirora.zennorio.live.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.LiveStateBean;

public class LiveEndTipsViewFactory {
    private static final String TAG = "LiveEndTipsViewFactory";
    /**
     * Set to true in create; nothing in this class sets it back.
     */
    static boolean mIsShowing;
    ConstraintLayout pRootView;
    FrameLayout pFrameLayoutContainer;
    private TextView mLiveTimeCost;
    private TextView mTvHotCount;
    private TextView mTvDanCount;
    private TextView mTvPresentCount;
    private TextView mTvFanCount;
    private TextView mLeftTime;

    LiveEndTipsViewFactory(Context context, ViewGroup parent, LiveStateBean liveStateBean) {
        // The parent supplies layout params for inflation, but the view is not attached to it.
        pRootView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_live_end_tips, parent, false);
        mLiveTimeCost = pRootView.findViewById(R.id.live_time_cost);
        mTvHotCount = pRootView.findViewById(R.id.tv_hot_count);
        mTvDanCount = pRootView.findViewById(R.id.tv_dan_count);
        mTvPresentCount = pRootView.findViewById(R.id.tv_present_count);
        mTvFanCount = pRootView.findViewById(R.id.tv_fan_count);
        pFrameLayoutContainer = pRootView.findViewById(R.id.container);
        mLeftTime = pRootView.findViewById(R.id.cloud_time_left);
        SpannableString spannableString = new SpannableString("直播时长：" + TimeUtil.calcTimeGapInSecond(liveStateBean.time_count));
        // Index 5 is the length of the label "直播时长：", counting the full-width colon, so only the
        // label turns grey and the duration keeps the default colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLiveTimeCost.setText(spannableString);
        SpannableString spannableLeftTime = new SpannableString("云游戏时长剩余：" + TimeUtil.calcTimeGapInSecond(liveStateBean.left_time));
        // Index 8 is the length of "云游戏时长剩余：", so again only the label is grey.
        spannableLeftTime.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLeftTime.setText(spannableLeftTime);
        mTvHotCount.setText(String.valueOf(liveStateBean.pop_count));
        SpannableString danCountSpan = new SpannableString(liveStateBean.barrage_count + "条");
        // Shrinks just the last character, the unit. For example, 42 becomes "42条", and the span
        // covers index 2 to 3.
        danCountSpan.setSpan(new RelativeSizeSpan(0.5f), danCountSpan.length() - 1, danCountSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvDanCount.setText(danCountSpan);
        // 分转元
        String presentYuan = String.valueOf(liveStateBean.gift_count / 100L);
        SpannableString presentSpan = new SpannableString(presentYuan + "元");
        // The span starts after the digits, so only the appended unit is halved.
        presentSpan.setSpan(new RelativeSizeSpan(0.5f), presentYuan.length(), presentYuan.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPresentCount.setText(presentSpan);
        // Holds the follower count, formatted the same way as the gift value.
        String fanYuan = String.valueOf(liveStateBean.follow_count);
        SpannableString fanSpan = new SpannableString(fanYuan + "位");
        fanSpan.setSpan(new RelativeSizeSpan(0.5f), fanYuan.length(), fanYuan.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvFanCount.setText(fanSpan);
    }

    public static XToast<?> create(Activity activity, ViewGroup parent, LiveStateBean liveStateBean) {
        LiveEndTipsViewFactory liveEndTipsViewFactory = new LiveEndTipsViewFactory(activity, parent, liveStateBean);
        // Set as soon as the toast is built, whether or not the caller shows it.
        mIsShowing = true;
        return new XToast<>(activity)
                .setView(liveEndTipsViewFactory.pRootView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimStyle(0)
                .setOnClickListener(R.id.btn_close, new XToast.OnClickListener<View>() {
                    @Override
                    public void onClick(XToast<?> toast, View view) {
                        // Closing only cancels the toast; mIsShowing stays true.
                        toast.cancel();
                    }
                });
    }
}
