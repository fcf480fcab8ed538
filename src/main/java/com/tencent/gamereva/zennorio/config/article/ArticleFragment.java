/*
 * Shows a paged list of favourite articles for one game, whose id and name come from a serialized
 * config bean in the fragment arguments. connectMVP wires the fragment to an ArticlePresenter. The
 * presenter is then called in three places: loadPageData for the first page, onListLoadMore for
 * later pages, and the scroll listener for a reload when scrolling stops at the top. Results
 * return through showArticleList, which also installs an empty view naming the game. Tapping a row
 * either offers overlay-permission settings or switches the play window and closes the host
 * activity, then opens the article page and reports click events; visible rows are reported as
 * exposures.
 */
package com.tencent.gamereva.zennorio.config.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.PermissionUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.zennorio.config.GamePlayConfigBean;
import com.tencent.gamereva.floatwindow.AppFloatWindowManager;
import com.tencent.gamereva.gamespeak.GameSpeakReporter;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.FavListResponseBean;
import com.tencent.mirora.model.bean.FavListResponseBean.CommentCnt;
import com.tencent.mirora.model.bean.FavListResponseBean.FavArticle;
import com.tencent.mirora.model.bean.FavListResponseBean.FavArticleBean;
import com.tencent.mirora.model.bean.FavListResponseBean.FavArticleDetail;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.List;

public class ArticleFragment extends GamerListFragment<FavArticleDetail, GamerViewHolder> implements ArticleContract.View {

    /**
     * Set in setupContentView from the "configBean" argument. showArticleList reads its szGameName
     * for the empty message, so that path expects it to be set.
     */
    private GamePlayConfigBean mConfigBean;
    private long mGameId;
    /**
     * When true, the next time scrolling stops with the list at its top, the first page is
     * reloaded once and the flag is cleared.
     */
    private boolean mNeedRefreshArriveTop = false;

    /**
     * Created in connectMVP. The scroll listener, loadPageData and onListLoadMore all reach the
     * presenter through it, so each of them needs connectMVP to have run first.
     */
    GamerMvpDelegate<UfoModel, ArticleContract.View, ArticleContract.Presenter> mMvpDelegate;

