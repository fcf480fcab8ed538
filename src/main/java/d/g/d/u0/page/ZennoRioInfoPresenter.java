/*
 * Loads a zone detail for one page index, then adds the result of a second request for its game
 * before handing the detail to the view. showLoading runs both requests off the main thread and
 * delivers results on the main thread. Results and failures reach the view through the
 * PageDelegate set by connect. connect must be called first, since every step reads component.
 */
package d.g.d.u0.page;

import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.UfoZoneDetailBean;
import gamer.common.util.ErrorHandlingSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZennoRioInfoPresenter extends RxSubscriptionHolder implements LoadingPageView {

    public int pageIndex;
    public PageDelegate<GamerApi, ContentView, LoadingPageView> component;

    public ZennoRioInfoPresenter(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void subscribe() {
    }

    /**
     * Sends the second request with the detail's game id and 1. It stores the converted result on
     * the same detail and returns that instance, so the view receives the first response with the
     * game info attached.
     */
    private Observable fetchGameDetail(UfoZoneDetailBean detail) {
        //获取游戏详情
        return component.obtainModel()
                .newReq().getZennoRioDetail(detail.getGameId(),1)
                .map(new ResponseConvert<>())
                .map(new Func1<ZennoRioInfoBean, UfoZoneDetailBean>() {
                    @Override
                    public UfoZoneDetailBean call(ZennoRioInfoBean zennoRioInfoBean) {
                        detail.setZennoRioInfoBean(zennoRioInfoBean);
                        return detail;
                    }
                });
    }


    @Override
    public void connect(PageDelegate connector) {
        this.component = connector;
    }


    @Override
    public void showLoading() {
        // flatMap chains the two requests, so an error in either one reaches the error callbacks
        // and no content is shown.
        addSubscription(component.obtainModel()
                .newReq().getUfoZoneDetail(pageIndex)
                .map(new ResponseConvert<>())
                .flatMap(detail -> fetchGameDetail(detail))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<UfoZoneDetailBean>() {
                    @Override
                    public void onNext(UfoZoneDetailBean detail) {
                        component.obtainView().showContent(detail);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        // The base handler runs first, then the view switches to its server-error
                        // or network-error page.
                        super.onErrorHappen(e);
                        component.obtainView().serverLogicError();
                    }

                    @Override
                    public void onNetworkError(Throwable e, int code) {
                        super.onNetworkError(e, code);
                        component.obtainView().networkError();
                    }
                })
        );
    }
}
