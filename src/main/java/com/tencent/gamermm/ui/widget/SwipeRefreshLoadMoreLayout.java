/*
 * Wraps a swipe-to-refresh layout so that the same listener handles both pull-to-refresh and a
 * load-more callback fired when a RecyclerView child nears its last item. setRefreshLoadMoreAction
 * stores the settings and attaches a scroll listener, which sets the mLoadingMore flag before
 * calling OnLoadMore. Callers must call loadFinished when the load ends, or no further load-more
 * is triggered.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

// 支持下拉刷新和上拉加载的封装类
public class SwipeRefreshLoadMoreLayout extends ScrollChildSwipeRefreshLayout {
    /**
     * Read on every scroll event, so replacing it later through setOnLoadMoreListener changes
     * which listener the existing scroll listener calls.
     */
    private OnRefreshLoadMoreListener mLoadMoreListener; // 加载更多Listener

    private Boolean mLoadMoreEnabled = false;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Number of items from the end at which loading starts; 0 means the last item must be visible.
     */
    private int mStartLoadSize = 0;
    /**
     * Guards against repeated OnLoadMore calls while one load is pending; only loadFinished clears
     * it.
     */
    private Boolean mLoadingMore = false;
    private RecyclerView mRecyclerView;

    public SwipeRefreshLoadMoreLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 设置下来刷新或者上拉加载监听listener
    public interface OnRefreshLoadMoreListener extends SwipeRefreshLayout.OnRefreshListener {
        // 执行上拉加载方法
        void OnLoadMore();
    }

    public void setOnLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * The same listener serves as the refresh listener and the load-more listener, and
     * refreshEnabled only toggles the pull gesture.
     */
    public void setRefreshLoadMoreAction(Boolean refreshEnabled, Boolean loadMoreEnabled, LinearLayoutManager linearLayoutManager, int startLoadSize, OnRefreshLoadMoreListener onRefreshLoadMoreListener) {
        super.setOnRefreshListener(onRefreshLoadMoreListener);
        setEnabled(refreshEnabled);
        mLoadMoreEnabled = loadMoreEnabled;
        mLinearLayoutManager = linearLayoutManager;
        mStartLoadSize = startLoadSize;
        mLoadMoreListener = onRefreshLoadMoreListener;
        // The inherited scroll child must already be a RecyclerView when this runs, or no scroll
        // listener is attached and load-more never fires.
        if (mScrollUpChild instanceof RecyclerView) {
            if(mLoadMoreEnabled) {
                mRecyclerView = (RecyclerView)mScrollUpChild;
                // setOnScrollListener replaces any scroll listener previously set this way on the
                // RecyclerView.
                mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // With 20 items and mStartLoadSize 3, this fires once the last visible
                        // position reaches 17, only while scrolling toward the end (dy > 0).
                        if (mLinearLayoutManager.findLastVisibleItemPosition() >= mLinearLayoutManager.getItemCount() - mStartLoadSize && dy > 0 && !mLoadingMore && mLoadMoreListener != null) {
                            // RecyclerView滑动到底部执行上拉加载
                            mLoadingMore = true;
                            mLoadMoreListener.OnLoadMore();
                        }
                    }
                });
            }
        }
    }

    /**
     * Re-arms the load-more trigger; skipping it after a failed load leaves load-more disabled.
     */
    public void loadFinished() {
        mLoadingMore = false;
    }
}
