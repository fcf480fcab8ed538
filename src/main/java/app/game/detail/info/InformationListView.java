/*
 * Receives a page of article items, with flags for appending and for no further pages.
 */
package app.game.detail.info;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PageView;

import java.util.List;

public interface InformationListView extends PageView {

    @Page(state = PageState.Normal)
    void showArticles(List<ArticleItem> articles, boolean loadMore, boolean noMore);
}
