package app.mytest.history;

import app.base.state.PageView;
import app.game.model.GameTestVersion;

import java.util.List;

/**
 * <pre>
 * <p>
 * desc   : 已参与内测页面 UI层
 * </pre>
 */
public interface HistoryView extends PageView {

    /**
     * 显示内测历史数据
     *
     * @param data       内测历史数据
     * @param isLoadMore 是否上拉加载更多
     * @param isLastPage 是否是最后一页
     */
    void showHistoryData(List<GameTestVersion> data, boolean isLoadMore, boolean isLastPage);


    /**
     * 加载更多失败
     */
    void showLoadMoreFail();

    /**
     * 完成下拉刷新动画
     *
     * @param isSuccessful 成功或失败
     */
    void finishRefresh(boolean isSuccessful);
}
