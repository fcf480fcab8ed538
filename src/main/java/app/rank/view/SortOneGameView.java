/*
 * Presenter contract with a loading call that carries the Loading page state and a call to show
 * one SortOneGameBean.
 */
package app.rank.view;

import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;

public interface SortOneGameView extends PagePresenter {

    @Page(state = PageState.Loading)
    void showLoading();

    void showSortOneGame(SortOneGameBean sortOneGameBean);
}