    /**
     * The bean is stored under the "configBean" key, which is the same key setupContentView reads
     * it back from.
     */
    public static ArticleFragment newInstance(GamePlayConfigBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("configBean", bean);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupContentView() {
        super.setupContentView();
        // Without the bean, the method returns before setting mGameId or attaching the scroll
        // listener, so mGameId stays 0 and later requests use game id 0.
        if (getArguments() == null || getArguments().get("configBean") == null) {
            return;
        }
        mConfigBean = (GamePlayConfigBean) getArguments().get("configBean");
        mGameId = mConfigBean.iGameID;
        rv = getRecyclerView();
        setupRv();
    }

    private RecyclerView rv;

    private void setupRv() {
        rv = getRecyclerView();
        // A null item animator turns off add, remove and change animations, so rows are swapped
        // without animating when pages reload.
        rv.setItemAnimator(null);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 触顶且滚动停止时，按需刷新列表
                if (layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // canScrollVertically(-1) is false only when the list cannot move any further
                    // up, which means the first row is fully at the top.
                    boolean topReached = !recyclerView.canScrollVertically(-1);
                    if (topReached && mNeedRefreshArriveTop) {
                        // The flag is cleared before the request, so later idle events at the top
                        // do not send the same reload again.
                        mNeedRefreshArriveTop = false;
                        // Passing loadMore false makes ArticlePresenter reset its page counter to
                        // 0 and fetch the first page again.
                        mMvpDelegate.queryPresenter().getArticleById(mGameId, false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onExposure(List<Integer> positions) {
        // Each exposed row is reported through GameSpeakReporter, keyed by the article id and
        // source type and tagged with this fragment's mGameId. Rows without article data are
        // skipped, matching the check in convert.
        for (Integer pos : positions) {
            FavArticleDetail item = getAdapter().getItem(pos);
            if (item == null || item.article == null || item.article.baseArticle == null) {
                continue;
            }
            GameSpeakReporter.build(String.valueOf(item.article.baseArticle.articleID), "1", "4", String.valueOf(item.article.baseArticle.sourceType))
                    .gameId(String.valueOf(mGameId))
                    .docId(item.article.baseArticle.docID)
                    .docBiz(item.article.baseArticle.docBiz)
                    .consume("0")
                    .report();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the base teardown, the child views are removed from the root and the adapter is
        // detached from the list, so the list no longer holds its rows or adapter after the view
        // is destroyed.
        if (getView() != null) {
            if (getView() instanceof ViewGroup) {
                ((ViewGroup) getView()).removeAllViews();
            }
        } else {
            GULog.i("ufo", "getView= null");
        }
        // The adapter is detached only when one exists.
        if (getAdapter() != null) {
            getRecyclerView().setAdapter(null);
        }
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "GameNewRankFragment onFragmentPause");
        super.onFragmentPause();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected BaseQuickAdapter<FavArticleDetail, GamerViewHolder> createListAdapter() {
        // Each row uses item_float_pop_article and binds a title, a rounded thumbnail, a read
        // count and a click handler.
        return new BaseQuickAdapter<FavArticleDetail, GamerViewHolder>(R.layout.item_float_pop_article) {
            @Override
            protected void convert(final GamerViewHolder helper, final FavArticleDetail item) {
                // Like onExposure, rows with missing article or baseArticle are not bound; a
                // missing commentCnt only hides the read count.
                if (item == null || item.article == null || item.article.baseArticle == null) {
                    return;
                }
                FavArticleBean article = item.article;
                CommentCnt commentCnt = article.commentCnt;
                final FavArticle baseArticle = article.baseArticle;

                // The thumbnail uses videoCover first, then the first entry of the image list, and
                // otherwise an empty URL, which leaves the default_banner_cover placeholder
                // showing. The read count is hidden when commentCnt is missing or zero. A count of
                // 9999 shows as "9999", while 12000 goes through StringUtil.formatNumber.
                helper.setText(R.id.message_content, baseArticle.articleTitle)
                        .displayImageRoundAndPlaceholder(helper.itemView.getContext(), R.id.message_avatar, !TextUtils.isEmpty(baseArticle.videoCover) ? baseArticle.videoCover : (baseArticle.getImageList() != null && baseArticle.getImageList().size() > 0 ? (String) baseArticle.getImageList().get(0) : ""), DisplayUtil.DP2PX(6), R.mipmap.default_banner_cover)
                        .setVisible(R.id.message_watch_num, commentCnt != null && commentCnt.readCnt != 0)
                        .setText(R.id.message_watch_num, commentCnt == null ? "" : commentCnt.readCnt > 9999 ? StringUtil.formatNumber(commentCnt.readCnt) : "" + commentCnt.readCnt)

                        .itemView.setOnClickListener(view -> {

                    // Without overlay permission, a dialog opens. Its main button goes to the
                    // permission settings, and its secondary button opens the article without
                    // switching the window. With permission, the play window is switched, the host
                    // activity is finished and the article opens.
                    if (!PermissionUtil.checkSettingAlertPermission(ArticleFragment.this.getContext())) {
                        new GamerCommonDialog.Builder(ArticleFragment.this.getContext())
                                .setLabel("小窗模式")
                                .setContent("实时查看游戏进程，一键快速返回游戏，立刻体验新功能吧～")
                                .setMainButton("立即开启", new GamerCommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(GamerCommonDialog dialog, Object tag) {
                                        dialog.dismiss();
                                        // The permission is checked again because it may have been
                                        // granted while the dialog was showing; the settings page
                                        // opens only if it is still missing.
                                        if (!PermissionUtil.checkSettingAlertPermission(ArticleFragment.this.getContext())) {
                                            PermissionUtil.manageSettingAlertPermission(ArticleFragment.this.getContext());
                                        }
                                    }
                                }).setSubButton("稍后再说", new GamerCommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(GamerCommonDialog dialog, Object o) {
                                dialog.dismiss();
                                // The article's H5 page URL is wrapped in the in-app web page
                                // route and opened with the row view's context.
                                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5ArticlePage(baseArticle.articleID + "", "2"), "", false)).go(helper.itemView.getContext());
                            }
                        }).build().show();
                    } else {
                        // Finishing uses the parent fragment's activity and is skipped when there
                        // is no parent fragment or it has no activity. The article still opens in
                        // either case.
                        AppFloatWindowManager.get().switchAppPlayWindowByUser(true);
                        //关闭窗口
                        if(getParentFragment() != null && getParentFragment().getActivity() != null) {
                            getParentFragment().getActivity().finish();
                        }
                        Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5ArticlePage(baseArticle.articleID + "", "2"), "", false)).go(helper.itemView.getContext());
                    }

                    // Click reporting and the two tracking events run after either branch,
                    // including when only the dialog was shown. They use the article's own gameID,
                    // which equals mGameId for rows that ArticlePresenter has filtered.
                    GameSpeakReporter.build(String.valueOf(baseArticle.articleID), "2", "2", String.valueOf(baseArticle.sourceType))
                            .gameId(String.valueOf(baseArticle.gameID))
                            .docId(baseArticle.docID)
                            .docBiz(baseArticle.docBiz)
                            .consume("0")
                            .report();

                    new TrackBuilder("frame_follow_click", "1")
                            .eventArg("action", "4")
                            .eventArg("game_id", String.valueOf(baseArticle.gameID))
                            .eventArg("content_id", String.valueOf(baseArticle.articleID))
                            .track();

                    new TrackBuilder("content_click", "1")
                            .eventArg("page_source", "6")
                            .eventArg("extra_info", baseArticle.articleTitle)
                            .eventArg("extra2_info", "1")
                            .eventArg("content_id", String.valueOf(baseArticle.articleID))
                            .track();
                });


            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.layout_float_simple_article_list;
    }

    @Override
    protected int provideRecyclerViewId() {
        return R.id.id_rv_list;
    }

    /**
     * Row taps are handled by the listener set in convert, so this adapter callback and the
     * child-click callback below do nothing.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
    }

    /**
     * Together with showLoadingMoreIndicator, this turns on paging at the end of the list; more
     * pages are requested through onListLoadMore.
     */
    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    protected boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    public void onListLoadMore() {
        // Passing loadMore true keeps the presenter's page counter, so the next unread page is
        // requested.
        mMvpDelegate.queryPresenter().getArticleById(mGameId, true);
    }

    /**
     * Pull-to-refresh is off, so the list reloads only from loadPageData or from the top-reached
     * check in the scroll listener.
     */
    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onManualListRefresh() {

    }

    @Override
    public void connectMVP() {
        // Connects UfoModel, this view and a new ArticlePresenter. The presenter then reaches the
        // model and view through this delegate.
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get()).provideView(this).providePresenter(new ArticlePresenter()).connect();
    }

    @Override
    protected boolean enableLazyLoad() {
        // Lazy loading leaves the first request to loadPageData instead of sending it during view
        // setup.
        return true;
    }

    @Override
    protected void loadPageData() {
        // Fetches the first page and resets the presenter's counter.
        mMvpDelegate.queryPresenter().getArticleById(mGameId, false);
    }

    @Override
    protected boolean enableExposureMonitor() {
        return true;
    }

    @Override
    public void showArticleList(List<FavListResponseBean.FavArticleDetail> data, boolean loadMore, boolean maxPage) {
        showData(data, loadMore, maxPage);
        // The empty view is installed whenever the delivered batch is empty, including a load-more
        // batch. A page whose rows all belonged to other games also arrives here as an empty list.
        if (data.size() == 0 && getAdapter() != null) {
            View emptyView = getLayoutInflater().inflate(R.layout.view_float_article_empty, null);
            View emptyTV = emptyView.findViewById(R.id.empty_text);
            if(emptyTV instanceof TextView) {
                ((TextView)emptyTV).setText("还没收藏【" + mConfigBean.szGameName + "】相关的文章");
            }
            getAdapter().setEmptyView(emptyView);
        }
    }
}
