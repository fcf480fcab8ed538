package app.mytest.history;

import com.tencent.gamermm.ui.mvp.Require;

import app.base.state.PagePresenter;

/**
 * <pre>
 * <p>
 * desc   : 已参与内测页面 业务处理
 * </pre>
 */
public interface HistoryPresenter extends PagePresenter {

    /**
     * 查询已参与内测
     *
     * @param isLoadMore 是否上拉加载更多
     * @param isRefresh  是否下拉刷新
     */
    @Require(1) void requestData(boolean isLoadMore, boolean isRefresh);
}
