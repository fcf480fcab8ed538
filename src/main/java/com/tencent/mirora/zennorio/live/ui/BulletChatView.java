/*
 * A floating panel added to the activity's content frame. It first shows a start-up progress bar,
 * then a scrolling barrage list with a popularity count. show(true) picks the phase from isLive.
 * ProcessBarTask ticks the bar every 50 ms until setLiveStatus(true), then switches areas and
 * starts AutoScrollTask, which scrolls and refreshes the count every 25 ms. Clicking the
 * background toggles between folded and expanded heights. The handler and both tasks are static
 * and shared by all instances; show(false) cancels them and removes the panel.
 */
package com.tencent.mirora.zennorio.live.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.live.streaming.ZennoRioLiveStreamingManager;

import java.util.concurrent.TimeUnit;

public class BulletChatView extends View {
    private static final String TAG = "BulletChat";
    private Activity mContext;
    private BulletChatAdapter mAdapter;
    private FrameLayout mParent;
    ConstraintLayout pRootView;
    private ImageView mEllipsizeIcon;
    private RecyclerView mRecyclerView;
    private static int mViewWidth = DisplayUtil.DP2PX(272);
    /**
     * Both sizes are static and shared. Each show(true) calls foldText first, so the height is
     * overwritten before showView ever uses it.
     */
    private static int mViewHeight = DisplayUtil.DP2PX(295);
    private boolean isExpand;
    private ProgressBar mLiveProcessBar;
    private boolean isLive;
    private TextView mLiveProcessText;
    private TextView mLivePrepareText;
    private TextView mLiveHotCount;
    private Group mLiveBarrageArea;
    private Group mLivePrepareArea;

