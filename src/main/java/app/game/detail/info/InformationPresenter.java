/*
 * Fetches a game's articles in pages of 10 through the delegate's model. The request runs on the
 * io scheduler, results arrive on the main thread, and the response is converted before each
 * article is wrapped as an ArticleItem for the view. pageIndex is state shared between calls: a
 * fresh load resets it to 0 and each successful page advances it. connect must run before
 * loadArticles, since both the model and the view come from the delegate.
 */
package app.game.detail.info;

import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.game.model.ArticleInfo2;
import app.game.model.GameArticleListBean;
import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InformationPresenter extends RxSubscriptionHolder implements InformationLoadView {

    public PageDelegate<GamerApi, InformationListView, InformationLoadView> view;

    /**
     * Advanced only in onNext, so a failed request leaves it unchanged and the next load-more asks
     * for the same page again.
     */
    public int pageIndex;

    @Override
    public void connect(PageDelegate delegate) {
        view = delegate;
    }

    @Override
    public void loadArticles(final long gameId, final boolean loadMore) {
        if (!loadMore) {
            pageIndex = 0;
        }
        addSubscription(view.obtainModel().newReq().getGameArticleList(gameId, pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseConvert<GameArticleListBean>())
                .subscribe(new ErrorHandlingSubscriber<GameArticleListBean>() {
                    @Override
                    public void onNext(GameArticleListBean articleListBean) {
                        pageIndex = pageIndex + 1;
                        List<ArticleItem> items = new ArrayList<>();
                        for (ArticleInfo2 item : articleListBean.gameArticleList) {
                            items.add(new ArticleItem(item));
                        }
                        // noMore is true when fewer than 10 arrive: 7 gives true, while exactly 10
                        // gives false, so a final full page is only confirmed by a later empty
                        // page.
                        view.obtainView().showArticles(items, loadMore, articleListBean.gameArticleList.size() >= 10 ? false : true);
                    }
                })
        );
    }

    @Override
    public void subscribe() { }
}
