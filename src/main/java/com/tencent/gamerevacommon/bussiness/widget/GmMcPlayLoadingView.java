/*
 * Loading screen shown while a game session starts. It switches between an allocation area with a
 * progress bar and a cold-start area with a spinning icon and percent text, and it hosts a guide
 * pager and rotating tips. After handEnterGameTime, a Timer thread posts a rising tick count to
 * mHandler, which hides the tips and then reveals, focuses and wires up the enter-game button. A
 * click on that button goes to the registered IClickListener and reports two tracking events
 * tagged with the ids from setGameID. Detaching cancels the timer, the animation and queued
 * messages.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏体验页面加载视图
 */

public class GmMcPlayLoadingView extends FrameLayout {
    private static final String TAG = GmMcPlayLoadingView.class.getSimpleName();
    private Context mContext;
    private OperateGuideViewPager mLoadingViewPager;
    private UfoTvButton mBtnEnterGame;
    private TextSwitchView mTvTips;
    private Timer mTimer;
    /**
     * Incremented on the Timer thread and sent as the message what value; only the values 2 and 3
     * make mHandler act.
     */
    private int mCutDownTime = 0;
    private LoadFinishTimerTask mLoadFinishTimer;
    private IClickListener mIClickListener;
    private ProgressBar mProgressBar;
    private View mAreaAllocate;
    private View mAreaColdStar;
    private TextView mTvPercent;
    private TextView mTvColdStarStatus;
    private ImageView mIvLoading;
    private View mRootView;
    private String mGameID;
    private String mGmGameID;

    public GmMcPlayLoadingView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public GmMcPlayLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GmMcPlayLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as the parent makes the layout's children children of this
        // FrameLayout, which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_play_loading, this);
        mLoadingViewPager = findViewById(R.id.id_vp_loading);
        mBtnEnterGame = findViewById(R.id.id_btn_enter_game);
        mTvTips = findViewById(R.id.id_ts_tips);
        mProgressBar = findViewById(R.id.progressBar);
        mAreaAllocate = findViewById(R.id.id_area_allocate);
        mAreaColdStar = findViewById(R.id.id_area_cold_star);
        mTvPercent = findViewById(R.id.id_tv_percent);
        mTvColdStarStatus = findViewById(R.id.id_tv_cold_star_status);
        mIvLoading = findViewById(R.id.iv_loading);
        // Must come after the area views and mIvLoading are found, since it reads and changes
        // them; if the allocate area is already visible in the layout, the call changes nothing.
        setLoadingLayoutByType(LoadingLayoutType.DEFEAUL_TYPE);
        mRootView = findViewById(R.id.root);
        // A large background drawable can fail to load; catching OutOfMemoryError lets the view
        // still build, only without that background.
        try {
            mRootView.setBackgroundResource(R.drawable.drawable_general_bg);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Starts a 1-second tick whose counter drives the handler: tick 2 hides the tips, tick 3 shows
     * the enter-game button. Each call cancels an earlier Timer before creating a new one, and
     * mCutDownTime is never reset, so a second call keeps counting past 3 and no longer triggers
     * the button.
     */
    public void handEnterGameTime() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mLoadFinishTimer = new LoadFinishTimerTask();
        // Delay 0 and period 1000 ms mean the first tick runs at once, so from a fresh counter the
        // tips hide after about one second and the button shows after about two.
        mTimer.schedule(mLoadFinishTimer, 0, 1000);
    }

    /**
     * 取消自动向上滚动的任务
     */
    public void cancelAutoTextTimer() {
        mTvTips.removeCallBack();
    }

    public void setLoadingTips(String tips) {
        // Null or empty tips are ignored and the current text stays.
        if (!TextUtils.isEmpty(tips)) {
            mTvTips.setText(tips);
        }
    }

    public void setLoadingTipsColor(int color) {
        mTvTips.setTextColor(color);
    }

    /**
     * 设置LoadingView Tips数组和文字停留时间
     */
    public void setLoadingTipsTextStill(String[] args, long textStillTime) {
        mTvTips.setResources(args);
        mTvTips.setTextStillTime(textStillTime);
    }

