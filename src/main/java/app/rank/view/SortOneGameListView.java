/*
 * Plain view contract that receives a list of SortOneGameBean entries to show.
 */
package app.rank.view;

import com.tencent.mirora.model.bean.SortOneGameBean;

import app.base.state.PageView;

import java.util.List;

public interface SortOneGameListView extends PageView {

    void showSortOneGames(List<SortOneGameBean> sortOneGames);
}
