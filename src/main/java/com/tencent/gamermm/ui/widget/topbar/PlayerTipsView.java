/*
 * Shows short text tips, with an optional icon, in a banner that fades in, stays for a given delay
 * and then fades out. enqueueTips is the entry point: while the view is visible the tip is
 * appended to tipsQueue, otherwise showTips runs at once. showTips fills in the icon and text,
 * fades the view in, and after delayTime ms posts a runnable that starts the 3000 ms fade-out and
 * shows the first queued tip, if there is one. The fade-out's end handler makes the view INVISIBLE
 * and also takes the next queued tip, so both paths consume the shared queue from the front.
 */
package com.tencent.gamermm.ui.widget.topbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.mirora.R;

import shared.core.common.util.log.print.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlayerTipsView extends FrameLayout {

    public static final String TAG = PlayerTipsView.class.getSimpleName();
    public ImageView iconView;
    public TextView tipsText;
    public Context context;
    public ImageView tipsIcon;
    public View titleTipsArea;
    /**
     * Works first in, first out: index 0 is always the next tip to show, and each path removes it
     * once it is shown.
     */
    public List<TipInfo> tipsQueue = new ArrayList<TipInfo>();

    public PlayerTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    /**
     * Inflates the layout into this view and looks up the child views that the other methods read,
     * so it must run first; the constructor calls it.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(2131558883, this);
        iconView = (ImageView) findViewById(R.id.id_img);
        tipsText = (TextView) findViewById(R.id.id_tv_tips);
        tipsIcon = (ImageView) findViewById(R.id.id_iv_tips);
        titleTipsArea = findViewById(R.id.id_area_title_tips);
    }

    /**
     * Returns true for a null, finishing or destroyed activity, and showTips then skips the Glide
     * load into that context.
     */
    public boolean isActivityUnusable (Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        // Activity.isDestroyed exists only from API 17, so older devices rely on the isFinishing
        // check alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return true;
        }
        return false;
    }
    /**
     * Fades out over 3000 ms and then leaves the view INVISIBLE, showing any tip queued during the
     * fade-out. From then on, enqueueTips shows the next tip at once instead of queueing it.
     */
    public void startAlphaHide() {
        Logger.a(TAG, "setAlphaAniHide");
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(3000);
        startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {}
            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                // INVISIBLE keeps the view's layout space, and because getVisibility() is no
                // longer VISIBLE, enqueueTips shows the next tip at once instead of queueing it.
                setVisibility(INVISIBLE);
                // Tips queued during the fade out have no pending timer, so show the next one here.
                if (tipsQueue != null && tipsQueue.size() > 0) {
                    TipInfo next = tipsQueue.remove(0);
                    showTips(next.tips, next.highText, next.iconRes, next.delayTime);
                }
            }
            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {}
        });
    }

    public final void showTips(String tips, String highText, int icon, int delayTime) {
        Logger.a(TAG, "setInfo tips=" + tips + ",highText=" + highText+ "， delayTime=" + delayTime);

        // While tipsIcon is visible the whole call is dropped, including the delayed hide;
        // enqueueTips sets tipsIcon to GONE first, so tips that come through it pass this check.
        if(tipsIcon.getVisibility() == VISIBLE){
            return;
        }
        // An icon id of 0 means the tip has no icon, so the icon view is hidden.
        if(iconView == null || icon == 0) {
            iconView.setVisibility(GONE);
        } else {
            // context must be an Activity here, otherwise the cast throws ClassCastException.
            Activity activity = (Activity)context;
            boolean shouldReturn = isActivityUnusable(activity);
            if (!shouldReturn) {
                iconView.setVisibility(VISIBLE);
                Glide.with(context).load(icon).into(iconView);
            }
        }
        // With null or empty tips, no text is set and no fade-in runs, but the delayed hide below
        // is still posted.
        if(tipsText != null && !TextUtils.isEmpty(tips)){
            Logger.a(TAG, "SET TEXT TIPS=" + tips + ", highText=" + highText);
            tipsText.setText(tips);
            setAlphaAniShow(true);
        }
        // Example: with delayTime 2000, the fade-out starts 2000 ms after this call, and a queued
        // tip is then passed straight to showTips.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAlphaHide();
                if(tipsQueue != null && tipsQueue.size() > 0){
                    Logger.a(TAG, "postDelayed tips=" + tipsQueue.get(0).tips + ",highText=" + tipsQueue.get(0).highText+ "， delayTime=" + tipsQueue.get(0).delayTime);
                    showTips(tipsQueue.get(0).tips, tipsQueue.get(0).highText, tipsQueue.get(0).iconRes, tipsQueue.get(0).delayTime);
                    // Removed only after showTips returns, which is fine because showTips does not
                    // change the queue synchronously.
                    tipsQueue.remove(0);
                }
            }
        }, delayTime);
    }

    /**
     * Applies the resource to the tips area child, not to this FrameLayout.
     */
    public void setBackground(int resourceId) {
        titleTipsArea.setBackgroundResource(resourceId);
    }

    /**
     * While the view is visible, the tip waits in tipsQueue until the current tip's delay or fade-out ends.
     * Otherwise it is shown immediately.
     */
    public void enqueueTips(String tips, String highText, int icon, int delayTime){
        // Each call reveals the title area and hides tipsIcon, so the tipsIcon check in showTips
        // does not drop the tip.
        titleTipsArea.setVisibility(View.VISIBLE);
        tipsIcon.setVisibility(View.GONE);
        // Example: while a tip is on screen, a second call only queues its TipInfo, and it is
        // shown when the delay runnable or the fade-out end takes it from the queue.
        if(getVisibility() == VISIBLE){
            TipInfo tipInfo = new TipInfo(tips, highText, icon, delayTime);
            tipsQueue.add(tipInfo);
            return;
        }
        showTips(tips, highText, icon, delayTime);
    }

    public void setAlphaAniShow(boolean isShowHiddleAni) {
        Logger.a(TAG, "setAlphaAniShow");
        // 初始化AlphaAnimation(从透明到不透明)
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        // 播放渐变动画
        startAnimation(alphaAnimation);
        // Set right after the fade-in starts, so tips that arrive from now on are queued by
        // enqueueTips.
        setVisibility(VISIBLE);
    }

    /**
     * Holds the arguments of a deferred showTips call; delayTime is in milliseconds.
     */
    public static class TipInfo {
        public TipInfo(String tips, String highText, int iconRes, int delayTime) {
            this.tips = tips;
            this.highText = highText;
            this.iconRes = iconRes;
            this.delayTime = delayTime;
        }
        public String tips;
        public String highText;
        public int iconRes;
        public int delayTime;
    }

}
