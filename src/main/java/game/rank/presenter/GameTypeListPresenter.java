/*
 * Fetches the game list for one category, fixed by sortType, and passes it to the view's
 * showSortOneGames. subscribe starts this single request through the delegate stored by connect,
 * which must be set first.
 */
package game.rank.presenter;

import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.rank.view.RankMarkerView;
import app.rank.view.SortOneGameListView;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameTypeListPresenter extends RxSubscriptionHolder implements RankMarkerView {

    public int sortType;
    public PageDelegate<GamerApi, SortOneGameListView, RankMarkerView> presenter;

    public GameTypeListPresenter(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public void subscribe() {
        loadSortedGames();
    }

    public void loadSortedGames() {
        // The request runs on the io thread and the list arrives on the main thread. Only onNext
        // is overridden, so errors are left to ErrorHandlingSubscriber's own handling and the view
        // is not told.
        presenter.obtainModel().newReq()
                .getCategoryGameList(sortType, 1, 1, 1)
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandlingSubscriber<List<SortOneGameBean>>() {
                    @Override
                    public void onNext(List<SortOneGameBean> sortOneGameList) {
                        presenter.obtainView().showSortOneGames(sortOneGameList);
                    }
                });
    }

    @Override
    public void connect(PageDelegate delegate) {
        presenter = delegate;
    }

}
