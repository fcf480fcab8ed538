/*
 * Search tab that shows hot search words as tags until a search returns, then hides them and shows
 * the results list. It loads nothing on its own and always allows load-more. It reuses the
 * parent's presenter, query text and host contract. Tapping a tag fills the host's search box and
 * runs search with that word.
 */
package com.tencent.gamereva.search;


import com.tencent.mirora.search.SearchMultiItem;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.widget.UfoTagFactory;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.tag.BorderTextView;

import java.util.List;

public class SearchHaoWanFragment extends SearchFragment implements UfoSearchContract.View {

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Builds the row decoration from the values 0 and 8dp, converted to pixels.
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(8));
    }

    @Override
    public boolean enableListLoadMore() {
        // Unlike the parent, load-more stays on for every search type.
        return true;
    }

    @Override
    protected void loadPageData() {
        // 不主动加载
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onListLoadMore() {
        if (!TextUtils.isEmpty(mSearchText)) {
            mMvpDelegate.queryPresenter().search(mSearchText, mSearchType, true);
        }
    }

    @Override
    public void onManualListRefresh() {

    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_search_hao_wan;
    }

    @Override
    protected int provideRecyclerViewId() {
        return R.id.search_game_list;
    }

    @Override
    public void showHotSearchWords(List<String> hotSearches) {
        // Each hot word becomes a padded tag in the hot_tags flow layout.
        VH().setTagAdapter(R.id.hot_tags, new TagAdapter<String>(hotSearches) {
            @Override
            public View getView(final FlowLayout parent, int position, String item) {
                BorderTextView textView = UfoTagFactory.createTag(parent.getContext(), 0, item);
                textView.setPadding(DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(3),
                        DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(3));
                textView.setMargin(0, 0, DisplayUtil.DP2PX(20), DisplayUtil.DP2PX(18));
                return textView;
            }

        }).setOnTagClickListener(R.id.hot_tags, (view, position, parent) -> {
            // A tag tap shows progress, copies the word into the host's search box and searches
            // it; showSearchResultList or showEmptySearchResult hides the progress again.
            showLoadProgress(true);
            String text = hotSearches.get(position);
            mHostContract.showSearchText(text);
            search(text);
            return false;
        });
    }

    @Override
    public void showSearchResultList(List<SearchMultiItem> data, boolean isRefresh, boolean enableLoadMore) {
        // Hides the hot-tag group and shows the result list before the parent renders the data.
        VH().setGone(R.id.group_hot_tags, false)
                .setGone(R.id.search_game_list, true);
        super.showSearchResultList(data, isRefresh, enableLoadMore);
    }
}
