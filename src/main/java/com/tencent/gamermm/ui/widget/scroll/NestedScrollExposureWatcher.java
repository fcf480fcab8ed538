/*
 * Reports which registered child views of a CommonNestedScrollView are on screen. A check runs
 * only after the scroll view goes idle or the page becomes visible, and then waits mValidCostTime.
 * Each trigger posts a delayed message to a main-looper handler, and when that message fires,
 * checkViewsExposure measures each watched view and passes the ones that qualify to the listener.
 * Views are registered by id through watch. The last reported list is kept, so two checks in a row
 * do not report the same one-shot view. enableWatch(false) makes every check return at once and
 * clears no state.
 */
package com.tencent.gamermm.ui.widget.scroll;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 基于ScrollView的视图曝光监听。
 */
public class NestedScrollExposureWatcher implements
        CommonNestedScrollView.ScrollListener {

    /**
     * Delay in milliseconds between a trigger and its check. It is also the window in which a new
     * trigger cancels the pending one.
     */
    private final long mValidCostTime = 1500L;
    /**
     * A one-shot view must show more than this fraction of itself to count as exposed.
     */
    private final float mVisibleItemPercentThreshold = 0.8f;

    /**
     * Runs on the main looper, so checkViewsExposure and the listener callback run on the main
     * thread.
     */
    private class WatchExposureHandler extends Handler {

        private static final int TOUCH = 0;
        private static final int VISIBLE = 1;

        public WatchExposureHandler(Looper looper) {
            super(looper);
        }

        public void watchOnIdle(long delayMills) {
            sendEmptyMessageDelayed(TOUCH, delayMills);
        }

        public void removeWatchIdle() {
            removeMessages(TOUCH);
        }

        public void watchOnVisible(long delayMills) {
            sendEmptyMessageDelayed(VISIBLE, delayMills);
        }

        public void removeWatchVisible() {
            removeMessages(VISIBLE);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both message kinds lead to the same check. They are kept apart so that idle triggers
            // and visibility triggers can be cancelled independently.
            if(msg.what == TOUCH || msg.what == VISIBLE ){
                NestedScrollExposureWatcher.this.checkViewsExposure();
            }
        }
    }

    /**
     * Pairs a watched view with its reporting mode. visiblePercent is overwritten on each check
     * that reports the entry.
     */
    public static class ExposureInfo {
        public final View view;
        public final boolean continueExposure;//连续计算，不管是不是已经曝光了，都会不停的曝光
        public float visiblePercent;//可见比例

        public ExposureInfo(View view,boolean continueExposure) {
            this.view = view;
            this.continueExposure = continueExposure;
        }
    }

    public interface OnExposureListener {
        void onExposure(List<ExposureInfo> list);
    }

    private OnExposureListener mOnExposureListener;

    public void setOnExposureListener(OnExposureListener onExposureListener) {
        mOnExposureListener = onExposureListener;
    }

    /**
     * ExposureInfo does not override equals, so each watch call adds a new entry, even for a view
     * id that is already watched.
     */
    private Set<ExposureInfo> mWatchExposureInfos = new ArraySet<>();

    public float getVisibleItemPercentThreshold(){
        return mVisibleItemPercentThreshold;
    }

    //记录上次曝光的列表
    private List<ExposureInfo> mLastExposureInfoList = new ArrayList<>();

    /**
     * Held weakly so the watcher does not keep the scroll view alive. findView returns null once
     * the scroll view has been collected.
     */
    private WeakReference<CommonNestedScrollView> mRootViewRef;
    private WatchExposureHandler mWatchExposureHandler;
    private long mLastTouchTime;

    private boolean mEnable = true;

    /**
     * Posts exposure checks to the main looper, so no extra thread is started per watcher.
     */
    public NestedScrollExposureWatcher(CommonNestedScrollView rootView) {
        mRootViewRef = new WeakReference<>(rootView);
        rootView.addScrollListener(this);
        mWatchExposureHandler = new WatchExposureHandler(Looper.getMainLooper());
    }

    public void enableWatch(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void onScrolled(CommonNestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    public void onScrollStateChanged(CommonNestedScrollView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    /**
     * Debounces idle events. If the previous trigger came less than 1500 ms ago, the pending idle
     * check is dropped, and a new one is always posted 1500 ms ahead. Rapid scroll stops therefore
     * give one check, 1500 ms after the last stop. mLastTouchTime is shared with onPageVisible.
     */
    private void onScrollIdle() {
        long nowTime = SystemClock.elapsedRealtime();
        if (SystemClock.elapsedRealtime() - mLastTouchTime < mValidCostTime) {
            mWatchExposureHandler.removeWatchIdle();
        }
        mWatchExposureHandler.watchOnIdle(mValidCostTime);
        mLastTouchTime = nowTime;
    }

    /**
     * Same debounce as onScrollIdle, but it cancels only the visibility message. A visibility
     * trigger that comes right after an idle one leaves both checks pending.
     */
    public void onPageVisible() {
        long nowTime = SystemClock.elapsedRealtime();
        if (SystemClock.elapsedRealtime() - mLastTouchTime < mValidCostTime) {
            mWatchExposureHandler.removeWatchVisible();
        }
        mWatchExposureHandler.watchOnVisible(mValidCostTime);
        mLastTouchTime = nowTime;
    }

    /**
     * The id is resolved at once, so the view must already be in the scroll view's hierarchy. An
     * id that is not found is ignored.
     */
    public void watch(int viewId,boolean continueExposure) {
        View view = findView(viewId);
        if (view != null) {
            mWatchExposureInfos.add(new ExposureInfo(view,continueExposure));
        }
    }

    private View findView(int viewId) {
        if (mRootViewRef != null) {
            final CommonNestedScrollView rootView = mRootViewRef.get();
            if (rootView != null) {
                return rootView.findViewById(viewId);
            }
        }
        return null;
    }

    private void checkViewsExposure() {
        if(!mEnable){
            return;
        }
        // A continuous entry is reported on each check where any part of it is visible. A one-shot
        // entry is reported only when it is above the threshold and was absent from the previous
        // result.
        List<ExposureInfo> exposureInfos = new ArrayList<>();
        float visibleHeight;
        // The watched set is read on the main thread, the same thread that calls watch().
        for (ExposureInfo exposureInfo : mWatchExposureInfos) {
            if (exposureInfo.view.getVisibility() != View.VISIBLE) {
                continue;
            }
            visibleHeight = DisplayUtil.getViewVisiblePercent(exposureInfo.view);
            if(exposureInfo.continueExposure){
                if(visibleHeight > 0){
                    exposureInfo.visiblePercent = visibleHeight;
                    exposureInfos.add(exposureInfo);
                }
            }else{
                if (!mLastExposureInfoList.contains(exposureInfo)) {
                    if (visibleHeight > mVisibleItemPercentThreshold) {
                        exposureInfo.visiblePercent = visibleHeight;
                        exposureInfos.add(exposureInfo);
                    }
                }
            }
        }

        // Replaced rather than merged, so it holds only what this check reported.
        mLastExposureInfoList = exposureInfos;
        //曝光的元素回调出去
        if (mOnExposureListener != null) {
            // Called on the main thread with a read-only list, which may be empty when nothing
            // qualified.
            mOnExposureListener.onExposure(Collections.unmodifiableList(exposureInfos));
        }

    }
}
