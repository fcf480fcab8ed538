/*
 * Presenter for the search host. It loads hot search words as soon as it is subscribed, fetches
 * related words for a given text, and reports the user's search words. Each request runs on the io
 * scheduler and is registered through addSubscription. The first two convert the response and
 * deliver it to the view on the main thread, while the report stays on io and only logs.
 */
package com.tencent.gamereva.search;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.PopSearchBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchHostPresenter extends GamerPresenter implements SearchHostContract.Presenter {

    GamerMvpDelegate<UfoModel, SearchHostContract.View, SearchHostContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        // Holds the delegate used to reach the model and the view; relatedSearch,
        // reportSearchWords and all result callbacks need connect to run first.
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        getHotSearchWords();
    }

    @Override
    public void getHotSearchWords() {
        // Reads the model from UfoModel.get() rather than from the delegate, but still needs the
        // delegate to deliver results to the view.
        addSubscription(UfoModel.get()
                .req()
                .searchHotWords()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<String[]>() {
                    @Override
                    public void onNext(String[] hotSearches) {
                        mMvpDelegate.queryView().showHotSearchWords(hotSearches);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Errors go only to the base subscriber's handling; the view receives
                        // nothing.
                        super.onErrorHappen(error);
                    }
                }));
    }

    @Override
    public void relatedSearch(String text) {
        addSubscription(mMvpDelegate.queryModel()
                .req()
                .relatedWordsSearch(text)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<PopSearchBean>() {
                    @Override
                    public void onNext(PopSearchBean result) {
                        // Only the szWords list of the result reaches the view.
                        mMvpDelegate.queryView().showRelatedSearchResult(result.szWords);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }
                }));
    }

    @Override
    public void reportSearchWords(String words) {
        GULog.d("Search", "上报用户搜索词为：" + words);
        addSubscription(mMvpDelegate.queryModel()
                .req()
                .reportUserSearchWords(words)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<Response<HttpResp<Void>>>() {
                    @Override
                    public void onNext(Response<HttpResp<Void>> aVoid) {
                        GULog.d("Search", "完成上报");
                    }
                }));
    }
}
