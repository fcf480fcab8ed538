package com.tencent.ams.mosaic.jsengine.component.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;
import com.tencent.ams.mosaic.utils.MLog;
import com.tencent.ams.mosaic.utils.MosaicUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * StickyHeaderHelper - 管理粘性 Header 的 JS 绑定状态和复用缓存
 *
 * 通过 JS headerType/createHeader/bindHeader 回调，
 * 确保粘性 Header 区域始终显示当前 section 的正确 header 组件。
 *
 * 性能策略：
 * - header 缓存 per-headerType：以 headerType 为索引，同一 headerType 的组件不会被重复创建
 * - 粘性 Header 仅在 sectionIndex 变化时重新绑定
 */
public class StickyHeaderHelper {

    private static final String TAG = "StickyHeaderHelper";

    private final ListContainerImpl mList;

    /**
     * 粘性 Header 的固定容器（GONE 时隐藏）
     */
    private final FrameLayout mStickyContainer;
    private final RecyclerView mRecyclerView;
    private final SectionIndexer mIndexer;

    /**
     * header 缓存：headerType → ComponentBase
     * 以 headerType 为索引，同一 JS 组件复用不重复创建
     */
    private final Map<Integer, ComponentBase> mHeaderCache = new HashMap<>();

    /**
     * 当前粘性 Header 关联的 section 索引
     */
    private int mCurrentStickySection = -1;

    /**
     * 当前粘性 Header 是否已成功绑定数据（false 说明 createHeader 返回了 null）
     * 用于在 onScrolled 中避免对 null header 执行 translationY 操作
     */
    private boolean mCurrentHeaderValid = false;

    /**
     * 当前粘性 Header 的 component（用于检测缓存变化）
     */
    private ComponentBase mCurrentHeaderComponent;

    public StickyHeaderHelper(ListContainerImpl list,
                               FrameLayout stickyContainer,
                               RecyclerView recyclerView,
                               SectionIndexer indexer) {
        this.mList = list;
        this.mStickyContainer = stickyContainer;
        this.mRecyclerView = recyclerView;
        this.mIndexer = indexer;
    }

    /**
     * 触发粘性 Header 重新绑定（数据变更时调用）
     */
    public void invalidate() {
        mCurrentStickySection = -1;  // 强制下次 onScrolled 重新绑定
        // Clearing the section forces rebindStickyHeader on the next pass, even if the first
        // visible section has not changed.
        mCurrentHeaderValid = false; // 重置 header 有效性标志，等待下次 onScrolled 重新取值
        // 在 UI 线程立即触发一次重绑
        MosaicUtils.runOnUiThread(this::onScrolled);
    }

    /**
     * 滚动时调用，更新粘性 Header 位置
     */
    public void onScrolled() {
        // Assumes a LinearLayoutManager; any other layout manager throws ClassCastException here.
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (lm == null) return;

        int firstVisiblePos = lm.findFirstVisibleItemPosition();
        if (firstVisiblePos == RecyclerView.NO_POSITION) {
            mStickyContainer.setVisibility(View.GONE);
            return;
        }

        int section = mIndexer.getSectionForPosition(firstVisiblePos);
        if (section < 0 || section >= mIndexer.getSectionCount()) {
            mStickyContainer.setVisibility(View.GONE);
            return;
        }

        // sectionIndex 变化时重新绑定 header（通过 headerType 索引缓存，避免重复创建）
        if (section != mCurrentStickySection) {
            mCurrentStickySection = section;
            rebindStickyHeader(section);
        }

        // createHeader 返回 null 时不显示粘性 Header 容器
        if (!mCurrentHeaderValid) {
            mStickyContainer.setVisibility(View.GONE);
            return;
        }

        mStickyContainer.setVisibility(View.VISIBLE);

        // 下一个 section 顶推衔接效果
        int nextSection = section + 1;
        if (nextSection < mIndexer.getSectionCount()) {
            int nextHeaderPos = mIndexer.getSectionStartPosition(nextSection);
            // The top of the next section's view, header or first row, pushes the sticky header
            // up, e.g. next top 30 and height 50 give a translation of -20.
            RecyclerView.ViewHolder nextVH = mRecyclerView.findViewHolderForAdapterPosition(nextHeaderPos);
            if (nextVH != null) {
                View nextView = nextVH.itemView;
                int stickyHeight = mStickyContainer.getHeight();
                int nextTop = nextView.getTop();
                if (stickyHeight > 0 && nextTop < stickyHeight) {
                    float offset = nextTop - stickyHeight;
                    mStickyContainer.setTranslationY(offset);
                } else {
                    mStickyContainer.setTranslationY(0);
                }
            } else {
                mStickyContainer.setTranslationY(0);
            }
        } else {
            mStickyContainer.setTranslationY(0);
        }
    }

    /**
     * 重新绑定粘性 Header（section 变化时调用）
     *
     * 通过 headerType 作为缓存索引：同一 headerType 的组件只创建一次；
     * 不同 headerType 的 header 分别创建并缓存。
     */
    private void rebindStickyHeader(int section) {
        // 调用 JS headerType(section) 获取当前 section 的 headerType
        int headerType = mList.callJsIntSync(mList.mHeaderTypeCallback, section);

        // 取或创建该 headerType 对应的 header 组件（per-headerType 缓存复用）
        ComponentBase header = mHeaderCache.get(headerType);
        // Null results are not cached, so a missing header calls createHeader again on every
        // section change.
        if (header == null) {
            // 创建新 header 组件（同 headerType 保证只创建一次）
            header = mList.callJsCreateSync(mList.mCreateHeaderCallback, headerType);
            if (header != null) {
                mHeaderCache.put(headerType, header);
            }
        }

        // null header：JS createHeader 返回 undefined，不渲染此 header，隐藏粘性 Header 容器
        if (header == null) {
            MLog.w(TAG, "rebindStickyHeader: header is null for section=" + section + " (JS returned undefined)");
            mCurrentHeaderValid = false;
            mStickyContainer.setVisibility(View.GONE);
            return;
        }

        // 标记 header 有效
        mCurrentHeaderValid = true;

        // Headers of the same type reuse one component; only a type change moves a view into the
        // container.
        if (header != mCurrentHeaderComponent) {
            mCurrentHeaderComponent = header;
            // 将 header view 从原父容器移入 stickyContainer
            mStickyContainer.removeAllViews();
            View headerView = header.getView();
            if (headerView != null) {
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                // 设置 LayoutParams
                int width = (int) header.getWidthPx();
                int height = (int) header.getHeightPx();
                if (width <= 0 && width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (height <= 0 && height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                mStickyContainer.addView(headerView, lp);
            }
        }

        // 调用 JS bindHeader(component, section)（新组件或原有组件都需要重新绑定数据）
        mList.callJsWithComponent(mList.mBindHeaderCallback, header, section);
    }
}
