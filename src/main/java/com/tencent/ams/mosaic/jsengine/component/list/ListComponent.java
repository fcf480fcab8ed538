package com.tencent.ams.mosaic.jsengine.component.list;

import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.mosaic.jsengine.annotation.JSAgent;
import com.tencent.ams.mosaic.jsengine.component.Component;

/**
 * 列表组件声明式 API。
 * <p>
 * 继承 {@link Component}，通过 @JSAgent 暴露给 JS。
 * <p>
 * 回调以 {@link JSFunction} 形式暴露。
 */
@JSAgent
public interface ListComponent extends Component {

    // ========== 数据源 ==========

    /**
     * 设置 Section 数量
     */
    void setSectionCount(int count);

    /**
     * 设置指定 Section 的 Row 数量回调
     */
    void setRowCountForSection(JSFunction callback);

    // ========== 视图绑定回调 ==========

    /**
     * 设置 Section Header 类型回调
     */
    void setHeaderTypeCallback(JSFunction callback);

    /**
     * 设置 Row 类型回调
     */
    void setItemTypeCallback(JSFunction callback);

    /**
     * 设置 Row View 创建回调
     */
    void setCreateItemCallback(JSFunction callback);

    /**
     * 设置 Row View 绑定回调
     */
    void setBindItemCallback(JSFunction callback);

    /**
     * 设置 Section Header View 创建回调
     */
    void setCreateSectionHeaderCallback(JSFunction callback);

    /**
     * 设置 Section Header View 绑定回调
     */
    void setBindSectionHeaderCallback(JSFunction callback);

    // ========== 生命周期回调 ==========

    /**
     * 设置 Row View 回收回调（可选）
     */
    void setRecycleItemCallback(JSFunction callback);

    /**
     * 设置 Row View 解绑回调（可选）
     */
    void setUnbindItemCallback(JSFunction callback);

    // ========== 布局参数 ==========

    /**
     * 设置 Row 之间的间距（像素）
     */
    void setItemSpacing(float spacing);

    /**
     * 设置 Section 之间的间距（像素）
     */
    void setSectionSpacing(float spacing);

    /**
     * 设置是否启用 Section Header
     */
    void setSectionHeaderEnabled(boolean enabled);

    /**
     * 设置是否启用 Sticky Header
     */
    void setStickyHeaderEnabled(boolean enabled);

    // ========== 滚动控制 ==========

    /**
     * 滚动到指定位置
     *
     * @param sectionIndex section 索引
     * @param rowIndex     row 索引
     * @param animated     是否带动画
     */
    void scrollToPosition(int sectionIndex, int rowIndex, boolean animated);

    /**
     * 设置滚动监听回调
     */
    void setScrollListener(JSFunction onScrolled, JSFunction onScrollStateChanged, JSFunction onScrollFinished);

    // ========== 分页 ==========

    /**
     * 设置是否启用分页
     * <p>
     * 启用后，列表将按页滚动，每页高度为列表可见高度
     *
     * @param enabled 是否启用分页
     */
    void setPagingEnabled(boolean enabled);

    /**
     * 设置预加载页数
     *
     * @param preloadPageCount 预加载页数
     */
    void setPreloadPageCount(int preloadPageCount);

    /**
     * 设置是否开启/关闭用户滚动
     * <p>
     * 关闭后 RecyclerView 将无法响应手指滚动
     *
     * @param enabled 是否允许滚动
     */
    void setScrollEnabled(boolean enabled);

    /**
     * 设置分页变化回调
     *
     * @param callback 分页变化回调,传 JSFunction
     */
    void setPageUpdatedListener(JSFunction callback);

    /**
     * 滚动到指定页
     *
     * @param page     页码（从 0 开始）
     * @param animated 是否带动画
     */
    void scrollToPage(int page, boolean animated);

    /**
     * 获取当前页码
     *
     * @return 当前页码（从 0 开始）
     */
    int getCurrentPage();

    /**
     * 获取当前滚动位置
     *
     * @return 当前滚动位置（像素）
     */
    float getScrollPosition();

    // ========== 预取 ==========

    /**
     * 预取 Item
     */
    void prefetchItems(int width, int height);

    // ========== 查询方法 ==========

    /**
     * 获取首个可见项的 section 索引
     *
     * @return section 索引
     */
    int getFirstVisibleSection();

    /**
     * 获取首个可见项的 row 索引
     *
     * @return row 索引
     */
    int getFirstVisibleRow();

    /**
     * 获取最后可见项的 section 索引
     *
     * @return section 索引
     */
    int getLastVisibleSection();

    /**
     * 获取最后可见项的 row 索引
     *
     * @return row 索引
     */
    int getLastVisibleRow();

    // ========== 数据通知方法 ==========

    /**
     * 设置 RecycledViewPool
     */
    void setRecycledViewPool(int maxCount, int extra);

    /**
     * 通知全部数据变化
     */
    void notifyDataSetChanged();

    /**
     * 通知 Section 插入
     *
     * @param sectionStart 插入起始 Section 索引
     * @param sectionCount 插入 Section 数量
     */
    void notifySectionsInserted(int sectionStart, int sectionCount);

    /**
     * 通知 Section 移除
     *
     * @param sectionStart 移除起始 Section 索引
     * @param sectionCount 移除 Section 数量
     */
    void notifySectionsRemoved(int sectionStart, int sectionCount);

    /**
     * 通知指定 Section 的 Row 范围变化
     *
     * @param sectionIndex    Section 索引
     * @param rowStart        Row 起始索引
     * @param rowCount        影响的 Row 数量
     */
    void notifyRowsChanged(int sectionIndex, int rowStart, int rowCount);

    /**
     * 通知指定 Section 的 Row 插入
     *
     * @param sectionIndex    Section 索引
     * @param rowStart        插入起始 Row 索引
     * @param rowCount        插入 Row 数量
     */
    void notifyRowsInserted(int sectionIndex, int rowStart, int rowCount);

    /**
     * 通知指定 Section 的 Row 移除
     *
     * @param sectionIndex    Section 索引
     * @param rowStart        移除起始 Row 索引
     * @param rowCount        移除 Row 数量
     */
    void notifyRowsRemoved(int sectionIndex, int rowStart, int rowCount);

    /**
     * 通知指定 Section 的 Header 变化
     *
     * @param sectionIndex Section 索引
     */
    void notifySectionHeaderChanged(int sectionIndex);

    // ========== 事件回调注册 ==========

    /**
     * 注册底部回弹事件回调
     *
     * @param callback 回调,传 JSFunction
     */
    void setOnBottomBounceListener(JSFunction callback);

    /**
     * 注册 Item 基础曝光回调
     * <p>
     * Item 进入屏幕时触发一次
     *
     * @param callback 曝光回调，传 JSFunction
     */
    void setOnItemExposureCallback(JSFunction callback);

    /**
     * 注册 Item 有效曝光回调
     * <p>
     * Item 可见面积达到 50% 持续 1 秒后触发一次
     *
     * @param callback 有效曝光回调，传 JSFunction
     */
    void setOnItemEffectiveExposureCallback(JSFunction callback);
}
