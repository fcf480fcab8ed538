/*
 * Shows a timed tip overlay for the player: either a line of text with an optional left icon and a
 * highlighted span, or a single image loaded from a URL, with only one of the two areas visible at
 * a time. Text tips that arrive while the view is visible are queued in configInfoList and shown
 * in arrival order. Each one goes through setInfo, which fades the view in and posts a timer that
 * starts the fade-out after delayTime milliseconds. When the fade-out ends the view becomes
 * INVISIBLE, and showTips reads that state to decide whether to queue a tip or show it at once.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ViewSettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器提示：
 * 1. 文字（文字左+图标，文字内高亮部分）
 * 2. 图文(单独图片)
 * <p>
 * 以上两种类型同一时刻只展示其一
 */
public class PlayerTipsView extends FrameLayout {

    private final static String TAG = "PlayerTipsView";
    private TvImageView mImgLeftIcon;
    private TextView mTvTips;
    private Context mContext;
    private TvImageView mIvTips;
    private View mAreaTitleTips;
    /**
     * FIFO of text tips waiting for the current one to hide; entries are read from index 0 and
     * removed once handed to setInfo.
     */
    private List<ConfigInfo> configInfoList = new ArrayList<>();
    private List<String> mTipUrls;

    public PlayerTipsView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PlayerTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerTipsView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_player_tips, this);
        mImgLeftIcon = (TvImageView) findViewById(R.id.id_img);
        mTvTips = (TextView) findViewById(R.id.id_tv_tips);
        mIvTips = (TvImageView) findViewById(R.id.id_iv_tips);
        mAreaTitleTips = findViewById(R.id.id_area_title_tips);
    }

    /**
     * Switches to the text area before deciding, so a queued tip also leaves the picture area
     * hidden. For example, showing tip A with 3000 and then tip B with 2000 while A is on screen
     * queues B, and B appears when A's 3000 ms timer fires.
     */
    public void showTips(String title, String highText, int iconRes, int delayTime) {
        mAreaTitleTips.setVisibility(View.VISIBLE);
        mIvTips.setVisibility(View.GONE);
        if (getVisibility() == View.VISIBLE) {//While a tip is showing, queue the new one until the current one hides
            ConfigInfo configInfo = new ConfigInfo(title, highText, iconRes, delayTime);
            configInfoList.add(configInfo);
        } else {
            setInfo(title, highText, iconRes, delayTime);
        }
    }

    /**
     * Shows the image area whatever the current visibility and never queues; an empty url only
     * swaps which area is visible.
     */
    public void showPictureTips(String url, int delayTime) {
        mAreaTitleTips.setVisibility(View.GONE);
        mIvTips.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            setInfo(url, delayTime);
        }
    }


    private void setInfo(String url, int delayTime) {
        // mContext is cast to Activity here and in the text path, so the view must be created with
        // an Activity context.
        if (mIvTips != null && !TextUtils.isEmpty(url) && !isDestroy((Activity) mContext)) {
            Glide.with(mContext).load(url).into(mIvTips);
        }
        setAlphaAniShow(false);
        // This timer only starts the fade-out; queued text tips are picked up when that fade-out
        // ends.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlphaAniHide();
            }
        }, delayTime);
    }

    private void setInfo(String title, String highText, int iconRes, int delayTime) {
        UfoLog.d(TAG, "setInfo tips=" + title + ",highText=" + highText + "， delayTime=" + delayTime);
        // Reached with the picture visible only for a tip taken from the queue, since showTips
        // hides the picture first; such a tip is skipped, and its queue entry is removed by the
        // caller anyway.
        if (mIvTips.getVisibility() == View.VISIBLE) {
            return;
        }
        // With iconRes 0 the icon is hidden; with a nonzero id but a finishing Activity the icon
        // keeps whatever state it had.
        if (mImgLeftIcon != null && iconRes != 0) {
            if (!isDestroy((Activity) mContext)) {
                mImgLeftIcon.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(iconRes).into(mImgLeftIcon);
            }
        } else {
            mImgLeftIcon.setVisibility(View.GONE);
        }
        // An empty title skips the text and the fade-in, but the hide timer below is still posted.
        if (mTvTips != null && !TextUtils.isEmpty(title)) {
            UfoLog.d(TAG, "SET TEXT TIPS=" + title + ", highText=" + highText);
            mTvTips.setText(title);
            // Applied after setText so the highlight acts on the new title; highText and the
            // highlight colour go to ViewSettingUtils.
            ViewSettingUtils.setHighTextView(mTvTips, highText, Color.parseColor("#FFC000"));
            setAlphaAniShow(true);
        }
        // After delayTime ms, starts the fade-out, then immediately shows the head of the queue,
        // if any, and removes it afterwards.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlphaAniHide();

                if (configInfoList != null && configInfoList.size() > 0) {
                    UfoLog.d(TAG, "postDelayed tips=" + configInfoList.get(0).tips + ",highText=" + configInfoList.get(0).highText + "， delayTime=" + configInfoList.get(0).delayTime);
                    setInfo(configInfoList.get(0).tips, configInfoList.get(0).highText, configInfoList.get(0).resId, configInfoList.get(0).delayTime);
                    configInfoList.remove(0);
                }
            }
        }, delayTime);

    }

    public void setAlphaAniShow(boolean isTxt) {
        UfoLog.d(TAG, "setAlphaAniShow");
        // Fades in over 1000 ms; setting VISIBLE is what makes later showTips calls queue instead
        // of showing.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        startAnimation(alphaAnimation);
        setVisibility(View.VISIBLE);
    }

    public void setAlphaAniHide() {
        UfoLog.d(TAG, "setAlphaAniHide");
        // Fades out over 1000 ms; the view stays VISIBLE, so new text tips keep queueing until
        // onAnimationEnd sets it INVISIBLE.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
                // Tips queued during the fade out have no pending timer, so show the next one here.
                if (configInfoList != null && configInfoList.size() > 0) {
                    ConfigInfo next = configInfoList.remove(0);
                    setInfo(next.tips, next.highText, next.resId, next.delayTime);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Treats a null, finishing or destroyed Activity as gone; isDestroyed is checked only on API
     * 17 and above, where it exists.
     */
    public boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Holds the arguments of one queued showTips call.
     */
    private static class ConfigInfo {
        String tips;
        String highText;
        int resId;
        int delayTime;

        public ConfigInfo(String tips, String highText, int resId, int delayTime) {
            this.tips = tips;
            this.highText = highText;
            this.resId = resId;
            this.delayTime = delayTime;
        }
    }
}