    /**
     * The inflation constructor builds no panel: mContext and every child view stay null.
     */
    public BulletChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BulletChatView(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        mAdapter = new BulletChatAdapter();
        // The panel is added to the activity's content frame, not inside this View.
        mParent = mContext.findViewById(android.R.id.content);
        // Inflated with no parent, so it has no layout params until showView adds it to the frame.
        pRootView = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_bullet_chat, null);
        mLiveHotCount = pRootView.findViewById(R.id.live_hot_count);
        mEllipsizeIcon = pRootView.findViewById(R.id.img_shrink);
        mRecyclerView = pRootView.findViewById(R.id.rv_bullet_chat_list);
        mLiveProcessText = pRootView.findViewById(R.id.live_process_text);
        mLivePrepareText = pRootView.findViewById(R.id.live_text);
        mLiveProcessBar = pRootView.findViewById(R.id.live_process_bar);
        mLiveBarrageArea = pRootView.findViewById(R.id.live_barrage_area);
        mLivePrepareArea = pRootView.findViewById(R.id.live_prepare_area);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // throttleFirst ignores further clicks for one second after the first, so a double tap
        // cannot toggle twice.
        RxView.clicks(pRootView.findViewById(R.id.live_bg))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (isExpand) {
                        foldText();
                    } else {
                        expandText();
                    }
                });
    }

    private void expandText() {
        mEllipsizeIcon.setImageResource(R.mipmap.icon_shrink);
        mViewHeight = DisplayUtil.DP2PX(293);
        isExpand = true;
        showView();
    }

    private void foldText() {
        mEllipsizeIcon.setImageResource(R.mipmap.icon_expand);
        mViewHeight = DisplayUtil.DP2PX(27);
        isExpand = false;
        showView();
    }

    private void showView() {
        try {
            int screenWidth = DisplayUtil.SCREEN_WIDTH();
            // dy is raw pixels, not dp. With a 1080 px screen and an 816 px wide panel (272 dp at
            // density 3), dX = 540 − 408 = 132.
            int dy = 90;
            int dX = (screenWidth / 2) - (mViewWidth / 2);
            // Reuses the existing params once attached. The cast holds because the panel is only
            // ever added to the content FrameLayout here.
            FrameLayout.LayoutParams layoutParams = pRootView.getLayoutParams() != null ? (FrameLayout.LayoutParams) pRootView.getLayoutParams() : new FrameLayout.LayoutParams(mViewWidth, mViewHeight);
            layoutParams.topMargin = dy;
            layoutParams.leftMargin = dX;
            layoutParams.width = mViewWidth;
            layoutParams.height = mViewHeight;
            // A call while detached adds the panel to the frame, and calls while attached only resize it.
            if (pRootView.getParent() != null) {
                pRootView.setLayoutParams(layoutParams);
            } else {
                mParent.addView(pRootView, layoutParams);
            }
        } catch (Exception e) {
            // Any failure while placing the panel is only logged; the view is left as it was.
            GULog.e(TAG, "showView: " + e.getMessage());
        }
    }

    public BulletChatAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Only sets the flag. ProcessBarTask reads it on its next tick to switch phases, and show
     * reads it to choose the starting phase.
     */
    public void setLiveStatus(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * Static and shared. Each task is an inner class tied to the instance that created it, so
     * later panels reuse the first panel's task until stopAllTask clears them.
     */
    private static Handler mHandler;
    private static AutoScrollTask autoScrollTask;
    private static ProcessBarTask processBarTask;
    class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            if (mRecyclerView != null) {
                // 2 px every 25 ms is about 80 px per second. The vertical layout manager does not
                // scroll horizontally, so the x step has no effect.
                mRecyclerView.scrollBy(2, 2);
                mLiveHotCount.setText(String.valueOf(ZennoRioLiveStreamingManager.get().getLiveStreamingPopCount()));
                mHandler.postDelayed(this, 25);
            }
        }
    }

    class ProcessBarTask implements Runnable {
        @Override
        public void run() {
            // The bar gains 1 per 50 ms, so it takes about 5 s to reach 99. It then stays at 99
            // and keeps rescheduling until isLive turns true.
            if (mLiveProcessBar.getProgress() < 99 && !isLive) {
                mLiveProcessBar.incrementProgressBy(1);
                mLiveProcessText.setText(mLiveProcessBar.getProgress() + "%");
            } else if (isLive) {
                mLiveProcessBar.setProgress(100);
                mLiveProcessText.setText("100%");
                mLivePrepareArea.setVisibility(GONE);
                mLiveBarrageArea.setVisibility(VISIBLE);
                startMoveBulletChat();
                // Returning here ends the progress loop; scrolling takes over.
                return;
            }
            mHandler.postDelayed(this, 50);
        }
    }

    private void startMoveBulletChat() {
        if (mHandler == null) {
            // A no-argument Handler binds to the calling thread's Looper.
            mHandler = new Handler();
        }
        if (autoScrollTask == null) {
            autoScrollTask = new AutoScrollTask();
        }
        mHandler.postDelayed(autoScrollTask, 25);
        GULog.i(TAG, "startMoveBulletChat...loop");
    }

    private void startLiveProcessTask() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (processBarTask == null) {
            processBarTask = new ProcessBarTask();
        }
        mHandler.post(processBarTask);
        GULog.i(TAG, "startLiveProcessTask...loop");
    }

    /**
     * With no handler there is nothing posted, so nothing is cleared. Nulling the static tasks
     * makes the next start build fresh ones for the current instance.
     */
    private void stopAllTask() {
        if (mHandler != null) {
            mHandler.removeCallbacks(autoScrollTask);
            mHandler.removeCallbacks(processBarTask);
            mHandler = null;
            autoScrollTask = null;
            processBarTask = null;
        }
    }

    /**
     * Both showing branches start folded. foldText's call to showView adds the panel to the frame
     * if it is not attached yet.
     */
    public void show(boolean isShow) {
        if (isShow) {
            if (isLive) {
                mLivePrepareArea.setVisibility(GONE);
                mLiveBarrageArea.setVisibility(VISIBLE);
                foldText();
                startMoveBulletChat();
            } else {
                mLivePrepareArea.setVisibility(VISIBLE);
                mLiveBarrageArea.setVisibility(GONE);
                foldText();
                startLiveProcessTask();
            }
        } else {
            stopAllTask();
            mParent.removeView(pRootView);
        }
    }

    public void setPrepareText(String msg) {
        mLivePrepareText.setText(msg);
    }
}
