/*
 * Presenter for the search box. On subscribe it loads hot words, and it also fetches suggestion
 * words for a typed keyword and reports submitted keywords. Requests run on the io scheduler and
 * are registered with addSubscription. Results that change the UI are observed on the main thread
 * and pushed to the SearchSuggestView from the connected PageDelegate.
 */
package app.search;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.api.GamerApi;
import app.game.model.PopSearchBean;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchKeywordPresenter extends RxSubscriptionHolder implements SearchKeywordView {

    public PageDelegate<GamerApi, SearchSuggestView, SearchKeywordView> view;

    /**
     * Must run before subscribe or any request, because each one reads the view or the model from
     * this delegate.
     */
    @Override
    public void connect(PageDelegate pageDelegate) {
        this.view = pageDelegate;
    }

    @Override
    public void subscribe() {
        loadHotWords();
    }

    @Override
    public void reportSearchKeyword(String keyword) {
        GULog.d("Search", "上报用户搜索词为：" + keyword);
        // Fire-and-forget: subscribing and observing both stay on io, since success only logs and
        // nothing on screen changes.
        addSubscription(view.obtainModel().newReq().reportSearch(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ErrorHandlingSubscriber<Response<HttpResp<Void>>>() {
                    @Override
                    public void onNext(Response<HttpResp<Void>> httpRespResponse) {
                        GULog.d("Search", "完成上报");
                    }
                }));
    }

    @Override
    public void fetchSearchHints(String keyword) {
        // Maps the response to a PopSearchBean with ResponseConvert, then switches to the main
        // thread so showSuggestions can update views.
        addSubscription(view.obtainModel().newReq().getPopSearch(keyword)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<PopSearchBean>() {
                    @Override
                    public void onNext(PopSearchBean data) {
                        view.obtainView().showSuggestions(data.szWords);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }
                }));
    }

    @Override
    public void loadHotWords() {
        // Takes its request from the GamerApi singleton rather than the delegate's model; the
        // hot-word array is still shown through the connected view.
        addSubscription(GamerApi.getInstance().newReq().getHotWords()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<String[]>() {
                    @Override
                    public void onNext(String[] data) {
                        view.obtainView().showHotWords(data);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }
                }));
    }
}