    /**
     * 根据加载类型切换UI显示
     */
    public void setLoadingLayoutByType(@LoadingLayoutType int type) {
        if (type == LoadingLayoutType.DEFEAUL_TYPE) {
            // Each branch checks the target area first, so repeating the same type neither
            // restarts nor clears the rotation again.
            if (mAreaAllocate.getVisibility() != VISIBLE) {
                mAreaAllocate.setVisibility(VISIBLE);
                mAreaColdStar.setVisibility(GONE);
                mIvLoading.clearAnimation();
            }
        } else if (type == LoadingLayoutType.COLD_SATR_TYPE) {
            if (mAreaColdStar.getVisibility() != VISIBLE) {
                mAreaAllocate.setVisibility(GONE);
                mAreaColdStar.setVisibility(VISIBLE);
                // 启动加载动画
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_loading);
                // A linear interpolator keeps the rotation at an even speed instead of easing at
                // each cycle's ends.
                animation.setInterpolator(new LinearInterpolator());
                mIvLoading.startAnimation(animation);
            }
        }
    }

    /**
     * Source-only IntDef that lets lint flag other ints; at runtime any value other than 0 or 1
     * matches neither branch and changes nothing.
     */
    @IntDef({LoadingLayoutType.DEFEAUL_TYPE, LoadingLayoutType.COLD_SATR_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingLayoutType {
        /**
         * 默认的实例拉起状态
         */
        int DEFEAUL_TYPE = 0;
        /**
         * 代表没有空闲实例状态
         */
        int COLD_SATR_TYPE = 1;
    }

    public void setClickListener(IClickListener clickListener) {
        mIClickListener = clickListener;
    }

    /**
     * 代表是否显示的是进入游戏的按钮
     */
    public boolean getIsEnterGameButtonVisible() {
        // Turns true once tick 3 has been handled by mHandler.
        return mBtnEnterGame.getVisibility() == VISIBLE;
    }

    /**
     * 初始化引导数据
     */
    public void initLoadingGuide(Map<String, String> loadingGuideMap) {
        mLoadingViewPager.handleLoadingGuide(loadingGuideMap, false);
    }

    /**
     * 设置进度
     */
    public void setProgressPercent(int percent) {
        mProgressBar.setProgress(percent);
    }

    public void setColdStarPercent(double percent) {
        // The first call that finds the percent text hidden sets the status label and shows the
        // percent text, even when percent is 0.
        if (mTvPercent.getVisibility() != View.VISIBLE) {
            mTvColdStarStatus.setText("正在拉起最优设备");
            mTvPercent.setVisibility(View.VISIBLE);
        }
        // Zero keeps the previous percent text; other values are cut toward zero by intValue, so
        // 37.9 shows as "37%".
        if (percent != 0) {
            Double newPercent = new Double(percent);
            mTvPercent.setText(newPercent.intValue() + "%");
            mTvColdStarStatus.setText("正在拉起最优设备");
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the Timer keeps its thread from posting more ticks, and removing all messages
        // drops ticks already queued, so the tips and button stay as they are after detach.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mLoadFinishTimer != null) {
            mLoadFinishTimer.cancel();
            mLoadFinishTimer = null;
        }
        if (mIvLoading != null) {
            mIvLoading.clearAnimation();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE drops the root background; INVISIBLE keeps it, and showing the view again does
        // not put it back.
        if (visibility == View.GONE && mRootView != null) {
            mRootView.setBackground(null);
        }
    }

    public void setGameID(String gameID, String gmGameID) {
        mGameID = gameID;
        mGmGameID = gmGameID;
    }

    public interface IClickListener {
        /**
         * 进入游戏体验
         */
        void onEnterGameClick();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view; the TimerTask only sends numbers and every view change happens here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handleMessage:what= " + msg.what);
            switch (msg.what) {
                case 2:
                    // Tick 2 stops the tip rotation, empties the text and hides the tips view.
                    mTvTips.removeCallBack();
                    mTvTips.setText("");
                    mTvTips.setVisibility(View.GONE);
                    break;
                case 3:
                    mBtnEnterGame.setVisibility(VISIBLE);
                    // Cancelling both the Timer and its task stops further ticks; mCutDownTime
                    // keeps the value 3.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                        mLoadFinishTimer.cancel();
                        mLoadFinishTimer = null;
                    }
                    // Focus moves to the button so key input can press it without navigating
                    // first.
                    mBtnEnterGame.requestFocus();
                    mBtnEnterGame.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // With no IClickListener registered, a click neither calls back nor
                            // reports the tracking events.
                            if (mIClickListener != null) {
                                mIClickListener.onEnterGameClick();
                                // Null or empty ids are sent as empty strings in both events.
                                new TrackBuilder("frame_loadingClick", "1")
                                        .eventArg("game_id", !TextUtils.isEmpty(mGameID) ? mGameID : "")
                                        .eventArg("gm_game_id", !TextUtils.isEmpty(mGmGameID) ? mGmGameID : "")
                                        .track();
                                new TrackBuilder("game_howplay_click", "1")
                                        .eventArg("action", "1")
                                        .eventArg("page_source", "3")
                                        .eventArg("game_id", !TextUtils.isEmpty(mGameID) ? mGameID : "")
                                        .eventArg("gm_game_id", !TextUtils.isEmpty(mGmGameID) ? mGmGameID : "")
                                        .track();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 进度刷新Tips view
     */
    class LoadFinishTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread, so it only counts and sends a message and
            // leaves views to mHandler.
            mCutDownTime++;
            mHandler.sendEmptyMessage(mCutDownTime);
        }

    }
}
