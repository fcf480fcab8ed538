/*
 * Loads the home card feed and forwards card actions. updateState combines the home page, the
 * logged-in user's info and the builder's home data. It passes them to HomeCardBuilder.buildCards
 * and shows the resulting items on the main thread. connect must run before subscribe or any load,
 * because model supplies both the API and the view. pageIndex counts the collection entries loaded
 * so far, and a full refresh resets it together with the builder under the presenter's lock.
 * subscribe also reports the user's first app open of each day, once per account.
 */
package app.home.card;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.channel.ChannelCodes;
import app.feed.model.CollectionResult;
import app.feed.model.GameInfo;
import app.game.model.HomeDataBean;
import app.game.model.HomePageBean;
import app.game.model.NewUserGameBean;
import com.tencent.mirora.model.bean.UserActionReportBean;
import gamer.common.util.ErrorHandlingSubscriber;
import game.button.util.GameButtonBuildUtil2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class UfoHomePresenter extends RxSubscriptionHolder implements UfoHomeView {

    /**
     * Set by connect and null until then. Every request and view call goes through it.
     */
    public PageDelegate<GamerApi, HomeCardView, UfoHomeView> model;
    public String tag = "UfoHomePres";

    public HomeCardBuilder view;
    public int unusedCounter = 0;
    /**
     * Starts at 1, is reset to 1 on a full refresh and grows by the number of collections each
     * load returns.
     */
    public int pageIndex = 1;


    public UfoHomePresenter(HomeCardBuilder builder) {
        view = builder;
    }

    /**
     * Drops the last dot-separated part of the version, so "1.2.3" becomes "1.2". A version with
     * no dot, or with its only dot first, gives "".
     */
    public final String getAppVersion() {
        String versionName = SystemUtil.getVersion(LibraryHelper.getAppContext());
        if (!TextUtils.isEmpty(versionName)) {
            int index = versionName.lastIndexOf(".");
            if (index > 0) {
                return versionName.substring(0, index);
            }
        }

        return "";
    }

    @Override
    public void connect(PageDelegate model) {
        this.model = model;
    }

    /**
     * The last reported day is stored per account as yyyy-MM-dd in the default time zone. It is
     * only written after a response with errCode 0, so a failed report is retried on the next call
     * that day.
     */
    public void reportFirstOpenToday() {
        //防重复访问
        String saveTime = GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().getAccountId(), "key_user_open_app_date", "");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar1 = Calendar.getInstance();
        final String currentTime = simpleDateFormat.format(calendar1.getTime());
        if (!saveTime.equals(currentTime)) {
            addSubscription(model.obtainModel().newReq().reportUserActionCount(new UserActionReportBean(1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Response<HttpResp<Void>>>() {
                @Override
                public void onNext(Response<HttpResp<Void>> voidHttpResponse) {
                    if (voidHttpResponse != null && voidHttpResponse.body() != null
                        && voidHttpResponse.body().getErrCode() == 0) {
                        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(), "key_user_open_app_date", currentTime);
                        GULog.i(tag, "用户今日首次打开app上报成功！:" + currentTime);
                    }

                }
            }));
        }
    }

    /**
     * hasHeader true loads the next page. It skips the home page and user info, passing null for
     * both, and fetches only home data. hasHeader false is a full refresh that first resets the
     * builder and pageIndex.
     */
    @Override
    public void updateState(boolean hasHeader, boolean fetchSection) {
        if (null == view)
            return;
        if(!hasHeader){
            // Shares the presenter's lock with the build step below, so a reset cannot interleave
            // with a build that reads and advances pageIndex.
            synchronized (this) {
                view.reset();
                pageIndex = 1;
            }
        }
        final GamerApi api = model.obtainModel();
        final String channel = GamerProvider.providerMonitor().getMainChannel();
        ChannelCodes.channelCode(channel);

        Observable<HomeDataBean> observable2 = view.fetchHomeData();

        Observable<List<HomeItem>> observable = Observable.zip(
            hasHeader ? Observable.just(null) : api.newReq().getHome5(channel, getAppVersion()).map(new ResponseConvert<>()).onErrorReturn(ErrorIgnoringFunc.INSTANCE),
            !hasHeader && GamerProvider.provideAuth().isAlreadyLogin() ? api.newReq().getUserInfo() : Observable.just(null),
            observable2,
            new Func3<HomePageBean, Response<HttpResp<NewUserGameBean>>, HomeDataBean, List<HomeItem>>() {
                @Override
                public List<HomeItem> call(HomePageBean homePageBean, Response<HttpResp<NewUserGameBean>> httpResponse, HomeDataBean homeDataBean) {
                    NewUserGameBean newUserGameBean = null;
                    HttpResp<NewUserGameBean> bean = httpResponse != null ? httpResponse.body() : null;
                    long serverTimeMs;
                    if (bean != null) {
                        newUserGameBean = bean.getResult();
                        // The server timestamp is in seconds, so 1000 becomes 1,000,000 ms.
                        // Without a response body, the device clock is used instead.
                        serverTimeMs = bean.getSystemTimeStamp() * 1000L;
                    } else {
                        serverTimeMs = System.currentTimeMillis();
                    }
                    view.setRequestTime(newUserGameBean, serverTimeMs);
                    List<HomeItem> items;
                    synchronized (UfoHomePresenter.this) {
                        items = view.buildCards(homePageBean, newUserGameBean, homeDataBean, pageIndex);
                        if (homeDataBean != null) {
                            CollectionResult homeColl = homeDataBean.homeColl;
                            if (homeColl != null) {
                                // Advances by the number of collections in this page, so pageIndex
                                // 1 followed by 10 collections gives 11 for the next load.
                                pageIndex += homeColl.collList.size();
                            }
                        }
                    }
                    return items;
                }
            }
        );
        addSubscription(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ErrorHandlingSubscriber<List<HomeItem>>() {
                @Override
                public void onNext(List<HomeItem> items) {
                    // The short-list and has-more flags are read after buildCards has run for this
                    // page.
                    model.obtainView().showCards(items, hasHeader, view.isShortList(), view.isHasMore());
                }
            }));
    }

    @Override
    public void subscribe() {
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            reportFirstOpenToday();
        }
        // Always begins with a full refresh.
        updateState(false, false);
    }

    /**
     * Shows progress while the appointment dialog and request run. On finish, it stores the new
     * state in info as 1 or 0 and updates the card at position. On error, it only hides the
     * progress and leaves info unchanged.
     */
    @Override
    public void onCardReady(int position, GameInfo info) {
        model.obtainView().showLoadProgress(true);
        addSubscription(GameButtonBuildUtil2.toggleAppointWithDialog(model.obtainView().getOwnActivity(), info.getTimestamp(), info.getSubscribed(), model.obtainModel().newReq(), new GameButtonBuildUtil2.AppointCallback() {
            @Override
            public void onAppointGameFinish(boolean isAppointed) {
                model.obtainView().showLoadProgress(false);
                info.setSubscribed(isAppointed ? 1 : 0);
                model.obtainView().setLoadMoreState(position, isAppointed);
            }

            @Override
            public void onErrorHappen() {
                model.obtainView().showLoadProgress(false);
            }
        }));
    }

    /**
     * Discards the throwable and always returns null. ErrorIgnoringFunc uses this to replace a
     * failed result.
     */
    public static HomePageBean ignoreError(Throwable throwable) {
        return null;
    }
}
