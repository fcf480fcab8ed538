/*
 * Shows one user's articles as a paged vertical list, connected to UserHomeArticlePresenter
 * through a GamerMvpDelegate built in connectMVP. loadPageData requests the first page and
 * onListLoadMore requests later ones, but only when newInstance was given a non-empty account. The
 * presenter returns rows through showUserInfoArticle, which passes them to the base list's
 * showData. Tapping an article row opens that article in the in-app web page through the router.
 * connectMVP must run before either load method, because both read mMvpDelegate.
 */
package com.tencent.gamereva.userinfo.userhome.article;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.UserInfoArticleBean;
import com.tencent.gamematrix.gubase.router.Router;
import ui.page.base.BaseListFragment2;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import app.text.span.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;

public class UseHomeArticleFragment extends BaseListFragment2<UserInfoArticleMultiItem, GamerViewHolder> implements UserHomeArticleContract.View {

    /**
     * Set only by newInstance. Each request parses it with Long.valueOf, so it must be a decimal
     * number within long range, or the parse throws NumberFormatException.
     */
    private String mUserAccount;

    /**
     * Built in connectMVP and null until then.
     */
    GamerMvpDelegate<UfoModel, UserHomeArticleContract.View, UserHomeArticleContract.Presenter> mMvpDelegate;

    public static UseHomeArticleFragment newInstance(String userAccount) {
        UseHomeArticleFragment fragment = new UseHomeArticleFragment();
        fragment.mUserAccount = userAccount;
        return fragment;
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new UserInfoArticleFragmentAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(15));
    }

    @Override
    public boolean enableManualListRefresh() {
        // Pull-to-refresh is reported as off, and onManualListRefresh below is left empty to
        // match.
        return false;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void onManualListRefresh() {
    }

    @Override
    public void onListLoadMore() {
        if(!StringUtil.isEmpty(mUserAccount)){
           // Passing isLoadMore true and isFirstLoad false makes the presenter keep its page
           // counter, so this asks for the page after the last one that loaded.
           mMvpDelegate.queryPresenter().getUserInfoArticle(Long.valueOf(mUserAccount),true,false);
        }
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new UserHomeArticlePresenter())
                .connect();
    }

    @Override
    public void loadPageData() {
        if(!StringUtil.isEmpty(mUserAccount)){
            // Passing isLoadMore false resets the presenter to page 0. Passing isFirstLoad true
            // skips the loading indicator that the presenter shows on any other reload.
            mMvpDelegate.queryPresenter().getUserInfoArticle(Long.valueOf(mUserAccount),false,true);
        }
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_user_info_article;
    }

    @Override
    public void showUserInfoArticle(List<UserInfoArticleMultiItem> list, boolean isLoadMore, boolean isNoMore) {
        // isNoMore comes from the presenter's page-size check and tells the base list that the
        // last page has arrived.
        showData(list, isLoadMore, isNoMore);
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_game_content;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        UserInfoArticleMultiItem item  = getAdapter().getItem(position);
        if(item==null)
            return;

        // Only TYPE_ARTICLE (0) rows open a page. Any other item type is ignored.
        if(item.getItemType()==0){
            UserInfoArticleBean articleBean = item.getData();
            // The article ID becomes a page URL tagged with a fixed source string. That URL is
            // then wrapped as a gamer web page URL before routing.
            String haokanUrl = UfoHelper.route().urlOfHaoKanPage(String.valueOf(articleBean.getISimpleArticleID()),"tx.ufo.gamer.UserHomeArticleFragment_Article_Click","");
            String gameUrl = UfoHelper.route().urlOfGamerWebPage(haokanUrl,"");
            Router.build(gameUrl).go(this);
        }
    }
}
